/*
 * Binds the speed-test layout to typed fields. inflate builds the view tree, and bind finds each
 * required child by id and passes them all to the private constructor. The toolbar and ad includes
 * get bindings of their own. A missing child stops bind with a NullPointerException naming its id,
 * so a finished binding has no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.github.anastr.speedviewlib.SpeedView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for activity_speed_test: gauge, readouts, the three charts, the buttons, toolbar and ad slot.
 */
public final class ActivitySpeedTestBinding implements ViewBinding
{
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout root;
    public final SpeedView speedView;
    public final AppCompatImageView ivTestType;
    public final AppCompatTextView tvCurrentSpeed;
    public final AppCompatTextView tvUnit;
    public final AppCompatTextView tvPing;
    public final AppCompatTextView tvDownload;
    public final AppCompatTextView tvUpload;
    public final LinearLayout llPingChart;
    public final LinearLayout llDownloadChart;
    public final LinearLayout llUploadChart;
    public final AppCompatTextView btnStart;
    public final AppCompatTextView btnTestAgain;
    /**
     * Wraps the toolbar include; its views are reached through this nested binding.
     */
    public final IncludedFooterBinding toolbar;
    public final IncludedRowBinding adLayout;
    /**
     * Private, so bind is the only way in, and every argument has already been checked for null.
     */
    private ActivitySpeedTestBinding(LinearLayout root, SpeedView speedView, AppCompatImageView ivTestType, AppCompatTextView tvCurrentSpeed, AppCompatTextView tvUnit, AppCompatTextView tvPing, AppCompatTextView tvDownload, AppCompatTextView tvUpload, LinearLayout llPingChart, LinearLayout llDownloadChart, LinearLayout llUploadChart, AppCompatTextView btnStart, AppCompatTextView btnTestAgain, IncludedFooterBinding toolbar, IncludedRowBinding adLayout)
    {
        this.root=root;
        this.speedView=speedView;
        this.ivTestType=ivTestType;
        this.tvCurrentSpeed=tvCurrentSpeed;
        this.tvUnit=tvUnit;
        this.tvPing=tvPing;
        this.tvDownload=tvDownload;
        this.tvUpload=tvUpload;
        this.llPingChart=llPingChart;
        this.llDownloadChart=llDownloadChart;
        this.llUploadChart=llUploadChart;
        this.btnStart=btnStart;
        this.btnTestAgain=btnTestAgain;
        this.toolbar=toolbar;
        this.adLayout=adLayout;
    }

    public static ActivitySpeedTestBinding bind(View view)
    {
        // Each lookup stores its id here first; since && stops at the first null, after a failure
        // it holds the missing view's id for the message.
        int id;
        SpeedView speedView;
        AppCompatImageView ivTestType;
        AppCompatTextView tvCurrentSpeed;
        AppCompatTextView tvUnit;
        AppCompatTextView tvPing;
        AppCompatTextView tvDownload;
        AppCompatTextView tvUpload;
        LinearLayout llPingChart;
        LinearLayout llDownloadChart;
        LinearLayout llUploadChart;
        AppCompatTextView btnStart;
        AppCompatTextView btnTestAgain;
        // The include roots are kept as plain View and are bound into their own bindings only once
        // every lookup has succeeded.
        View toolbarRoot;
        View adLayoutRoot;
        // Lookups run in this order and search below view, not view itself; adding a required view
        // means adding a lookup here and a constructor argument.
        if ((speedView=ViewBindings.findChildViewById(view, id=R.id.speedView)) !=null &&
        (ivTestType=ViewBindings.findChildViewById(view, id=R.id.ivTestType)) !=null &&
        (tvCurrentSpeed=ViewBindings.findChildViewById(view, id=R.id.tvCurrentSpeed)) !=null &&
        (tvUnit=ViewBindings.findChildViewById(view, id=R.id.tvUnit)) !=null &&
        (tvPing=ViewBindings.findChildViewById(view, id=R.id.tvPing)) !=null &&
        (tvDownload=ViewBindings.findChildViewById(view, id=R.id.tvDownload)) !=null &&
        (tvUpload=ViewBindings.findChildViewById(view, id=R.id.tvUpload)) !=null &&
        (llPingChart=ViewBindings.findChildViewById(view, id=R.id.llPingChart)) !=null &&
        (llDownloadChart=ViewBindings.findChildViewById(view, id=R.id.llDownloadChart)) !=null &&
        (llUploadChart=ViewBindings.findChildViewById(view, id=R.id.llUploadChart)) !=null &&
        (btnStart=ViewBindings.findChildViewById(view, id=R.id.btnStart)) !=null &&
        (btnTestAgain=ViewBindings.findChildViewById(view, id=R.id.btnTestAgain)) !=null &&
        (toolbarRoot=ViewBindings.findChildViewById(view, id=R.id.toolbar)) !=null &&
        (adLayoutRoot=ViewBindings.findChildViewById(view, id=R.id.ad_layout)) !=null)
        {
            // The nested binds check their own children and can throw the same kind of exception
            // for a view missing inside an include.
            IncludedFooterBinding toolbar=IncludedFooterBinding.bind(toolbarRoot);
            IncludedRowBinding adLayout=IncludedRowBinding.bind(adLayoutRoot);
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivitySpeedTestBinding((LinearLayout) view, speedView, ivTestType, tvCurrentSpeed, tvUnit, tvPing, tvDownload, tvUpload, llPingChart, llDownloadChart, llUploadChart, btnStart, btnTestAgain, toolbar, adLayout);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySpeedTestBinding inflate(LayoutInflater inflater)
    {
        // Inflated with no parent and not attached, so the caller must place the root itself;
        // without a parent, the root's own layout_ attributes are not turned into layout params.
        return bind(inflater.inflate(R.layout.activity_speed_test, null, false));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
