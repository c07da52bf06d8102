/*
 * Makes a low-importance channel once, when the service is built. Each showNotification then posts
 * under one fixed id, so the newest call replaces the last one instead of adding to the shade, and
 * tapping opens GiraffeActivity.
 */
package com.telrarel.giraffe

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Must match in channel creation and in the builder, or the notification has no channel to post
 * to.
 */
private const val CHANNEL_ID = "grpc_traffic_channel"
/**
 * A fixed id is what makes each call replace the last notification.
 */
private const val NOTIFICATION_ID = 1

/**
 * One notification for the gRPC traffic, naming the latest call; tapping it opens Giraffe's screens.
 */
class GiraffeNotificationService(private val context: Context) {
    private val notificationManager = NotificationManagerCompat.from(context)

    init {
        // Creating a channel whose id already exists leaves it as it is, so building this service
        // again is harmless.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.giraffe_channel_name))
                .build()
        )
    }

    fun showNotification(methodShortName: String, host: String) {
        // NEW_TASK is needed because the activity is started from a context that is not an
        // activity.
        val intent = Intent(context, GiraffeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras;
        // FLAG_IMMUTABLE is required by newer Android targets.
        val contentIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(context.getString(R.string.giraffe_notification_title))
            .setContentText("$methodShortName — $host")
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
