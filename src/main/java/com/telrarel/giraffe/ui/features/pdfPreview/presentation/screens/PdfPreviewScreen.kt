/*
 * Shows every page of a saved PDF as a full-width image, top to bottom. All pages are rendered to
 * bitmaps once per path, during composition, on the first compose for that path. Any failure to
 * open or render gives an empty list, and then the empty-state view.
 */
package com.telrarel.giraffe.ui.features.pdfPreview.presentation.screens

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrarel.giraffe.R
import com.telrarel.giraffe.ui.common.presentation.BackScaffold
import com.telrarel.giraffe.ui.common.presentation.NoContentView
import java.io.File

@Composable
fun PdfPreviewScreen(pdfPath: String, onBack: () -> Unit) {
    // Like an image that does not decode, a PDF that does not open shows no pages
    val pages = remember(pdfPath) { runCatching { renderPages(File(pdfPath)) }.getOrDefault(emptyList()) }
    BackScaffold(File(pdfPath).name, onBack) { modifier ->
        LazyColumn(modifier) {
            if (pages.isEmpty()) item { NoContentView() }
            itemsIndexed(pages) { index, page ->
                Image(
                    page.asImageBitmap(),
                    contentDescription = stringResource(R.string.giraffe_pdf_page, index + 1),
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}

/**
 * use closes the descriptor, the renderer and each page even if rendering throws. PdfRenderer
 * allows one open page at a time, so each page closes before the next opens. Pages are sized one
 * pixel per point at 4 bytes each, so a 612×792 page takes about 1.9 MB, and memory grows with the
 * page count.
 */
private fun renderPages(file: File): List<Bitmap> =
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            List(renderer.pageCount) { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                        // render draws only the page content onto the bitmap, so without this fill
                        // the unpainted areas would stay transparent.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }
