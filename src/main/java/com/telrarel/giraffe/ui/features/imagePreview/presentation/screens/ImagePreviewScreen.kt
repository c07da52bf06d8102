/*
 * Shows a saved image file full size under a bar titled with its file name. The bitmap is decoded
 * once per path through remember. BitmapFactory.decodeFile returns null for a missing or
 * undecodable file, and then the empty-state view is shown instead.
 */
package com.telrarel.giraffe.ui.features.imagePreview.presentation.screens

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import com.telrarel.giraffe.ui.common.presentation.BackScaffold
import com.telrarel.giraffe.ui.common.presentation.NoContentView
import java.io.File

@Composable
fun ImagePreviewScreen(imagePath: String, onBack: () -> Unit) {
    val fileName = File(imagePath).name
    val image = remember(imagePath) { BitmapFactory.decodeFile(imagePath)?.asImageBitmap() }
    BackScaffold(fileName, onBack) { modifier ->
        if (image == null) Box(modifier) { NoContentView() }
        else Image(image, contentDescription = fileName, modifier = modifier.fillMaxSize())
    }
}
