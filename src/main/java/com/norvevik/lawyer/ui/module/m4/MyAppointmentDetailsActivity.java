/*
 * Loads one appointment order by the id passed in the intent and fills the details screen with it.
 * initData reads the "orderId" extra and, when it is present, subscribes GetAdviceInfoSubscriber
 * to the data store request. Its onNext hands the result to feedViews, and errors become a toast.
 * The request sits in a CompositeSubscription that onDestroy unsubscribes, so no response reaches
 * the views after the activity is gone.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.AdviceInfo;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.util.Preconditions;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.subscriptions.CompositeSubscription;

public class MyAppointmentDetailsActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment_details;
    }

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNameNick)
    TextView tvNameNick;
    @BindView(R.id.aivOrderNumber)
    ArrowItemView aivOrderNumber;
    @BindView(R.id.aivPhoneNumber)
    ArrowItemView aivPhoneNumber;
    @BindView(R.id.aivAppointMentTime)
    ArrowItemView aivAppointMentTime;
    @BindView(R.id.aivPayCash)
    ArrowItemView aivPayCash;

    private CompositeSubscription compositeSubscription;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_appointment_details_title));
        // initData adds its request to this set, so the set must exist by then.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String orderId = intent.getStringExtra("orderId");
            // TextUtils.isEmpty covers both a missing extra (null) and an empty string; either way
            // no request is sent and only a toast appears.
            if (!TextUtils.isEmpty(orderId)) {
                compositeSubscription.add(getApiComponent().dataStore().getAdviceInfo(orderId)
                        .subscribe(new GetAdviceInfoSubscriber()));
            } else {
                showToast("订单编号似乎出现了点问题...");
            }
        } else {
            showToast("订单编号似乎出现了点问题...");
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    // region 数据处理

    private void feedViews(AdviceInfo data) {
        Preconditions.checkNotNull(data, "data == null");
        aivOrderNumber.setHintText(data.state.value);
        aivOrderNumber.setHintTextColor(getResources().getColor(R.color.design_black_disable));
        aivOrderNumber.setText("订单号：" + data.orderNo);

        // Glide loads the logo into the round avatar, caches it on disk, and shows the default
        // user icon if loading fails.
        Glide.with(this)
                .load(data.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_avatar_user)
                .into(avatar);

        tvName.setText(data.userName);

        // The nickname view keeps its layout text when nickName is empty or equals the placeholder
        // 未知.
        if (!TextUtils.isEmpty(data.nickName) && !data.nickName.equals("未知")) {
            tvNameNick.setText(data.nickName);
        }

        aivPhoneNumber.setHintText(data.userPhone);

        if (!TextUtils.isEmpty(data.appointmentTime)) {
            // Only the part before the first space of appointmentTime is kept, and data.time is
            // appended with no separator. For example, "A B" with time "C" shows "AC", and a value
            // with no space is kept whole.
            String[] dateParts = data.appointmentTime.split(" ");
            aivAppointMentTime.setHintText(dateParts[0] + data.time);
        } else {
            aivAppointMentTime.setHintText("时间待定");
        }

        // The price shows as "¥ " followed by totalPrice and "元", in red.
        aivPayCash.setHintText("¥ " + data.totalPrice + "元");
        aivPayCash.setHintTextColor(getResources().getColor(R.color.cpb_red));
    }

    //endregion

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    private final class GetAdviceInfoSubscriber extends DefaultSubscriber<HttpResult<AdviceInfo>> {
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                // Removes the finished request from the set; the null check covers completion
                // after onDestroy.
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<AdviceInfo> httpResult) {
            // Only the data part of the response reaches feedViews.
            feedViews(httpResult.data);
        }
    }
}
