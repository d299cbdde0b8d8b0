// Stand-in for IRecyclerView (com.aspsine:irecyclerview): a RecyclerView with pull-to-refresh and a load-more footer.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 带下拉刷新和加载更多的列表。加载更多的底部视图来自布局属性 loadMoreFooterLayout，
 * 经 {@link #setIAdapter} 显示为最后一行。
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** Pull distance (dp, after halving the finger's travel) that asks for a refresh on release. */
    private static final int REFRESH_PULL_DP = 60;

    private View loadMoreFooterView;
    private boolean refreshing;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float lastY;
    private float pull;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("loadMoreFooterLayout".equals(attrs.getAttributeName(i))) {
                int layout = attrs.getAttributeResourceValue(i, 0);
                if (layout != 0) {
                    // Inflated against a FrameLayout: this list has no LayoutManager yet to make
                    // its layout params.
                    loadMoreFooterView = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
                }
            }
        }
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    /** Shows {@code adapter}'s rows followed by the load-more footer. */
    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    /**
     * Shows or ends the refreshing state. Turning it on while not refreshing opens the header and,
     * once it is open (on the next pass of the view's queue), calls the refresh listener, as a pull
     * does.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            post(() -> {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            });
        }
        this.refreshing = refreshing;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
            pull = 0;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Pulling down while the first row is fully shown moves the list down by half the pull;
     * releasing past {@link #REFRESH_PULL_DP} starts a refresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            if (!refreshing && (pull > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                pull = Math.max(0, pull + dy);
                setTranslationY(pull / 2);
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pull > 0) {
            boolean refresh = action == MotionEvent.ACTION_UP
                    && pull / 2 >= REFRESH_PULL_DP * getResources().getDisplayMetrics().density;
            pull = 0;
            setTranslationY(0);
            if (refresh) {
                refreshing = true;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
            // Ends the list's own drag, whose moves were taken by the pull.
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** A scroll that comes to rest with the footer on screen asks for more, once per scroll. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null
                && loadMoreFooterView != null && loadMoreFooterView.getParent() == this) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /** The inner adapter's rows plus one footer row; the inner adapter's changes are passed on. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition, toPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadMoreFooterView == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(loadMoreFooterView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
