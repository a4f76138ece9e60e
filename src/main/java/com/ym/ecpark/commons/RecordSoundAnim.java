/*
 * Animates a recording volume indicator on a background thread: after creating the recorder it
 * loops about every 100 ms, posting to the ImageView a task that reads the mic level and swaps the
 * background drawable among six levels. exitThread stops both the loop and any posted tasks still
 * queued by clearing the view reference.
 */
package com.ym.ecpark.commons;

import android.widget.ImageView;

import com.ym.ecpark.commons.utils.RecordSoundUtils;
import com.ym.ecpark.obd.R;

public class RecordSoundAnim extends Thread{
    /**
     * Both fields are volatile because exitThread writes them from another thread while run reads
     * them.
     */
    private volatile boolean isExit = false;
    private volatile ImageView recordVolume;

    public RecordSoundAnim(ImageView imageView) {
        recordVolume = imageView;
    }

    public void exitThread() {
        this.isExit = true;
        recordVolume = null;
    }

    @Override
    public void run() {
        try {
            // A failure here is only logged; the loop still starts and reads the mic status.
            RecordSoundUtils.createRecordSound();

        } catch (Exception e) {
            e.printStackTrace();
        }

        while (!isExit) {
            // A local copy keeps the null check and the post on the same reference even if
            // exitThread clears the field in between.
            ImageView view = recordVolume;
            if (view == null) {
                break;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The mic level is read on the UI thread inside the posted task, not on this
                    // thread.
                    int iVoiceValue = RecordSoundUtils.getMicStatus();
                    // Re-checked because exitThread may have run after this task was posted.
                    if (recordVolume == null) {
                        return;
                    }
                    // Values exactly 15, 25, 35, 45 or 55 match no branch, so the previous
                    // background stays.
                    if (iVoiceValue < 15) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_one);

                    } else if ((iVoiceValue < 25) && (iVoiceValue > 15)) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_two);

                    } else if ((iVoiceValue < 35) && (iVoiceValue > 25)) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_three);

                    } else if ((iVoiceValue < 45) && (iVoiceValue > 35)) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_four);

                    } else if ((iVoiceValue < 55) && (iVoiceValue > 45)) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_five);

                    } else if (iVoiceValue > 55) {
                        recordVolume.setBackgroundResource(R.drawable.map_voice_pop_speech_volume_six);
                    }
                }
            });

            try {
                // Sets the pace of about ten updates per second; an interrupt is only logged and
                // does not end the loop.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
