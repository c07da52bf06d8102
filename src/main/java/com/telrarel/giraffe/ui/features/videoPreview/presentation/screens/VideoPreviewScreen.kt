/*
 * Plays a saved video in a platform VideoView that fills the area under the file-name bar. The
 * factory creates the view once, and playback starts as soon as the video is prepared. onRelease
 * stops playback when the view leaves composition.
 */
package com.telrarel.giraffe.ui.features.videoPreview.presentation.screens

import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.telrarel.giraffe.ui.common.presentation.BackScaffold
import java.io.File

@Composable
fun VideoPreviewScreen(videoPath: String, onBack: () -> Unit) {
    BackScaffold(File(videoPath).name, onBack) { modifier ->
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setVideoPath(videoPath)
                    setOnPreparedListener { start() }
                }
            },
            modifier = modifier.fillMaxSize(),
            onRelease = { it.stopPlayback() }
        )
    }
}
