/*
 * Plays recorded voice files through one shared MediaPlayer and swaps each tapped item's static
 * icon for an animated one while its sound plays. The two-view playSound looks at the stored path
 * and the player state to decide whether a tap stops the current sound or starts one. When another
 * file is chosen, it first stops the previous item and restores its icon. startAnim and the
 * one-argument playSound share animationDrawable, animView and voiceView, which later taps,
 * playback errors and the completion listener use to put the icon back.
 */
package com.norvevik.lawyer.ui.widget.recorder;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

/**
 * Desc: 音频的播放管理器
 */
public class MediaPlayerManager {

    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * The views of the item animating now, kept so that a later tap, a playback error or replease
     * can stop its animation and show its icon again.
     */
    private ImageView animView, voiceView;

    private String playingVoicePath;

    private static MediaPlayerManager instance;

    /**
     * True until the first two-view playSound call, when the view fields are still null, so the
     * branches that stop and restore them are skipped.
     */
    private boolean isFirstTime2PlayRecord = true;

    private MediaPlayerManager() {
        mediaPlayer = new MediaPlayer();
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                instance = new MediaPlayerManager();
            }
        }
        return instance;
    }

    public void playSound(String filePathString, ImageView voiceImage, ImageView anim) {
        // A tap on the same path toggles and a tap on another path replaces: tapping A while A
        // plays stops A below, while tapping B while A plays stops and restores A before B is
        // bound and started.
        if (isFirstTime2PlayRecord || filePathString.equals(playingVoicePath)) {
            if (isFirstTime2PlayRecord) {
                isFirstTime2PlayRecord = false;
                animationDrawable = (AnimationDrawable) anim.getBackground();
                animView = anim;
                voiceView = voiceImage;
                startAnim(anim, voiceImage);
                playSound(filePathString);
            } else {
                // Same file but no longer playing, such as after completion, so it is bound again
                // and replayed from the start.
                if (!mediaPlayer.isPlaying()) {
                    animationDrawable = (AnimationDrawable) anim.getBackground();
                    animView = anim;
                    voiceView = voiceImage;
                    startAnim(anim, voiceImage);
                    playSound(filePathString);
                } else {
                    mediaPlayer.stop();
                    animationDrawable.stop();
                    animView.setVisibility(View.GONE);
                    voiceView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The old item's animation and icon are restored here, before the fields are rebound
            // to the new item's views.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                animationDrawable.stop();
                animView.setVisibility(View.GONE);
                voiceView.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) anim.getBackground();
                animView = anim;
                voiceView = voiceImage;
                startAnim(anim, voiceImage);
                playSound(filePathString);
            } else {
                animationDrawable = (AnimationDrawable) anim.getBackground();
                animView = anim;
                voiceView = voiceImage;
                startAnim(anim, voiceImage);
                playSound(filePathString);
            }
        }
    }


    /**
     * 开始动画
     *
     * @param animImage
     * @param voiceImage
     */
    public void startAnim(final ImageView animImage, final ImageView voiceImage) {
        animImage.setVisibility(View.VISIBLE);
        voiceImage.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();

        // The listener is replaced on every call, so only the most recent pair of views is
        // restored when playback reaches its end.
        mediaPlayer.setOnCompletionListener(mp -> {
            animationDrawable.stop();
            animImage.setVisibility(View.GONE);
            voiceImage.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 播放SD卡的音频
     *
     * @param soundFilePath
     */
    public void playSound(String soundFilePath) {
        if (mediaPlayer != null) {
            try {
                // The path is stored before prepare, so it names the requested file even when
                // setDataSource or prepare throws. Such errors restore the icon, as no completion
                // will come.
                playingVoicePath = soundFilePath;
                // reset returns the player to its idle state, which setDataSource needs after an
                // earlier play or stop; prepare runs synchronously before start.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(soundFilePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                animationDrawable.stop();
                animView.setVisibility(View.GONE);
                voiceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Only the player stops; the animation and the icons are left as they are.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public int getCurrentPosition() {
        // Returns 0 whenever the player is paused or stopped, not only when nothing is loaded.
        return mediaPlayer != null && mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取播放总时长
     *
     * @return
     */
    public int getDutation() {
        // As with the position, a paused or stopped player reports a duration of 0.
        return mediaPlayer != null && mediaPlayer.isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 是否播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * 停止播放并停止动画
     */
    public void replease() {
        // The player and the animation stop, and the icon views and the completion listener that
        // holds them are let go, so the screen that showed them can be collected.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            animationDrawable.stop();
        }
        mediaPlayer.setOnCompletionListener(null);
        animationDrawable = null;
        animView = voiceView = null;
    }
}
