/*
 * Binds one list row: a RelativeLayout root with an icon and four text labels, each looked up once
 * so callers can reuse the fields instead of searching the tree on each update. inflate builds the
 * row from R.layout.list_item and delegates to bind, which returns a binding only when all five
 * children exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ListItemBinding implements ViewBinding
{
    private final RelativeLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView label1,label2,label3,label4;
    private ListItemBinding(RelativeLayout root, AppCompatImageView icon,
    AppCompatTextView label1,AppCompatTextView label2,AppCompatTextView label3,AppCompatTextView label4)
    {
        this.root=root;
        this.icon=icon;
        this.label1=label1;
        this.label2=label2;
        this.label3=label3;
        this.label4=label4;
    }

    public static ListItemBinding bind(View view)
    {
        int id;
        AppCompatImageView icon;
        AppCompatTextView label1,label2,label3,label4;
        // Lookup order is the icon, then label1 to label4. For example, if item_label2 is missing,
        // the chain stops with id equal to R.id.item_label2, and label3 and label4 are never
        // looked up.
        if ((icon=ViewBindings.findChildViewById(view, id=R.id.item_icon)) !=null &&
        (label1=ViewBindings.findChildViewById(view, id=R.id.item_label1)) !=null &&
        (label2=ViewBindings.findChildViewById(view, id=R.id.item_label2)) !=null &&
        (label3=ViewBindings.findChildViewById(view, id=R.id.item_label3)) !=null &&
        (label4=ViewBindings.findChildViewById(view, id=R.id.item_label4)) !=null)
        {
            return new ListItemBinding((RelativeLayout) view, icon, label1,
            label2, label3, label4);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static ListItemBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static ListItemBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attach)
    {
        // Inflated unattached and then added by hand when attach is true, so bind always receives
        // the row's own root.
        View root = inflater.inflate(R.layout.list_item, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot()
    {
        return root;
    }
}
