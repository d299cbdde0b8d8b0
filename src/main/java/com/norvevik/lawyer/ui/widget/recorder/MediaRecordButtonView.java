/*
 * Implements a hold-to-talk button that records MP3 voice messages and drives the recording
 * dialog. A long press sends MSG_AUDIO_PREPARED to a handler on the constructing thread, which
 * shows the dialog, starts a worker thread and starts MP3Recorder on a new file. The worker ticks
 * every 100 ms and posts volume updates back to the handler, and near the limit it also posts
 * countdown and finish messages. Touch events switch between the recording and cancel states by
 * finger position, and a release either reports the recording as too short, delivers its length
 * and path to the listener, or discards it. The worker and the UI thread share isRecording, mTime,
 * time and isActionUp, and reset returns all of them to their starting values.
 */
package com.norvevik.lawyer.ui.widget.recorder;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.czt.mp3recorder.MP3Recorder;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Desc: 录音按钮 1，默认 2，录音 3，取消录音
 */
public class MediaRecordButtonView extends Button {


    private static final int STATE_NORMAL = 1; // 默认状态
    private static final int STATE_RECORDING = 2; // 录音状态
    private static final int STATE_WANT_TO_CANCEL = 3; // 取消录音
    /**
     * Pixels the finger may move above the top or below the bottom edge before the gesture counts
     * as a cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50; // 取消录音的阀值

    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGE = 0X111;
    private static final int MSG_DIALOG_DIMISS = 0X112;
    private static final int MSG_VOICE_COUNT_DOWN_10s = 0X113;
    private static final int MSG_VOICE_COUNT_DOWN_10s_FINISH = 0X114;
    private Context context;
    private MediaRecorderViewManager mDialogManager;
    private int mCurrentState = STATE_NORMAL;
    private boolean isRecording = false;// 是否开始录音
    private boolean mReady;// 是否触发onLongClick
    /**
     * Seconds recorded, raised by the worker by 0.1 on each 100 ms tick; onFinished receives it
     * truncated.
     */
    private float mTime = 0; // 记录录音的时长
    /**
     * Ticks left in the final countdown: 100 ticks of 100 ms, about 10 seconds, counted only once
     * mTime has reached 50.
     */
    private int time = 100;
    private AudioFinishRecorderListener mListener; // 回调方法
    private boolean isActionUp; // 规避十秒后再提交一次
    private File voiceMp3Path;
    private MP3Recorder mp3Recorder;


    /**
     * 赋值录音完成的回调
     */
    public interface AudioFinishRecorderListener {
        void onFinished(int length, String filePath);
    }


    public MediaRecordButtonView(Context context) {
        this(context, null);
    }

