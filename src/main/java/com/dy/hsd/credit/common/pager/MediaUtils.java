/*
 * Requests or releases audio focus on the music stream through one static method; the private
 * constructor throws, so the class is never instantiated.
 */
package com.dy.hsd.credit.common.pager;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class MediaUtils {

    private MediaUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取或者放弃声音焦点
     *
     * @param context 全局类
     * @param bMute   true获取焦点， false释放焦点
     * @return true 设置成功
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        // Either branch reports true only when the audio manager returns
        // AUDIOFOCUS_REQUEST_GRANTED.
        boolean bool = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            // Requests transient focus with no change listener.
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }
}
