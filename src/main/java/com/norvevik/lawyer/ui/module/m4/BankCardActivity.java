/*
 * Shows the user's payout bank card with its review state, and lets the user add, replace or
 * delete it. The card fetched at start is kept in resultPayBankCard. It drives the card image, the
 * tip text, the button label and which of three review labels shows. The button opens the upload
 * screen, prefilled from the stored card, and a returned card replaces the stored one. A confirmed
 * long press requests removal by card id. Every request goes into one CompositeSubscription, which
 * is created in initViews and unsubscribed in onDestroy.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.PayBankCard;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述:银行卡信息
 */

public class BankCardActivity extends BaseToolbarActivity{
    /**
     * Matched in onActivityResult to recognise the return from UploadBankCardActivity.
     */
    private static final int REQUEST_CODE_BANDCARD_PHOTO = 1;  //修改银行卡的请求码
    /**
     * Extra keys under which the stored card's fields are handed to the upload screen.
     */
    public static final String INTENT_USERNAME_EXTRA = "userName"; //持卡人姓名
    public static final String INTENT_CITY_EXTRA = "city"; //开户行所在地
    public static final String INTENT_BANKCARD_EXTRA = "bankCard"; //银行卡号
    public static final String INTENT_BANKCARD_NAME_EXTRA = "bankCardName"; //开户银行名称

    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tvTipsNotAddBankCard)
    TextView tvTipsNotAddBankCard;
    @BindView(R.id.ivBankCard)
    ImageView ivBankCard;
    @BindView(R.id.rlTipsContainer)
    RelativeLayout rlTipsContainer;
    @BindView(R.id.bankCardFailed)
    TextView bankCardFailed;
    @BindView(R.id.bankCardBeingReview)
    TextView bankCardBeingReview;
    @BindView(R.id.bankCardSuccessed)
    TextView bankCardSuccessed;

    /**
     * initData and both listeners add to it, so they rely on it having been created in initViews.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Null when the user has no card. Set by the fetch and by the upload result, cleared after a
     * successful removal, and read by both click handlers.
     */
    private PayBankCard resultPayBankCard;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts in the "add" state; a fetched card switches the label to "change".
        btnConfirm.setText(getString(R.string.activity_bankcard_add_btn));
        setToolbarTitle(getString(R.string.activity_bank_card_title));
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        compositeSubscription.add(getApiComponent().dataStore().getPayBankCard()
                .subscribe(new getPayBankCardSubscriber()));
    }

    @Override
    protected void initListeners() {
        // throttleFirst passes the first click and drops others within one second, so a double tap
        // opens the upload screen once.
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(BankCardActivity.this,UploadBankCardActivity.class);
                // With no stored card no extras are sent, so the upload form starts empty.
                if(resultPayBankCard != null){
                    intent.putExtra(INTENT_USERNAME_EXTRA,resultPayBankCard.userName);
                    intent.putExtra(INTENT_BANKCARD_EXTRA,resultPayBankCard.bankCard);
                    intent.putExtra(INTENT_BANKCARD_NAME_EXTRA,resultPayBankCard.bankName);

                    // Province, city and area are joined without separators. The result stays
                    // empty when province is empty, and area is omitted when empty: province "A",
                    // city "B" and an empty area give "AB".
                    String adress = "";
                    if(!TextUtils.isEmpty(resultPayBankCard.province)){
                        if(TextUtils.isEmpty(resultPayBankCard.area)){
                            adress = resultPayBankCard.province + resultPayBankCard.city;
                        }else{
                            adress = resultPayBankCard.province + resultPayBankCard.city + resultPayBankCard.area;
                        }
                    }
                    intent.putExtra(INTENT_CITY_EXTRA,adress);
                }
                startActivityForResult(intent, REQUEST_CODE_BANDCARD_PHOTO);
            }
        });

        //长按删除提示框
        RxView.longClicks(container).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                android.support.v7.app.AlertDialog.Builder builder
                        = new android.support.v7.app.AlertDialog.Builder(BankCardActivity.this, R.style.AppDialogLight_Alert);
                builder.setTitle(getString(R.string.login_dialog_title));
                builder.setMessage(getString(R.string.bank_card_dialog_content));
                builder.setPositiveButton(getString(R.string.login_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The card is still null if the fetch failed or found none, so removal is
                        // refused with a toast.
                        if(resultPayBankCard == null){
                            showToast(getString(R.string.activity_bank_card_not_found));
                            return;
                        }

                        // postPayRemoveCardSubscriber resets the screen to the no-card state when
                        // removal succeeds.
                        compositeSubscription.add(getApiComponent().dataStore().postPayRemoveCard(resultPayBankCard.id)
                                .subscribe(new postPayRemoveCardSubscriber()));

                    }
                });
                // A null listener makes cancel just close the dialog.
                builder.setNegativeButton(getString(R.string.login_dialog_cancel), null);
                builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels pending requests, so their subscribers do not touch views after
        // destruction.
        if(compositeSubscription != null && !compositeSubscription.isUnsubscribed()){
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled return from the upload screen leaves the current card and views unchanged.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_BANDCARD_PHOTO:
                //更换银行卡照片

                showLoadingDialog(getString(R.string.changed_band_card_$_));
                // The upload screen returns the saved card as a serializable extra under "data",
                // and it replaces the stored card.
                resultPayBankCard = (PayBankCard) data.getSerializableExtra("data");
                if(resultPayBankCard != null){
                    // The custom target closes the loading dialog once Glide succeeds or fails; a
                    // failed load shows the launcher icon.
                    Glide
                            .with(this)
                            .load(resultPayBankCard.imageAdd)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.ic_launcher)
                            .into(new GlideDrawableImageViewTarget(ivBankCard){
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    dismissLoadingDialog();
                                }
                            });

                    tvTipsNotAddBankCard.setText(getString(R.string.activity_bankcard_yes));
                    btnConfirm.setText(getString(R.string.activity_bankcard_change_btn));
                    // A newly uploaded card always shows as pending review (status 1), whatever
                    // status the returned card carries.
                    showReviewTipsView(1);

                }else{
                    dismissLoadingDialog();
                    ivBankCard.setImageResource(R.mipmap.ic_bind_card_not);
                    tvTipsNotAddBankCard.setText(getString(R.string.activity_bankcard_not));
                    btnConfirm.setText(getString(R.string.activity_bankcard_add_btn));
                    hideTipsView();
                }
                break;
        }


    }

    /**
     * A non-null data field means a card exists and null means none; errors only show a toast and
     * leave the screen as it was.
     */
    private final class getPayBankCardSubscriber extends DefaultSubscriber<HttpResult<PayBankCard>>{
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                // Drops the finished subscriber from the composite; the null check covers
                // completion after onDestroy cleared the field.
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception)e));
        }

        @Override
        public void onNext(HttpResult<PayBankCard> httpResult) {
            PayBankCard data = httpResult.data;


            if(data != null){
                resultPayBankCard = data;
                Glide
                        .with(BankCardActivity.this)
                        .load(data.imageAdd)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_launcher)
                        .into(ivBankCard);
                tvTipsNotAddBankCard.setText(getString(R.string.activity_bankcard_yes));
                btnConfirm.setText(getString(R.string.activity_bankcard_change_btn));
                // Here, unlike after an upload, the server's status picks the review label.
                showReviewTipsView(data.status);

            }else{
                ivBankCard.setImageResource(R.mipmap.ic_bind_card_not);
                tvTipsNotAddBankCard.setText(getString(R.string.activity_bankcard_not));
                btnConfirm.setText(getString(R.string.activity_bankcard_add_btn));
                hideTipsView();
            }

        }
    }

    /**
     * Any successful response counts as removed: the server's message is shown and the screen
     * returns to the no-card state.
     */
    private final class postPayRemoveCardSubscriber extends DefaultSubscriber<HttpResult>{
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception)e));
        }

        @Override
        public void onNext(HttpResult httpResult) {
            showToast(httpResult.msg);
            // After clearing, the button opens an empty upload form and a further long press shows
            // the not-found toast.
            resultPayBankCard = null;
            ivBankCard.setImageResource(R.mipmap.ic_bind_card_not);
            tvTipsNotAddBankCard.setText(getString(R.string.activity_bankcard_not));
            btnConfirm.setText(getString(R.string.activity_bankcard_add_btn));
            hideTipsView();
        }
    }


    /**
     * 显示审核的提示View
     */
    private void showReviewTipsView(int status){
        // Exactly one label is made visible: status 1 shows pending, 2 shows success, and 0, 3 or
        // any other value shows failed. INVISIBLE keeps the hidden labels' layout space.
        rlTipsContainer.setVisibility(View.VISIBLE);
        if(status == 1){//1 － 待认证
            bankCardBeingReview.setVisibility(View.VISIBLE);
            bankCardSuccessed.setVisibility(View.INVISIBLE);
            bankCardFailed.setVisibility(View.INVISIBLE);
        }else if(status == 2){//2 － 认证成功
            bankCardSuccessed.setVisibility(View.VISIBLE);
            bankCardBeingReview.setVisibility(View.INVISIBLE);
            bankCardFailed.setVisibility(View.INVISIBLE);
        } else {//其他 － 认证失败
            bankCardFailed.setVisibility(View.VISIBLE);
            bankCardSuccessed.setVisibility(View.INVISIBLE);
            bankCardBeingReview.setVisibility(View.INVISIBLE);
        }
    }

    private void hideTipsView(){
        rlTipsContainer.setVisibility(View.INVISIBLE);
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this,
                errorBundle.getException());
        showToast(errorMessage);
    }

}
