/*
 * Exposes the live chat list to the view model through ChatListService. The implementation returns
 * the service's Flow of chats, newest first, as it is.
 */
package com.telrarel.giraffe.ui.features.chatList.domain.useCases

import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
import kotlinx.coroutines.flow.Flow

interface LoadChatListUseCase {
    operator fun invoke(): Flow<List<GiraffeChatEntity>>
}

class LoadChatListUseCaseImpl(private val service: ChatListService) : LoadChatListUseCase {
    override fun invoke(): Flow<List<GiraffeChatEntity>> = service.getChats()
}
