/*
 * Binds the dialog_binding layout: inflate builds it with no parent, and bind checks for the close
 * button, throwing a NullPointerException with its resource name if it is absent.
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
 * Binding for dialog_binding.
 */
public final class BindingDialogBinding implements ViewBinding
{
    private final LinearLayout root;
    public final AppCompatTextView closeButton;
    private BindingDialogBinding(LinearLayout root, AppCompatTextView closeButton)
    {
        this.root=root;
        this.closeButton=closeButton;
    }

    public static BindingDialogBinding bind(View view)
    {
        int id;
        AppCompatTextView closeButton;
        if ((closeButton=ViewBindings.findChildViewById(view, id=R.id.close_button)) !=null)
        {
            // The root must be a LinearLayout for this cast to succeed.
            return new BindingDialogBinding((LinearLayout) view, closeButton);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static BindingDialogBinding inflate(LayoutInflater inflater)
    {
        // The returned root is unattached; the caller is left to attach it, for example as a
        // dialog's content.
        return bind(inflater.inflate(R.layout.dialog_binding, null, false));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
