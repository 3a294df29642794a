/*
 * Binds the dialog_clear layout with its confirm and cancel buttons: inflate builds the tree
 * without a parent, and bind looks both up in order, stopping at the first one missing.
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
 * Binding for dialog_clear.
 */
public final class ClearDialogBinding implements ViewBinding
{
    private final LinearLayout root;
    public final AppCompatTextView confirmButton;
    public final AppCompatTextView cancelButton;
    private ClearDialogBinding(LinearLayout root, AppCompatTextView confirmButton, AppCompatTextView cancelButton)
    {
        this.root=root;
        this.confirmButton=confirmButton;
        this.cancelButton=cancelButton;
    }

    public static ClearDialogBinding bind(View view)
    {
        int id;
        AppCompatTextView confirmButton;
        AppCompatTextView cancelButton;
        // When confirm_button is missing, the cancel lookup never runs, so id and the message name
        // confirm_button.
        if ((confirmButton=ViewBindings.findChildViewById(view, id=R.id.confirm_button)) !=null &&
        (cancelButton=ViewBindings.findChildViewById(view, id=R.id.cancel_button)) !=null)
        {
            // A root other than LinearLayout fails this cast.
            return new ClearDialogBinding((LinearLayout) view, confirmButton, cancelButton);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static ClearDialogBinding inflate(LayoutInflater inflater)
    {
        // Attaching the unparented root is left to the caller.
        return bind(inflater.inflate(R.layout.dialog_clear, null, false));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
