/* Stand-in for the MP3Recorder library by czt (not served): the microphone is a device. */
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

/**
 * MP3 录音。麦克风是设备，这里不录音：start 建好目标文件（空文件），stop 结束，音量始终为 0。
 */
public class MP3Recorder {
    private static final int MAX_VOLUME = 2000;

    private final File mRecordFile;
    private boolean mIsRecording;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * 开始录音：建好目标文件；建不了时抛 IOException。
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        mRecordFile.createNewFile();
        mIsRecording = true;
    }

    public void stop() {
        mIsRecording = false;
    }

    /**
     * 当前音量，0～getMaxVolume()。
     */
    public int getRealVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }
}
