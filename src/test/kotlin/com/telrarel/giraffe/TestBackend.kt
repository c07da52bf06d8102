/*
 * Provides the gRPC backend that the tests and the example call: an in-process server with one
 * unary method, Fetch, and a client channel that goes through GiraffeInterceptor. Fetch
 * descriptors are built by hand from protobuf wrapper types through a small marshaller, so no
 * generated stubs are needed. The server and the channel both use directExecutor, so calls run on
 * the caller's thread. The server is started in the constructor before the channel is built, and
 * close shuts both down.
 */
package com.telrarel.giraffe

import android.content.Context
import com.google.protobuf.ByteString
import com.google.protobuf.BytesValue
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import com.google.protobuf.StringValue
import io.grpc.CallOptions
import io.grpc.ClientInterceptors
import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import io.grpc.stub.ClientCalls
import io.grpc.stub.MetadataUtils
import io.grpc.stub.ServerCalls
import java.io.Closeable
import java.io.InputStream

/** First bytes of a PNG file, then a few more. */
val PNG_BYTES = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 1, 2, 3)

/**
 * The text trailer key is shared with the tests so they can find the recorded value "no file".
 */
val TRAILER_KEY: Metadata.Key<String> = Metadata.Key.of("x-reason", Metadata.ASCII_STRING_MARSHALLER)

/**
 * Messages are serialised through toByteString and parsed with the given parser.
 */
private fun <T : MessageLite> marshaller(parser: Parser<T>) = object : MethodDescriptor.Marshaller<T> {
    override fun stream(value: T): InputStream = value.toByteString().newInput()
    override fun parse(stream: InputStream): T = parser.parseFrom(stream)
}

/**
 * The service part of the full method name has to match the "demo.Files" service definition below;
 * "Fetch" is the short name the recorded chat shows.
 */
val FETCH: MethodDescriptor<StringValue, BytesValue> = MethodDescriptor.newBuilder(
    marshaller(StringValue.parser()), marshaller(BytesValue.parser())
).setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("demo.Files/Fetch").build()

/**
 * The app's backend in the tests and the example: an in-process gRPC server whose Fetch method answers
 * "image" with a PNG payload, "fail" with NOT_FOUND and a text and a binary trailer, and anything else with
 * the request's own bytes.
 * Its channel goes through [GiraffeInterceptor], as an app's does.
 */
class TestBackend(context: Context) : Closeable {
    // A generated name gives each backend its own server, so tests do not reach each other's
    // servers.
    private val name = InProcessServerBuilder.generateName()
    private val server = InProcessServerBuilder.forName(name).directExecutor().addService(
        ServerServiceDefinition.builder("demo.Files").addMethod(FETCH, ServerCalls.asyncUnaryCall { request, response ->
            when (request.value) {
                "fail" -> response.onError(Status.NOT_FOUND.asRuntimeException(Metadata().apply {
                    // The error carries a text trailer and a binary one, so both kinds reach the
                    // interceptor as trailers.
                    put(TRAILER_KEY, "no file")
                    put(Metadata.Key.of("x-details-bin", Metadata.BINARY_BYTE_MARSHALLER), byteArrayOf(1))
                }))
                else -> {
                    // Any other request is echoed as its own bytes. "report.txt", for example,
                    // comes back as ten bytes that match no signature, so it is recorded as text.
                    val payload = if (request.value == "image") PNG_BYTES else request.value.toByteArray()
                    response.onNext(BytesValue.of(ByteString.copyFrom(payload)))
                    response.onCompleted()
                }
            }
        }).build()
    ).build().start()

    // Each backend creates its own GiraffeInterceptor for its channel.
    val channel: ManagedChannel = InProcessChannelBuilder.forName(name).directExecutor()
        .intercept(GiraffeInterceptor(context)).build()

    // The headers are attached by an interceptor wrapped outside the channel's GiraffeInterceptor,
    // so they are added before GiraffeInterceptor sees the call. blockingUnaryCall throws
    // StatusRuntimeException when the call fails.
    fun fetch(file: String, headers: Metadata = Metadata()): BytesValue = ClientCalls.blockingUnaryCall(
        ClientInterceptors.intercept(channel, MetadataUtils.newAttachHeadersInterceptor(headers)),
        FETCH, CallOptions.DEFAULT, StringValue.of(file)
    )

    // Both are shut down at once without waiting for termination.
    override fun close() {
        channel.shutdownNow()
        server.shutdownNow()
    }
}
