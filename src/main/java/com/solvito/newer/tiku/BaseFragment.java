/*
 * Wraps a subclass's content view in a frame that also holds a loading view and an empty-message
 * view, and turns the fragment's visibility into two callbacks. A subclass hands its view to
 * setContentView, then switches between loading, empty and content with the showHide and
 * showContentView methods. Both onResume and setUserVisibleHint go through dispatchUserVisible, so
 * a callback fires only once the fragment is both resumed and visible to the user, whichever of
 * the two comes last.
 */
package com.solvito.newer.tiku;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.jiazhao.R;

/**
 * Lazy fragment: its content sits beside a loading view and an empty view, and it hears when the
 * user first sees it (onFirstUserVisible) and each later time (onUserVisible).
 */
public class BaseFragment extends Fragment {

    private View mContentView;
    private View mLoadingView;
    private TextView mEmptyView;
    private boolean mFirstVisible = true;

    /**
     * Only stores the view; it is placed in the frame only if this is called before onCreateView
     * runs, e.g. from a subclass's onCreateView before it calls super.
     */
    protected void setContentView(View view) {
        mContentView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.base_fragment, container, false);
        if (mContentView != null) {
            // Index 0 puts the content under the loading and empty views, since later children of
            // a FrameLayout draw on top.
            root.addView(mContentView, 0);
        }
        mLoadingView = root.findViewById(R.id.base_loading);
        mEmptyView = (TextView) root.findViewById(R.id.base_empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            dispatchUserVisible();
        }
    }

    private void dispatchUserVisible() {
        // The flag belongs to this instance, so its first dispatch calls onFirstUserVisible and
        // every later one calls onUserVisible.
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    /**
     * Needs onCreateView to have run, since mLoadingView and mEmptyView are null before it;
     * showing the loading view also hides the empty message but leaves the content's visibility as
     * it was.
     */
    public void showHideLoading(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void showHideEmpty(boolean show, String message, View.OnClickListener listener) {
        mEmptyView.setText(message);
        mEmptyView.setOnClickListener(listener);
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public void showContentView(boolean show) {
        if (show) {
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
