/*
 * Builds the chat input bar for the single-chat screen: a text field with a send button, a
 * hold-to-record voice button, picture and camera buttons, and a panel below the bar that holds a
 * list of fixed quick-reply phrases. Taps are throttled with RxView. Sent text and finished
 * recordings leave the bar as InputBottomBarTextEvent posts on the default EventBus, while
 * picture, camera and text-field touches go to callbacks set by the host. A State field records
 * what should fill the space under the bar, and the listener installed by
 * setOnRootViewOnMeasureListener reads it to show or hide the panel and to size it to the measured
 * keyboard height. Panel and keyboard switches happen in two steps: the second step is posted 150
 * ms later on a shared handler and is chosen by the isShowSoftInputVisibily flag, and replease
 * cancels any pending steps.
 */
package com.norvevik.lawyer.ui.widget;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.interfaces.VuCallBack;
import com.norvevik.lawyer.ui.adapter.QuickReplyAdapter;
import com.norvevik.lawyer.ui.module.m1.AVSingleChatActivity;
import com.norvevik.lawyer.ui.module.m1.event.InputBottomBarTextEvent;
import com.norvevik.lawyer.ui.widget.recorder.MediaRecordButtonView;
import com.norvevik.lawyer.util.UIUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 单聊页面聊天框布局
 */

public class AVInputBottomBar extends LinearLayout {

    LinearLayout bottom;
    /**
     * Static, so the value is shared by every instance. It is written only when the cached
     * "KeyBoardHeight" lookup in initializedPanel succeeds, and it stays 0 when that lookup fails.
     */
    public static int keyboardHeight;
    LinearLayout lockedView;
    LinearLayout unlockedView;

    EditText etInputContent;
    MediaRecordButtonView inputSpeech;
    ImageView btnSendSms;
    ImageView voice;
    ImageView systemImage;
    ImageView camera;
    ImageView quickReply;
    private VuCallBack<View> cameraCallback;
    private VuCallBack<View> editTextActionDownCallback;
    private VuCallBack<View> systemImageCallback;

    FrameLayout panel;

    RecyclerView recyclerView;

    private enum State {
        NONE, KEYBOARD, PANEL, RECORDER
    }

    /**
     * Read by the root-view measure listener: PANEL shows the panel, KEYBOARD hides it and may
     * resize it, and RECORDER hides it. NONE is the starting value and leaves the panel as it is.
     */
    private State state = State.NONE;
    private QuickReplyAdapter quickReplyAdapter;

    private DelayHandler delayHandler;
    /**
     * Only tracks this class's own show, hide and toggle calls; it is not read back from the input
     * method. toggleSoftInput flips it.
     */
    public boolean isShowKeyBoardNow;
    /**
     * Set by the click handlers and read by their delayed runnables 150 ms later to decide which
     * second step to run. Each runnable inverts it after reading it.
     */
    private boolean isShowSoftInputVisibily;

