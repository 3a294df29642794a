/*
 * Binds the splash layout: inflate builds the tree, and bind looks up the one required text view,
 * throwing a NullPointerException naming its id when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for activity_splash: the version line.
 */
public final class ActivitySplashBinding implements ViewBinding
{
    private final RelativeLayout root;
    public final AppCompatTextView splashVersionTxt;
    private ActivitySplashBinding(RelativeLayout root, AppCompatTextView splashVersionTxt)
    {
        this.root=root;
        this.splashVersionTxt=splashVersionTxt;
    }

    public static ActivitySplashBinding bind(View view)
    {
        int id;
        AppCompatTextView splashVersionTxt;
        // id is assigned before the lookup so the failure message can name it.
        if ((splashVersionTxt=ViewBindings.findChildViewById(view, id=R.id.splash_version_txt)) !=null)
        {
            // The root is cast to RelativeLayout; a different root type throws ClassCastException.
            return new ActivitySplashBinding((RelativeLayout) view, splashVersionTxt);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater)
    {
        // No parent is given, so the caller attaches the root.
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @Override
    public RelativeLayout getRoot()
    {
        return root;
    }
}
