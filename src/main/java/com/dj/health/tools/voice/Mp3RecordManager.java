/*
 * Records audio into millisecond-stamped .mp3 files in one directory through a single shared
 * MP3Recorder. The constructor runs init, which creates the directory and a recorder bound to a
 * new file; prepareAudio then starts it and notifies the listener. release stops the recorder and
 * drops it, so the next prepareAudio runs init again and records into a fresh file. cancel also
 * deletes the current file, and getVoiceLevel scales the live volume to a caller-chosen level
 * range.
 */
package com.dj.health.tools.voice;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

public class Mp3RecordManager {

    /**
     * Created with the first dir passed to getInstance; later calls with another dir return this
     * same instance and its original directory.
     */
    private static Mp3RecordManager mInstance;
    private MP3Recorder mMP3Recorder;

    /**
     * 文件夹名
     **/
    private String mDir;
    //当前音频文件路径
    private String mCurrentFilePath;

    public AudioStateListener mListener;

    public void init() {

        File dir = new File(mDir);
        if (!dir.exists()) {
            // mkdir creates only the last path level, so the parent directory must already exist.
            dir.mkdir();
        }

        //文件名
        String fileName = generateFileName();

        File file = new File(mDir, fileName);
        mCurrentFilePath = file.getAbsolutePath();

        mMP3Recorder = new MP3Recorder(file);
    }

    /**
     * 回调准备完毕
     **/
    public interface AudioStateListener {
        void wellPrepared();
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    //单例
    public static Mp3RecordManager getInstance(String dir) {

        if (mInstance == null) {
            synchronized (Mp3RecordManager.class) {
                if (mInstance == null) {
                    mInstance = new Mp3RecordManager(dir);
                }
            }
        }

        return mInstance;
    }

    //构造方法
    public Mp3RecordManager(String dir) {

        mDir = dir;
        init();
    }

    //准备
    public void prepareAudio() {

        try {

            if (mMP3Recorder == null) {
                // Rebuilds the recorder, and with it a new output file, after a release.
                init();
            }

            if (mMP3Recorder != null) {
                mMP3Recorder.start();
            }

            if (mListener != null) {
                // Reached only if start did not throw; an IOException skips the callback.
                mListener.wellPrepared();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //录音结束
    public void release() {

        if (mMP3Recorder != null) {
            mMP3Recorder.stop();
            mMP3Recorder = null;

        }
    }


    public void cancel() {

        release();
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            // Deletes the recording; with the path cleared, getCurrentFilePath returns null until
            // init runs again.
            file.delete();
            mCurrentFilePath = null;
        }
    }

    /**
     * 获取音量等级
     */
    public int getVoiceLevel(int maxLevel) {

        if (mMP3Recorder != null) {

            int realLever = mMP3Recorder.getRealVolume();
            int maxVolume = mMP3Recorder.getMaxVolume();

            // Example: real volume 50, max volume 100 and maxLevel 7 give 50 / (100 / 7) = 3.5,
            // which rounds to 4. A result of 0 is raised to 1 below.
            int level = Math.round((realLever * 1.0f) / (maxVolume / (maxLevel * 1.0f)));

            //等级为0时返回1
            if (level == 0)
                return 1;
            else
                return level;
        }
        return 1;
    }

    /**
     * 当前音频文件路径
     **/
    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * 文件名
     **/
    private String generateFileName() {
        String fileName = System.currentTimeMillis() + ".mp3";
        return fileName;
    }
}
