/*
 * A footer built in code from three overlapping children: a small spinner with a loading label, a
 * tappable error label and an end label. setStatus shows at most one of them. The stored status
 * also drives canLoadMore. Taps on the error label go to the retry listener when one is set.
 */
package com.norvevik.lawyer.ui.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevik.lawyer.R;

/**
 * 列表底部的加载更多：按状态显示加载中、加载失败（点击重试）或没有更多，GONE 时什么都不显示。
 */
public class LoadMoreFooterView extends FrameLayout {
    private final View loadingView;
    private final TextView errorView;
    private final TextView theEndView;
    private Status status;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        loading.addView(text(R.string.load_more_loading));
        loadingView = loading;
        errorView = text(R.string.load_more_error);
        // The listener is read when the tap happens, so setOnRetryListener may be called after
        // construction; with no listener set a tap does nothing.
        errorView.setOnClickListener(v -> {
            if (onRetryListener != null) {
                onRetryListener.onRetry(this);
            }
        });
        theEndView = text(R.string.load_more_the_end);
        addView(loadingView);
        addView(errorView);
        addView(theEndView);
        // Starting hidden also sets status, so canLoadMore is true before any other call.
        setStatus(Status.GONE);
    }

    private TextView text(int resId) {
        TextView view = new TextView(getContext());
        view.setText(resId);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * All three visibilities are set from the new status on every call, so GONE hides every child
     * and setting the same status twice is harmless.
     */
    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /** 没有在加载、也未到末尾时才能再加载。 */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
