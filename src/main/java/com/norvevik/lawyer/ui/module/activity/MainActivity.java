/*
 * Home screen: after the base class binds views, initViews builds the advice list and the
 * subscription holder that initData then fills. initData runs its work only when the login check
 * passes: it opens the chat client with the stored lawyer id and requests new advices, whose
 * result replaces the list. Entry views open their screens by matching positions in two parallel
 * arrays, and tapping an advice opens a single chat with that user. The subscription holder is
 * unsubscribed and dropped on destroy.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m1.Advices;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.adapter.MessageAdapter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.m1.AVImClientManager;
import com.norvevik.lawyer.ui.module.m1.AVSingleChatActivity;
import com.norvevik.lawyer.ui.module.m2.LawArticleQueryActivity;
import com.norvevik.lawyer.ui.module.m2.LawCaseQueryActivity;
import com.norvevik.lawyer.ui.module.m2.LawCostsCalculatorActivity;
import com.norvevik.lawyer.ui.module.m4.AuthBasicShowActivity;
import com.norvevik.lawyer.ui.module.m4.MyAppointmentActivity;
import com.norvevik.lawyer.ui.module.m4.MyPurseActivity;
import com.norvevik.lawyer.ui.module.m4.MySettingsActivity;
import com.norvevik.lawyer.ui.module.m4.MyTimeActivity;
import com.norvevik.lawyer.util.Constants;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 首页：检查登录，列出咨询消息（点击进入单聊），并进入各个功能页面。
 */
public class MainActivity extends BaseToolbarActivity {
    /**
     * Paired with SCREENS by index, so the third id opens the third class; both arrays must keep
     * the same order and length.
     */
    private static final int[] ENTRIES = {R.id.entryLawArticle, R.id.entryLawCase, R.id.entryLawCosts,
            R.id.entryAuthBasic, R.id.entryAppointment, R.id.entryPurse, R.id.entryMyTime, R.id.entrySettings};
    private static final Class<?>[] SCREENS = {LawArticleQueryActivity.class, LawCaseQueryActivity.class,
            LawCostsCalculatorActivity.class, AuthBasicShowActivity.class, MyAppointmentActivity.class,
            MyPurseActivity.class, MyTimeActivity.class, MySettingsActivity.class};
    /** 最新草单，见 RestApi.getLawyerAdvices。 */
    private static final int ADVICES_STATE_NEW = 1;

    private MessageAdapter messageAdapter;
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Home is the root screen, so the up arrow that the base class turns on is hidden again.
        setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(getString(R.string.app_name));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(getApplicationContext());
        recyclerView.setAdapter(messageAdapter);
        // Created here, before initData runs, because the request subscription is added to it
        // there.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        // Only a true result from the login check opens the chat client and loads advices;
        // otherwise the list stays empty.
        if (LoginActivity.startForResultWithLoginCheck(this)) {
            // 每条登录之路都回到首页，聊天客户端在这里打开
            AVImClientManager.getInstance().open(LoginShared.getId(this));
            compositeSubscription.add(getApiComponent().dataStore().getLawyerAdvices(ADVICES_STATE_NEW)
                    .subscribe(new GetLawyerAdvicesSubscriber()));
        }
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < ENTRIES.length; i++) {
            // Read into a per-iteration local because the lambda can capture only effectively
            // final values, and i changes.
            Class<?> screen = SCREENS[i];
            findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(this, screen)));
        }
        messageAdapter.setOnItemClickListener((view, position) -> {
            Advices advices = (Advices) messageAdapter.getItemByPosition(position);
            Intent intent = new Intent(this, AVSingleChatActivity.class);
            // userId is sent as its decimal string, so 42 becomes "42".
            intent.putExtra(Constants.MEMBER_ID, String.valueOf(advices.userId));
            intent.putExtra(Constants.CHAT_TITLE_USERNAME, advices.userName);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unsubscribing, so a late onCompleted skips the remove.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this,
                errorBundle.getException());
        showToast(errorMessage);
    }

    private final class GetLawyerAdvicesSubscriber extends DefaultSubscriber<HttpResult<ArrayList<Advices>>> {
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                // remove also unsubscribes the finished subscriber and drops it from the holder.
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors become a toast whose text is built by ErrorMessageFactory; the list keeps
            // what it showed before.
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<Advices>> httpResult) {
            // A null data clears the list, since setList treats null as empty;
            // notifyDataSetChanged then redraws all rows.
            messageAdapter.setList(httpResult.data);
            messageAdapter.notifyDataSetChanged();
        }
    }
}
