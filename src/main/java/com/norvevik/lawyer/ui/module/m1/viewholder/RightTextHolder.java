/*
 * Shows one outgoing chat message in a list row, as text, image or audio, and handles taps on it.
 * bindData takes the message at the given position and keeps both it and the whole list for the
 * click handlers. It shows only the view that matches the message type and fills in the time, the
 * content and the send-status area. Tapping the image opens a pager over all image messages in the
 * list, starting at this one. Tapping the error icon posts a resend event carrying the message,
 * and tapping the voice area plays the path that bindData stored in the container's tag.
 */
package com.norvevik.lawyer.ui.module.m1.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.module.activity.ViewPagerActivity;
import com.norvevik.lawyer.ui.module.m1.event.ImTypeMessageResendEvent;
import com.norvevik.lawyer.ui.widget.recorder.MediaPlayerManager;
import com.norvevik.lawyer.util.Constants;
import com.norvevik.lawyer.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RightTextHolder extends AVCommonViewHolder {

    @BindView(R.id.chat_right_text_tv_time)
    protected TextView timeView;
    @BindView(R.id.chat_right_text_layout_status)
    protected FrameLayout statusView;
    @BindView(R.id.chat_right_text_progressbar)
    protected ProgressBar loadingBar;
    @BindView(R.id.chat_right_text_tv_error)
    protected ImageView errorView;
    @BindView(R.id.chat_right_text_tv_content)
    protected TextView textContentView;
    @BindView(R.id.chat_right_image_iv_content)
    protected ImageView imageContentView;
    @BindView(R.id.chat_voice_container)
    protected RelativeLayout voiceContainerView;
    @BindView(R.id.chat_voice_wave_right_iv)
    protected ImageView voiceImageView;
    @BindView(R.id.chat_voice_anim_right_iv)
    protected ImageView animImageView;
    @BindView(R.id.chat_voice_duration)
    protected TextView voiceDuration;
    /**
     * The adapter's full message list from the last bindData call; onImageClicked scans it for
     * sibling images. It stays null until bindData runs.
     */
    private List<AVIMMessage> dataLists;
    /**
     * The message this row shows; onErrorClick and onImageClicked read it.
     */
    private AVIMMessage message;

    public RightTextHolder(Context context, ViewGroup root) {
        // The superclass inflates chat_right_text_view into root.
        super(context, root, R.layout.chat_right_text_view);
    }

    @OnClick({R.id.chat_right_image_iv_content})
    public void onImageClicked(View view) {
        List<AVIMMessage> imageMessages = new ArrayList<>();
        ArrayList<String> imagPathList = new ArrayList<>();
        // A null or empty list leaves both lists empty, so indexOf below returns -1.
        if (dataLists != null && dataLists.size() > 0) {
            for (AVIMMessage t : dataLists) {
                if (t instanceof AVIMImageMessage) {
                    AVIMImageMessage data = (AVIMImageMessage) t;
                    imageMessages.add(data);
                    // The local file path is used first and the "url" entry of the file map only
                    // as a fallback. The path is added even when neither gives a value, so the
                    // entry still matches its message in imageMessages.
                    String filename = data.getLocalFilePath();
                    if (TextUtils.isEmpty(filename)) {
                        Map<String, Object> imageMaps = data.getFile();
                        if (imageMaps != null&&imageMaps.containsKey("url")) {
                            filename = (String) imageMaps.get("url");
                        }
                    }
                    imagPathList.add(filename);
                }
            }
        }
        // imageMessages is in the same order as imagPathList, so this position lines up with the
        // pager pages.
        int index = imageMessages.indexOf(message);
        Intent intent = new Intent(getContext(), ViewPagerActivity.class);
        intent.putStringArrayListExtra(Constants.PHOTO_ARRAYLIST_DATA, imagPathList);
        intent.putExtra(Constants.PHOTO_CURRENT_DATA, index);
        intent.putExtra(Constants.PHOTO_IS_LOCAL_DATA,true);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.chat_right_text_tv_error)
    public void onErrorClick(View view) {
        ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
        event.message = message;
        // This holder does not resend anything itself; it only hands the failed message to
        // whichever EventBus subscriber handles ImTypeMessageResendEvent.
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.chat_voice_container)
    public void onVoiceWaveClick(View view) {
        // bindData stores the audio path or URL in the tag; it is null if this row was never bound
        // to an audio message.
        String filePath = (String) voiceContainerView.getTag();
        MediaPlayerManager.getInstance().playSound(filePath, voiceImageView, animImageView);
    }

    @Override
    public void bindData(List dataLists, int position) {
        this.dataLists = dataLists;
        message = (AVIMMessage) dataLists.get(position);

        // Formats with the device's default locale and time zone, as year-month-day hours:minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = dateFormat.format(message.getTimestamp());
        // The "unsupported type" string remains the content for any message that is not text,
        // image or audio.
        String content = getContext().getString(R.string.unspport_message_type);

        // Rows are recycled, so all three content views are hidden first; otherwise an image view
        // left over from an earlier message could stay visible.
        initializedgoneView();
        if (message instanceof AVIMTextMessage) {
            textContentView.setVisibility(View.VISIBLE);
            content = ((AVIMTextMessage) message).getText();
        } else if (message instanceof AVIMImageMessage) {
            imageContentView.setVisibility(View.VISIBLE);
            content = ((AVIMImageMessage) message).getLocalFilePath();
            if (TextUtils.isEmpty(content)) {
                Map<String, Object> imageMaps = ((AVIMImageMessage) message).getFile();
                if (imageMaps != null&&imageMaps.containsKey("url")) {
                    content = (String) imageMaps.get("url");
                }
            }

            // If loading fails, Glide shows the user avatar icon instead; DiskCacheStrategy.ALL
            // caches the loaded image on disk.
            Glide.with(getContext()).load(content).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_avatar_user).into
                    (imageContentView);
        } else if (message instanceof AVIMAudioMessage) {
            voiceContainerView.setVisibility(View.VISIBLE);
            content = ((AVIMAudioMessage) message).getLocalFilePath();
            if (TextUtils.isEmpty(content)) {
                Map<String, Object> audioMaps = ((AVIMAudioMessage) message).getFile();
                if (audioMaps != null&&audioMaps.containsKey("url")) {
                    content = (String) audioMaps.get("url");
                }
            }
            voiceContainerView.setTag(content);
            // The cast drops the fraction, so a 3.7 second clip is shown as 3''.
            int duration = (int) ((AVIMAudioMessage) message).getDuration();
            voiceDuration.setText(duration + "''");
            setVoiceWidth(duration);

        }

        // The content is written to the text view for every type, but that view is only visible
        // for text messages.
        textContentView.setText(content);
        timeView.setText(time);
        // A failed send shows the status area with the error icon, and a message still sending
        // shows it with the spinner. Any other status hides the whole area.
        if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus()) {
            errorView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == message.getMessageStatus()) {
            errorView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Width in dp grows with duration: under 5 s it is 85 + duration (3 s gives 88). Otherwise it
     * is 9 × duration + 85 while that stays below 150 (7 s gives 148). Beyond that it is fixed at
     * 250 (8 s gives 157, which is too large, so 250 is used).
     */
    private void setVoiceWidth(double duration) {
        float spaceCount = (float) (9 * duration) + 85;
        if (duration < 5) {
            // New layout params replace the old ones each time, so a recycled row does not keep
            // the previous clip's width; the height wraps the content.
            voiceContainerView.setLayoutParams(new FrameLayout.LayoutParams(UIUtils.dpToPx((float) (85 + duration), getContext()
                    .getResources()), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (spaceCount < 150) {
            voiceContainerView.setLayoutParams(new FrameLayout.LayoutParams(UIUtils.dpToPx(spaceCount, getContext().getResources()), ViewGroup
                    .LayoutParams.WRAP_CONTENT));
        } else {
            voiceContainerView.setLayoutParams(new FrameLayout.LayoutParams(UIUtils.dpToPx(250f, getContext().getResources()), ViewGroup
                    .LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Hides all three content views; bindData then shows the one that fits the message type.
     */
    private void initializedgoneView() {
        textContentView.setVisibility(View.GONE);
        imageContentView.setVisibility(View.GONE);
        voiceContainerView.setVisibility(View.GONE);
    }

    /**
     * bindData never changes the time view's visibility, so the caller decides separately whether
     * this row shows a timestamp.
     */
    public void showTimeView(boolean isShow) {
        timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
