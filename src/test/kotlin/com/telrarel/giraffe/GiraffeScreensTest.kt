/*
 * Drives GiraffeActivity with data written straight into GiraffeLogDao. It checks the chat list's
 * order and empty placeholder, the details screen, deletion of chats together with their files,
 * and the preview or player each content type opens. saveChat writes a finished chat with one
 * request header plus any messages, and savedFile creates files in the folder the analyzer uses.
 * openMessage and goBackTo move between the list, the details and a message, waiting up to ten
 * seconds for text to appear.
 */
package com.telrarel.giraffe

import android.graphics.Bitmap
import android.widget.VideoView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.di.inject
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GiraffeScreensTest {
    /**
     * The rule launches the activity before each test body runs, so chats saved in a test arrive
     * while the list is already observing the database.
     */
    @get:Rule
    val rule = createAndroidComposeRule<GiraffeActivity>()

    /**
     * The DAO is resolved at first use inside a test, by which time the rule has launched the
     * activity.
     */
    private val dao by lazy { inject<GiraffeLogDao>() }

    /**
     * Every chat is saved with status Ok and the request header "x-user: alice". Each message's
     * empty chatId is replaced with the chat's id before it is inserted.
     */
    private fun saveChat(id: String, method: String, timestamp: Long, vararg messages: GiraffeMessageEntity) = runBlocking {
        dao.startChat(
            GiraffeChatEntity(id, "files.example", method, timestamp, GiraffeChatStatus.Ok),
            listOf(GiraffeHeaderEntity(chatId = id, isResponse = false, key = "x-user", value = "alice"))
        )
        messages.forEach { dao.insertMessage(it.copy(chatId = id)) }
    }

    /**
     * chatId is left empty for saveChat to fill in, and timestamp is fixed at zero.
     */
    private fun message(type: GiraffeContentType, text: String? = null, file: File? = null, incoming: Boolean = true) =
        GiraffeMessageEntity(chatId = "", isIncoming = incoming, contentType = type, textContent = text, filePath = file?.path, timestamp = 0)

    /**
     * Files go into the same "giraffe" folder under filesDir that the analyzer writes to.
     */
    private fun savedFile(name: String, write: (File) -> Unit) =
        File(rule.activity.filesDir, "giraffe").apply { mkdirs() }.resolve(name).also(write)

    /**
     * Substring matching lets a row be found by part of its text, such as a method name inside a
     * longer line.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the chat's details, then its message that shows [item]. */
    private fun openMessage(method: String, item: String) {
        // The chat row is clicked once its method name shows. The message is then found by a
        // substring of its text or file name, and the test waits for the screen to settle after
        // the click.
        waitForText(method)
        rule.onNodeWithText(method).performClick()
        waitForText(item)
        rule.onNodeWithText(item, substring = true).performClick()
        rule.waitForIdle()
    }

    private fun goBackTo(text: String) {
        // The back button is found by its content description, not by an icon.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.giraffe_back)).performClick()
        waitForText(text)
    }

    @Test
    fun chatListShowsChatsNewestFirstOrNothing() {
        // With no chats saved, the placeholder text must show first.
        waitForText(rule.activity.getString(R.string.giraffe_no_content))

        saveChat("1", "Older", 1_000)
        saveChat("2", "Newer", 2_000)

        waitForText("Older")
        // The chat saved with timestamp 2000 must be drawn above the one saved with 1000.
        val top = { text: String -> rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Newer") < top("Older"))
        // The placeholder must be gone once chats exist.
        assertEquals(0, rule.onAllNodesWithText(rule.activity.getString(R.string.giraffe_no_content)).fetchSemanticsNodes().size)
    }

    @Test
    fun chatOpensDetailsWithHeadersAndMessages() {
        // The message is outgoing and its text contains "report", which openMessage searches for;
        // the details screen should label it as sent.
        saveChat("1", "Fetch", 1_000, message(GiraffeContentType.Text, text = "value: \"report\"", incoming = false))
        saveChat("2", "Empty", 2_000)

        openMessage("Fetch", "report")
        rule.onNodeWithText("x-user: alice").assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.giraffe_sent)).assertExists()
        // Going back must return to the list, where the other chat, "Empty", still shows.
        goBackTo("Empty")
    }

    @Test
    fun chosenChatsAreDeletedWithTheirFiles() {
        val file = savedFile("a.png") { it.writeBytes(PNG_BYTES) }
        saveChat("1", "Doomed", 1_000, message(GiraffeContentType.Image, file = file))
        saveChat("2", "Kept", 2_000)
        waitForText("Doomed")

        // A long click selects the row, and only a selection makes the delete button appear.
        rule.onNodeWithText("Doomed").performTouchInput { longClick() }
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.giraffe_delete)).performClick()

        // Waits until the row is gone, then checks that the chat's image file was deleted along
        // with it.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Doomed").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Kept").assertExists()
        assertFalse(file.exists())
    }

    @Test
    fun imageMessageOpensImagePreview() {
        // A real 4×4 PNG is written so the preview has a decodable image; it is expected to carry
        // the file name as its content description.
        val file = savedFile("cat.png") { file ->
            file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        saveChat("1", "Fetch", 1_000, message(GiraffeContentType.Image, file = file))

        openMessage("Fetch", "cat.png")
        rule.onNodeWithContentDescription("cat.png").assertExists()
        goBackTo("x-user: alice")
    }

    @Test
    fun videoMessageIsHandedToThePlayer() {
        // Only the first bytes of an MP4-style file are written. The test checks the path handed
        // to the VideoView, not any playback.
        val file = savedFile("clip.mp4") { it.writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray()) }
        saveChat("1", "Fetch", 1_000, message(GiraffeContentType.Video, file = file))

        openMessage("Fetch", "clip.mp4")
        // Exactly one VideoView must be in the window's view tree.
        val videoView = rule.activity.window.decorView.findViews(VideoView::class.java).single()
        assertEquals(file.path, shadowOf(videoView).videoPath)
        goBackTo("x-user: alice")
    }

    @Test
    fun pdfMessageOpensPdfPreview() {
        val file = savedFile("report.pdf") { it.writeText(MINIMAL_PDF) }
        saveChat("1", "Fetch", 1_000, message(GiraffeContentType.Pdf, file = file))

        openMessage("Fetch", "report.pdf")
        rule.onNodeWithText("report.pdf").assertExists()
        goBackTo("x-user: alice")
    }

    @Test
    fun audioMessageIsPlayed() {
        val file = savedFile("voice.mp3") { it.writeBytes("ID3".toByteArray()) }
        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared; here that is a 1000 ms duration with no preparation delay. The create listener
        // collects every player the screen makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1_000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        saveChat("1", "Fetch", 1_000, message(GiraffeContentType.Audio, file = file))

        openMessage("Fetch", "voice.mp3")
        val player = players.single()
        assertEquals(DataSource.toDataSource(file.path), player.dataSource)
        // STARTED shows that the screen begins playback as soon as the message is opened, without
        // a further tap.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }
}

/**
 * Walks the view tree depth first and collects every view of the given type, including the view
 * the walk starts from.
 */
private fun <T : android.view.View> android.view.View.findViews(type: Class<T>): List<T> = when {
    type.isInstance(this) -> listOf(type.cast(this)!!)
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findViews(type) }
    else -> emptyList()
}

/** A one-page PDF. */
private const val MINIMAL_PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n" +
    "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 100 140]>>endobj\n" +
    "trailer<</Root 1 0 R>>\n%%EOF\n"
