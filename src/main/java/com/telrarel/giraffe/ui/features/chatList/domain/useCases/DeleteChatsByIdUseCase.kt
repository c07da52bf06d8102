/*
 * Gives the list view model one suspend entry point for deletion. The implementation passes the
 * ids to ChatListService.deleteChats unchanged.
 */
package com.telrarel.giraffe.ui.features.chatList.domain.useCases

import com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService

interface DeleteChatsByIdUseCase {
    suspend operator fun invoke(chatIds: List<String>)
}

class DeleteChatByIdUseCaseImpl(private val service: ChatListService) : DeleteChatsByIdUseCase {
    override suspend fun invoke(chatIds: List<String>) = service.deleteChats(chatIds)
}
