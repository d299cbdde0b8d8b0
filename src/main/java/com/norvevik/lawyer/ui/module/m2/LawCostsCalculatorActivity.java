/*
 * Computes a fee from a chosen fee type and an entered amount, and shows the result. A click on
 * lawLibrary, throttled to one per second, toggles a bottom sheet. Picking one of the sheet's five
 * items stores the fee type and collapses the sheet. The sheet's state callback shows the close
 * button on expand and hides it on drag or collapse. The amount comes back from
 * IntegerEditorActivity through onActivityResult. The confirm button dispatches on the stored type
 * to a CalculatorUtils method and fills the result views. Opening the sheet and opening the editor
 * both hide the previous result.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.editor.IntegerEditorActivity;
import com.norvevik.lawyer.util.CalculatorUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 诉讼费计算器
 */

public class LawCostsCalculatorActivity extends BaseToolbarActivity {
    /**
     * 案件类型
     */
    @BindView(R.id.lawLibrary) ArrowItemView lawLibrary;
    /**
     * 标的金额
     */
    @BindView(R.id.inputWord) ArrowItemView inputWord;

    @BindView(R.id.btnConfirm) Button btnConfirm;
    @BindView(R.id.tvExpenseTitle) TextView tvExpenseTitle;
    @BindView(R.id.tvExpenseMoney) TextView tvExpenseMoney;
    @BindView(R.id.tvExpenseTotalMoney) TextView tvExpenseTotalMoney;
    @BindView(R.id.resultContainer) RelativeLayout resultContainer;
    @BindView(R.id.rootView) RelativeLayout rootView;

    @BindView(R.id.bottom_sheet) NestedScrollView bottomSheet;
    @BindView(R.id.close_fab) FloatingActionButton fab;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Set when the sheet expands and cleared on collapse. The collapse branch hides the button
     * only when this flag is set, so a collapse with no earlier expand leaves the button alone.
     */
    private boolean showFAB;
    /**
     * Loaded once in initViews. The grow animation plays when the button appears on expand, and
     * the shrink animation plays when a drag starts.
     */
    private Animation growAnimation;
    private Animation shrinkAnimation;

    // 案件类型
    private String lawLibraryText;
    // 输出金额
    private String totalMoneyText;
    // 标的金额
    private double inputWordAmount;

