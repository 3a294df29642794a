/*
 * Wraps an inflated card layout whose root is a CardView, so screens can reach its icons, panels,
 * text and two included sections through typed fields instead of repeated lookups. inflate builds
 * the view tree from R.layout.card_layout and hands it to bind. bind looks up each required child
 * by id, wraps the included header and footer in their own bindings, and passes everything to the
 * private constructor. All fields are final and set once, so an instance always reflects the tree
 * it was bound to. If a required child is absent, bind throws instead of returning a partial
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class CardLayoutBinding implements ViewBinding
{
    /**
     * Refers to the same object as cardView; it stays private and is reached through getRoot, as
     * the ViewBinding interface requires.
     */
    private final CardView root;
    public final ConstraintLayout contentLayout;
    public final CardView cardView;
    public final AppCompatImageView icon1,
    icon2,icon3,icon4;
    /**
     * Binding for the included header subtree, built from the view with id header rather than kept
     * as a raw view.
     */
    public final IncludedRowBinding headerBinding;
    public final RelativeLayout panelOne, panelTwo, panelThree,
    panelFive;
    public final ConstraintLayout panelFour;
    public final IncludedFooterBinding footerBinding;
    public final AppCompatTextView textView;
    private CardLayoutBinding(CardView root, ConstraintLayout contentLayout, CardView cardView,
    AppCompatImageView icon1,AppCompatImageView icon2,AppCompatImageView icon3,
    AppCompatImageView icon4,IncludedRowBinding headerBinding,RelativeLayout panelOne, RelativeLayout panelTwo, RelativeLayout panelThree,
    ConstraintLayout panelFour, RelativeLayout panelFive,IncludedFooterBinding footerBinding, AppCompatTextView textView)
    {
        this.root=root;
        this.contentLayout=contentLayout;
        this.cardView=cardView;
        this.icon1=icon1;
        this.icon2=icon2;
        this.icon3=icon3;
        this.icon4=icon4;
        this.headerBinding=headerBinding;
        this.panelOne=panelOne;
        this.panelTwo=panelTwo;
        this.panelThree=panelThree;
        this.panelFour=panelFour;
        this.panelFive=panelFive;
        this.footerBinding=footerBinding;
        this.textView=textView;
    }

    /**
     * Looks up children in a fixed order and stops at the first miss. id holds the id of the last
     * lookup tried, so the exception names the view that was missing.
     */
    public static CardLayoutBinding bind(View view)
    {
        int id;
        ConstraintLayout contentLayout,panelFour;
        AppCompatImageView icon1,icon2,icon3,icon4;
        View headerRoot,footerRoot;
        RelativeLayout panelOne,panelTwo,panelThree,panelFive;
        AppCompatTextView textView;
        // The content layout is checked first, and the cast to CardView happens only after it is
        // found. A root that is not a CardView then throws ClassCastException rather than the
        // missing-view error.
        if ((contentLayout=ViewBindings.findChildViewById(view, id=R.id.card_content_layout)) !=null)
        {
            // the root view itself is the card
            CardView cardView=(CardView) view;
            if ((icon1=ViewBindings.findChildViewById(view, id=R.id.card_icon1)) !=null &&
            (icon2=ViewBindings.findChildViewById(view, id=R.id.card_icon2)) !=null &&
            (icon3=ViewBindings.findChildViewById(view, id=R.id.card_icon3)) !=null &&
            (icon4=ViewBindings.findChildViewById(view, id=R.id.card_icon4)) !=null &&
            (headerRoot=ViewBindings.findChildViewById(view, id=R.id.header)) !=null)
            {
                // The header binding is built before the panel lookups run, so it is created and
                // then thrown away if a later panel, the footer or the text is missing.
                IncludedRowBinding headerBinding=IncludedRowBinding.bind(headerRoot);
                if ((panelOne=ViewBindings.findChildViewById(view, id=R.id.panel_one)) !=null &&
                (panelTwo=ViewBindings.findChildViewById(view, id=R.id.panel_two)) !=null &&
                (panelThree=ViewBindings.findChildViewById(view, id=R.id.panel_three)) !=null &&
                (panelFour=ViewBindings.findChildViewById(view, id=R.id.panel_four)) !=null &&
                (panelFive=ViewBindings.findChildViewById(view, id=R.id.panel_five)) !=null &&
                (footerRoot=ViewBindings.findChildViewById(view, id=R.id.footer)) !=null)
                {
                    IncludedFooterBinding footerBinding=IncludedFooterBinding.bind(footerRoot);
                    if ((textView=ViewBindings.findChildViewById(view, id=R.id.card_text)) !=null)
                    {
                        // cardView is passed twice, once as root and once as the public cardView
                        // field, so both refer to one view.
                        return new CardLayoutBinding(cardView,
                        contentLayout, cardView,
                        icon1, icon2,
                        icon3,icon4,
                        headerBinding,
                        panelOne,
                        panelTwo,
                        panelThree,
                        panelFour,
                        panelFive,
                        footerBinding,
                        textView);
                    }
                }
            }
        }
        // Example: if card_icon3 is absent, the && chain stops there with id set to
        // R.id.card_icon3, and the message ends with that id's full resource name; icon4 and
        // everything after it are never looked up.
        throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static CardLayoutBinding inflate(LayoutInflater inflater)
    {
        // With no parent, the inflater has no container to build layout params for the layout's
        // root, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static CardLayoutBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attach)
    {
        // attachToRoot is always false here. Passing parent still lets the inflater build layout
        // params for the root, and attaching is done separately below so the returned view is the
        // inflated root, not parent.
        View root = inflater.inflate(R.layout.card_layout, parent, false);
        // When attach is true, parent must not be null, or addView throws NullPointerException.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @Override
    public CardView getRoot()
    {
        return root;
    }
}
