/*
 * Holds at most one MediaPlayer. Play releases the current player first, and stop, which runs on
 * completion or when the owner calls it, releases the player and clears the field.
 */
package com.telrarel.giraffe.ui.common.presentation

import android.media.MediaPlayer

/**
 * Plays a saved audio file; one at a time.
 */
class AudioPlayer {
    private var player: MediaPlayer? = null

    fun play(filePath: String) {
        stop()
        player = MediaPlayer().apply {
            setDataSource(filePath)
            setOnCompletionListener { stop() }
            prepare()
            start()
        }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
