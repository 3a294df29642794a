/*
 * Binds the ad-slot include from its root view; bind needs the single ad_container child and
 * otherwise throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for included_row, the ad slot. adContainer and flAdContainer name the same container.
 */
public final class IncludedRowBinding implements ViewBinding
{
    private final LinearLayout root;
    public final FrameLayout adContainer;
    public final FrameLayout flAdContainer;
    private IncludedRowBinding(LinearLayout root, FrameLayout adContainer)
    {
        this.root=root;
        this.adContainer=adContainer;
        // Both fields refer to one FrameLayout, so content added through either lands in the same
        // container.
        this.flAdContainer=adContainer;
    }

    public static IncludedRowBinding bind(View view)
    {
        int id;
        FrameLayout adContainer;
        if ((adContainer=ViewBindings.findChildViewById(view, id=R.id.ad_container)) !=null)
        {
            // The include's root must be a LinearLayout for this cast.
            return new IncludedRowBinding((LinearLayout) view, adContainer);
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
