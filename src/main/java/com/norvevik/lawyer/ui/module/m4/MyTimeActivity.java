/*
 * Shows three swipeable month calendars, starting at the current month, on which each day can
 * carry a code: morning, afternoon, all day or cleared. initData loads the codes from the server.
 * Each returned day becomes a CustomDate, and drawCircle sorts it into one of three per-month
 * lists and sets that list on the matching CalendarCard. Tapping a day opens CalendarDialog, and
 * the choice is posted; the day is redrawn only when the reply's code is 1. customDate is scratch
 * state shared by the click, dialog and drawing methods, and all requests live in one
 * CompositeSubscription that onDestroy cancels.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.LawyerTimes;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.calendar.CalendarCard;
import com.norvevik.lawyer.ui.widget.calendar.CalendarViewAdapter;
import com.norvevik.lawyer.ui.widget.calendar.CustomDate;
import com.norvevik.lawyer.ui.widget.calendar.DateUtil;
import com.norvevik.lawyer.ui.widget.dialog.CalendarDialog;
import com.norvevik.lawyer.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MyTimeActivity extends BaseToolbarActivity implements CalendarCard.OnCellClickListener, CalendarDialog.DialogOnClick {

    @BindView(R.id.tvCurrentMonth)
    TextView monthText;
    @BindView(R.id.vp_calendar)
    ViewPager mViewPager;

    /**
     * Holds every request in flight. Subscribers remove themselves on completion, and onDestroy
     * cancels the rest.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * There is one card per month: cMonth, the month after it and the month after that.
     */
    private static final int CALENDAR_COUNT = 3;
    private static final int CURRENT_MONTH_INDEX = 0;
    private static final int NEXT_MONTH_INDEX = 1;
    private static final int MONTH_AFTER_NEXT_INDEX = 2;

    private static final String STATE_MORNING = "AM";
    private static final String STATE_AFTERNOON = "PM";
    private static final String STATE_ALLDAY = "AD";
    private static final String STATE_CLEAR = "DEL";

    /**
     * The cards in page order: index 0 is cMonth, matching the *_INDEX constants that drawCircle
     * uses.
     */
    private CalendarCard[] views;
    /**
     * Captured in initData; drawCircle compares each server date with these to pick a card.
     */
    private int cYear;
    private int cMonth;
    private int mCurrentIndex = 0;
    private CalendarCard[] mShowViews;

    private CalendarViewAdapter<CalendarCard> calendarViewAdapter;
    private SildeDirection mDirection = SildeDirection.NO_SILDE;

    /**
     * One list per card. drawCircle removes an entry with the same day key before adding the new
     * one, then sets the list on the card again.
     */
    private List<CustomDate> customDatesCurrentMonth = new ArrayList<CustomDate>();
    private List<CustomDate> customDatesNextMonth = new ArrayList<CustomDate>();
    private List<CustomDate> customDatesMonthAfterNext = new ArrayList<CustomDate>();
    /**
     * Holds the last tapped day, then the entry that drawCircle adds; several methods overwrite it
     * in turn.
     */
    private CustomDate customDate;
    /**
     * Set in onDialogConfirm and copied by the request's subscriber, so the same code is drawn once
     * the server accepts it.
     */
    private String state = "";


    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_time;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        compositeSubscription = new CompositeSubscription();

        setToolbarTitle(getString(R.string.mytime_toolbar_title));

        setViewPager();
    }

    @Override
    protected void initData() {
        // These must be set before any reply reaches drawCircle. The request also relies on
        // initViews having already created compositeSubscription.
        cYear = DateUtil.getYear();
        cMonth = DateUtil.getMonth();

        compositeSubscription.add(getApiComponent().dataStore().getLawyerTimes()
                .subscribe(new GetLawyerOrderSubscriber()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests keeps their subscribers from touching views after destroy.
        // Nulling the field makes their onCompleted skip the remove.
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    protected void initListeners() {
        setToolbarRightTitleOnClickListener(getString(R.string.mytime_toolbar_right_title), -1, new ToolbarRightTitleOnClick() {
            @Override
            public void onClick() {
                showToast(DateUtils.date2MMddWeek(new Date()));
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 页面切换后调用
                measureDirection(position);
                // measureDirection must run first: updateCalendarView reads the direction it sets
                // and then resets it.
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.btnPreMonth, R.id.btnNextMonth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPreMonth:
                // Changing the page fires onPageSelected, so button presses take the same slide
                // path as swipes.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickDate(CustomDate date) {
        // Kept for onDialogConfirm, which builds the posted date and the new entry from it.
        customDate = date;
        CalendarDialog.newInstance().show(getSupportFragmentManager(), CalendarDialog.class.getSimpleName());
    }

    @Override
    public void onDialogConfirm(int status) {
        // Statuses 1, 2 and 3 map to AM, PM and AD with a matching card state. Any other status
        // sends DEL and leaves customDate's state as it was tapped.
        switch (status) {
            case 1:
                customDate = new CustomDate(customDate.year, customDate.month, customDate.day, CalendarCard.State.CHECK_MORNING);
                state = STATE_MORNING;
                break;
            case 2:
                customDate = new CustomDate(customDate.year, customDate.month, customDate.day, CalendarCard.State.CHECK_AFTERNOON);
                state = STATE_AFTERNOON;
                break;
            case 3:
                customDate = new CustomDate(customDate.year, customDate.month, customDate.day, CalendarCard.State.UNCHECK_ALLDAY);
                state = STATE_ALLDAY;
                break;
            default:
                state = STATE_CLEAR;
                break;
        }

        // The date text has no zero padding: month 3 and day 5 give the year followed by "-3-5".
        String newTimeApi = String.valueOf(customDate.year) + "-" + String.valueOf(customDate.month) + "-" + String.valueOf(customDate.day);
        // The subscriber is constructed before subscribe, so its fields capture this customDate
        // and state.
        compositeSubscription.add(getApiComponent().dataStore().postLawyerRelTimes(newTimeApi, state)
                .subscribe(new PostLawyerRelTimesSubscriber()));
    }

    @Override
    public void changeDate(CustomDate date) {
        monthText.setText(date.month + "月 " + date.year);
    }

    /**
     * 初始化组件
     */
    private void setViewPager() {
        // Each card gets its own month list at creation; drawCircle later sets the updated lists
        // on these same cards.
        views = new CalendarCard[CALENDAR_COUNT];
        for (int i = 0; i < CALENDAR_COUNT; i++) {
            views[i] = new CalendarCard(this, this);
            if (i == 0)
                views[i].setDatas(customDatesCurrentMonth);
            if (i == 1)
                views[i].setDatas(customDatesNextMonth);
            else if (i == 2)
                views[i].setDatas(customDatesMonthAfterNext);
        }
        calendarViewAdapter = new CalendarViewAdapter<>(views);
        mViewPager.setAdapter(calendarViewAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 计算方向
     *
     * @param position
     */
    private void measureDirection(int position) {
        // Equal positions leave mDirection unchanged. updateCalendarView has already reset it to
        // NO_SILDE, so no slide follows.
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }

    /**
     * 更新Calendar的Views滑动
     *
     * @param position
     */
    private void updateCalendarView(int position) {
        mShowViews = calendarViewAdapter.getAllItems();

        if (mDirection == SildeDirection.RIGHT) {
            // position % length maps a page onto the three cards; for example, page 4 gives card
            // 1.
            mShowViews[position % mShowViews.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[position % mShowViews.length].leftSlide();
        }
        // Reset so that selecting the same page again does not slide.
        mDirection = SildeDirection.NO_SILDE;
    }

    private void setupNoTimes4Appointment(ArrayList<LawyerTimes> lawyerTimesArrayList) {
        // Each entry's time code picks the card state, matched without regard to case. AM, PM and
        // AD map as in onDialogConfirm, but DEL maps to CHECK_ALLDAY. customDate is set before
        // drawCircle because drawCircle adds it.
        for (int i = 0; i < lawyerTimesArrayList.size(); i++) {
            LawyerTimes data = lawyerTimesArrayList.get(i);

            String time = lawyerTimesArrayList.get(i).time;
            int year = lawyerTimesArrayList.get(i).year;
            int month = lawyerTimesArrayList.get(i).month;
            int day = lawyerTimesArrayList.get(i).day;

            if (data != null) {
                if (time.equalsIgnoreCase(STATE_MORNING)) {
                    customDate = new CustomDate(data.year, data.month, data.day, CalendarCard.State.CHECK_MORNING);
                } else if (time.equalsIgnoreCase(STATE_AFTERNOON)) {
                    customDate = new CustomDate(data.year, data.month, data.day, CalendarCard.State.CHECK_AFTERNOON);
                } else if (time.equalsIgnoreCase(STATE_ALLDAY)) {
                    customDate = new CustomDate(data.year, data.month, data.day, CalendarCard.State.UNCHECK_ALLDAY);
                } else if (time.equalsIgnoreCase(STATE_CLEAR)) {
                    customDate = new CustomDate(data.year, data.month, data.day, CalendarCard.State.CHECK_ALLDAY);
                }
                drawCircle(year, month, day, time);
            }
        }
    }


    private void drawCircle(int year, int month, int day, String state) {
        // The day key has no separators: month 3 and day 5 append "35" to the year.
        // validateIsEqualsTime builds its keys the same way.
        String newTime = String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
        // Only dates in cMonth or the two months after it are stored. Across a year end, cMonth 11
        // and month 1 of the next year differ by 10 and go to the third card, cMonth 12 and month 1
        // differ by 11 and go to the second. Any other date is ignored.
        if (cYear == year) {
            if (cMonth == month) {
                validateIsEqualsTime(customDatesCurrentMonth, newTime);
                // An empty state only removes the day's old entry and leaves the day without one.
                if (!TextUtils.isEmpty(state))
                    customDatesCurrentMonth.add(customDate);
                views[CURRENT_MONTH_INDEX].setDatas(customDatesCurrentMonth);
            } else if ((cMonth - month) == -1) {
                validateIsEqualsTime(customDatesNextMonth, newTime);
                if (!TextUtils.isEmpty(state))
                    customDatesNextMonth.add(customDate);
                views[NEXT_MONTH_INDEX].setDatas(customDatesNextMonth);
            } else if ((cMonth - month) == -2) {
                validateIsEqualsTime(customDatesMonthAfterNext, newTime);
                if (!TextUtils.isEmpty(state))
                    customDatesMonthAfterNext.add(customDate);
                views[MONTH_AFTER_NEXT_INDEX].setDatas(customDatesMonthAfterNext);
            }
        } else if ((cYear - year) == -1) {
            if ((cMonth - month) == 10) {
                validateIsEqualsTime(customDatesMonthAfterNext, newTime);
                if (!TextUtils.isEmpty(state))
                    customDatesMonthAfterNext.add(customDate);
                views[MONTH_AFTER_NEXT_INDEX].setDatas(customDatesMonthAfterNext);
            } else if ((cMonth - month) == 11) {
                validateIsEqualsTime(customDatesNextMonth, newTime);
                if (!TextUtils.isEmpty(state))
                    customDatesNextMonth.add(customDate);
                views[NEXT_MONTH_INDEX].setDatas(customDatesNextMonth);
            }
        }
    }

    private void validateIsEqualsTime(List<CustomDate> oldCustomData, String newTime) {
        // Removes entries whose key matches, so the caller can add the day's new entry in their
        // place.
        for (int i = 0; i < oldCustomData.size(); i++) {
            CustomDate data = oldCustomData.get(i);
            String oldTime = String.valueOf(data.year) + String.valueOf(data.month) + String.valueOf(data.day);
            if (oldTime.equals(newTime)) {
                oldCustomData.remove(i);
            }
        }
    }

    private void drawCurrentMonthDayBlueCircle() {
        // Added on every load reply before the server entries, so the current-month card gets this
        // default entry even when no data comes back.
        customDatesCurrentMonth.add(new CustomDate());
        views[CURRENT_MONTH_INDEX].setDatas(customDatesCurrentMonth);
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // ErrorMessageFactory turns the exception into text that is shown as a toast.
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    private final class GetLawyerOrderSubscriber extends DefaultSubscriber<HttpResult<ArrayList<LawyerTimes>>> {

        @Override
        public void onCompleted() {
            // The field is null after onDestroy. Otherwise the finished subscriber is dropped from
            // the composite so that it does not keep it.
            if (null != compositeSubscription) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            MyTimeActivity.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<LawyerTimes>> arrayListHttpResult) {
            drawCurrentMonthDayBlueCircle();

            ArrayList<LawyerTimes> lawyerTimesArrayList = arrayListHttpResult.data;
            // Null or empty data skips the per-day entries.
            if (null != lawyerTimesArrayList && lawyerTimesArrayList.size() > 0) {
                setupNoTimes4Appointment(lawyerTimesArrayList);
            }
        }
    }


    private final class PostLawyerRelTimesSubscriber extends DefaultSubscriber<HttpResult> {
        // The posted day and code: by the reply, customDate and state may hold a later click's.
        private final CustomDate postedDate = customDate;
        private final String postedState = state;

        @Override
        public void onCompleted() {
            if (null != compositeSubscription) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            MyTimeActivity.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult httpResult) {
            // Only code 1 counts as accepted; any other code just shows the message.
            if (httpResult.code == 1) {
                // drawCircle adds customDate, so it holds the posted day meanwhile.
                CustomDate clicked = customDate;
                customDate = postedDate;
                drawCircle(postedDate.year, postedDate.month, postedDate.day, postedState);
                customDate = clicked;
            }
            // The server's message is shown for every reply, whether or not it was accepted.
            showToast(httpResult.msg);
        }
    }
}
