/*
 * Connects the view fields and click handlers of RightTextHolder to the views of a chat row
 * through ButterKnife's Finder, and later releases them again. bind only creates an InnerUnbinder,
 * whose constructor does every lookup and attaches the three click listeners. The returned
 * Unbinder keeps the target and the three clickable views so that unbind can null the fields and
 * detach the listeners. unbind may run only once; a second call throws.
 */
package com.norvevik.lawyer.ui.module.m1.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvevik.lawyer.R;

/**
 * Generic over subclasses of RightTextHolder, so a subclass with the same fields can be bound by
 * this same binder.
 */
public class RightTextHolder$$ViewBinder<T extends RightTextHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Every lookup and listener happens inside the InnerUnbinder constructor, so the holder's
        // fields are filled as soon as bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the state that unbind needs: the target and the views whose listeners must be removed.
     */
    protected static class InnerUnbinder<T extends RightTextHolder> implements Unbinder {
        protected T target;

        /**
         * Only the three views that get a click listener are kept, because unbind has to clear
         * their listeners.
         */
        private View view2131558700;
        private View view2131558701;
        private View view2131558692;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // A required lookup fails when the layout has no view with that id; the quoted text
            // names the field for that error message.
            target.timeView = finder.findRequiredViewAsType(source, R.id.chat_right_text_tv_time, "field 'timeView'", TextView.class);
            target.statusView = finder.findRequiredViewAsType(source, R.id.chat_right_text_layout_status, "field 'statusView'",
                    FrameLayout.class);
            target.loadingBar = finder.findRequiredViewAsType(source, R.id.chat_right_text_progressbar, "field 'loadingBar'",
                    ProgressBar.class);
            // findRequiredView and castView are split here because the same view is needed both as
            // a typed field and as a plain View for the click listener. The description names both
            // the field and the handler.
            view = finder.findRequiredView(source, R.id.chat_right_text_tv_error, "field 'errorView' and method 'onErrorClick'");
            target.errorView = finder.castView(view, R.id.chat_right_text_tv_error, "field 'errorView'");
            view2131558700 = view;
            // The debouncing listener filters rapid repeated clicks, so a double tap does not call
            // onErrorClick twice in a row.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onErrorClick(clickedView);
                }
            });
            target.textContentView = finder.findRequiredViewAsType(source, R.id.chat_right_text_tv_content, "field 'textContentView'",
                    TextView.class);
            view = finder.findRequiredView(source, R.id.chat_right_image_iv_content, "field 'imageContentView' and method " +
                    "'onImageClicked'");
            target.imageContentView = finder.castView(view, R.id.chat_right_image_iv_content, "field 'imageContentView'");
            view2131558701 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onImageClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.chat_voice_container, "field 'voiceContainerView' and method 'onVoiceWaveClick'");
            target.voiceContainerView = finder.castView(view, R.id.chat_voice_container, "field 'voiceContainerView'");
            view2131558692 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onVoiceWaveClick(clickedView);
                }
            });
            target.voiceImageView = finder.findRequiredViewAsType(source, R.id.chat_voice_wave_right_iv, "field 'voiceImageView'",
                    ImageView.class);
            target.animImageView = finder.findRequiredViewAsType(source, R.id.chat_voice_anim_right_iv, "field 'animImageView'",
                    ImageView.class);
            target.voiceDuration = finder.findRequiredViewAsType(source, R.id.chat_voice_duration, "field 'voiceDuration'",
                    TextView.class);
        }

        @Override
        public void unbind() {
            // Copied to a local first; a null target means the bindings were already cleared.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.timeView = null;
            target.statusView = null;
            target.loadingBar = null;
            target.errorView = null;
            target.textContentView = null;
            target.imageContentView = null;
            target.voiceContainerView = null;
            target.voiceImageView = null;
            target.animImageView = null;
            target.voiceDuration = null;

            // The anonymous listeners capture the target, so detaching them stops these views from
            // keeping the holder reachable.
            view2131558700.setOnClickListener(null);
            view2131558700 = null;
            view2131558701.setOnClickListener(null);
            view2131558701 = null;
            view2131558692.setOnClickListener(null);
            view2131558692 = null;

            // Clearing the target marks this unbinder as used, so a later unbind call throws the
            // IllegalStateException above.
            this.target = null;
        }
    }
}