    /**
     * onActivityResult switches on these codes to decide whether the returned text is a fee type
     * or an amount.
     */
    private static final int REQUEST_CODE_LAWLIBRARY = 1;
    private static final int REQUEST_CODE_INPUTWORD = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_law_costs_calc;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.expense_transitionName_lawcosts));
        btnConfirm.setText("计算");

        // initListeners dereferences bottomSheetBehavior, so initViews must run before it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        growAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_grow);
        shrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_shrink);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // throttleFirst passes the first click and drops any further ones within one second, so a
        // double tap does not open the sheet and then close it again at once.
        RxView.clicks(lawLibrary).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showBottomSheet);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any other state, such as settling, leaves the button and flag unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:

                        showFAB = true;
                        // The GONE check keeps the grow animation from replaying when the sheet
                        // reports expanded while the button is already showing.
                        if (fab.getVisibility() == View.GONE) {
                            fab.setVisibility(View.VISIBLE);
                            fab.startAnimation(growAnimation);
                        }

                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        //hide fab
                        if (showFAB) {
                            showFAB = false;
                            fab.setVisibility(View.GONE);
                        }

                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // A drag in either direction hides the button, and showFAB stays set until
                        // the sheet collapses.
                        fab.startAnimation(shrinkAnimation);
                        fab.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // A touch on the root while the sheet is expanded collapses the sheet and consumes the
        // touch. In any other state, returning false lets the touch carry on normally.
        rootView.setOnTouchListener((v, event) -> {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            return false;
        });

    }

    @OnClick({R.id.inputWord, R.id.btnConfirm, R.id.close_fab,
            R.id.bottom_sheet_item_1, R.id.bottom_sheet_item_2, R.id.bottom_sheet_item_3,
            R.id.bottom_sheet_item_4, R.id.bottom_sheet_item_5})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnConfirm:
                // The amount field starts at 0, so confirming before entering an amount still
                // computes, on 0. Only the fee type is required.
                if (lawLibraryText != null && !lawLibraryText.isEmpty()) {
                    // The string switch compares with equals. The first three results go through
                    // String.valueOf, while the divorce and personality methods already return
                    // text.
                    switch (lawLibraryText) {
                        case "诉讼费":
                            totalMoneyText = String.valueOf(CalculatorUtils.getBriefFee(inputWordAmount));
                            break;
                        case "保全费":
                            totalMoneyText = String.valueOf(CalculatorUtils.getMaintenamceCost(this.inputWordAmount));
                            break;
                        case "执行费":
                            totalMoneyText = String.valueOf(CalculatorUtils.getExecutionFee(inputWordAmount));
                            break;
                        case "离婚标的":
                            totalMoneyText = CalculatorUtils.getDivorceCost(inputWordAmount);
                            break;
                        case "人格标的":
                            totalMoneyText = CalculatorUtils.getPersonalityCost(inputWordAmount);
                            break;
                    }

                    resultContainer.setVisibility(View.VISIBLE);
                    tvExpenseTitle.setText(lawLibraryText);
                    tvExpenseMoney.setText(totalMoneyText);
                    // The same text fills both the fee field and the total field.
                    tvExpenseTotalMoney.setText(totalMoneyText);
                } else {
                    showToast("案件类型不能为空");
                }
                break;
            case R.id.bottom_sheet_item_1:
                // Each item stores its resource string as the fee type, and that text is what the
                // confirm branch's switch later compares against.
                feedQueryContentTextView(getString(R.string.activity_calc_library_susongfei));
                break;

            case R.id.bottom_sheet_item_2:
                feedQueryContentTextView(getString(R.string.activity_calc_library_baoquanfei));
                break;

            case R.id.bottom_sheet_item_3:
                feedQueryContentTextView(getString(R.string.activity_calc_library_zhixingfei));
                break;

            case R.id.bottom_sheet_item_4:
                feedQueryContentTextView(getString(R.string.activity_calc_library_lihunbiaodi));
                break;

            case R.id.bottom_sheet_item_5:
                feedQueryContentTextView(getString(R.string.activity_calc_library_rengebiaodi));
                break;

            case R.id.close_fab:
                // Collapsing here lets the state callback hide the button, since the flag was set
                // when the sheet expanded.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.inputWord:
                // Changing the amount hides the old result until 计算 is pressed again. The current
                // amount goes to the digits-only editor under "extraName" as a whole number.
                resultContainer.setVisibility(View.GONE);
                Intent inputWordIntent = new Intent(LawCostsCalculatorActivity.this, IntegerEditorActivity.class);
                // The cast to long truncates, so an amount of 1500.0 is sent as "1500" rather than
                // "1500.0".
                inputWordIntent.putExtra("extraName", (long) inputWordAmount + "");

                startActivityForResult(inputWordIntent, REQUEST_CODE_INPUTWORD);
                break;
        }
    }

    /**
     * Records the chosen type and shows it as lawLibrary's hint. It then collapses the sheet,
     * which through the state callback also hides the close button if it was shown.
     */
    private void feedQueryContentTextView(String caseType) {
        lawLibraryText = caseType;
        lawLibrary.setHintText(lawLibraryText);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the editor without a result keeps the current amount; a result without an
        // Intent leaves the text empty and the amount resets to 0.
        if (resultCode != RESULT_OK) {
            return;
        }
        String dataContentText = "";
        if (data != null) {
            // If the key is absent this yields null, and TextUtils.isEmpty below treats null the
            // same as empty.
            dataContentText = data.getStringExtra("generalResultInfoFromCallbackStringDataActivity");
        }

        switch (requestCode) {
            case REQUEST_CODE_LAWLIBRARY:
                lawLibrary.setHintText(dataContentText);
                lawLibraryText = dataContentText;
                break;
            case REQUEST_CODE_INPUTWORD:
                if (!TextUtils.isEmpty(dataContentText)) {
                    // The editor's digit text parses directly, so "2000" gives 2000.0 and the hint
                    // below reads "2000.0元". Text that is not a number would make parseDouble
                    // throw.
                    inputWordAmount = Double.parseDouble(dataContentText);
                } else {
                    inputWordAmount = 0;
                }

                inputWord.setHintText(inputWordAmount + "元");
                break;
        }
    }

    /**
     * The Void argument is the click event from RxView and carries nothing. A collapsed sheet
     * opens. Any other state, including dragging or settling, collapses it.
     */
    public void showBottomSheet(Void v) {

        // 将输出金额界面置为不可见
        resultContainer.setVisibility(View.GONE);

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
