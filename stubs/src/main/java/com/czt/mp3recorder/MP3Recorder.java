// Stand-in for MP3Recorder (com.czt.mp3recorder): a device (microphone + MP3 encoder); this plain stand-in only lets the code run.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 录音机的替身：没有麦克风可用，start 只创建文件并写入一个空的 ID3v2 标签头，
 * stop 关闭文件，音量按录音时长算出一个起伏的值。
 */
public class MP3Recorder {
    private final File file;
    private volatile OutputStream out;
    private long startTime;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        startTime = SystemClock.uptimeMillis();
    }

    public void stop() {
        OutputStream stream = out;
        out = null;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 0 when not recording; while recording a level in 0..2000 that rises and falls with time. */
    public int getVolume() {
        if (out == null) {
            return 0;
        }
        return (int) (1000 + 1000 * Math.sin((SystemClock.uptimeMillis() - startTime) / 400.0));
    }
}
