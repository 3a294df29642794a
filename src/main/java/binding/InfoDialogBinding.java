/*
 * Binds the dialog_info layout: inflate builds it unattached, and bind requires the close button,
 * throwing a NullPointerException that names its id when it is missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.networkstrength.R;

/**
 * Binding for dialog_info.
 */
public final class InfoDialogBinding implements ViewBinding
{
    private final LinearLayout root;
    public final AppCompatTextView closeButton;
    private InfoDialogBinding(LinearLayout root, AppCompatTextView closeButton)
    {
        this.root=root;
        this.closeButton=closeButton;
    }

    public static InfoDialogBinding bind(View view)
    {
        int id;
        AppCompatTextView closeButton;
        // The close_button id is shared with dialog_binding; each lookup searches only below the
        // view given here.
        if ((closeButton=ViewBindings.findChildViewById(view, id=R.id.close_button)) !=null)
        {
            // The layout's root must be a LinearLayout.
            return new InfoDialogBinding((LinearLayout) view, closeButton);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static InfoDialogBinding inflate(LayoutInflater inflater)
    {
        return bind(inflater.inflate(R.layout.dialog_info, null, false));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
