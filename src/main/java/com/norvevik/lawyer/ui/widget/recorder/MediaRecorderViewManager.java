/*
 * Owns the dialog shown while recording: showRecordingDialog builds it and caches its icon, volume
 * and text views. Each other method changes those views only while that dialog is showing, so
 * calls made before it is shown or after it is dismissed do nothing. dimissDialog closes the
 * dialog and clears the reference.
 */
package com.norvevik.lawyer.ui.widget.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevik.lawyer.R;

/**
 * Desc: 录音的Dialog Manager
 */
public class MediaRecorderViewManager {
    private Dialog mDialog;

    private ImageView mIcon; //dialog的图标
    private ImageView mVoice; //dialog显示不同音量
    private TextView mLable; //dialog的显示的文字
    private Context mContext;


    public MediaRecorderViewManager(Context context) {
        mContext = context;
    }

    /**
     * 显示录音的Dialog
     */
    public void showRecordingDialog() {
        // Each call builds a new dialog and inflates a fresh layout, replacing the cached views.
        mDialog = new Dialog(mContext, R.style.AudioRecordDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.record_dialog_manager, null);
        mDialog.setContentView(view);
        mIcon = (ImageView) mDialog.findViewById(R.id.dialog_icon);
        mVoice = (ImageView) mDialog.findViewById(R.id.dialog_voice);
        mLable = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);
        mDialog.show();
    }

    /**
     * 正在录音
     */
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.chat_speech_recorder);
            mLable.setText(R.string.chat_speech_send_cancle_2);
        }
    }

    /**
     * 想取消
     */
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            // The volume image is hidden while cancel is offered, and recording() shows it again.
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.chat_speech_cancel);
            mLable.setText(R.string.chat_speech_send_cancle);
        }
    }

    /**
     * 时间过短
     */
    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.chat_speech_to_short);
            mLable.setText(R.string.chat_record_tooshort);
        }
    }

    /**
     * 录音剩余时间为十秒的提示
     *
     * @param resTime time
     */
    public void countDown10s(int resTime) {
        if (mDialog != null && mDialog.isShowing()) {
            // The count is joined into the text, so 3 gives 还可以说3秒.
            mLable.setText("还可以说" + resTime + "秒");
        }
    }

    /**
     * 移除dialog
     */
    public void dimissDialog() {
        // A dialog that exists but is not showing keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 设置不同的音量等级
     *
     * @param level 音量等级
     */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // The drawable is found by name, so level 3 loads the mipmap chat_speech_volume_v3;
            // getIdentifier returns 0 when no resource has that name.
            int resId = mContext.getResources().getIdentifier("chat_speech_volume_v" + level, "mipmap", mContext.getPackageName());
            mVoice.setImageResource(resId);
        }
    }

}
