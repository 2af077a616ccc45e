/*
 * Abstract fragment whose view is inflated from the layout id a subclass returns. initWidget gets
 * the inflated root first and initData runs after it, so data code can use views already found;
 * both are optional hooks.
 */
package com.solvito.newer.tiku.group_book.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built from a layout id: initWidget finds the views, initData fills them.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getContentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getContentLayoutId(), container, false);
        initWidget(root);
        initData();
        return root;
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }
}
