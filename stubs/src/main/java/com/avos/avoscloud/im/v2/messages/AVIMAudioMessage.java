// Stand-in for AVOSCloud IM's AVIMAudioMessage: a voice chat message.
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

public class AVIMAudioMessage extends AVIMFileMessage {
    private double duration;

    /** The duration is read from the file's metadata; 0 when the file has none. */
    public AVIMAudioMessage(String localFilePath) {
        super(localFilePath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localFilePath);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            duration = millis == null ? 0 : Long.parseLong(millis) / 1000.0;
        } catch (Exception e) {
            // Unreadable file: the duration stays 0.
        }
    }

    /** Seconds, with fraction. */
    public double getDuration() {
        return duration;
    }
}
