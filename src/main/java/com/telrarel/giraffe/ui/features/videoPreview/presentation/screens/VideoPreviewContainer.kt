/*
 * Opens the video preview screen for a path argument, percent-decoding it first and wiring back
 * navigation to popBackSafety.
 */
package com.telrarel.giraffe.ui.features.videoPreview.presentation.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrarel.giraffe.navigation.popBackSafety

@Composable
fun VideoPreviewContainer(
    navController: NavHostController,
    filePath: String,
) {
    // Uri.decode turns escapes back into characters, so "a%2Fb.mp4" becomes "a/b.mp4".
    val decodedPath = Uri.decode(filePath)
    VideoPreviewScreen(
        videoPath = decodedPath,
        onBack = remember(navController) { { navController.popBackSafety() } },
    )
}
