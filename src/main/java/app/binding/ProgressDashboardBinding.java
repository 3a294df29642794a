/*
 * Gives typed access to a dashboard layout with a RelativeLayout root holding progress rings,
 * cards, icons, linear layouts, a progress bar, a scroll view, text labels and included header and
 * footer sections. inflate creates the tree from R.layout.progress_dashboard, and bind resolves
 * every child in three stages before calling the constructor. The header is bound after the first
 * stage and the footer after the second. Two extra fields alias the last two labels, so the
 * instance has more fields than distinct views. A binding exists only when every required child
 * was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.R;

public final class ProgressDashboardBinding implements ViewBinding
{
    private final RelativeLayout root;
    /**
     * Circular progress views found by id like the rest. A view of another type under these ids
     * fails with ClassCastException when it is assigned.
     */
    public final CircularProgressBar progressRing1,progressRing2,progressRing3;
    public final CardView cardOne,cardTwo, cardThree;
    public final AppCompatImageView icon1,icon2,icon3,icon4;
    public final LinearLayout layoutOne,layoutTwo,layoutThree;


    /**
     * A linear progress bar, separate from the three rings.
     */
    public final ProgressBar progressBar;

    public final IncludedRowBinding headerBinding;

    /**
     * Looked up in the second stage, after the header, unlike the other three layouts, which are
     * looked up in the first.
     */
    public final LinearLayout layoutFour;
    public final ScrollView scrollView;

    public final IncludedFooterBinding footerBinding;
    public final AppCompatTextView label1,label2,label3,label4,label5,label6,
    label7,label8,label9,label10;
    // The SIM signal readouts are label9 and label10, held under the names the screen uses.
    public final AppCompatTextView simOneSignalText,simTwoSignalText;
    /**
     * Takes 29 arguments but sets 31 fields, because the two SIM fields are filled from label9 and
     * label10 instead of from their own parameters.
     */
    private ProgressDashboardBinding(RelativeLayout root, CircularProgressBar progressRing1,
    CircularProgressBar progressRing2,CircularProgressBar progressRing3, CardView cardOne,
    CardView cardTwo,CardView cardThree,AppCompatImageView icon1,AppCompatImageView icon2,
    AppCompatImageView icon3,AppCompatImageView icon4,LinearLayout layoutOne, LinearLayout layoutTwo,
    LinearLayout layoutThree,ProgressBar progressBar, IncludedRowBinding headerBinding,
    LinearLayout layoutFour,ScrollView scrollView, IncludedFooterBinding footerBinding,AppCompatTextView label1,AppCompatTextView label2,
    AppCompatTextView label3,AppCompatTextView label4,AppCompatTextView label5,AppCompatTextView label6,
    AppCompatTextView label7,AppCompatTextView label8,AppCompatTextView label9,AppCompatTextView label10)
    {
        this.root=root;
        this.progressRing1=progressRing1;
        this.progressRing2=progressRing2;
        this.progressRing3=progressRing3;
        this.cardOne=cardOne;
        this.cardTwo=cardTwo;
        this.cardThree=cardThree;
        this.icon1=icon1;
        this.icon2=icon2;
        this.icon3=icon3;
        this.icon4=icon4;
        this.layoutOne=layoutOne;
        this.layoutTwo=layoutTwo;
        this.layoutThree=layoutThree;
        this.progressBar=progressBar;
        this.headerBinding=headerBinding;
        this.layoutFour=layoutFour;
        this.scrollView=scrollView;
        this.footerBinding=footerBinding;
        this.label1=label1;
        this.label2=label2;
        this.label3=label3;
        this.label4=label4;
        this.label5=label5;
        this.label6=label6;
        this.label7=label7;
        this.label8=label8;
        this.label9=label9;
        this.label10=label10;
        // These are aliases, not copies: text set through simOneSignalText shows on label9 as
        // well, since both fields reference one view.
        this.simOneSignalText=label9;
        this.simTwoSignalText=label10;
    }

    /**
     * Three && chains guard the lookups. A failure in any stage falls through to the single throw
     * at the end, with id set by the last lookup attempted.
     */
    public static ProgressDashboardBinding bind(View view)
    {
        int id;
        CircularProgressBar progressRing1,progressRing2,progressRing3;
        CardView cardOne,cardTwo,cardThree;
        AppCompatImageView icon1,icon2,icon3,icon4;
        LinearLayout layoutOne,layoutTwo,layoutThree,layoutFour;
        ProgressBar progressBar;
        View headerRoot,footerRoot;
        ScrollView scrollView;
        AppCompatTextView label1,label2,label3,label4,label5,label6,
        label7,label8,label9,label10;
        // Stage one, in this order: the rings, the cards, the icons, the first three layouts, the
        // progress bar and the header root.
        if ((progressRing1=ViewBindings.findChildViewById(view, id=R.id.progress_ring1)) !=null &&
        (progressRing2=ViewBindings.findChildViewById(view, id=R.id.progress_ring2)) !=null &&
        (progressRing3=ViewBindings.findChildViewById(view, id=R.id.progress_ring3)) !=null &&
        (cardOne=ViewBindings.findChildViewById(view, id=R.id.card_one)) !=null &&
        (cardTwo=ViewBindings.findChildViewById(view, id=R.id.card_two)) !=null &&
        (cardThree=ViewBindings.findChildViewById(view, id=R.id.card_three)) !=null &&
        (icon1=ViewBindings.findChildViewById(view, id=R.id.dashboard_icon1)) !=null &&
        (icon2=ViewBindings.findChildViewById(view, id=R.id.dashboard_icon2)) !=null &&
        (icon3=ViewBindings.findChildViewById(view, id=R.id.dashboard_icon3)) !=null &&
        (icon4=ViewBindings.findChildViewById(view, id=R.id.dashboard_icon4)) !=null &&
        (layoutOne=ViewBindings.findChildViewById(view, id=R.id.layout_one)) !=null &&
        (layoutTwo=ViewBindings.findChildViewById(view, id=R.id.layout_two)) !=null &&
        (layoutThree=ViewBindings.findChildViewById(view, id=R.id.layout_three)) !=null &&
        (progressBar=ViewBindings.findChildViewById(view, id=R.id.dashboard_progress_bar)) !=null &&
        (headerRoot=ViewBindings.findChildViewById(view, id=R.id.header)) !=null)
        {
            // The header is bound between stages, so a miss in stage two or three throws this
            // binding away.
            IncludedRowBinding headerBinding=IncludedRowBinding.bind(headerRoot);
            // Stage two: the fourth layout, the scroll view and the footer root. The footer is
            // bound only after all three are found.
            if ((layoutFour=ViewBindings.findChildViewById(view, id=R.id.layout_four)) !=null &&
            (scrollView=ViewBindings.findChildViewById(view, id=R.id.scroll_view)) !=null &&
            (footerRoot=ViewBindings.findChildViewById(view, id=R.id.footer)) !=null)
            {
                IncludedFooterBinding footerBinding=IncludedFooterBinding.bind(footerRoot);
                // Stage three covers the ten labels. For example, if dashboard_label7 is absent,
                // id equals R.id.dashboard_label7 and labels 8 to 10 are never searched.
                if ((label1=ViewBindings.findChildViewById(view, id=R.id.dashboard_label1)) !=null &&
                (label2=ViewBindings.findChildViewById(view, id=R.id.dashboard_label2)) !=null &&
                (label3=ViewBindings.findChildViewById(view, id=R.id.dashboard_label3)) !=null &&
                (label4=ViewBindings.findChildViewById(view, id=R.id.dashboard_label4)) !=null &&
                (label5=ViewBindings.findChildViewById(view, id=R.id.dashboard_label5)) !=null &&
                (label6=ViewBindings.findChildViewById(view, id=R.id.dashboard_label6)) !=null &&
                (label7=ViewBindings.findChildViewById(view, id=R.id.dashboard_label7)) !=null &&
                (label8=ViewBindings.findChildViewById(view, id=R.id.dashboard_label8)) !=null &&
                (label9=ViewBindings.findChildViewById(view, id=R.id.dashboard_label9)) !=null &&
                (label10=ViewBindings.findChildViewById(view, id=R.id.dashboard_label10)) !=null)
                {
                    // Argument order must match the constructor's parameter order exactly. Many
                    // neighbouring parameters share a type, so a swap would still compile and bind
                    // the wrong views.
                    return new ProgressDashboardBinding((RelativeLayout) view,
                    progressRing1,
                    progressRing2, progressRing3,
                    cardOne,
                    cardTwo, cardThree,
                    icon1,
                    icon2, icon3,
                    icon4, layoutOne,
                    layoutTwo, layoutThree,
                    progressBar,
                    headerBinding, layoutFour,
                    scrollView,footerBinding,
                    label1,
                    label2,label3,
                    label4,
                    label5,
                    label6,label7,
                    label8,
                    label9,label10);
                }
            }
        }
        // Reached from any failed stage. getResourceName turns the stored id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static ProgressDashboardBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static ProgressDashboardBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attach)
    {
        // Inflated with attachToRoot false. parent, when given, only supplies layout params for
        // the root.
        View root = inflater.inflate(R.layout.progress_dashboard, parent, false);
        // When attach is true, parent must be non-null, or addView throws NullPointerException.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot()
    {
        return root;
    }
}
