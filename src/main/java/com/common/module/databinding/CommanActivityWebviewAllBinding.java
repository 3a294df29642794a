/*
 * Gives typed access to a LinearLayout screen holding a settings icon, a toolbar title and a
 * WebView. inflate builds the layout without a parent and passes it to bind. bind looks up each
 * child by id and builds the binding only when all three lookups succeed; otherwise it throws
 * before any binding exists.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.R;

/**
 * Binding for comman_activity_webview_all: a toolbar with its icon and title over a WebView.
 */
public final class CommanActivityWebviewAllBinding implements ViewBinding
{
    private final LinearLayout root;
    public final AppCompatImageView ivSettings;
    public final AppCompatTextView tvToolbarTitle;
    public final WebView wvAll;
    private CommanActivityWebviewAllBinding(LinearLayout root, AppCompatImageView ivSettings, AppCompatTextView tvToolbarTitle, WebView wvAll)
    {
        this.root=root;
        this.ivSettings=ivSettings;
        this.tvToolbarTitle=tvToolbarTitle;
        this.wvAll=wvAll;
    }

    public static CommanActivityWebviewAllBinding bind(View view)
    {
        int id;
        AppCompatImageView ivSettings;
        AppCompatTextView tvToolbarTitle;
        WebView wvAll;
        // The lookups run left to right and stop at the first null, and id is assigned inside each
        // lookup before its test. After a failure id holds the first absent view's id. For
        // example, if ivSettings and wvAll are both absent, the message names ivSettings.
        if ((ivSettings=ViewBindings.findChildViewById(view, id=R.id.ivSettings)) !=null &&
        (tvToolbarTitle=ViewBindings.findChildViewById(view, id=R.id.tvToolbarTitle)) !=null &&
        (wvAll=ViewBindings.findChildViewById(view, id=R.id.wvAll)) !=null)
        {
            // The cast assumes the layout root is a LinearLayout, matching getRoot's return type;
            // any other root throws ClassCastException here.
            return new CommanActivityWebviewAllBinding((LinearLayout) view, ivSettings, tvToolbarTitle, wvAll);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    public static CommanActivityWebviewAllBinding inflate(LayoutInflater inflater)
    {
        // With a null parent and attachToRoot false, inflate returns the new root unattached, so
        // the caller must attach getRoot() itself.
        return bind(inflater.inflate(R.layout.comman_activity_webview_all, null, false));
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
