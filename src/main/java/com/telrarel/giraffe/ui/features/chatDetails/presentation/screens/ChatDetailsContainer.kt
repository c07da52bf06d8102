/*
 * Shows the details of one chat and turns its view model's one-off effects into navigation.
 * ScreenContainerWrapper receives the view model and an effect handler, then hands the screen
 * content the current state and an action callback. The content requests the chat's details by id
 * and passes state and callback to ChatDetailsScreen.
 */
package com.telrarel.giraffe.ui.features.chatDetails.presentation.screens

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController

import com.telrarel.giraffe.di.telraRelViewModel
import com.telrarel.giraffe.navigation.ActionToImagePreview
import com.telrarel.giraffe.navigation.ActionToPdfPreview
import com.telrarel.giraffe.navigation.ActionToVideoPreview
import com.telrarel.giraffe.navigation.navigateSafety
import com.telrarel.giraffe.navigation.popBackSafety
import com.telrarel.giraffe.ui.common.ScreenContainerWrapper
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsAction
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsEffect
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsViewModel

@Composable
fun ChatDetailsContainer(
    navController: NavHostController,
    chatId: String
) {
    val viewModel = telraRelViewModel<ChatDetailsViewModel>()

    // Uri.encode escapes slashes and other reserved characters, so "/a/b.png" becomes
    // "%2Fa%2Fb.png" before it is handed to the preview action.
    ScreenContainerWrapper(
        viewModel = viewModel,
        onEffect = { effect ->
            when (effect) {
                is ChatDetailsEffect.NavigateBack -> navController.popBackSafety()
                is ChatDetailsEffect.ShowImage ->
                    navController.navigateSafety(ActionToImagePreview(Uri.encode(effect.filePath)))
                is ChatDetailsEffect.ShowVideo ->
                    navController.navigateSafety(ActionToVideoPreview(Uri.encode(effect.filePath)))
                is ChatDetailsEffect.ShowPdf ->
                    navController.navigateSafety(ActionToPdfPreview(Uri.encode(effect.filePath)))
            }
        },
    ) { state, action ->
        // Reload the chat details whenever the chat id changes
        LaunchedEffect(chatId) {
            // Runs on first composition and again only when chatId changes, so recompositions with
            // the same id send no repeat load.
            action(ChatDetailsAction.LoadChatDetails(chatId))
        }

        ChatDetailsScreen(
            state = state,
            action = action
        )
    }
}
