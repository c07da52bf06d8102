package com.telrarel.giraffe.ui.features.chatList.presentation.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.telrarel.giraffe.ui.common.presentation.NoContentView
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListAction
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListState

object ComposableSingletons {

    internal var lambda_1833068881: @Composable LazyItemScope.() -> Unit = {
        NoContentView()
    }

    internal var lambda_1843547792: @Composable (ChatListState, (ChatListAction) -> Unit) -> Unit =
        { state, dispatchAction ->
            ChatListScreen(state, dispatchAction)
        }
}