    public AVInputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public AVInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * The handler is created before any listener is wired, because the quick-reply and voice
     * handlers post delayed runnables to it. initializedPanel casts the context to
     * AVSingleChatActivity, so the bar can only be inflated inside that activity.
     */
    private void initView(Context context) {
        inflate(context, R.layout.input_bottom_bar, this);
        if (delayHandler == null) delayHandler = new DelayHandler(this);
        lockedView = (LinearLayout) this.findViewById(R.id.locked_view);
        unlockedView = (LinearLayout) this.findViewById(R.id.unlocked_view);
        etInputContent = (EditText) this.findViewById(R.id.input_bottom_bar_et_content);
        inputSpeech = (MediaRecordButtonView) this.findViewById(R.id.input_speech);
        btnSendSms = (ImageView) this.findViewById(R.id.input_bottom_bar_btn_send);
        voice = (ImageView) this.findViewById(R.id.voice);
        systemImage = (ImageView) this.findViewById(R.id.systemImage);
        camera = (ImageView) this.findViewById(R.id.camera);
        quickReply = (ImageView) this.findViewById(R.id.quickReply);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        panel = (FrameLayout) this.findViewById(R.id.panel);
        bottom = (LinearLayout) this.findViewById(R.id.bottom);
        initializedPanel();
        initializedQuickReplyRecyclerViewAndAdapter();
        initializedEditTextChangeListener();
        initializedAudioFinishRecorderListener();
        initializedVoiceListener();
        initializedPictureListener();
        initializedCameraListener();
        initializedQuickReplyListener();

        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // send the same text twice.
        RxView.clicks(btnSendSms)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid ->{   String content = etInputContent.getText().toString().trim();
                    // Whitespace-only input trims to "" and shows a toast instead of being sent.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getContext(), R.string.message_is_null, Toast.LENGTH_SHORT).show();
                    } else {
                        // The field is cleared before posting, so afterTextChanged resets the send
                        // icon. The event carries code 3 with the trimmed text and this view's
                        // tag; recordings use code 4.
                        etInputContent.setText("");
                        EventBus.getDefault().post(new InputBottomBarTextEvent(3, content, getTag()));
                    }});
    }

    private void initializedQuickReplyListener() {
        RxView.clicks(quickReply)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    state = State.PANEL;
                    voice.setImageResource(R.drawable.chat_voice_selector);
                    inputSpeech.setVisibility(GONE);
                    etInputContent.setVisibility(VISIBLE);
                    etInputContent.requestFocus();

                    // Toggles the panel. Example: if the panel is visible, state becomes KEYBOARD
                    // and the flag becomes false, so 150 ms later the runnable sets it true and
                    // toggles the keyboard open. If the panel is hidden, the keyboard is hidden
                    // now, the flag becomes true, and 150 ms later the runnable clears it and
                    // shows the panel.
                    if (panel.getVisibility() == VISIBLE) {
                        quickReply.setImageResource(R.drawable.chat_quick_reply_selector);
                        state = State.KEYBOARD;
                        isShowSoftInputVisibily = false;
                    } else {
                        quickReply.setImageResource(R.mipmap.icon_quick_reply_selecter);
                        isShowSoftInputVisibily = true;
                        hideSoftInput(quickReply);
                    }
                    delayHandler.postDelayed(() -> {
                        if (!isShowSoftInputVisibily) {
                            isShowSoftInputVisibily = true;
                            toggleSoftInput();
                        } else {
                            isShowSoftInputVisibily = false;
                            panel.setVisibility(VISIBLE);
                        }
                    }, 150);
                });
    }

    /**
     * Gives the panel the last cached keyboard height so that it matches the keyboard. If the
     * cache lookup fails, it falls back to 320 dp converted to pixels. The panel starts hidden
     * whichever callback runs.
     */
    private void initializedPanel() {
        ((AVSingleChatActivity) getContext())
                .getApiComponent()
                .localCache()
                .get("KeyBoardHeight", Integer.class, new ReservoirGetCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        keyboardHeight = integer;
                        panel.getLayoutParams().height = integer;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        panel.getLayoutParams().height = UIUtils.dpToPx(320, getResources());
                    }
                });
        panel.setVisibility(GONE);
    }

    private void initializedQuickReplyRecyclerViewAndAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter and its click callback are created only once. Tapping a phrase replaces the
        // field's text rather than sending it, and the callback ignores non-String items.
        if (quickReplyAdapter == null) {
            quickReplyAdapter = new QuickReplyAdapter(getContext());
            recyclerView.setAdapter(quickReplyAdapter);
            quickReplyAdapter.setQuickReplyClickedCallback((data) -> {
                if (data instanceof String) {
                    etInputContent.setText((String) data);
                }
            });
        }
        // Four fixed phrases are set on every call; notifyDataSetChanged then redraws the list.
        quickReplyAdapter.setList(Arrays.asList(
                new String("您好，请稍等，我在研究着您的案情。"),
                new String("如果您觉得我的建议有用，可以点击打赏对我进行鼓励。"),
                new String("您好，如果您觉得有需求，可以跟我预约见面详谈。"),
                new String("您好，如果您觉得还需要我的帮助，可以购买时长跟我保持联系")));
        quickReplyAdapter.notifyDataSetChanged();
    }

    private void initializedCameraListener() {
        RxView.clicks(camera)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // With no callback set, the tap does nothing.
                    if (cameraCallback != null) {
                        cameraCallback.execute(null);
                    }
                });
    }

    private void initializedPictureListener() {
        RxView.clicks(systemImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (systemImageCallback != null) {
                        systemImageCallback.execute(null);
                    }
                });
    }

    /**
     * The switch only happens when the RxPermissions request for microphone and storage reports
     * granted. If it is refused, the bar stays as it was.
     */
    private void initializedVoiceListener() {
        RxView.clicks(voice)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid ->
                        RxPermissions.getInstance(getContext())
                                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        quickReply.setImageResource(R.drawable.chat_quick_reply_selector);
                                        // When the text field is showing, the bar switches to
                                        // recording: the flag goes false, so the delayed step
                                        // hides the keyboard. Otherwise it switches back to text:
                                        // the flag goes true, so 150 ms later the flag is cleared
                                        // and the keyboard is toggled. In both cases the
                                        // quick-reply icon is reset first.
                                        if (etInputContent.getVisibility() == VISIBLE) {
                                            voice.setImageResource(R.mipmap.chat_voice_2);
                                            state = State.RECORDER;
                                            isShowSoftInputVisibily = false;
                                            etInputContent.setVisibility(GONE);
                                            inputSpeech.setVisibility(VISIBLE);
                                        } else {
                                            voice.setImageResource(R.drawable.chat_voice_selector);
                                            isShowSoftInputVisibily = true;
                                            inputSpeech.setVisibility(GONE);
                                            etInputContent.setVisibility(VISIBLE);
                                            etInputContent.requestFocus();
                                        }
                                        delayHandler.postDelayed(() -> {
                                            if (!isShowSoftInputVisibily) {
                                                isShowSoftInputVisibily = true;
                                                hideSoftInput(voice);
                                            } else {
                                                isShowSoftInputVisibily = false;
                                                toggleSoftInput();
                                            }
                                        }, 150);
                                    }
                                }));
    }

    private void initializedAudioFinishRecorderListener() {
        // Only the file path is posted, as code 4; the recorded length in seconds is dropped.
        inputSpeech.setAudioFinishRecorderListener((seconds, filePath) ->
                EventBus.getDefault().post(new InputBottomBarTextEvent(4, filePath, getTag())));
    }

    private void initializedEditTextChangeListener() {
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the raw length, so spaces alone still show the pressed send
                // icon, even though sending trims them away.
                if (s.length() > 0) {
                    btnSendSms.setImageResource(R.mipmap.ic_chat_send_pressed);
                } else {
                    btnSendSms.setImageResource(R.drawable.btn_chat_send_selector);
                }
            }
        });

        // Returns false so the EditText still handles the touch itself (focus, cursor). State is
        // set to KEYBOARD before the callback runs, so the next measure pass hides the panel.
        etInputContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.input_bottom_bar_et_content:
                        state = State.KEYBOARD;
                        showSoftInput(bottom);
                        if (editTextActionDownCallback != null) {
                            editTextActionDownCallback.execute(v);
                        }
                        break;
                }
            }
            return false;
        });
    }

    public void setOnEditTextActionDownCallback(VuCallBack<View> editTextActionDownCallback) {
        this.editTextActionDownCallback = editTextActionDownCallback;
    }

    public void setOnSystemImageCallback(VuCallBack<View> systemImageCallback) {
        this.systemImageCallback = systemImageCallback;
    }

    public void setOnCameraCallbackCallback(VuCallBack<View> cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    /**
     * With null, nothing is installed. The lambda receives maxHeight, lastBottom and
     * nowHeightBotom from the root view and acts on the current state.
     */
    public void setOnRootViewOnMeasureListener(ViewGroupBeforeOnMeasureRootView viewGroupBeforeOnMeasureRootView) {
        if (viewGroupBeforeOnMeasureRootView != null) {
            viewGroupBeforeOnMeasureRootView.onMeasureListener = (int maxHeight, int lastBottom, int nowHeightBotom) -> {
                switch (state) {
                    case PANEL:
                        panel.setVisibility(VISIBLE);
                        break;
                    case KEYBOARD:
                        panel.setVisibility(GONE);
                        quickReply.setImageResource(R.drawable.chat_quick_reply_selector);
                        // Root view shrank: the difference is the keyboard height, kept at least 500
                        if (lastBottom >= nowHeightBotom) {
                            // Example: maxHeight 1920 and nowHeightBotom 1100 give 820, which is
                            // stored in markKeyBoardHeight. A later reading of 300 is below 500,
                            // so the stored 820 is reused. With nothing stored yet (0), the height
                            // becomes 500.
                            int height = maxHeight - nowHeightBotom;
                            if (height < 500) {
                                if (markKeyBoardHeight > 500) {
                                    height = markKeyBoardHeight;
                                }else{
                                    height = 500;
                                }
                            } else {
                                markKeyBoardHeight = height;
                            }
                            panel.getLayoutParams().height = height;
                        }
                        break;
                    case RECORDER:
                        panel.setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            };
        }
    }

    /**
     * Last keyboard height of at least 500 seen in KEYBOARD state. It is 0 until the first such
     * reading.
     */
    private int markKeyBoardHeight ;

    /**
     * Maps panel visibility to a state for the next measure pass: a visible panel gives KEYBOARD,
     * which makes that pass hide it, and a hidden panel gives NONE, which leaves it alone.
     */
    public void setRecyclerViewOnTouchEvent() {
        if (panel.getVisibility() == VISIBLE) {
            state = State.KEYBOARD;
        } else {
            state = State.NONE;
        }
    }

    /**
     * The locked and unlocked layouts are mutually exclusive; each setter shows one and hides the
     * other.
     */
    public void setLockedViewVisibility() {
        lockedView.setVisibility(AVInputBottomBar.VISIBLE);
        unlockedView.setVisibility(AVInputBottomBar.GONE);
    }

    public void setUnLockedViewVisibility() {
        lockedView.setVisibility(AVInputBottomBar.GONE);
        unlockedView.setVisibility(AVInputBottomBar.VISIBLE);
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window.
     */
    protected void hideSoftInput(View view) {
        this.isShowKeyBoardNow = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showSoftInput(View view) {
        this.isShowKeyBoardNow = true;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request is sent only when isActive() reports false; the flag is set to true
        // either way.
        if (!imm.isActive()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The toggle is sent only when isActive() reports true, but the flag flips regardless, so it
     * can disagree with what is actually on screen.
     */
    protected void toggleSoftInput() {
        this.isShowKeyBoardNow = !isShowKeyBoardNow;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the bar; it only carries the
     * delayed runnables, and handleMessage is empty.
     */
    private static class DelayHandler extends Handler {

        private final WeakReference<AVInputBottomBar> weakReference;

        public DelayHandler(AVInputBottomBar avInputBottomBar) {
            weakReference = new WeakReference<>(avInputBottomBar);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending delayed step, so none of them can touch
     * the views after this call. The recorder is then released.
     */
    public void replease() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (inputSpeech != null) {
            inputSpeech.repleaseMediaRecorder();
        }
    }
}
