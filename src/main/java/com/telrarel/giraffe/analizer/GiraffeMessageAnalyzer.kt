package com.telrarel.giraffe.analizer

import android.content.Context
import com.google.protobuf.ByteString
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import java.io.File
import java.lang.reflect.Modifier
import java.util.UUID

/** Under the app's files directory; res/xml/giraffe_file_paths.xml names it too. */
private const val FILES_DIR = "giraffe"

/** A file format told by [magic] bytes at [offset]. */
private class Signature(val offset: Int, magic: String, val type: GiraffeContentType, val extension: String) {
    val magic = magic.toByteArray(Charsets.ISO_8859_1)

    fun matches(bytes: ByteArray) = bytes.size >= offset + magic.size &&
        magic.indices.all { bytes[offset + it] == magic[it] }
}

// The more specific signature first: an M4A is an "ftyp" file too
private val SIGNATURES = listOf(
    Signature(0, "\u0089PNG", GiraffeContentType.Image, "png"),
    Signature(0, "\u00FF\u00D8\u00FF", GiraffeContentType.Image, "jpg"),
    Signature(0, "GIF8", GiraffeContentType.Image, "gif"),
    Signature(8, "WEBP", GiraffeContentType.Image, "webp"),
    Signature(4, "ftypM4A", GiraffeContentType.Audio, "m4a"),
    Signature(4, "ftyp", GiraffeContentType.Video, "mp4"),
    Signature(0, "\u001A\u0045\u00DF\u00A3", GiraffeContentType.Video, "webm"),
    Signature(8, "AVI ", GiraffeContentType.Video, "avi"),
    Signature(0, "ID3", GiraffeContentType.Audio, "mp3"),
    Signature(0, "OggS", GiraffeContentType.Audio, "ogg"),
    Signature(0, "fLaC", GiraffeContentType.Audio, "flac"),
    Signature(8, "WAVE", GiraffeContentType.Audio, "wav"),
    Signature(0, "%PDF", GiraffeContentType.Pdf, "pdf"),
)

/**
 * Turns a message into what is stored of it: an image, video, audio or PDF payload is saved to a file
 * in the folder that GiraffeFileProvider serves; any other message is kept as text.
 */
class GiraffeMessageAnalyzer(private val context: Context) {

    fun analyze(chatId: String, isIncoming: Boolean, message: Any): GiraffeMessageEntity {
        val payload = findPayload(message)
        val signature = payload?.let { bytes -> SIGNATURES.firstOrNull { it.matches(bytes) } }
        val file = signature?.let { saveFile(payload, it.extension) }
        return GiraffeMessageEntity(
            chatId = chatId,
            isIncoming = isIncoming,
            contentType = signature?.type ?: GiraffeContentType.Text,
            textContent = if (file == null) message.toString() else null,
            filePath = file?.absolutePath,
            timestamp = System.currentTimeMillis()
        )
    }

    /** The message itself if it is bytes, else its first bytes field (protobuf messages keep them as ByteString). */
    private fun findPayload(message: Any): ByteArray? = when (message) {
        is ByteArray -> message
        is ByteString -> message.toByteArray()
        else -> message.javaClass.declaredFields
            .filterNot { Modifier.isStatic(it.modifiers) }
            .firstNotNullOfOrNull { field ->
                // The JVM's own classes, such as String, do not open their fields
                when (val value = runCatching { field.isAccessible = true; field.get(message) }.getOrNull()) {
                    is ByteArray -> value
                    is ByteString -> value.toByteArray()
                    else -> null
                }
            }
    }

    private fun saveFile(bytes: ByteArray, extension: String): File {
        val dir = File(context.filesDir, FILES_DIR).apply { mkdirs() }
        return File(dir, "${UUID.randomUUID()}.$extension").apply { writeBytes(bytes) }
    }
}
