/*
 * Gives typed access to a host screen whose RelativeLayout root holds an icon, a fragment
 * container, a progress bar and an included footer. inflate creates the tree from
 * R.layout.fragment_host, and bind checks each required child, wraps the footer in its own binding
 * and returns a new instance. Any missing child makes bind throw instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentHostBinding implements ViewBinding
{
    private final RelativeLayout root;
    public final AppCompatImageView icon;
    public final FragmentContainerView fragmentContainer;
    public final ProgressBar progressBar;
    public final IncludedFooterBinding footerBinding;
    private FragmentHostBinding(RelativeLayout root,AppCompatImageView icon,
    FragmentContainerView fragmentContainer, ProgressBar progressBar,IncludedFooterBinding footerBinding)
    {
        this.root=root;
        this.icon=icon;
        this.fragmentContainer=fragmentContainer;
        this.progressBar=progressBar;
        this.footerBinding=footerBinding;
    }

    /**
     * The four lookups run in order inside one && chain, so the first null stops the chain and id
     * names that view in the exception. The root is cast to RelativeLayout only after all four are
     * found.
     */
    public static FragmentHostBinding bind(View view)
    {
        int id;
        AppCompatImageView icon;
        FragmentContainerView fragmentContainer;
        ProgressBar progressBar;
        View footerRoot;
        if ((icon=ViewBindings.findChildViewById(view, id=R.id.host_icon)) !=null &&
        (fragmentContainer=ViewBindings.findChildViewById(view, id=R.id.fragment_container)) !=null &&
        (progressBar=ViewBindings.findChildViewById(view, id=R.id.host_progress_bar)) !=null
        && (footerRoot=ViewBindings.findChildViewById(view, id=R.id.footer)) !=null)
        {
            IncludedFooterBinding footerBinding=IncludedFooterBinding.bind(footerRoot);
            return new FragmentHostBinding((RelativeLayout) view,
            icon, fragmentContainer,
            progressBar,footerBinding);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attach)
    {
        // attachToRoot is false even when attach is true. parent only supplies layout params here,
        // and the manual addView keeps the inflated root as the value passed to bind.
        View root = inflater.inflate(R.layout.fragment_host, parent, false);
        // A null parent with attach set to true fails here with NullPointerException.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot()
    {
        return root;
    }
}
