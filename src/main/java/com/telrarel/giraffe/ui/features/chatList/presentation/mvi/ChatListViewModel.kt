/*
 * Keeps the chat list and the chosen chat ids as state. From creation it collects the live list. A
 * tap navigates or toggles depending on whether anything is chosen, a long press toggles, and
 * DeleteSelected removes the chosen chats and clears the choice.
 */
package com.telrarel.giraffe.ui.features.chatList.presentation.mvi

import androidx.lifecycle.viewModelScope
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.ui.common.mvi.BaseMviViewModel
import com.telrarel.giraffe.ui.common.mvi.UiAction
import com.telrarel.giraffe.ui.common.mvi.UiEffect
import com.telrarel.giraffe.ui.common.mvi.UiState
import com.telrarel.giraffe.ui.features.chatList.domain.useCases.DeleteChatsByIdUseCase
import com.telrarel.giraffe.ui.features.chatList.domain.useCases.LoadChatListUseCase
import kotlinx.coroutines.launch

data class ChatListState(
    val chats: List<GiraffeChatEntity> = emptyList(),
    val selectedIds: Set<String> = emptySet()
) : UiState

sealed interface ChatListAction : UiAction {
    /** A tap: opens the chat, or while chats are chosen, chooses or unchooses it. */
    data class ChatClicked(val chatId: String) : ChatListAction

    /** A long press: chooses or unchooses the chat. */
    data class ChatLongClicked(val chatId: String) : ChatListAction

    data object DeleteSelected : ChatListAction
}

sealed interface ChatListEffect : UiEffect {
    data class NavigateToDetails(val id: String) : ChatListEffect
}

class ChatListViewModel(
    loadChatListUseCase: LoadChatListUseCase,
    private val deleteChatsByIdUseCase: DeleteChatsByIdUseCase
) : BaseMviViewModel<ChatListAction, ChatListState, ChatListEffect>(ChatListState()) {

    init {
        // Collection runs in viewModelScope for the view model's whole life, so deletions and new
        // calls show up without a reload.
        viewModelScope.launch {
            loadChatListUseCase().collect { chats -> setState { copy(chats = chats) } }
        }
    }

    override fun dispatch(action: ChatListAction) {
        when (action) {
            is ChatListAction.ChatClicked ->
                if (state.value.selectedIds.isEmpty()) sendEffect(ChatListEffect.NavigateToDetails(action.chatId))
                else toggleSelection(action.chatId)
            is ChatListAction.ChatLongClicked -> toggleSelection(action.chatId)
            ChatListAction.DeleteSelected -> viewModelScope.launch {
                // The ids are read when the coroutine starts, and the choice is cleared only after
                // the deletion returns.
                deleteChatsByIdUseCase(state.value.selectedIds.toList())
                setState { copy(selectedIds = emptySet()) }
            }
        }
    }

    private fun toggleSelection(chatId: String) = setState {
        copy(selectedIds = if (chatId in selectedIds) selectedIds - chatId else selectedIds + chatId)
    }
}
