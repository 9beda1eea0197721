package com.seldanor.primaryhospitalpatientregistration.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * Plays the device's ringtone for an incoming call.
 */
public class RingtonePlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;

    public RingtonePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param playOnce false rings until stop() is called
     */
    public void play(boolean playOnce) {
        stop();
        // create returns null when the device has no playable ringtone.
        mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(!playOnce);
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
