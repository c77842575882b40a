/*
 * Inflates the layout resource returned by contentView() and binds ButterKnife fields to that
 * view, which stays bound from onCreateView until onDestroyView unbinds it.
 */
package com.pelbeza.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：布局来自contentView()，由ButterKnife绑定
 */
public abstract class CommonFragment extends Fragment {

    protected abstract int contentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(contentView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
