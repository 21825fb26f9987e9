/*
 * Drives Mp3RecordManager from touch events. DOWN prepares the recorder, and its wellPrepared
 * callback starts a main-thread tick that adds 0.1 s to mTime. MOVE switches the label between
 * recording and cancelling, UP keeps or discards the file, and each gesture end resets state.
 */
package com.dj.health.tools.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dj.health.utils.ToastUtil;

/**
 * 按住说话按钮：按下开始录音（Mp3RecordManager），松开结束并回调时长和文件；
 * 手指上滑出按钮一段距离后松开则取消，录音不足 0.6 秒提示过短并丢弃。
 */
public class AudioRecorderButton extends Button implements Mp3RecordManager.AudioStateListener {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * 手指移出按钮上沿超过此距离（像素）视为取消
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * 最短录音时长，秒
     */
    private static final float MIN_TIME = 0.6f;
    /**
     * 计时间隔，毫秒
     */
    private static final int TICK = 100;

    private int mCurrentState = STATE_NORMAL;
    /**
     * Set only by wellPrepared, so a release before the recorder is ready is treated as too short.
     */
    private boolean isRecording;
    /**
     * Seconds counted by the tick, not by the recorder, in steps of 0.1.
     */
    private float mTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioFinishRecorderListener mListener;

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  录音时长，秒
         * @param filePath 录音文件路径（mp3）
         */
        void onFinish(float seconds, String filePath);
    }

    /**
     * Reschedules only while isRecording, and reset() removes any pending run.
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                mTime += TICK / 1000f;
                mHandler.postDelayed(this, TICK);
            }
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * 录音文件放在应用私有目录 files/voice 下
     */
    private Mp3RecordManager getRecordManager() {
        // Sets this button as the listener before prepareAudio, so wellPrepared comes back here.
        Mp3RecordManager manager = Mp3RecordManager.getInstance(getContext().getFilesDir().getAbsolutePath() + "/voice");
        manager.setOnAudioStateListener(this);
        return manager;
    }

    /**
     * 录音已开始，开始计时
     */
    @Override
    public void wellPrepared() {
        isRecording = true;
        mHandler.postDelayed(mTimeRunnable, TICK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                getRecordManager().prepareAudio();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                Mp3RecordManager manager = getRecordManager();
                // Example: 5 ticks give 0.5, which is below 0.6, so the recording is cancelled
                // with a toast. 7 ticks pass.
                if (!isRecording || mTime < MIN_TIME) {
                    manager.cancel();
                    ToastUtil.showToast(getContext(), "录音时间过短");
                } else if (mCurrentState == STATE_RECORDING) {
                    manager.release();
                    if (mListener != null) {
                        mListener.onFinish(mTime, manager.getCurrentFilePath());
                    }
                } else {
                    // Released in the cancel area, so the recording is discarded without a toast.
                    manager.cancel();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                getRecordManager().cancel();
                reset();
                break;
        }
        // Consuming every event keeps MOVE and UP coming after DOWN.
        return true;
    }

    private void reset() {
        isRecording = false;
        mTime = 0;
        mHandler.removeCallbacks(mTimeRunnable);
        changeState(STATE_NORMAL);
    }

    private boolean wantToCancel(int x, int y) {
        // Example: on a 120 px tall button, y = -60 is past the 50 px margin, so it cancels. The
        // same margin applies below, and the sides have none.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Skips repeated states, so frequent MOVE events do not reset the same text.
        if (mCurrentState == state) return;
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setText("按住 说话");
                break;
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
        }
    }
}
