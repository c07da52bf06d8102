/*
 * Runs Giraffe end to end as a host app would, on Robolectric with native graphics. It makes three
 * calls through TestBackend, and one of them fails. It then opens GiraffeActivity from the single
 * notification, waits until the failed call's "Error" status is drawn, prints every text node on
 * screen and writes a PNG screenshot. Apart from the single() check it asserts nothing; the output
 * is meant for a person to read.
 */
package com.telrarel.giraffe

import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import io.grpc.StatusRuntimeException
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host app's part, on Robolectric: `mvn test -Dtest=GiraffeExample`.
 * It calls its backend through a channel with GiraffeInterceptor, opens Giraffe from the notification,
 * prints what the chat list shows and saves a screenshot of it to target/giraffe-chat-list.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GiraffeExample {
    /**
     * An empty rule is used because ActivityScenario launches the activity from the notification's
     * intent; the rule only finds and waits on its nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // use closes the channel and the server before the activity starts. The list shows what
        // was recorded, and the waitUntil below covers any recording still in progress.
        TestBackend(app).use { backend ->
            backend.fetch("report.txt")
            backend.fetch("image")
            try {
                // The backend answers "fail" with NOT_FOUND, which blockingUnaryCall throws as
                // StatusRuntimeException; catching it lets the run continue.
                backend.fetch("fail")
            } catch (e: StatusRuntimeException) {
                println("The call failed as the backend meant: ${e.status}")
            }
        }

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent wrapped in the notification's PendingIntent, so the activity
        // starts as it would from a tap on the notification.
        ActivityScenario.launch<GiraffeActivity>(shadowOf(notification.contentIntent).savedIntent).onActivity { activity ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Error", substring = true).fetchSemanticsNodes().isNotEmpty() }
            println("Giraffe's chat list shows:")
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .forEach { node -> println("  " + node.config[SemanticsProperties.Text].joinToString()) }

            val window = activity.window
            val screenshot = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
            // PixelCopy reports through a handler on the main looper, so idle() has to run that
            // looper before the bitmap is compressed. The callback ignores the result code.
            PixelCopy.request(window, screenshot, {}, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            // The path is relative to the working directory of the test run.
            File("target/giraffe-chat-list.png").outputStream().use { screenshot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/giraffe-chat-list.png")
        }
    }
}
