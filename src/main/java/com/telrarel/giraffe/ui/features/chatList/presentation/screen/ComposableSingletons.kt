/*
 * Keeps the chat list's composable lambdas in one shared object. One lambda shows NoContentView as
 * a lazy list item, and the other renders ChatListScreen.
 */
package com.telrarel.giraffe.ui.features.chatList.presentation.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.telrarel.giraffe.ui.common.presentation.NoContentView
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListAction
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListState

object ComposableSingletons {

    internal var noContentItem: @Composable LazyItemScope.() -> Unit = {
        NoContentView()
    }

    /**
     * Has the same state-and-dispatch shape as the screenContent lambda that ChatListContainer
     * passes to ScreenContainerWrapper.
     */
    internal var screenContent: @Composable (ChatListState, (ChatListAction) -> Unit) -> Unit =
        { state, dispatchAction ->
            ChatListScreen(state, dispatchAction)
        }
}
