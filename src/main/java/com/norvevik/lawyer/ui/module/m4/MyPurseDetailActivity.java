/*
 * Shows one month's payment history: three total figures from one request and a paged list from
 * another, with pull-to-refresh at the top and load-more at the foot of the list. initViews builds
 * the month key from the year and month extras, and initData sends the totals request and the
 * first list page. Each request is an Rx subscription held in compositeSubscription, removed when
 * it completes, and all of them are dropped in onDestroy. The flag loadingMoreData ties the
 * load-more path together: it is set before a next page is asked for, cleared when that page or
 * its error arrives, and cleared by a refresh so a late page is ignored.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.PayHistoryList;
import com.norvevik.lawyer.data.entity.m4.PayHistoryTotal;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.data.util.Logger;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.receiver.NetWorkConnectedReceiver;
import com.norvevik.lawyer.receiver.event.NetworkEvent;
import com.norvevik.lawyer.ui.adapter.BaseRecyclerViewHolder;
import com.norvevik.lawyer.ui.adapter.MyPurseDetailAdapter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.footer.LoadMoreFooterView;
import com.norvevik.lawyer.util.Preconditions;
import com.norvevik.lawyer.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

import static com.norvevik.lawyer.ui.widget.footer.LoadMoreFooterView.Status.ERROR;
import static com.norvevik.lawyer.ui.widget.footer.LoadMoreFooterView.Status.GONE;
import static com.norvevik.lawyer.ui.widget.footer.LoadMoreFooterView.Status.LOADING;

public class MyPurseDetailActivity extends BaseToolbarActivity implements BaseRecyclerViewHolder
        .OnItemClickListener,  BaseRecyclerViewHolder.OnItemLongClickListener {

    /**
     * These three labels are set by GetPayHistoryTotalSubscriber from totalMoney, laywerMoney and
     * totalPrice in that order, and keep their old text when the response carries no data.
     */
    @BindView(R.id.totalCollectedBalances)        TextView      totalCollectedBalances;
    @BindView(R.id.platformCollectedBalances)        TextView      platformCollectedBalances;
    @BindView(R.id.actuallyCollectedBalances)        TextView      actuallyCollectedBalances;
    // Bind iRecyclerView
    @BindView(R.id.iRecyclerView) IRecyclerView iRecyclerView;
    /**
     * date is the year string with the month string appended and nothing between them, so a month
     * such as "3" follows the year digits unpadded; it is sent unchanged as the key of both
     * requests.
     */
    private String date;
    private String monthName;
    private String yearName;
    // 分页查询当前ID号
    private int                loadmoreId;
    private MyPurseDetailAdapter adapter;
    private LinearLayoutManager  linearLayoutManager;
    private LoadMoreFooterView   loadMoreFooterView;
    /**
     * True only while a load-more request is outstanding; onNext uses it to tell a current page
     * from one a refresh has made stale.
     */
    private boolean           loadingMoreData;
    /**
     * Holds only the last non-empty page delivered, not the whole list shown; loadMore reads its
     * last entry, and retry uses it to choose between paging on and starting over.
     */
    private ArrayList<PayHistoryList> payHistoryLists;
    private CompositeSubscription     compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mypurse_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // EventBus refuses to register the same subscriber twice, so the check keeps a second
        // initViews from failing; registering is what makes onEvent receive NetworkEvent.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        compositeSubscription = new CompositeSubscription();
        Intent intent = getIntent();
        monthName = intent.getStringExtra("month");
        yearName = intent.getStringExtra("year");
        date = yearName + monthName;
        setToolbarTitle(monthName + getString(R.string.activity_mypurse_detail_title));
        // 初始化适配器
        setAdapter();
        // 设置刷新的一些初始化配置
        setSwipeRefreshLayout();
    }

    @Override
    protected void initData() {
        // post defers the spinner until the list view has been laid out; initialize below also
        // sets refreshing on its own.
        iRecyclerView.post(() -> iRecyclerView.setRefreshing(true));
        // The totals are fetched only here, so pull-to-refresh reloads the list but not the three
        // figures.
        compositeSubscription.add(getApiComponent().dataStore()
                .getPayHistoryTotal(date).subscribe(new
                        GetPayHistoryTotalSubscriber()));
        // 初始化账单明细
        initialize(0, date, 0);
    }

    @Override
    protected void initListeners() {
        iRecyclerView.setOnRefreshListener(() -> {
            // An empty page turns load-more off, so a pull-to-refresh must turn it back on. A page
            // still loading is stale once the list is refreshed.
            iRecyclerView.setLoadMoreEnabled(true);
            loadMoreFooterView.setStatus(GONE);
            loadingMoreData = false;
            initialize(0, date, 0);
        });

        // 上拉加载
        iRecyclerView.setOnLoadMoreListener(() -> {
            // A network type of 0 puts the footer straight into its error state and sends no
            // request.
            if (Utils.getNetworkType(MyPurseDetailActivity.this) ==
                    0) {
                loadMoreFooterView.setStatus(ERROR);
            } else {
                // Paging starts from the last row's id, so it is only attempted when the list has
                // rows and the footer permits another load.
                if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LOADING);
                    loadingMoreData = true;
                    loadMore();
                }
            }
        });

        // Retry shows LOADING at once and falls back to ERROR if no network is known. It pages on
        // when a page is already held, otherwise it turns load-more back on, since an empty page
        // turns it off, and reloads from the first page.
        loadMoreFooterView.setOnRetryListener(view -> {
            loadMoreFooterView.setStatus(LOADING);
            if (NetWorkConnectedReceiver.isNetworksNotFound) {
                loadMoreFooterView.setStatus(ERROR);
                return;
            }
            if (payHistoryLists != null && payHistoryLists.size() > 0) {
                if (adapter.getItemCount() > 0)
                    loadMore();
            } else {
                iRecyclerView.setLoadMoreEnabled(true);
                initialize(0, date, 0);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null here, and both subscribers' onCompleted check for null before
        // removing themselves.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View convertView, int position) {
    }

    @Override
    public void onItemLongClick(View convertView, int position) {
    }

    /**
     * 初始化数据加载,和刷新均用此方法
     *
     * @param refreshType 刷新类型 0 代表刷新 1 代表加载更多
     */
    public void initialize(final int refreshType, String date, int id) {
        // A load-more leaves the top spinner off; the footer shows its progress instead.
        if (refreshType != 1) {
            iRecyclerView.setRefreshing(true);
        }
        // The subscriber is created with this request's refreshType, so the reply is applied
        // according to the type it was sent with, not the screen's state when it arrives.
        compositeSubscription.add(getApiComponent().dataStore().getPayHistoryList(date, refreshType, id).subscribe(
                new GetPayHistoryListSubscriber(refreshType)));
    }

    private void loadMore() {
        // Setting the flag here also covers the retry path, which calls loadMore without setting
        // it first.
        loadingMoreData = true;
        if (payHistoryLists != null && payHistoryLists.size() > 0) {
            // If the held page ends with a row of id 57, the request becomes initialize(1, date,
            // 57); with no page held, the previous loadmoreId is reused.
            loadmoreId = payHistoryLists.get(payHistoryLists.size() - 1).id;
        }
        initialize(1, date, loadmoreId);
    }

    private void setAdapter() {
        // Built only once, so a repeated call keeps the existing adapter and its listeners.
        if (adapter == null) {
            adapter = new MyPurseDetailAdapter(this);
            iRecyclerView.setIAdapter(adapter);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
        }
    }

    private void setSwipeRefreshLayout() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        iRecyclerView.setLayoutManager(linearLayoutManager);
        // The footer is cast to LoadMoreFooterView here, and every status change in this class
        // goes through that reference.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
    }

    /**
     * 将数据填充至adapter
     */
    private void feedAdapter(ArrayList<PayHistoryList> payHistoryLists, int refreshType) {
        // Only this page is kept, which loadMore reads to find the next cursor.
        this.payHistoryLists = payHistoryLists;
        iRecyclerView.setRefreshing(false);
        Preconditions.checkNotNull(adapter, "adapter == null");

        // The request's type decides between append and replace, so a first page always replaces
        // the list. The flag is cleared here once the page is in.
        if (refreshType == 1) {
            loadingMoreData = false;
            loadMoreFooterView.setStatus(GONE);
            adapter.addAll(payHistoryLists);
        } else {
            // A refresh replaces the adapter's list outright and redraws it; a load-more page
            // above is appended instead.
            adapter.setList(payHistoryLists);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers NetworkEvent here after the registration in initViews; action 0 puts the
     * footer into its error state, and every other action is ignored.
     */
    public void onEvent(NetworkEvent networkEvent) {
        if (networkEvent != null) {
            switch (networkEvent.eventAction) {
                case 0:
                    loadMoreFooterView.setStatus(ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One instance per list request; refreshType is fixed when it is created and decides how its
     * reply is applied.
     */
    private final class GetPayHistoryListSubscriber
            extends DefaultSubscriber<HttpResult<ArrayList<PayHistoryList>>> {
        private final int refreshType;

        GetPayHistoryListSubscriber(int refreshType) {
            this.refreshType = refreshType;
        }

        @Override
        public void onCompleted() {
            // compositeSubscription is null after onDestroy, in which case the removal is skipped.
            if( compositeSubscription != null ){
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error stops the spinner and logs the message. A failed load-more also clears its
            // flag and offers the footer's retry.
            if (refreshType == 1 && loadingMoreData) {
                loadingMoreData = false;
                loadMoreFooterView.setStatus(ERROR);
            }
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<PayHistoryList>> arrayListHttpResult) {
            ArrayList<PayHistoryList> payHistoryLists = arrayListHttpResult.data;
            // A load-more page that a refresh has made stale is dropped.
            if (refreshType == 1 && !loadingMoreData) {
                return;
            }
            // A null or empty page means the end of paging for a load-more, and an empty month for
            // a refresh.
            if (payHistoryLists != null && payHistoryLists.size() > 0) {
                feedAdapter(payHistoryLists, refreshType);
            } else {
                // For a load-more, load-more is switched off until a refresh or retry turns it
                // back on, and the footer shows the end state.
                if (refreshType == 1) {
                    loadingMoreData = false;
                    iRecyclerView.setLoadMoreEnabled(false);
//                  数据的尾部，重置状态
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

                } else {
                    // feedAdapter is not reached on this branch, so the spinner is stopped here
                    // and the rows shown before are cleared.
                    iRecyclerView.setRefreshing(false);
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                    loadMoreFooterView.setStatus(GONE);
                }
            }
        }
    }

    /**
     * Fills the three total labels from one PayHistoryTotal response; errors go to the same
     * logging path as the list's.
     */
    private final class GetPayHistoryTotalSubscriber extends DefaultSubscriber<HttpResult<PayHistoryTotal>> {

        @Override
        public void onCompleted() {
            if(compositeSubscription != null){
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<PayHistoryTotal> historyTotalHttpResult) {
            PayHistoryTotal data = historyTotalHttpResult.data;
            if (data != null) {
                totalCollectedBalances.setText(data.totalMoney);
                platformCollectedBalances.setText(data.laywerMoney);
                actuallyCollectedBalances.setText(data.totalPrice);
            }
        }
    }

    /**
     * Errors are logged, not shown to the user; the spinner is stopped first so a failed refresh
     * does not leave it running.
     */
    private void showErrorMessage(ErrorBundle errorBundle) {
        iRecyclerView.setRefreshing(false);
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        Logger.e(errorMessage);
    }
}
