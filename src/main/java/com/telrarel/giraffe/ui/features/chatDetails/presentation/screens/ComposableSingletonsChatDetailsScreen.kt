package com.telrarel.giraffe.ui.features.chatDetails.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.telrarel.giraffe.ui.common.presentation.NoContentView

/**
 * Kept in an object so every use shares one lambda instance.
 */
object ComposableSingletonsChatDetailsScreen {

    // List item shown when the chat has no content
    internal val noContentItem: @Composable LazyItemScope.() -> Unit = {
        NoContentView()
    }
}
