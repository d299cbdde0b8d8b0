/*
 * Wraps Android's CountDownTimer and passes each tick and the finish to an optional callback; with
 * a null callback the timer still runs but reports nothing. getDefault builds a timer of 59699 ms
 * with 1000 ms ticks, and the caller still has to start it.
 */
package com.norvevik.lawyer.util;

import android.os.CountDownTimer;

public class CountDown extends CountDownTimer {

    /**
     * 默认约 60s 的超时时间
     */
    public static final int TIMEOUT = 59 * 1000 + 699;
    public static final int TIMEOUT_INTERVEL = 1000;

    /**
     * May be null; both overrides check it before use.
     */
    private CountDownCallback callback;

    public CountDown(long millisInFuture, long countDownInterval,CountDownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (null != callback) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != callback) {
            callback.onTick(millisUntilFinished);
        }
    }

    public static CountDown getDefault(CountDownCallback callback) {
        return new CountDown(TIMEOUT, TIMEOUT_INTERVEL, callback);
    }

    public interface CountDownCallback {
        void onFinish();

        /**
         *
         * @param timeout 剩余时间
         */
        void onTick(long timeout);
    }

}
