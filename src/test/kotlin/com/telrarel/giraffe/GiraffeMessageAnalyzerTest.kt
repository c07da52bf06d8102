/*
 * Checks how GiraffeMessageAnalyzer classifies messages. A payload's type is read from its first
 * bytes, in the order the signatures are tried. A bytes field found by reflection on a plain class
 * is saved to a file. A message without bytes is kept as text. A saved file can be read back
 * through the app's FileProvider.
 */
package com.telrarel.giraffe

import android.content.Context
import androidx.core.content.FileProvider
import com.google.protobuf.ByteString
import com.google.protobuf.BytesValue
import com.telrarel.giraffe.analizer.GiraffeMessageAnalyzer
import com.telrarel.giraffe.di.inject
import com.telrarel.giraffe.di.setApplicationContext
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GiraffeMessageAnalyzerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The application context is set before the analyzer is injected, so the analyzer writes under
     * this test's files directory.
     */
    private val analyzer = setApplicationContext(context).let { inject<GiraffeMessageAnalyzer>() }

    /**
     * name is a String, not bytes, so the analyzer skips it and takes data as the payload.
     */
    private class Upload(val name: String, val data: ByteArray)

    private fun typeOf(header: String) =
        analyzer.analyze("chat", true, BytesValue.of(ByteString.copyFrom(header.toByteArray(Charsets.ISO_8859_1)))).contentType

    @Test
    fun payloadTypeIsToldByItsFirstBytes() {
        assertEquals(GiraffeContentType.Pdf, typeOf("%PDF-1.7"))
        // "ftypmp42" at offset 4 does not match "ftypM4A", so it falls through to the general
        // "ftyp" signature and becomes Video. The next line's "ftypM4A " matches the earlier
        // signature and becomes Audio.
        assertEquals(GiraffeContentType.Video, typeOf("\u0000\u0000\u0000\u0018ftypmp42"))
        assertEquals(GiraffeContentType.Audio, typeOf("\u0000\u0000\u0000\u0018ftypM4A "))
        // "WAVE" sits at offset 8, after the RIFF header, so the file is matched as Audio.
        assertEquals(GiraffeContentType.Audio, typeOf("RIFF\u0000\u0000\u0000\u0000WAVEfmt "))
        assertEquals(GiraffeContentType.Image, typeOf("\u00FF\u00D8\u00FF\u00E0"))
        // "%PD" is three bytes, shorter than the four-byte "%PDF", so no signature matches and the
        // message stays Text.
        assertEquals(GiraffeContentType.Text, typeOf("%PD"))
    }

    @Test
    fun bytesFieldOfAPlainMessageIsSavedAndOtherMessagesAreText() {
        val saved = analyzer.analyze("chat", false, Upload("cat", PNG_BYTES))
        assertEquals(GiraffeContentType.Image, saved.contentType)
        assertNull(saved.textContent)
        assertArrayEquals(PNG_BYTES, File(saved.filePath!!).readBytes())

        // A String yields no bytes field, so the message is stored as its own text with no file.
        val text = analyzer.analyze("chat", false, "plain words")
        assertEquals("plain words", text.textContent)
        assertNull(text.filePath)
    }

    @Test
    fun savedFileIsServedByFileProvider() {
        val saved = analyzer.analyze("chat", true, PNG_BYTES)

        // The authority has to match the provider the app declares. Reading the bytes back through
        // it shows the saved file lies in the folder that provider serves.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.giraffe.fileprovider", File(saved.filePath!!))
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertArrayEquals(PNG_BYTES, bytes)
    }
}
