/*
 * Binds the toolbar include from an existing view. Unlike the screen bindings it has no inflate,
 * so it is built from an include root, such as the one ActivitySpeedTestBinding passes in. bind
 * requires all seven child views and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for included_footer, the toolbar every screen includes. Screens name its views differently,
 * so each view is also held under those names: toolbar is the root, backButton and startIcon are
 * ivBack, title and titleText are tvTitle, endIcon is ivEnd.
 */
public final class IncludedFooterBinding implements ViewBinding
{
    private final LinearLayout root;
    public final AppCompatImageView ivBack;
    public final AppCompatTextView tvTitle;
    public final AppCompatImageView ivSelectAll;
    public final AppCompatImageView ivDelete;
    public final AppCompatImageView ivMap;
    public final AppCompatImageView ivHistory;
    public final AppCompatImageView ivEnd;
    /**
     * The alias fields hold the same view objects as the primary fields, so a change made through
     * either name shows on the one view.
     */
    public final LinearLayout toolbar;
    public final AppCompatImageView backButton;
    public final AppCompatImageView startIcon;
    public final AppCompatTextView title;
    public final AppCompatTextView titleText;
    public final AppCompatImageView endIcon;
    private IncludedFooterBinding(LinearLayout root, AppCompatImageView ivBack, AppCompatTextView tvTitle, AppCompatImageView ivSelectAll, AppCompatImageView ivDelete, AppCompatImageView ivMap, AppCompatImageView ivHistory, AppCompatImageView ivEnd)
    {
        this.root=root;
        this.ivBack=ivBack;
        this.tvTitle=tvTitle;
        this.ivSelectAll=ivSelectAll;
        this.ivDelete=ivDelete;
        this.ivMap=ivMap;
        this.ivHistory=ivHistory;
        this.ivEnd=ivEnd;
        // Aliases are set only here, from the same arguments, and are final, so they cannot
        // diverge from the fields they mirror.
        this.toolbar=root;
        this.backButton=ivBack;
        this.startIcon=ivBack;
        this.title=tvTitle;
        this.titleText=tvTitle;
        this.endIcon=ivEnd;
    }

    public static IncludedFooterBinding bind(View view)
    {
        int id;
        AppCompatImageView ivBack;
        AppCompatTextView tvTitle;
        AppCompatImageView ivSelectAll;
        AppCompatImageView ivDelete;
        AppCompatImageView ivMap;
        AppCompatImageView ivHistory;
        AppCompatImageView ivEnd;
        // Every one of these views must exist in each layout that includes the toolbar, even where
        // a screen does not use some of them, or bind throws.
        if ((ivBack=ViewBindings.findChildViewById(view, id=R.id.ivBack)) !=null &&
        (tvTitle=ViewBindings.findChildViewById(view, id=R.id.tvTitle)) !=null &&
        (ivSelectAll=ViewBindings.findChildViewById(view, id=R.id.ivSelectAll)) !=null &&
        (ivDelete=ViewBindings.findChildViewById(view, id=R.id.ivDelete)) !=null &&
        (ivMap=ViewBindings.findChildViewById(view, id=R.id.ivMap)) !=null &&
        (ivHistory=ViewBindings.findChildViewById(view, id=R.id.ivHistory)) !=null &&
        (ivEnd=ViewBindings.findChildViewById(view, id=R.id.ivEnd)) !=null)
        {
            // The cast requires the include's root to be a LinearLayout.
            return new IncludedFooterBinding((LinearLayout) view, ivBack, tvTitle, ivSelectAll, ivDelete, ivMap, ivHistory, ivEnd);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