    public MediaRecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A file and recorder exist from the start, so the stop calls in onTouchEvent have a
        // recorder even before any recording; MSG_AUDIO_PREPARED replaces both before each start.
        newRecordFile();
        if (dialogManagerHandler == null) {
            dialogManagerHandler = new DialogManagerHandler(MediaRecordButtonView.this);
        }
        mDialogManager = new MediaRecorderViewManager(getContext());
        // Recording begins only after a long press; returning false marks the long click as not
        // consumed.
        this.setOnLongClickListener(v -> {
            mReady = true;
            startVoiceRunnable();
            return false;
        });
    }

    /**
     * 获取音量大小的Runnable
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends when reset clears isRecording or when the countdown breaks out; an
            // interrupt is printed and the loop goes on.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    // After about 50 s the countdown starts: each tick lowers time by one, and
                    // each tenth value (100, 90, ... 10) schedules a countdown message one second
                    // later. By then about ten more ticks have passed, so time 100 shows as 90 /
                    // 10 + 1 = 10 seconds and time 10 shows as 0 / 10 + 1 = 1 second.
                    if (mTime >= 50) {
                        if (time != 0) {
                            if (time % 10 == 0)
                                dialogManagerHandler.postDelayed(countDown10s, 1000L);
                            time--;
                        } else {
                            // This is set before the finish message is handled, so a release that
                            // arrives in between does not deliver the recording a second time.
                            isActionUp = true;
                            // 倒计时结束，直接结束录音
                            dialogManagerHandler.sendEmptyMessage(MSG_VOICE_COUNT_DOWN_10s_FINISH);
                            break;
                        }
                    }
                    dialogManagerHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private Runnable countDown10s = new Runnable() {
        @Override
        public void run() {
            dialogManagerHandler.sendEmptyMessage(MSG_VOICE_COUNT_DOWN_10s);
        }
    };


    /**
     * 每次录音写入新文件，已发出的语音不会被下一次录音覆盖。
     */
    private void newRecordFile() {
        voiceMp3Path = new File(Environment.getExternalStorageDirectory(), Utils.createRandomUUID() + ".mp3");
        mp3Recorder = new MP3Recorder(voiceMp3Path);
    }

    // 设置录音完成后的回调接口
    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }


    /**
     * 开启录音的线程
     */
    public void startVoiceRunnable() {
        dialogManagerHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // 根据x,y的坐标，判断是否想要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }

                break;
            case MotionEvent.ACTION_UP: // release时
                // 没有准备好
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // 录音时间太短，反馈到dialog给用户
                if (!isRecording || mTime < 0.6f) {
                    mDialogManager.tooShort();
                    mp3Recorder.stop();
                    dialogManagerHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                } else if (mCurrentState == STATE_RECORDING) // 正常录制结束
                {
                    if (!isActionUp) stopRecord();
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    // In the cancel state the recorder stops and nothing reaches the listener.
                    mp3Recorder.stop();
                    mDialogManager.dimissDialog();
                }
                // reset clears isRecording, which ends the worker loop.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL: // 手势被父控件接管时，取消录音
                mp3Recorder.stop();
                mDialogManager.dimissDialog();
                reset();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 停止记录
     */
    private void stopRecord() {
        mDialogManager.dimissDialog();
        mp3Recorder.stop();
        if (mListener != null)
            mListener.onFinished((int) mTime, voiceMp3Path.getPath());
    }

    /**
     * 更改初始状态
     */
    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        time = 100;
        isActionUp = false;
    }

    /**
     * Cancel when x leaves the button's width, or when y goes more than DISTANCE_Y_CANCEL beyond
     * its top or bottom; with a height of 120, y = -60 cancels and y = -40 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    // 切换状态
    private void changeState(int state) {
        // Nothing happens when the state is unchanged, so repeated ACTION_MOVE events do not
        // redraw the button or the dialog.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    // 设置按钮背景
                    setBackgroundResource(R.drawable.button_record_normal);
                    setText(R.string.chat_record_text);
                    break;
                case STATE_RECORDING:
                    // 录制时背景
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.chat_record_pressed_text);
                    // At ACTION_DOWN isRecording is still false, so this sets the dialog text only
                    // when the finger moves back from the cancel area.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    // 取消录制时候背景的切换
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.chat_speech_send_cancle);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    private DialogManagerHandler dialogManagerHandler;

    public void repleaseMediaRecorder() {
        // This drops pending messages and the delayed countDown10s runnable, stops the recorder
        // and, through reset, ends the worker thread.
        if (dialogManagerHandler != null) {
            dialogManagerHandler.removeCallbacksAndMessages(null);
        }
        mp3Recorder.stop();
        mDialogManager.dimissDialog();
        reset();
    }

    //主线程Handler，以弱引用持有按钮
    private static class DialogManagerHandler extends Handler {

        private WeakReference<MediaRecordButtonView> weakReference;

        DialogManagerHandler(MediaRecordButtonView mediaRecordButtonView) {
            weakReference = new WeakReference<>(mediaRecordButtonView);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message is dropped.
            MediaRecordButtonView mediaRecordButtonView = weakReference.get();
            if (mediaRecordButtonView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // A dismiss still pending from a too-short recording must not close this dialog.
                    removeMessages(MSG_DIALOG_DIMISS);
                    mediaRecordButtonView.mDialogManager.showRecordingDialog();
                    mediaRecordButtonView.isRecording = true;
                    // Level polling starts before the recorder. If start throws, the dialog closes
                    // and reset ends the polling, so the release sends nothing.
                    new Thread(mediaRecordButtonView.mGetVoiceLevelRunnable).start();
                    mediaRecordButtonView.newRecordFile();
                    try {
                        mediaRecordButtonView.mp3Recorder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaRecordButtonView.mDialogManager.dimissDialog();
                        mediaRecordButtonView.reset();
                    }
                    break;
                case MSG_VOICE_CHANGE:
                    mediaRecordButtonView.mDialogManager.updateVoiceLevel(mediaRecordButtonView.getVoiceLevel());
                    break;
                case MSG_DIALOG_DIMISS:
                    mediaRecordButtonView.mDialogManager.dimissDialog();
                    break;
                case MSG_VOICE_COUNT_DOWN_10s:
                    mediaRecordButtonView.mDialogManager.countDown10s((mediaRecordButtonView.time / 10) + 1);
                    break;
                case MSG_VOICE_COUNT_DOWN_10s_FINISH:
                    // 到达10s直接设置为时间到
                    mediaRecordButtonView.stopRecord();
                    mediaRecordButtonView.reset();
                    break;
            }
        }
    }

    /**
     * 获取音量大小
     *
     * @return
     */
    public int getVoiceLevel() {
        // Volumes map to levels 1 to 7 in steps of 285: 1000 gives 3 and 1715 gives 6, exactly
        // 2000 gives 7, and an idle recorder or any error gives 1.
        if (isRecording) {
            try {
                int volume = mp3Recorder.getVolume();
                if (volume == 2000) return 7;
                else if (volume >= 1715) {
                    return 6;
                } else if (volume >= 1430) {
                    return 5;
                } else if (volume >= 1145) {
                    return 4;
                } else if (volume >= 860) {
                    return 3;
                } else if (volume >= 575) {
                    return 2;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

}
