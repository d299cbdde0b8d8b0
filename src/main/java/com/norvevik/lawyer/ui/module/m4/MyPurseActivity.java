/*
 * Shows a wallet with a total amount and a paged list of earnings for the selected tab: collected
 * (type 1) or not collected (type 2). requestApi4PayWallect starts each tab. It cancels pending
 * requests, then asks for the total, handled by GetPawWallectSubscriber, and for the first list
 * page, handled by GetPayEarningSubscriber. Pull to refresh, load more and retry reuse the list
 * request with mode 0, which replaces the list, or mode 1, which appends after the last item's id.
 * The mode, the loadingMoreData flag and the footer status together decide whether a reply
 * replaces the list, extends it or is dropped. Every request is held in one CompositeSubscription
 * that onDestroy unsubscribes.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.PayEarning;
import com.norvevik.lawyer.data.entity.m4.PayWallect;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.data.util.Logger;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.receiver.NetWorkConnectedReceiver;
import com.norvevik.lawyer.receiver.event.NetworkEvent;
import com.norvevik.lawyer.ui.adapter.BaseRecyclerViewHolder;
import com.norvevik.lawyer.ui.adapter.MyPurseAdapter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.footer.LoadMoreFooterView;
import com.norvevik.lawyer.util.Preconditions;
import com.norvevik.lawyer.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 我的钱包
 */
public class MyPurseActivity extends BaseToolbarActivity implements BaseRecyclerViewHolder.OnItemClickListener, BaseRecyclerViewHolder.OnItemLongClickListener {

