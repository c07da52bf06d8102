/*
 * Stands in for the caller's response listener on one call: each incoming message goes to the
 * interceptor's processMessage as incoming before reaching the caller, and on close the chat's
 * final status and trailers are written on the interceptor's single worker while the close is
 * passed straight on.
 */
package com.telrarel.giraffe

import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import io.grpc.ClientCall
import io.grpc.ForwardingClientCallListener
import io.grpc.Metadata
import io.grpc.Status
import kotlinx.coroutines.launch
import java.util.UUID

class GiraffeInterceptorCallListener(
    responseListener: ClientCall.Listener<Any?>,
    private val interceptor: GiraffeInterceptor,
    private val methodShortName: String,
    private val host: String,
    private val chatId: UUID
) : ForwardingClientCallListener.SimpleForwardingClientCallListener<Any?>(responseListener) {

    override fun onMessage(message: Any?) {
        interceptor.processMessage(methodShortName, host, chatId, true, message as Any)
        super.onMessage(message)
    }

    /**
     * OK and CANCELLED give Ok; any other code, such as DEADLINE_EXCEEDED, gives Error.
     */
    override fun onClose(status: Status, trailers: Metadata) {
        interceptor.scope.launch {
            // The trailers are stored as the chat's response header rows, with binary keys left
            // out.
            val respHeaders = trailers.toHeaderEntities(chatId, isResponse = true)

            // A cancelled call is not treated as an error
            val chatStatus = if (status.isOk || status.code == Status.Code.CANCELLED)
                GiraffeChatStatus.Ok else GiraffeChatStatus.Error

            interceptor.log("■ CLOSE method=$methodShortName\nhost=$host\nstatus=${status.code}" +
                "\ndescription=${status.description}\ncause=${status.cause}" +
                "\ntrailers=${respHeaders.joinToString { "${it.key}=${it.value}\n" }}")

            interceptor.giraffeLogDao.completeChat(chatId.toString(), chatStatus, respHeaders)
        }

        // Forwarded without waiting for the launched write, so the caller may see the close before
        // the chat row is updated.
        super.onClose(status, trailers)
    }
}
