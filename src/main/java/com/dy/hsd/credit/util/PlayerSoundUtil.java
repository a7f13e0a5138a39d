/*
 * Plays one short notification clip at a time through a lazily created shared instance. sound
 * picks a raw resource by keyword and starts it only when no clip is playing. The completion
 * listener toasts the play time, then stops, releases and clears the player, so the next call
 * builds a new one.
 */
package com.dy.hsd.credit.util;

import android.dy.util.ToastUtils;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dy.hsd.credit.DyApplication;
import com.dy.hsd.credit.R;

public class PlayerSoundUtil {
    private static PlayerSoundUtil play;

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static PlayerSoundUtil instance() {
        if (play == null) {
            play = new PlayerSoundUtil();
        }
        return play;
    }

    MediaPlayer mPlay;

    public void sound(String what) {
        // A call that arrives while a clip is playing is dropped, rather than queued or
        // interrupting the current clip.
        if (mPlay == null || !mPlay.isPlaying()) {
            if (TextUtils.equals("退货", what)) {
                mPlay = MediaPlayer.create(DyApplication.getInstance(), R.raw.send_th);
            } else if (TextUtils.equals("下单", what)) {
                mPlay = MediaPlayer.create(DyApplication.getInstance(), R.raw.send_order);
            } else if (TextUtils.equals("接单", what)) {
                mPlay = MediaPlayer.create(DyApplication.getInstance(), R.raw.send_ok);
            } else if (TextUtils.equals("拒单", what)) {
                mPlay = MediaPlayer.create(DyApplication.getInstance(), R.raw.send_re);
            } else {
                // Unrecognised or null keywords fall back to the msg0 clip.
                mPlay = MediaPlayer.create(DyApplication.getInstance(), R.raw.msg0);
            }
            mPlay.setLooping(false);
            mPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The toast shows position in whole seconds, so 2500 ms gives 2, next to the
                    // raw duration in milliseconds.
                    ToastUtils.getInstance().msg("播放:" + mediaPlayer.getCurrentPosition() / 1000 + "秒/" + mediaPlayer.getDuration());
                    // playback has finished here, so isPlaying() is already false
                    if (mPlay != null) {
                        mPlay.stop();//停止播放
                        mPlay.release();//释放资源
                        mPlay = null;
                    }
                }
            });
            mPlay.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    ToastUtils.getInstance().msg("播放:" + mediaPlayer.getCurrentPosition() / 1000 + "秒/" + mediaPlayer.getDuration());
                    // After a seek the player is released only if it is still playing; otherwise
                    // it stays in mPlay.
                    if (mPlay != null && mPlay.isPlaying()) {
                        mPlay.stop();//停止播放
                        mPlay.release();//释放资源
                        mPlay = null;
                    }
                }
            });
            mPlay.start();
        }
    }
}
