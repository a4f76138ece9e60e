/*
 * Builds Android notifications and posts them through the system NotificationManager. The nested
 * Builder collects content settings in a NotificationCompat.Builder and keeps sound, vibration and
 * light choices in its own fields. On API 26 and above, create() either uses a channel the caller
 * supplied or builds a new NotificationChannel from those choices; below 26 it applies them to the
 * notification itself. The YmNotification constructor registers the channel at once, and send()
 * registers it again before posting under the tag "iAuto360Message". When no single-message id is
 * set, the id comes from a static counter that all instances share.
 */
package com.ym.ecpark.commons.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.obd.manager.CrashManager;

public class YmNotification {
    /**
     * Shared by every instance and starting at 0; it is read and incremented only when no
     * single-message id was given.
     */
    private static int NOTIFICATION_ID;
    private Context context;
    private NotificationChannel notificationChannel;
    private Notification notification;
    //表示单个消息推送id
    private int specialNotificationId = -1;

    /**
     * createChannel reads context and notificationChannel, so both must be assigned before it
     * runs.
     */
    public YmNotification(Context context, NotificationChannel notificationChannel, int specialNotificationId, Notification notification) {
        this.context = context;
        this.notificationChannel = notificationChannel;
        createChannel();
        this.notification = notification;
        this.specialNotificationId = specialNotificationId;
    }

