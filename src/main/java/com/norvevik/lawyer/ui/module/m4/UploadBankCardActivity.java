/*
 * Edits one bank card. The text fields are prefilled from the intent extras, and the location is
 * chosen in a three-level picker. Its data is read once in initData into three parallel lists:
 * province i in provinceItems, its cities in cityItems.get(i), and the areas of city j in
 * areaItems.get(i).get(j). The picker callback turns the chosen indices into the province, city
 * and area strings. The card photo goes through the same pick, copy and preview helpers as
 * AuthCardPicActivity. Confirm checks the fields and posts them with the photo, and the server's
 * PayBankCard is returned as the activity result.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.PayBankCard;
import com.norvevik.lawyer.data.entity.other.ProvinceBean;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.data.util.Linkage;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.util.Utils;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 添加或更换银行卡：持卡人、开户银行、卡号、开户行所在地（省市区选择器）和银行卡照片，提交后把
 * 服务器返回的 PayBankCard 放在 "data" 里返回给 BankCardActivity。
 */
public class UploadBankCardActivity extends BaseToolbarActivity {
    /**
     * This is the only request code this screen sends, and onActivityResult ignores any other.
     */
    private static final int REQUEST_CODE_CARD_PIC = 1;

    private EditText etUserName;
    private EditText etBankName;
    private EditText etBankCard;
    private ArrowItemView itemCity;
    private ImageView ivBankCard;
    private Button btnConfirm;

    private OptionsPickerView<ProvinceBean> pvOptions;
    /**
     * The three lists must stay index-aligned, because the picker callback reads all three with
     * the same province and city indices.
     */
    private ArrayList<ProvinceBean> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    /**
     * Set only by the picker callback. Prefilling the location only sets the hint text, so
     * province stays null until the user picks, and confirm is refused until then.
     */
    private String province;
    private String city;
    private String area;
    private File cardPic;
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_bank_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etUserName = (EditText) findViewById(R.id.etUserName);
        etBankName = (EditText) findViewById(R.id.etBankName);
        etBankCard = (EditText) findViewById(R.id.etBankCard);
        itemCity = (ArrowItemView) findViewById(R.id.itemCity);
        ivBankCard = (ImageView) findViewById(R.id.ivBankCard);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        setToolbarTitle(getString(R.string.upload_bank_card_title));
        btnConfirm.setText(getString(R.string.confirm));
        compositeSubscription = new CompositeSubscription();

        // 当前银行卡的信息；所在地只有拼好的文字，要重新选择
        Intent intent = getIntent();
        etUserName.setText(intent.getStringExtra(BankCardActivity.INTENT_USERNAME_EXTRA));
        etBankName.setText(intent.getStringExtra(BankCardActivity.INTENT_BANKCARD_NAME_EXTRA));
        etBankCard.setText(intent.getStringExtra(BankCardActivity.INTENT_BANKCARD_EXTRA));
        itemCity.setHintText(intent.getStringExtra(BankCardActivity.INTENT_CITY_EXTRA));

        pvOptions = new OptionsPickerView<>(this);
        // The picker gets the same list instances that initData later appends to.
        pvOptions.setPicker(provinceItems, cityItems, areaItems, true);
        pvOptions.setTitle("选择城市");
    }

    @Override
    protected void initData() {
        getApiComponent().dataStore().getCityData(this).subscribe(china -> {
            for (Linkage.Province p : china.provinceList) {
                // The bean's id is the list size before adding, which is this province's index.
                provinceItems.add(new ProvinceBean(provinceItems.size(), p.name, "", ""));
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> areas = new ArrayList<>();
                for (Linkage.City c : p.cityList) {
                    cities.add(c.name);
                    // Each city's area list is copied into a new ArrayList to fit the picker's
                    // nested list type.
                    areas.add(new ArrayList<>(c.areaList));
                }
                cityItems.add(cities);
                areaItems.add(areas);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Example: options1 = 2, option2 = 0, options3 = 1 selects the third province, its first
        // city and that city's second area.
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            province = provinceItems.get(options1).getPickerViewText();
            city = cityItems.get(options1).get(option2);
            area = areaItems.get(options1).get(option2).get(options3);
            // The three names are joined with no separator.
            itemCity.setHintText(province + city + area);
        });
        itemCity.setOnClickListener(v -> {
            hideSoftInput();
            pvOptions.show();
        });
        ivBankCard.setOnClickListener(v -> AuthCardPicActivity.pickImage(this, REQUEST_CODE_CARD_PIC));
        btnConfirm.setOnClickListener(v -> {
            String userName = etUserName.getText().toString().trim();
            String bankName = etBankName.getText().toString().trim();
            String bankCard = etBankCard.getText().toString().trim();
            // 区可以为空（没有下辖区的城市）
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCard)
                    || TextUtils.isEmpty(province) || cardPic == null) {
                showToast(getString(R.string.upload_bank_card_not_complete));
                return;
            }
            // The dialog is closed in onNext, or in showErrorMessage on error.
            showLoadingDialog(getString(R.string.uploading_$_));
            compositeSubscription.add(getApiComponent().dataStore()
                    .postPayAddCard(cardPic, userName, province, city, area, bankName, bankCard)
                    .subscribe(new PostPayAddCardSubscriber()));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CARD_PIC || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        try {
            // If copyToCache throws, cardPic keeps its earlier value.
            cardPic = Utils.copyToCache(this, data.getData(), "bankCardPic.png");
            AuthCardPicActivity.showImage(cardPic, ivBankCard);
        } catch (IOException e) {
            showToast(getString(R.string.image_read_failed));
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        dismissLoadingDialog();
        showToast(ErrorMessageFactory.create(this, errorBundle.getException()));
    }

    private final class PostPayAddCardSubscriber extends DefaultSubscriber<HttpResult<PayBankCard>> {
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
        public void onNext(HttpResult<PayBankCard> httpResult) {
            dismissLoadingDialog();
            // Shows the message the server returned, then hands the returned card back to the
            // caller under the "data" key.
            showToast(httpResult.msg);
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", httpResult.data));
            finish();
        }
    }
}
