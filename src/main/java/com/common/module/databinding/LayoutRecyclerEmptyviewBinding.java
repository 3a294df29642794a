package com.common.module.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for layout_recycler_emptyview. Its root is the empty view itself, so llEmptyViewMain and
 * getRoot() return the same object; CustomRecyclerView finds the message and progress inside it.
 */
public final class LayoutRecyclerEmptyviewBinding implements ViewBinding
{
    private final LinearLayout root;
    public final LinearLayout llEmptyViewMain;
    private LayoutRecyclerEmptyviewBinding(LinearLayout root)
    {
        this.root=root;
        this.llEmptyViewMain=root;
    }

    public static LayoutRecyclerEmptyviewBinding bind(View view)
    {
        // A root that is not a LinearLayout throws ClassCastException here.
        return new LayoutRecyclerEmptyviewBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
