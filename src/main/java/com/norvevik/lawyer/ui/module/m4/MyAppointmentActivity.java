/*
 * Shows a user's lawyer orders on two list pages, each inside a swipe-to-refresh layout in a
 * tabbed ViewPager. initViews builds the pages, tabs and adapters in a fixed order. initData and
 * the listeners then request orders of type 0 or 1 through the data store. Each request gets a
 * GetLawyerOrderSubscriber carrying its type, and its onNext passes the result list to
 * feedAdapter, which picks the adapter by that type. All requests share one CompositeSubscription
 * that onDestroy unsubscribes, and any error becomes a toast.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.LawyerOrder;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.adapter.LawyerAppointmentAdapter;
import com.norvevik.lawyer.ui.adapter.LawyerMeetAdapter;
import com.norvevik.lawyer.ui.adapter.MyActivityPagerAdapter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.util.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MyAppointmentActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appointment;
    }

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Pages in ViewPager order: index 0 is meetView and index 1 is appointmentView, which the
     * positions in onPageSelected rely on.
     */
    private List<View> tablayoutViews;
    private MyActivityPagerAdapter pagerAdapter;
    private View meetView, appointmentView;

    private RecyclerView meetRecyclerView, appointmentRecyclerView;
    private SwipeRefreshLayout meetSwipeRefreshLayout, appointmentSwipeRefreshLayout;

    private LawyerAppointmentAdapter lawyerAppointmentAdapter;
    private LawyerMeetAdapter lawyerMeetAdapter;

    /**
     * Holds every order request still running so onDestroy can cancel them all; subscribers take
     * themselves out when they complete.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Created before anything else here so that later requests have a set to join.
        compositeSubscription = new CompositeSubscription();

        setToolbarTitle(getString(R.string.activity_appointment_title));
        // Order matters: the pager needs its adapter before the tabs are set up from it, and
        // initializeAdapter needs the recycler views that initializeViewPager looks up.
        initializeViewPager();
        initializeTabLayout();
        initializeAdapter();
    }

    @Override
    protected void initData() {
        // The first load asks for type 0, so feedAdapter puts the result in the first page's list.
        compositeSubscription.add(getApiComponent().dataStore().getLawyerOrder(0)
                .subscribe(new GetLawyerOrderSubscriber(0)));
    }

    @Override
    protected void initListeners() {

        // Relies on the swipe layouts found in initializeViewPager; pulling down on the first page
        // reloads type 0 and on the second page type 1.
        meetSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                compositeSubscription.add(getApiComponent().dataStore().getLawyerOrder(0)
                        .subscribe(new GetLawyerOrderSubscriber(0)));
            }
        });
        appointmentSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                compositeSubscription.add(getApiComponent().dataStore().getLawyerOrder(1)
                        .subscribe(new GetLawyerOrderSubscriber(1)));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each response goes to the page of the type it asked for, even if it lands after the
                // user switches pages again.
                (position == 0 ? meetSwipeRefreshLayout : appointmentSwipeRefreshLayout).setRefreshing(true);
                if (position == 0) {
                    compositeSubscription.add(getApiComponent().dataStore().getLawyerOrder(0)
                            .subscribe(new GetLawyerOrderSubscriber(0)));
                } else if (position == 1) {
                    compositeSubscription.add(getApiComponent().dataStore().getLawyerOrder(1)
                            .subscribe(new GetLawyerOrderSubscriber(1)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initViews ran, and nulling the field makes a late
        // onCompleted skip its removal.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * ViewPager 适配
     */
    private void initializeViewPager() {
        // Views are inflated and looked up only on the first call; later calls just reattach the
        // existing adapter.
        if (pagerAdapter == null) {
            String[] titles = new String[]{getString(R.string.activity_appointment_pager_title_appointment),
                    getString(R.string.activity_appointment_pager_title_meet)};
            // Inflated without a parent, so root layout attributes that need a parent are not
            // applied and the pager adapter is left to attach the views.
            meetView = LayoutInflater.from(this).inflate(R.layout.tablayout_appointment_meet, null);
            appointmentView = LayoutInflater.from(this).inflate(R.layout.tablayout_appointment_appointment, null);
            // Meet View
            meetRecyclerView = (RecyclerView) meetView.findViewById(R.id.recyclerView);
            meetSwipeRefreshLayout = (SwipeRefreshLayout) meetView.findViewById(R.id.swipe_refresh_layout);

            // Appointment View
            appointmentRecyclerView = (RecyclerView) appointmentView.findViewById(R.id.recyclerView);
            appointmentSwipeRefreshLayout = (SwipeRefreshLayout) appointmentView.findViewById(R.id.swipe_refresh_layout);

            // Runs here because it needs the recycler views and swipe layouts just looked up.
            setRecyclerViewLayoutManager();

            if (tablayoutViews == null) {
                tablayoutViews = new ArrayList<>();
            }
            tablayoutViews.add(meetView);
            tablayoutViews.add(appointmentView);

            pagerAdapter = new MyActivityPagerAdapter(tablayoutViews, titles);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * TabLayout 处理
     */
    private void initializeTabLayout() {
        // setupWithViewPager creates one tab per pager page, so the tab views exist for the width
        // adjustment that follows.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        adjustmentTabLayoutLineWidth();
    }

    /**
     * 调整 TabLayout 下划线的长度
     */
    private void adjustmentTabLayoutLineWidth() {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip;
        try {
            // mTabStrip is a private field read by reflection, and getDeclaredField looks only at
            // the runtime class itself. Any lookup, access or cast failure lands in the catch and
            // leaves the tabs as they were.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes the tabs share the strip equally. The start and end
                // margins of 60 dp each, turned into pixels by UIUtils.dpToPx, then narrow every
                // tab.
                LinearLayout.LayoutParams params
                        = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UIUtils.dpToPx(60,getResources()));
                params.setMarginEnd(UIUtils.dpToPx(60,getResources()));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter 处理
     */
    private void initializeAdapter() {
        // Adapters are only created when missing, so a repeat call keeps their current lists.
        if (lawyerAppointmentAdapter == null) {
            lawyerAppointmentAdapter = new LawyerAppointmentAdapter(this);
        }
        if (lawyerMeetAdapter == null) {
            lawyerMeetAdapter = new LawyerMeetAdapter(this);
        }
        // The first page's list shows lawyerAppointmentAdapter, which feedAdapter fills for type
        // 0.
        meetRecyclerView.setAdapter(lawyerAppointmentAdapter);
        appointmentRecyclerView.setAdapter(lawyerMeetAdapter);
    }

    private void setRecyclerViewLayoutManager() {
        meetSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1);
        appointmentSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1);

        meetRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appointmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    // region 数据处理

    /**
     * 将数据喂给适配器
     */
    private void feedAdapter(ArrayList lawyerOrders, int type) {
        // Both indicators stop on any response, even if the other page's request is still running.
        stopRefreshing();
        if (lawyerAppointmentAdapter != null || lawyerMeetAdapter != null) {
            // A null list leaves the current list contents in place; only the refresh indicators
            // stop. An empty list empties the page.
            if (lawyerOrders != null) {
                // The target adapter is chosen by the order type that was requested, which is also
                // its page index.
                if (type == 0) {
                    lawyerAppointmentAdapter.setList(lawyerOrders);
                    lawyerAppointmentAdapter.notifyDataSetChanged();
                } else {
                    lawyerMeetAdapter.setList(lawyerOrders);
                    lawyerMeetAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void stopRefreshing() {
        // Returns early while the pages have not been built yet.
        if (meetRecyclerView == null || appointmentRecyclerView == null) {
            return;
        }
        meetSwipeRefreshLayout.setRefreshing(false);
        appointmentSwipeRefreshLayout.setRefreshing(false);
    }

    //endregion

    /**
     * 处理数据失败显示
     */
    private void showErrorMessage(ErrorBundle errorBundle) {
        // The indicators are stopped first so a failed refresh does not keep spinning;
        // ErrorMessageFactory then turns the exception into the toast text.
        stopRefreshing();
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    /**
     * 获取约见、见面数据的观察者
     */
    private final class GetLawyerOrderSubscriber extends DefaultSubscriber<HttpResult<ArrayList<LawyerOrder>>> {
        /**
         * Fixed per subscriber, and each request creates a new subscriber.
         */
        private final int type;

        GetLawyerOrderSubscriber(int type) {
            this.type = type;
        }

        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                // Removing the finished subscriber keeps the shared set from growing with every
                // refresh; the null check covers completion after onDestroy.
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<LawyerOrder>> httpResult) {
            // Only the data part of the response envelope is used, and it reaches feedAdapter with
            // this subscriber's type.
            feedAdapter(httpResult.data, type);
        }
    }

}
