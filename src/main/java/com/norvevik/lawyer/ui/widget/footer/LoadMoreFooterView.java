package com.norvevik.lawyer.ui.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 列表底部的加载更多。
 */
public class LoadMoreFooterView extends FrameLayout {
    private Status status = Status.GONE;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }

    public void setOnRetryListener(OnRetryListener listener) {
    }

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
