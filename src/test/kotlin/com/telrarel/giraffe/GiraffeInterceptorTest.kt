/*
 * Checks what GiraffeInterceptor records for calls made through TestBackend: method, authority,
 * headers, messages and final status, including failed and cancelled calls. It also checks that
 * chats left InProgress become Error when an interceptor is created, and that each call posts a
 * notification. Recording is not assumed to be finished when a call returns. Each test waits on
 * the DAO's flow through awaitChats, which gives up after ten seconds.
 */
package com.telrarel.giraffe

import android.app.NotificationManager
import android.content.Context
import com.google.protobuf.StringValue
import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.di.inject
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import io.grpc.CallOptions
import io.grpc.ClientCall
import io.grpc.Metadata
import io.grpc.StatusRuntimeException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Waits until the recorded chats are as [done] wants them. */
fun GiraffeLogDao.awaitChats(done: (List<ChatWithDetails>) -> Boolean): List<ChatWithDetails> =
    runBlocking { withTimeout(10_000) { getAllChatsWithDetails().first(done) } }

/**
 * JUnit creates a new instance for each test, so each test gets its own TestBackend, and with it
 * its own interceptor and in-process server; tearDown closes them.
 */
@RunWith(RobolectricTestRunner::class)
class GiraffeInterceptorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend(context)
    private val dao = inject<GiraffeLogDao>()

    @After
    fun tearDown() = backend.close()

    /**
     * The wait ends only when there are exactly count chats and none is still InProgress, so the
     * statuses the test reads are final. More chats than expected keep it waiting until the
     * timeout.
     */
    private fun awaitClosed(count: Int) =
        dao.awaitChats { chats -> chats.size == count && chats.none { it.chat.status == GiraffeChatStatus.InProgress } }

    @Test
    fun recordsCallWithHeadersMessagesAndStatus() {
        // The ASCII header is expected back as the value "alice". The binary header with the -bin
        // suffix is sent but not checked.
        backend.fetch("image", Metadata().apply {
            put(Metadata.Key.of("x-user", Metadata.ASCII_STRING_MARSHALLER), "alice")
            put(Metadata.Key.of("x-trace-bin", Metadata.BINARY_BYTE_MARSHALLER), byteArrayOf(1))
        })

        val chat = awaitClosed(1).single()
        assertEquals("Fetch", chat.chat.methodShortName)
        // The chat's url is expected to equal the channel's authority, not a full URL.
        assertEquals(backend.channel.authority(), chat.chat.url)
        assertEquals(GiraffeChatStatus.Ok, chat.chat.status)
        assertTrue(chat.headers.any { !it.isResponse && it.key == "x-user" && it.value == "alice" })

        // sortedBy puts false before true, so the outgoing request comes first and the response
        // second. Destructuring needs at least two messages.
        val (sent, received) = chat.messages.sortedBy { it.isIncoming }
        assertEquals(GiraffeContentType.Text, sent.contentType)
        // The request is a StringValue, so it is expected as Text holding its toString() form
        // rather than as a saved file.
        assertEquals(StringValue.of("image").toString(), sent.textContent)
        assertEquals(GiraffeContentType.Image, received.contentType)
        // The "image" response carries PNG_BYTES, which match the PNG signature, so it is stored
        // as an Image file with exactly those bytes.
        assertArrayEquals(PNG_BYTES, File(received.filePath!!).readBytes())
    }

    @Test
    fun failedCallIsErrorWithTrailersAndCancelledCallIsOk() {
        // The failed call is closed and recorded before the second call starts.
        assertThrows(StatusRuntimeException::class.java) { backend.fetch("fail") }
        awaitClosed(1)
        // This call is started and then cancelled without sending a message. It is expected to end
        // Ok, not Error.
        backend.channel.newCall(FETCH, CallOptions.DEFAULT).apply {
            start(object : ClientCall.Listener<com.google.protobuf.BytesValue>() {}, Metadata())
            cancel("closed by the user", null)
        }

        // The cancelled call has no messages and the failed one has its request, so sorting by
        // message count puts the cancelled call first.
        val (cancelled, failed) = awaitClosed(2).sortedBy { it.messages.size }
        assertEquals(GiraffeChatStatus.Error, failed.chat.status)
        // The trailers of the failed call are expected among the response headers, with the text
        // trailer "no file" under its key.
        assertTrue(failed.headers.any { it.isResponse && it.key == TRAILER_KEY.name() && it.value == "no file" })
        assertEquals(GiraffeChatStatus.Ok, cancelled.chat.status)
    }

    @Test
    fun chatsLeftInProgressBecomeErrorAtStart() {
        runBlocking {
            // The stuck chat is inserted after this test's backend has already created its
            // interceptor. Only the interceptor created next can turn it into Error.
            dao.insertChat(GiraffeChatEntity("stuck", "host", "Fetch", 1, GiraffeChatStatus.InProgress))
        }

        GiraffeInterceptor(context)

        dao.awaitChats { chats -> chats.single().chat.status == GiraffeChatStatus.Error }
    }

    @Test
    fun callIsNotifiedOnTrafficChannelAndOpensGiraffe() {
        backend.fetch("hello")

        // Exactly one notification is expected for one call, posted on the traffic channel and
        // opening GiraffeActivity.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("grpc_traffic_channel", notification.channelId)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(GiraffeActivity::class.java.name, intent.component?.className)
    }
}
