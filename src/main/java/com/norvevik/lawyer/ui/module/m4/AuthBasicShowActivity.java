/*
 * Shows and edits a lawyer's basic profile: name, sex, licence number, years of practice, firm,
 * region, street and the case types they are good at. initData loads the saved profile, and
 * initializeView copies it into the fields and rows. Each row click starts an editor activity, and
 * onActivityResult checks the returned text and stores it in the matching field. The region comes
 * from a three-level picker, and case types are tags the user can toggle. Saving posts every
 * field, then loads the profile again, and that reload's completion opens AuthCardPicActivity.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.entity.other.ProvinceBean;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.data.util.Linkage;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.FlowLayout;
import com.norvevik.lawyer.ui.widget.dialog.AlertDialogUtils;
import com.norvevik.lawyer.ui.widget.editor.CheckBoxEditorActivity;
import com.norvevik.lawyer.ui.widget.editor.IntegerEditorActivity;
import com.norvevik.lawyer.ui.widget.editor.StringEditorActivity;
import com.norvevik.lawyer.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class AuthBasicShowActivity extends BaseToolbarActivity {

    /**
     * Holds both the load and the save requests so onDestroy can cancel them. Each subscriber
     * removes itself on completion, after checking for null because onDestroy clears this field.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Set only after a save succeeds. It tells the next GetAutoBasicSubscriber completion to leave
     * this screen instead of just refreshing it.
     */
    private boolean finishThisActivityNow;

    /**
     * Each editor request needs a distinct code so onActivityResult can route the returned text to
     * the right field.
     */
    private static final int REQUEST_CODE_USERNAME = 0x001;
    private static final int REQUEST_CODE_SEX = 0x002;
    private static final int REQUEST_CODE_PROFESSION_ID = 0x003;
    private static final int REQUEST_CODE_PROFESSION_TIME = 0x004;
    private static final int REQUEST_CODE_LAWYER_COMPANY = 0x005;
    private static final int REQUEST_CODE_LAWYER_STREET_ADRESS = 0x006;
    private static final int REQUEST_CODE_CASE_ID = 0x007;

    /* 控件声明 */
    @BindView(R.id.username)
    ArrowItemView username;
    @BindView(R.id.sex)
    ArrowItemView sex;
    @BindView(R.id.professionId)
    ArrowItemView professionId;
    @BindView(R.id.workTime)
    ArrowItemView workTime;
    @BindView(R.id.lawyerCompanyName)
    ArrowItemView lawyerCompanyName;
    @BindView(R.id.lawyerAdress)
    ArrowItemView lawyerAdress;
    @BindView(R.id.lawyerAdressStreet)
    ArrowItemView lawyerAdressStreet;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;


    /**
     * Working copies of the form values. initializeView fills them from the server and
     * onActivityResult or the picker replaces them; btnConfirm posts exactly these values.
     */
    private String realName;
    private String sexValue;
    private String professionIdNumber;
    private int workTimeNumber;
    private String company;
    private String adressStreet;
    private Login.IsAuthBean isAuthBean;
    private String province;
    private String city;
    private String district;

    /**
     * Three-column region picker. Column two is indexed by the province position and column three
     * by province and city positions, so the three lists below must stay aligned index for index.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Maps each tag view to its case type so the shared click listener can find the type behind
     * the clicked view.
     */
    private Map<View, Login.CaseTypes> caseTypesMaps = new HashMap<>();
    /**
     * Ids (as strings) of the case types now selected. Tag clicks add and remove ids here, and
     * btnConfirm joins them into the posted list.
     */
    private List<String> caseTypesPostLists = new LinkedList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_auth_basic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Created before initData runs, because initData adds the first request to it.
        compositeSubscription = new CompositeSubscription();

        //设置底层按钮的显示
        btnConfirm.setText(getString(R.string.login_dialog_save));

        //设置toolbar上显示的文字
        setToolbarTitle(getString(R.string.auth_basic_title));

        //设置城市选择器
        setCityView();
    }

    @Override
    protected void initData() {

        // GetAutoBasicSubscriber passes the result to initializeView, which fills the form.
        compositeSubscription.add(getApiComponent().dataStore().getLawyerAuthBasic()
                .subscribe(new GetAutoBasicSubscriber()));
    }

    @Override
    protected void initListeners() {

        //城市选择的监听
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            //返回的分别是三个级别的选中位置

            province = options1Items.get(options1).getPickerViewText();
            city = options2Items.get(options1).get(option2);
            district = options3Items.get(options1).get(option2).get(options3);

            String addressText = province + city + district;

            // A picked area with no third-level name is shifted up one level, so district takes
            // the city name and city takes the province name. addressText is built before the
            // shift, so the label still shows the names as picked.
            if (TextUtils.isEmpty(district)) {

                district = city;
                city = province;
            }

            // Only the label is set here. The values posted come from province, city and district,
            // which may have been shifted above.
            lawyerAdress.setHintText(addressText);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running twice, and against a set that was already unsubscribed.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {

            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }

    }

    @OnClick({R.id.username, R.id.sex, R.id.professionId, R.id.workTime,
            R.id.lawyerCompanyName, R.id.lawyerAdress, R.id.lawyerAdressStreet,
            R.id.btnConfirm})
    public void onClick(View view) {

        // Most rows open an editor with the current value as "extraName". The request code tells
        // onActivityResult which field gets the result.
        switch (view.getId()) {

            case R.id.username:

                Intent usernameIntent = new Intent(this, StringEditorActivity.class);
                usernameIntent.putExtra("extraName", realName);
                startActivityForResult(usernameIntent, REQUEST_CODE_USERNAME);
                break;
            case R.id.sex:

                Intent sexIntent = new Intent(this, CheckBoxEditorActivity.class);
                sexIntent.putExtra("extraName", sexValue);
                startActivityForResult(sexIntent, REQUEST_CODE_SEX);
                break;

            case R.id.professionId:

                Intent professionIdIntent = new Intent(this, IntegerEditorActivity.class);
                professionIdIntent.putExtra("extraName", professionIdNumber);
                startActivityForResult(professionIdIntent, REQUEST_CODE_PROFESSION_ID);
                break;

            case R.id.workTime:

                Intent workTimeIntent = new Intent(this, IntegerEditorActivity.class);
                // The editor takes text, so the int is passed as a string; 0 is sent as "0".
                workTimeIntent.putExtra("extraName", workTimeNumber + "");
                startActivityForResult(workTimeIntent, REQUEST_CODE_PROFESSION_TIME);
                break;

            case R.id.lawyerCompanyName:

                Intent companyIntent = new Intent(this, StringEditorActivity.class);
                companyIntent.putExtra("extraName", company);
                startActivityForResult(companyIntent, REQUEST_CODE_LAWYER_COMPANY);
                break;

            case R.id.lawyerAdress:

                // Hides the keyboard first so it does not cover the picker.
                hideSoftInput();
                pvOptions.show();
                break;
            case R.id.lawyerAdressStreet:

                Intent adressStreetIntent = new Intent(this, StringEditorActivity.class);
                adressStreetIntent.putExtra("extraName", adressStreet);
                startActivityForResult(adressStreetIntent, REQUEST_CODE_LAWYER_STREET_ADRESS);
                break;

            case R.id.btnConfirm:

                String caseTypeIds = "";
                // Sex goes to the server as a number: 2 when sexValue equals 女, otherwise 1,
                // including when it is empty.
                int sexNumberI = 1;

                if (!TextUtils.isEmpty(sexValue) && sexValue.equals("女")) {

                    sexNumberI = 2;
                }

                // At least one case type is required. Breaking out of the switch skips the post.
                if (caseTypesPostLists == null || caseTypesPostLists.isEmpty()) {

                    showToast("必须选择一种擅长的案件类型");
                    break;
                }
                // Joins the ids with commas and no trailing comma, e.g. ["3","7"] becomes "3,7".
                // The break on the last index stops the separator being added.
                for (int i = 0; i < caseTypesPostLists.size(); i++) {

                    String caseTypeId = caseTypesPostLists.get(i);
                    caseTypeIds += caseTypeId;
                    if (i == caseTypesPostLists.size() - 1) {

                        break;
                    }
                    caseTypeIds += ",";
                }

                // district is not checked, so an empty district can still be posted. Each of the
                // other six strings must be non-empty, or a toast is shown and nothing is sent.
                if (checkOutFieldNotNull(realName, professionIdNumber, company, province, city, adressStreet)) {

                    compositeSubscription.add(getApiComponent().dataStore().postAuthBasic(realName,
                            sexNumberI, professionIdNumber, workTimeNumber, caseTypeIds, company, province, city
                                    , district, adressStreet)
                            .subscribe(new AutoBasicPostSubscriber()));
                }

                break;
            default:
                break;
        }

    }

    /**
     * 获取Json 数据，解析数据数据，封装动态数据结构
     */
    private void setCityView() {

        // The option lists are filled here, before setPicker hands them to the picker.
        initCityData();//得到城市的结构数据

        //选择器
        pvOptions = new OptionsPickerView<>(AuthBasicShowActivity.this);
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //设置选择的三级单位
        pvOptions.setTitle("选择城市");
        //设置是否循环滚动
        pvOptions.setCyclic(true, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(1, 1, 1);

    }

    /**
     * 案件类型标签形式控件
     */
    private void addFlowTextView(Login.CaseTypes caseTypes) {

        // Makes one tag view for a case type and sets its starting selection from goodAt.
        String caseName = caseTypes.name;

        final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_textview, flowLayout, false);
        caseTypesMaps.put(tv, caseTypes);
        // The id is added first and taken out again when goodAt is not 1, so only types marked 1
        // start as selected.
        caseTypesPostLists.add("" + caseTypes.id);
        tv.setBackgroundResource(R.drawable.bg_textview_pressed_selector);
        if (caseTypes.goodAt == 1) {

            tv.setBackgroundResource(R.drawable.bg_textview_pressed_selector);

        } else {

            if (caseTypesPostLists.contains("" + caseTypes.id)) {
                caseTypesPostLists.remove("" + caseTypes.id);
            }
            tv.setBackgroundResource(R.drawable.bg_textview_normal_selector);

        }
        // Toggles this tag's id in caseTypesPostLists and switches the background to match.
        tv.setOnClickListener(v -> {

            final Login.CaseTypes caseType = caseTypesMaps.get(v);

            if (caseTypesPostLists.contains("" + caseType.id)) {

                caseTypesPostLists.remove("" + caseType.id);
                tv.setBackgroundResource(R.drawable.bg_textview_normal_selector);

            } else {

                caseTypesPostLists.add("" + caseType.id);
                tv.setBackgroundResource(R.drawable.bg_textview_pressed_selector);
            }

            // More than four selected shows a dialog that cannot be cancelled. Its confirm button
            // removes the tag just added, so the user is left with at most four.
            if (caseTypesPostLists != null && caseTypesPostLists.size() > 4) {

                AlertDialogUtils.createBuilderWithAutoTheme(this)
                        .setTitle(getString(R.string.login_dialog_title))
                        .setMessage(getString(R.string.tips_lawyer_case_typys_count))
                        .setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> {

                            if (caseTypesPostLists.contains("" + caseType.id)) {

                                caseTypesPostLists.remove("" + caseType.id);
                                tv.setBackgroundResource(R.drawable.bg_textview_normal_selector);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
        tv.setText(caseName);
        flowLayout.addView(tv);
    }


    /**
     * 初始化城市信息
     */
    private void initCityData() {

        // Builds the picker data from the region tree. Province i gives options1Items[i], its city
        // names give options2Items[i], and its per-city area lists give options3Items[i].
        getApiComponent().dataStore().getCityData(this).subscribe(china -> {

            List<Linkage.Province> provinceList = china.provinceList;

            for (int i = 0; i < provinceList.size(); i++) {

                Linkage.Province province = provinceList.get(i);

                final String provinceName = province.name;

                List<Linkage.City> cityList = province.cityList;

                ArrayList<ArrayList<String>> areaList = new ArrayList<>();   //地区列表

                ArrayList<String> cityNameList = new ArrayList<>();    //城市列表

                // The ProvinceBean id is the loop position, so it matches the picker's
                // first-column index.
                options1Items.add(new ProvinceBean(i, provinceName, "", ""));//添加省份类型数据

                for (int j = 0; j < cityList.size(); j++) {

                    Linkage.City city = cityList.get(j);

                    cityNameList.add(city.name);

                    ArrayList<String> areaNameList = new ArrayList<>();

                    for (int k = 0; k < city.areaList.size(); k++) {
                        String areaName = city.areaList.get(k);
                        areaNameList.add(areaName);
                    }

                    areaList.add(areaNameList);
                }

                options2Items.add(cityNameList);
                options3Items.add(areaList);
            }


        });
    }


    /**
     * 字段判空
     */
    private boolean checkOutFieldNotNull(String... field) {

        // Stops at the first empty string, or null via TextUtils.isEmpty. Only one toast is shown
        // however many fields are empty.
        for (int i = 0; i < field.length; i++) {

            if (TextUtils.isEmpty(field[i])) {

                showToast("字段不能为空");
                return false;
            }
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing depends only on the request code and on the editor putting non-empty text under
        // this key. Empty or missing text changes nothing.
        String dataContentText = "";
        if (data != null) {
            dataContentText = data.getStringExtra("generalResultInfoFromCallbackStringDataActivity");
        }
        if (!TextUtils.isEmpty(dataContentText)) {

            switch (requestCode) {

                case REQUEST_CODE_USERNAME:

                    // Names over 10 characters after trimming are rejected. Then only CJK Unified
                    // Ideographs are allowed, so text that is all spaces trims to "" and still
                    // passes.
                    if (dataContentText.trim().length() > 10) {

                        showToast(getString(R.string.error_username_lenth));
                        break;
                    }
                    if (!Utils.matcherRegex(dataContentText.trim(), "^[\\u4e00-\\u9fa5]*$")) {

                        showToast(getString(R.string.error_username_encoding_chinese));
                        break;
                    }

                    username.setHintText(dataContentText);
                    realName = dataContentText;
                    break;
                case REQUEST_CODE_SEX:

                    sex.setHintText(dataContentText);
                    sexValue = dataContentText;
                    break;
                case REQUEST_CODE_PROFESSION_ID:

                    // Licence numbers are limited to 17 characters after trimming. The untrimmed
                    // text is what gets stored.
                    if (dataContentText.trim().length() > 17) {

                        showToast("执行证号不能超过17位");
                        break;
                    }

                    professionId.setHintText(dataContentText);
                    professionIdNumber = dataContentText;
                    break;
                case REQUEST_CODE_PROFESSION_TIME:

                    workTime.setHintText(dataContentText + "年");
                    // The label gets the unit, e.g. "5" shows as "5年", while the int field keeps 5
                    // for the post.
                    workTimeNumber = Integer.parseInt(dataContentText);
                    break;
                case REQUEST_CODE_LAWYER_COMPANY:

                    // The firm name must be CJK ideographs after trimming. Its length is counted
                    // before trimming, so spaces count toward the limit of 20.
                    if (!Utils.matcherRegex(dataContentText.trim(), "^[\\u4e00-\\u9fa5]*$")) {

                        showToast(getString(R.string.error_lawyer_company_name_encoding_chinese));
                        break;
                    }
                    if (dataContentText.length() > 20) {

                        showToast(getString(R.string.error_lawyer_company_name_length));
                        break;
                    }

                    lawyerCompanyName.setHintText(dataContentText);
                    company = dataContentText;
                    break;
                case REQUEST_CODE_LAWYER_STREET_ADRESS:

                    // Street text may be at most 30 characters, counted without trimming.
                    if (dataContentText.length() > 30) {

                        showToast(getString(R.string.error_street_adress_length));
                        break;
                    }

                    lawyerAdressStreet.setHintText(dataContentText);
                    adressStreet = dataContentText;
                    break;
                default:
                    break;
            }

        }

    }

    /******************************************** ERROR PROCESS START ************************************************/
    private void showErrorMessage(ErrorBundle errorBundle) {

        // Closes any loading dialog from a save before the toast, so a failed request does not
        // leave it open.
        dismissLoadingDialog();
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }
    /******************************************** ERROR PROCESS END **************************************************/


    /******************************************** RESULT PROCESS START ********************************************/
    private void initializeView(Login data) {

        if (data != null) {

            // Updates the cached login user with the fresh profile under the "LoginUserInfo" key.
            getApiComponent().localCache().refresh("LoginUserInfo", data);

            if (data.isAuth != null) {

                //设置底层按钮的显示
                btnConfirm.setText(getString(R.string.login_dialog_save));
                btnConfirm.setEnabled(true);
                btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            }

            // Missing name or sex fall back to defaults, which are then also stored in the fields
            // that get posted.
            realName = data.realName;
            if (TextUtils.isEmpty(realName)) {

                realName = "未知用户";
            }
            username.setHintText(realName);

            Login.SexBean sexBean = data.sex;
            if (sexBean != null) {

                sexValue = sexBean.value;
            } else {

                sexValue = "男";
            }
            sex.setHintText(sexValue);

            professionIdNumber = data.code;
            professionId.setHintText(professionIdNumber);

            workTimeNumber = data.workTime;
            workTime.setHintText(workTimeNumber + "年");

            company = data.company;
            lawyerCompanyName.setHintText(company);

            province = data.province;
            city = data.city;
            district = data.district;
            isAuthBean = data.isAuth;

            // A region without a district is shown as province plus city. An empty province blanks
            // the label, whatever city and district hold.
            String adress = "";
            if (TextUtils.isEmpty(district)) {

                adress = province + city;
            } else {

                adress = province + city + district;
            }

            if (TextUtils.isEmpty(province)) {

                adress = "";
            }

            lawyerAdress.setHintText(adress);

            adressStreet = data.street;
            lawyerAdressStreet.setHintText(adressStreet);

            // Null entries are skipped. Every other type becomes a tag, and its id is selected
            // only when goodAt is 1.
            if (data.caseTypes != null && data.caseTypes.size() > 0) {
                for (int i = 0; i < data.caseTypes.size(); i++) {

                    final Login.CaseTypes caseTypes = data.caseTypes.get(i);

                    if (caseTypes != null) {

                        addFlowTextView(caseTypes);
                    }
                }
            }
        }
    }

    /**
     * Handles a profile load. onNext fills the form, and onCompleted moves on to
     * AuthCardPicActivity only when a save has set finishThisActivityNow.
     */
    private final class GetAutoBasicSubscriber extends DefaultSubscriber<HttpResult<Login>> {

        @Override
        public void onCompleted() {

            if (compositeSubscription != null) {

                compositeSubscription.remove(this);
            }

            if (finishThisActivityNow) {

                dismissLoadingDialog();
                startActivity(new Intent(AuthBasicShowActivity.this, AuthCardPicActivity.class));
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Both subscribers cast the error to Exception before wrapping it, which
            // DefaultErrorBundle requires.
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<Login> httpResult) {

            initializeView(httpResult.data);
        }
    }

    /**
     * Handles a save. On success it loads the profile again, and that load's completion closes
     * this screen.
     */
    private final class AutoBasicPostSubscriber extends DefaultSubscriber<HttpResult> {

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
        public void onNext(HttpResult httpResult) {

            // The dialog stays up until the reload completes, or until showErrorMessage closes it.
            showLoadingDialog(getString(R.string.saving_now_$_));

            // Must be set before the reload starts, because the reload's onCompleted reads it.
            finishThisActivityNow = true;
            // Sends this activity on the app's Rx bus so other parts of the app can react to the
            // save.
            getAppComponent().rxBus().send(AuthBasicShowActivity.this);

            compositeSubscription.add(getApiComponent().dataStore().getLawyerAuthBasic()
                    .subscribe(new GetAutoBasicSubscriber()));
        }
    }

}
