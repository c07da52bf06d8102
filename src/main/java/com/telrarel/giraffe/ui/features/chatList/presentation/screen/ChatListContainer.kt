/*
 * Wires the chat list screen to its view model and to navigation. ScreenContainerWrapper receives
 * the view model, an effect callback and a content lambda that renders ChatListScreen from state
 * and a dispatch function.
 */
package com.telrarel.giraffe.ui.features.chatList.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.telrarel.giraffe.di.telraRelViewModel
import com.telrarel.giraffe.navigation.ActionToChatDetails
import com.telrarel.giraffe.navigation.navigateSafety
import com.telrarel.giraffe.ui.common.ScreenContainerWrapper
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListEffect
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListViewModel

@Composable
fun ChatListContainer(navController: NavHostController) {
    val viewModel = telraRelViewModel<ChatListViewModel>()
    // Keyed on navController, so the same listener instance is kept across recompositions and is
    // rebuilt only when the controller changes.
    val effectListener = remember(navController) {
        { effect: ChatListEffect -> navController.navigateToDetails(effect) }
    }

    ScreenContainerWrapper(
        viewModel = viewModel,
        onEffect = effectListener,
        screenContent = { state, dispatchAction ->
            ChatListScreen(state, dispatchAction)
        }
    )
}

private fun NavHostController.navigateToDetails(effect: ChatListEffect) {
    // Turns a NavigateToDetails effect into navigation to chat details, carrying the effect's id
    // as chatId.
    when (effect) {
        is ChatListEffect.NavigateToDetails -> navigateSafety(
            action = ActionToChatDetails(chatId = effect.id)
        )
    }
}