    /**
     * Returns silently if the notification or context is null; any exception is caught, logged and
     * uploaded, so the caller never sees a failure.
     */
    public void send() {
        try {
            if (notification == null) return;
            if (context == null) return;
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Registers the channel again so it exists before notify; on API below 26 channels do
            // not exist, so the step is skipped.
            if (notificationChannel != null && isOverOreo()) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            String content = "YmNotification send " + "startNotification Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT;
            LogHelper.getInstance().i("iAuto360_push", content);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", content);

            // With no special id, the first send uses 0 and the next uses 1; a special id of 5
            // always reuses 5, so each send replaces the last one posted with that id.
            int notificationId = specialNotificationId;
            if (notificationId == -1) {
                notificationId = NOTIFICATION_ID;
                NOTIFICATION_ID++;
            }

            // The tag and the id together identify the notification, so notifying again with the
            // same pair replaces the one already shown.
            mNotificationManager.notify("iAuto360Message", notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = "YmNotification send e = " + e;
            LogHelper.getInstance().i("iAuto360_push", errMsg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", "YmNotification send errMsg = " + errMsg);
            CrashManager.getInstance().uploadThrowable(e);
        }
    }

    /**
     * Does nothing when the context or channel is null or the API level is below 26.
     */
    private void createChannel() {
        if (context == null) return;
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationChannel != null && isOverOreo()) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Removes every notification this app has posted; any exception, such as a null context, is
     * printed and swallowed.
     */
    public static void cancelAll(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notification channels exist only from API 26 (Oreo).
     */
    static boolean isOverOreo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {return true;}
        return false;
    }

    /**
     * The fluent setters return this and write either into the wrapped NotificationCompat.Builder
     * or into fields that create() reads.
     */
    public static class Builder {
        private final String DEFAULT_CHANNEL_ID = "iauto360_channel_id_1";
        private final String DEFAULT_CHANNEL_NAME = "iauto360_channel_name";
        private Context context;
        private Uri soundUri;
        private boolean isEnableSound;
        private boolean isEnableVibrate;
        private boolean isEnableLight;
        private long[] pattern;
        private AudioAttributes audioAttributes;
        private NotificationCompat.Builder builder;
        private NotificationChannel notificationChannel;
        /**
         * These defaults name the channel only when create() builds its own channel on API 26 and
         * above.
         */
        private String currentChannelId = DEFAULT_CHANNEL_ID;
        private String currentChannelName = DEFAULT_CHANNEL_NAME;
        private int currentImportance = NotificationManager.IMPORTANCE_HIGH;
        /**
         * -1 means not set for the light colour, the light timings and the single-message id.
         */
        private int argb = -1;
        private int onMs = -1;
        private int offMs = -1;
        private int specialNotificationId = -1;//表示单个消息推送id

        public Builder(Context context) {
            this.context = context;
            // The NotificationCompat.Builder starts without a channel id; create() or setChannelId
            // sets one later.
            builder = new NotificationCompat.Builder(context);
        }

        public YmNotification create() {
            if (isOverOreo()) {
                // A supplied channel takes priority: its id is used as is, and the sound,
                // vibration and light fields are not applied.
                if (notificationChannel != null) {
                    builder.setChannelId(notificationChannel.getId());
                    return new YmNotification(context, notificationChannel, specialNotificationId, builder.build());
                }

                builder.setChannelId(currentChannelId);
                NotificationChannel channel = new NotificationChannel(currentChannelId,
                        currentChannelName, currentImportance);

                // When sound is enabled but no URI is given, the channel keeps its default sound;
                // when sound is disabled, the sound is cleared.
                if (isEnableSound) {
                    if (soundUri != null) {
                        // The default attributes are built once and kept in the field, so a later
                        // create() reuses them.
                        if (audioAttributes == null) {
                            audioAttributes = new AudioAttributes.Builder()
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                        }
                        channel.setSound(soundUri, audioAttributes);
                    }
                } else {
                    channel.setSound(null, null);
                }

                if (isEnableVibrate) {
                    channel.enableVibration(true);
                    if (pattern != null) {
                        channel.setVibrationPattern(pattern);
                    } else {
                        // Android vibration patterns alternate off and on times in ms, so this
                        // pattern waits 100, vibrates 200 and pauses 300.
                        channel.setVibrationPattern(new long[]{100, 200, 300});
                    }
                } else {
                    channel.enableVibration(false);
                    // A single zero entry together with disabled vibration leaves the channel with
                    // no vibration.
                    channel.setVibrationPattern(new long[]{0});
                }

                if (isEnableLight) {
                    channel.enableLights(true);
                    if (argb != -1) {
                        channel.setLightColor(argb);
                    }
                } else {
                    channel.enableLights(false);
                }
                return new YmNotification(context, channel, specialNotificationId, builder.build());
            } else {
                // Below API 26 there is no channel, so each choice goes onto the notification
                // through the compat builder.
                if (isEnableSound) {
                    if (soundUri != null) {
                        builder.setSound(soundUri);
                    } else {
                        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    }
                } else {
                    builder.setSound(null);
                }
                if (isEnableVibrate) {
                    if (pattern != null) {
                        builder.setVibrate(pattern);
                    } else {
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    }
                } else {
                    builder.setVibrate(new long[]{0});
                }

                if (isEnableLight) {
                    if (argb != -1) {
                        builder.setLights(argb, onMs, offMs);
                    } else {
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    }
                } else {
                    builder.setLights(-1, 0, 0);
                }

                // A null channel is passed, so send() registers no channel on these versions.
                return new YmNotification(context, null, specialNotificationId,  builder.build());
            }
        }

        /**
         * Passing -1 switches back to ids taken from the shared counter.
         */
        public Builder setNotificationSpecialId(int specialNotificationId) {
            this.specialNotificationId = specialNotificationId;
            return this;
        }

        /**
         * Used as is on API 26 and above and ignored below it.
         */
        public Builder setNotificationChannel(NotificationChannel notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence contentTitle) {
            builder.setContentTitle(contentTitle);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            builder.setContentText(contentText);
            return this;
        }

        public Builder setContentIntent(PendingIntent pendingIntent) {
            builder.setContentIntent(pendingIntent);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setPriority(int pri) {
            builder.setPriority(pri);
            return this;
        }

        public Builder setStyle(NotificationCompat.Style style) {
            builder.setStyle(style);
            return this;
        }

        /**
         * Sets the id on the notification at once and stores the id and name for the channel that
         * create() builds; a channel passed to setNotificationChannel overrides this id.
         */
        public Builder setChannelId(String channelId, String channelName) {
            builder.setChannelId(channelId);
            currentChannelId = channelId;
            currentChannelName = channelName;
            return this;
        }

    }
}
