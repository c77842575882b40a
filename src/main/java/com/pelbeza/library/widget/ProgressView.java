/*
 * Container that switches between a loading view, an empty text, an error panel with a message and
 * a button, and an optional content view, driven by the LoadingListener callbacks. Each
 * constructor inflates the same layout and looks up the fixed children. The content view is looked
 * up by id only when a state changes, so a child given that id after construction is still found.
 * Each callback leaves one panel visible and hides the others.
 */
package com.pelbeza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbeza.library.R;
import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.tools.DevUtil;

public class ProgressView extends FrameLayout implements LoadingListener {

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    View loadingView;
    TextView emptyView;
    View errorView;
    Button errorBtn;
    TextView errorTV;
    View contentView;

    private void init() {
        View.inflate(getContext(), R.layout.library_view_loading_view, this);
        emptyView = ButterKnife.findById(this, R.id.emptyView);
        errorView = ButterKnife.findById(this, R.id.errorView);
        loadingView = ButterKnife.findById(this, R.id.loadingView);
        errorTV = ButterKnife.findById(this, R.id.errorTV);
        errorBtn = ButterKnife.findById(this, R.id.errorBtn);
    }

    /**
     * The lookup result is cached only once it is found; while no child has that id, each call
     * searches again and changes nothing.
     */
    void setContentViewVisibility(int visibility) {
        if (contentView == null)
            contentView = ButterKnife.findById(this, R.id.contentView);
        if (contentView != null)
            contentView.setVisibility(visibility);
    }

    /**
     * The listener goes on the button alone, so the caller decides what a retry does.
     */
    public void setErrorBtnClickListener(OnClickListener listener) {
        errorBtn.setOnClickListener(listener);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setErrorBtnText(String text) {
        errorBtn.setText(text);
    }


    @Override
    public void onStartLoading() {
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        setContentViewVisibility(GONE);
    }

    @Override
    public void onLoadingError(String errorMessage) {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        setContentViewVisibility(GONE);
        // Only the message changes here; the button keeps whatever text setErrorBtnText last set.
        errorTV.setText(errorMessage);
    }

    @Override
    public void onLoadingSuccess(boolean isEmpty) {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        if (isEmpty) {
            emptyView.setVisibility(VISIBLE);
            setContentViewVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            setContentViewVisibility(VISIBLE);
        }
        // contentView can still be null here if no child has that id, so the log checks for it.
        DevUtil.d("loadingView =" + loadingView.getVisibility() + " contentView =" + (contentView == null ? "null" : String.valueOf(contentView.getVisibility()))+" isEmpty="+isEmpty
        );
    }
}