    @BindView(R.id.purseDeclare)
    TextView purseDeclare;
    @BindView(R.id.clickBindBankCard)
    RelativeLayout clickBindBankCard;
    @BindView(R.id.tvCollectedBalances)
    TextView tvCollectedBalances;
    @BindView(R.id.tvNotCollectedBalances)
    TextView tvNotCollectedBalances;
    @BindView(R.id.tvTotalRevenue)
    TextView tvTotalRevenue;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;
    @BindView(R.id.unknownMoney)
    TextView unknownMoney;
    private LinearLayoutManager linearLayoutManager;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * True while an appended page is awaited; a mode 1 reply that arrives while this is false is
     * ignored.
     */
    private boolean loadingMoreData;
    /**
     * Keeps its previous value, 0 at first, when no page has been received yet.
     */
    private int loadmoreId;
    private MyPurseAdapter adapter;
    private CompositeSubscription compositeSubscription;
    /**
     * Holds only the most recent non-empty page, not the whole list; after an append its last item
     * is still the list's last item.
     */
    private ArrayList<PayEarning> payEarnings;
    /*
    1表示已收款，2表示未收款
     */
    private int type;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_my_purse;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolbarTitle(getString(R.string.activity_mypurse_title));
        // Created here because every request path, including initData's, adds its subscription to
        // it.
        compositeSubscription = new CompositeSubscription();
        setAdapter();
        // This also fetches loadMoreFooterView, which the listeners and requestApi4PayWallect use
        // directly.
        setSwipeRefreshLayout();


    }

    @Override
    protected void initData() {

        // Posted to the view's queue so the refresh indicator is set after the view has been laid
        // out.
        iRecyclerView.post(() -> iRecyclerView.setRefreshing(true));
        // The screen opens on the collected tab.
        requestApi4PayWallect(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            // Nulled so a subscriber that completes later skips its removal instead of touching a
            // finished composite.
            compositeSubscription = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListeners() {

        iRecyclerView.setOnRefreshListener(() -> {
            // Reaching the end disables load more in GetPayEarningSubscriber, so a refresh has to
            // turn it back on. A page still loading is stale once the list is refreshed.
            iRecyclerView.setLoadMoreEnabled(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            loadingMoreData = false;
            // A refresh re-requests only the list for the current tab in mode 0, so the total
            // amount is not refetched.
            compositeSubscription.add(getApiComponent().dataStore().getPayEarning(type, 0, 0)
                    .subscribe(new GetPayEarningSubscriber(0)));
        });

        iRecyclerView.setOnLoadMoreListener(() -> {
            // A network type of 0 is treated as offline: the footer shows an error and no request
            // is made.
            if (Utils.getNetworkType(MyPurseActivity.this) != 0) {
                // Loading more needs a non-empty list, because the next page is requested after
                // the last shown item's id.
                if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadingMoreData = true;
                    loadMore();
                }
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
            }

        });

        loadMoreFooterView.setOnRetryListener(view -> {
            // The footer shows loading before the network check, and the check below turns it back
            // to error when offline.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (!NetWorkConnectedReceiver.isNetworksNotFound) {
                // If a page has arrived, retry continues appending from it; otherwise it
                // re-requests the first page of the current tab.
                if (payEarnings != null && payEarnings.size() > 0) {
                    if (adapter.getItemCount() > 0) {
                        loadMore();
                    }
                } else {
                    iRecyclerView.setLoadMoreEnabled(true);
                    compositeSubscription.add(getApiComponent().dataStore().getPayEarning(type, 0, 0)
                            .subscribe(new GetPayEarningSubscriber(0)));
                }
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
            }

        });
        /*右边点击*/
        setToolbarRightTitleOnClickListener(getString(R.string.activity_mypurse_right_title), -1, () -> {
            // The toolbar's right title opens the wallet history screen.
            startActivity(new Intent(MyPurseActivity.this, MyPurseHistoryActivity.class));
        });
    }

    @Override
    public void onItemClick(View convertView, int position) {

    }

    @Override
    public void onItemLongClick(View convertView, int position) {

    }

    @OnClick({R.id.tvCollectedBalances, R.id.tvNotCollectedBalances, R.id.clickBindBankCard, R.id.purseDeclare})
    public void onClick(View view) {
        // The two tabs recolour their labels, set the type and reload. The explanation link and
        // the bank card entry show only on the collected tab, and unknownMoney shows only on the
        // uncollected tab.
        switch (view.getId()) {
            case R.id.tvCollectedBalances:
                unknownMoney.setVisibility(View.GONE);
                type = 1;
                iRecyclerView.setRefreshing(true);
                // Re-enabled because the previous tab may have reached its end, which turns load
                // more off.
                iRecyclerView.setLoadMoreEnabled(true);
                tvCollectedBalances.setTextColor(getResources().getColor(R.color.white));
                tvNotCollectedBalances.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider));
                requestApi4PayWallect(type);
                purseDeclare.setVisibility(View.VISIBLE);
                clickBindBankCard.setVisibility(View.VISIBLE);
                break;
            case R.id.tvNotCollectedBalances:
                unknownMoney.setVisibility(View.VISIBLE);
                type = 2;
                iRecyclerView.setRefreshing(true);
                iRecyclerView.setLoadMoreEnabled(true);
                tvCollectedBalances.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider));
                tvNotCollectedBalances.setTextColor(getResources().getColor(R.color.white));
                requestApi4PayWallect(type);
                purseDeclare.setVisibility(View.GONE);
                clickBindBankCard.setVisibility(View.GONE);
                break;
            case R.id.clickBindBankCard:/*绑定银行卡*/
                startActivity(new Intent(this, BankCardActivity.class));
                break;
            case R.id.purseDeclare:/*更多说明*/
                // The positive button has no listener, so pressing it only closes the dialog.
                AlertDialog.Builder  builder =new AlertDialog.Builder(this,R.style.AppDialogLight_Alert);
                builder.setTitle(getString(R.string.purse_dialog_title));
                builder.setMessage(getString(R.string.purse_dialog_content));
                builder.setPositiveButton("确定",null);
                builder.show();
                break;
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // Set here as well because the retry path calls loadMore without going through the
        // load-more listener.
        loadingMoreData = true;
        if (payEarnings != null && payEarnings.size() > 0) {
            // For example, if the last page ends with an item whose id is 42, the next request is
            // getPayEarning(type, 1, 42).
            loadmoreId = payEarnings.get(payEarnings.size() - 1).id;
        }
        loadMoreData4PayWallect(loadmoreId);
    }

    private void setAdapter() {

        // The null check means the adapter and its click listeners are attached only once.
        if (adapter == null) {
            adapter = new MyPurseAdapter(this);
            iRecyclerView.setIAdapter(adapter);
            adapter.setOnItemClickListener(MyPurseActivity.this);
            adapter.setOnItemLongClickListener(MyPurseActivity.this);
        }
    }

    /**
     * 获取总金额
     *
     * @param type 1表示已收款，2表示未收款
     */
    private void requestApi4PayWallect(int type) {
        // Kept in the field because subscribers read type when their reply arrives.
        this.type = type;
        // Cancels the previous tab's requests, whose replies would otherwise land in this tab, and
        // resets the flag and footer so the incoming first page replaces the list instead of being
        // appended after the previous tab's rows.
        compositeSubscription.clear();
        loadingMoreData = false;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        compositeSubscription.add(getApiComponent().dataStore().getPayWallect(type).subscribe(new GetPawWallectSubscriber()));
        /*获取明细*/
        compositeSubscription.add(getApiComponent().dataStore().getPayEarning(type, 0, 0).subscribe(new GetPayEarningSubscriber(0)));
    }

    /**
     * 清单详情
     *
     * @param loadmoreId 当前列表最后一条记录的id
     */
    private void loadMoreData4PayWallect(int loadmoreId) {
        // Mode 1 with the last item's id asks for the page after that item, and the subscriber
        // built with mode 1 appends it.
        compositeSubscription.add(getApiComponent().dataStore().getPayEarning(type, 1, loadmoreId).subscribe(new GetPayEarningSubscriber(1)));//1表示已收款，2表示未收款,1上拉刷新,loadmoreId
    }

    private void setSwipeRefreshLayout() {

        linearLayoutManager = new LinearLayoutManager(MyPurseActivity.this, LinearLayoutManager.VERTICAL, false);
        iRecyclerView.setLayoutManager(linearLayoutManager);

        // Must run before any listener or request path uses the footer.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
    }

    private void feedAdapter(ArrayList<PayEarning> payEarnings, int moveType) {
        // Only this page is stored, and loadMore later reads its last id.
        this.payEarnings = payEarnings;


        Preconditions.checkNotNull(adapter, "adapter == null");
        // The adapter's type is updated on every page so rows are shown for the current tab.
        adapter.setType(type);
        iRecyclerView.setRefreshing(false);
        // The request's mode decides whether a page is appended (load more) or replaces the list
        // (first page or tab switch). The flag, set before loadMore(), is cleared here or on an
        // empty page.
        if (moveType == 1) {
            loadingMoreData = false;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            adapter.addAll(payEarnings);
        } else {

            // Modes other than 1 replace the whole list, then notify the adapter.
            adapter.setList(payEarnings);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null event is ignored; action 0 marks the footer as failed and every other action is
     * ignored.
     */
    public void onEvent(NetworkEvent networkEvent) {
        if (networkEvent != null) {
            switch (networkEvent.eventAction) {
                case 0:
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        iRecyclerView.setRefreshing(false);
        // Any failure, including one from the total request, empties the list; the message is only
        // logged, not shown.
        adapter.setList(null);
        adapter.notifyDataSetChanged();
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        Logger.e(errorMessage);
    }

    /**
     * 获取 钱包色金额
     */
    private final class GetPawWallectSubscriber extends DefaultSubscriber<HttpResult<PayWallect>> {

        @Override
        public void onCompleted() {

            if (compositeSubscription != null) {
                // Each finished subscriber removes itself so completed subscriptions do not build
                // up in the composite.
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<PayWallect> payWallectHttpResult) {

            PayWallect payWallect = payWallectHttpResult.data;
            // With no data the previously shown total stays on screen.
            if (payWallect != null) {

                // The tab is read when the reply arrives; collected shows totalMoney and not
                // collected shows totalPrice. requestApi4PayWallect cancels the old tab's request,
                // so a reply matches the current tab.
                if (type == 1) {

                    tvTotalRevenue.setText(payWallect.totalMoney);/*已收款总金额*/
                } else {
                    tvTotalRevenue.setText(payWallect.totalPrice);/*未收款总金额*/

                }
            }
        }
    }

    /**
     * 获取清单明细
     */
    private final class GetPayEarningSubscriber extends DefaultSubscriber<HttpResult<ArrayList<PayEarning>>> {
        /**
         * 0 means the page replaces the list; 1 means it is appended.
         */
        private final int moveType;

        GetPayEarningSubscriber(int moveType) {
            this.moveType = moveType;
        }

        @Override
        public void onCompleted() {

            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<PayEarning>> result) {
            /*钱包明细数据*/
            ArrayList<PayEarning> payEarnings = result.data;
            // A load-more page that a refresh has made stale is dropped.
            if (moveType == 1 && !loadingMoreData) {
                return;
            }
            // A null or empty page is handled by the branch below instead of reaching the adapter.
            if (payEarnings != null && payEarnings.size() > 0) {
                feedAdapter(payEarnings, moveType);
            } else {
                if (moveType == 1) {
                    // An empty appended page means the list has ended: load more is turned off and
                    // the footer shows the end until a refresh or tab switch turns it back on.
                    loadingMoreData = false;
                    iRecyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    // An empty first page clears the list, stops the refresh indicator and hides
                    // the footer.
                    iRecyclerView.setRefreshing(false);
                    adapter.setType(type);
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        }
    }
}
