/*
 * Records each gRPC client call made through its channel into the log database: its request
 * headers, each sent and received message, and its closing status with trailers. interceptCall
 * wraps the real call so that start stores an InProgress chat, raises the notification and puts
 * GiraffeInterceptorCallListener in front of the caller's listener. sendMessage and that
 * listener's onMessage both go through processMessage, and the listener's onClose completes the
 * chat. All writes go through one single-worker scope, keyed by a random id for each call. When an
 * interceptor is built, chats still marked InProgress are set to Error.
 */
package com.telrarel.giraffe

import android.content.Context
import android.util.Log
import com.telrarel.giraffe.analizer.GiraffeMessageAnalyzer
import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.di.inject
import com.telrarel.giraffe.di.setApplicationContext
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID

private val TAG = GiraffeInterceptor::class.java.simpleName

/** The chat's rows of these headers; binary ones have no text to show, and no ASCII key can be made for them. */
internal fun Metadata.toHeaderEntities(chatId: UUID, isResponse: Boolean) =
    keys().filterNot { it.endsWith(Metadata.BINARY_HEADER_SUFFIX) }.map { key ->
        GiraffeHeaderEntity(
            chatId = chatId.toString(),
            isResponse = isResponse,
            key = key,
            value = this[Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER)] ?: ""
        )
    }

/**
 * Records every call made through the channel it is added to, and tells of it in a notification.
 */
class GiraffeInterceptor(context: Context) : ClientInterceptor {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so
     * setApplicationContext has already run when the inject calls below are made.
     */
    init {
        setApplicationContext(context)
    }

    // One worker, so that a call's rows are written in the order its events came
    @OptIn(ExperimentalCoroutinesApi::class)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    /**
     * Internal so the call listener can complete the chat on the same scope.
     */
    internal val giraffeLogDao = inject<GiraffeLogDao>()
    private val messageAnalyzer = inject<GiraffeMessageAnalyzer>()
    private val notificationService = inject<GiraffeNotificationService>()

    init {
        // Calls of a process that was killed never closed
        scope.launch {
            giraffeLogDao.sanitizeStuckChats(GiraffeChatStatus.InProgress, GiraffeChatStatus.Error)
        }
    }

    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>,
        callOptions: CallOptions,
        next: Channel
    ): ClientCall<ReqT, RespT> {
        // A fresh id for each call; the chat, header and message rows all carry it as a string.
        val chatId = UUID.randomUUID()
        // For "pkg.Service/GetUser" this is "GetUser"; the full name is the fallback when gRPC
        // gives no bare name.
        val methodShortName = method.bareMethodName ?: method.fullMethodName
        // The channel's authority, stored as the chat's url and shown in logs and the
        // notification.
        val host = next.authority()

        return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            override fun start(responseListener: Listener<RespT>, headers: Metadata) {
                // Built once and used both for the logcat line and for the rows stored with the
                // chat.
                val requestHeaders = headers.toHeaderEntities(chatId, isResponse = false)
                log("▶ START method=$methodShortName\nhost=$host\n" +
                    "headers=${requestHeaders.joinToString { "${it.key}=${it.value}\n" }}")
                // The insert runs later on the single worker, so start returns without waiting for
                // the database.
                scope.launch {
                    giraffeLogDao.startChat(
                        GiraffeChatEntity(
                            chatId = chatId.toString(),
                            url = host,
                            methodShortName = methodShortName,
                            timestamp = System.currentTimeMillis(),
                            status = GiraffeChatStatus.InProgress
                        ),
                        requestHeaders
                    )
                }
                // Shown on the caller's thread each time a call starts; it replaces the previous
                // call's notification.
                notificationService.showNotification(methodShortName, host)

                // The listener is typed Any? so one non-generic class serves every response type,
                // and with generics erased these casts are unchecked.
                @Suppress("UNCHECKED_CAST")
                val listener = GiraffeInterceptorCallListener(
                    responseListener as Listener<Any?>, this@GiraffeInterceptor, methodShortName, host, chatId
                ) as Listener<RespT>
                // Passing the wrapping listener, not the caller's, is what routes responses and
                // the close into the log.
                super.start(listener, headers)
            }

            override fun sendMessage(message: ReqT) {
                // Recorded before it is forwarded, so its row is queued ahead of the response that
                // it causes.
                processMessage(methodShortName, host, chatId, false, message as Any)
                super.sendMessage(message)
            }
        }
    }

    /**
     * Writes to logcat at once, while the analyzer runs inside the launched job, so the message is
     * turned into its row on the worker. isIncoming is true only for responses.
     */
    internal fun processMessage(
        methodShortName: String,
        host: String,
        chatId: UUID,
        isIncoming: Boolean,
        message: Any
    ) {
        log("${if (isIncoming) "◀ RECEIVE" else "▶ SEND"} method=$methodShortName\nhost=$host\nmessage=$message")
        scope.launch {
            giraffeLogDao.insertMessage(messageAnalyzer.analyze(chatId.toString(), isIncoming, message))
        }
    }

    /**
     * Shared with the call listener so both write under the same tag.
     */
    internal fun log(message: String) {
        Log.d(TAG, message)
    }
}
