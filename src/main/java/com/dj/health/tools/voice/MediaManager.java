/*
 * Plays voice clips one at a time through a single MediaPlayer kept in static fields, so every
 * caller shares it and each playSound replaces whatever was playing. playSound builds the player
 * on first use or resets it, then prepares synchronously and starts. pause, resume and release
 * follow the screen lifecycle, and isPause makes resume restart only a clip that pause stopped.
 * getDuration opens its own short-lived player per call and frees it before returning.
 */
package com.dj.health.tools.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 语音播放：同一时间只播一条
 */
public class MediaManager {

    /**
     * Null before the first playSound and after release; the next playSound then builds a fresh
     * player.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Set only when pause really paused a playing clip; cleared by resume, by a successful
     * playSound and by release.
     */
    private static boolean isPause;

    /**
     * 播放本地文件或网络地址，播完回调 onCompletionListener；再次调用时停掉上一条
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves the error unhandled, so MediaPlayer goes on to call
                    // the completion listener.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // Reset drops the previous clip and its data source, because setDataSource needs the
            // player back in the idle state.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the file or network source is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            // Any failure here is only logged: nothing plays, and isPause keeps its old value.
            e.printStackTrace();
        }
    }

    /**
     * 暂停（界面 onPause）
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 继续暂停的播放（界面 onResume）
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 释放（界面 onDestroy）
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }

    /**
     * 音频时长，毫秒；读不出返回 0
     */
    public static int getDuration(Context context, String filePath) {
        if (filePath == null) return 0;
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(context, Uri.parse(filePath));
            // create returns null when the source can't be opened, which maps to the 0 the method
            // promises.
            if (player == null) return 0;
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // The temporary player is freed on every path, including the early return of 0.
            if (player != null) {
                player.release();
            }
        }
    }
}
