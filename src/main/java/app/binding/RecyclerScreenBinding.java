/*
 * Gives typed access to a list screen whose RelativeLayout root holds a content layout, a
 * CustomRecyclerView, a scroll view, nine text fields and three included sections: an empty view,
 * a header and a footer. inflate builds the tree from R.layout.recycler_screen, and bind resolves
 * it in four stages. Each included section is wrapped in its own binding as soon as its root is
 * found. All fields are final and set once in the private constructor, so bind either returns a
 * complete instance or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;

import app.R;

public final class RecyclerScreenBinding implements ViewBinding
{
    private final RelativeLayout root;
    public final ConstraintLayout contentLayout;
    /**
     * Binding for the included empty view from com.common.module, wrapped from the view with id
     * empty_view.
     */
    public final LayoutRecyclerEmptyviewBinding emptyView;
    public final IncludedRowBinding headerBinding;
    /**
     * List view type from com.common.module. The view found under recycler_view must be of this
     * type, or the assignment throws ClassCastException.
     */
    public final CustomRecyclerView recyclerView;
    public final ScrollView scrollView;
    public final IncludedFooterBinding footerBinding;
    public final AppCompatTextView titleText,subtitleText,priceText,dateText,statusText,
    countText,amountText,noteText,actionText;
    private RecyclerScreenBinding(RelativeLayout root, ConstraintLayout contentLayout,
    LayoutRecyclerEmptyviewBinding emptyView, IncludedRowBinding headerBinding,
    CustomRecyclerView recyclerView, ScrollView scrollView, IncludedFooterBinding footerBinding,
    AppCompatTextView titleText,AppCompatTextView subtitleText,AppCompatTextView priceText,AppCompatTextView dateText,
    AppCompatTextView statusText,AppCompatTextView countText,AppCompatTextView amountText,
    AppCompatTextView noteText,AppCompatTextView actionText)
    {
        this.root=root;
        this.contentLayout=contentLayout;
        this.emptyView=emptyView;
        this.headerBinding=headerBinding;
        this.recyclerView=recyclerView;
        this.scrollView=scrollView;
        this.footerBinding=footerBinding;
        this.titleText=titleText;
        this.subtitleText=subtitleText;
        this.priceText=priceText;
        this.dateText=dateText;
        this.statusText=statusText;
        this.countText=countText;
        this.amountText=amountText;
        this.noteText=noteText;
        this.actionText=actionText;
    }

    /**
     * Works in four nested stages: the content layout and empty view, then the header, then the
     * recycler, scroll view and footer, then the nine texts. Any failed test drops through to the
     * throw, with id holding the id just tried.
     */
    public static RecyclerScreenBinding bind(View view)
    {
        int id;
        ConstraintLayout contentLayout;
        View emptyRoot,headerRoot,footerRoot;
        CustomRecyclerView recyclerView;
        ScrollView scrollView;
        AppCompatTextView titleText,subtitleText,priceText,dateText,statusText,
        countText,amountText,noteText,actionText;
        if ((contentLayout=ViewBindings.findChildViewById(view, id=R.id.recycler_content_layout)) !=null &&
        (emptyRoot=ViewBindings.findChildViewById(view, id=R.id.empty_view)) !=null)
        {
            // Bound before the header is looked up, so a missing header throws away an empty-view
            // binding that was already built.
            LayoutRecyclerEmptyviewBinding emptyView=LayoutRecyclerEmptyviewBinding.bind(emptyRoot);
            if ((headerRoot=ViewBindings.findChildViewById(view, id=R.id.header)) !=null)
            {
                // Like the empty view, the header is wrapped as soon as it is found, before the
                // stage-three lookups.
                IncludedRowBinding headerBinding=IncludedRowBinding.bind(headerRoot);
                if ((recyclerView=ViewBindings.findChildViewById(view, id=R.id.recycler_view)) !=null &&
                (scrollView=ViewBindings.findChildViewById(view, id=R.id.scroll_view)) !=null &&
                (footerRoot=ViewBindings.findChildViewById(view, id=R.id.footer)) !=null)
                {
                    IncludedFooterBinding footerBinding=IncludedFooterBinding.bind(footerRoot);
                    // Example: if date_text is missing, the chain stops after price_text with id
                    // set to R.id.date_text, and status_text through action_text are never
                    // searched.
                    if ((titleText=ViewBindings.findChildViewById(view, id=R.id.title_text)) !=null &&
                    (subtitleText=ViewBindings.findChildViewById(view, id=R.id.subtitle_text)) !=null &&
                    (priceText=ViewBindings.findChildViewById(view, id=R.id.price_text)) !=null &&
                    (dateText=ViewBindings.findChildViewById(view, id=R.id.date_text)) !=null &&
                    (statusText=ViewBindings.findChildViewById(view, id=R.id.status_text)) !=null &&
                    (countText=ViewBindings.findChildViewById(view, id=R.id.count_text)) !=null &&
                    (amountText=ViewBindings.findChildViewById(view, id=R.id.amount_text)) !=null &&
                    (noteText=ViewBindings.findChildViewById(view, id=R.id.note_text)) !=null &&
                    (actionText=ViewBindings.findChildViewById(view, id=R.id.action_text)) !=null)
                    {
                        // Nine neighbouring parameters share the AppCompatTextView type, so
                        // argument order matters. Swapping priceText and dateText would compile
                        // and put each field on the other's view.
                        return new RecyclerScreenBinding((RelativeLayout) view,
                        contentLayout,emptyView,
                        headerBinding,recyclerView,
                        scrollView,footerBinding,
                        titleText,subtitleText,
                        priceText, dateText,
                        statusText, countText,
                        amountText,noteText,
                        actionText);
                    }
                }
            }
        }
        // The single exit for every failed stage. The message uses the resource name of whichever
        // id was assigned last.
        throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static RecyclerScreenBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static RecyclerScreenBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attach)
    {
        // attachToRoot is always false. parent, when given, only shapes the root's layout params,
        // and attaching happens on the next line.
        View root = inflater.inflate(R.layout.recycler_screen, parent, false);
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
