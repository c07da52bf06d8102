/*
 * Drives the chat details screen. LoadChatDetails collects the chat's live details into state.
 * OpenMessage turns a message with a saved file into a preview effect, or plays its audio in
 * place, and Back asks the screen to leave. The AudioPlayer belongs to the view model and is
 * stopped when the view model is cleared, so sound does not outlive it.
 */
package com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi

import androidx.lifecycle.viewModelScope
import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import com.telrarel.giraffe.ui.common.mvi.BaseMviViewModel
import com.telrarel.giraffe.ui.common.mvi.UiAction
import com.telrarel.giraffe.ui.common.mvi.UiEffect
import com.telrarel.giraffe.ui.common.mvi.UiState
import com.telrarel.giraffe.ui.common.presentation.AudioPlayer
import com.telrarel.giraffe.ui.features.chatDetails.domain.useCases.LoadChatDetailsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

data class ChatDetailsState(val details: ChatWithDetails? = null) : UiState

sealed interface ChatDetailsAction : UiAction {
    data class LoadChatDetails(val chatId: String) : ChatDetailsAction

    /** Opens the message's saved file in its preview, or plays it. */
    data class OpenMessage(val message: GiraffeMessageEntity) : ChatDetailsAction

    data object Back : ChatDetailsAction
}

sealed interface ChatDetailsEffect : UiEffect {
    data object NavigateBack : ChatDetailsEffect
    data class ShowImage(val filePath: String) : ChatDetailsEffect
    data class ShowVideo(val filePath: String) : ChatDetailsEffect
    data class ShowPdf(val filePath: String) : ChatDetailsEffect
}

class ChatDetailsViewModel(
    private val loadChatDetailsUseCase: LoadChatDetailsUseCase,
    private val audioPlayer: AudioPlayer
) : BaseMviViewModel<ChatDetailsAction, ChatDetailsState, ChatDetailsEffect>(ChatDetailsState()) {
    private var loadJob: Job? = null

    override fun dispatch(action: ChatDetailsAction) {
        when (action) {
            is ChatDetailsAction.LoadChatDetails -> {
                // Cancelling the previous collection first means a second LoadChatDetails, for the
                // same id or another, never leaves two collectors writing state; the last chatId
                // wins.
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    loadChatDetailsUseCase(action.chatId).collect { setState { copy(details = it) } }
                }
            }
            is ChatDetailsAction.OpenMessage -> openMessage(action.message)
            ChatDetailsAction.Back -> sendEffect(ChatDetailsEffect.NavigateBack)
        }
    }

    private fun openMessage(message: GiraffeMessageEntity) {
        // Text messages, and any message without a saved file, have no filePath, so opening them
        // does nothing.
        val filePath = message.filePath ?: return
        when (message.contentType) {
            GiraffeContentType.Image -> sendEffect(ChatDetailsEffect.ShowImage(filePath))
            GiraffeContentType.Video -> sendEffect(ChatDetailsEffect.ShowVideo(filePath))
            GiraffeContentType.Pdf -> sendEffect(ChatDetailsEffect.ShowPdf(filePath))
            // Audio has no preview screen, so it plays right away. Opening another audio message
            // releases the current player before the new one starts.
            GiraffeContentType.Audio -> audioPlayer.play(filePath)
            GiraffeContentType.Text -> Unit
        }
    }

    override fun onCleared() {
        audioPlayer.stop()
    }
}
