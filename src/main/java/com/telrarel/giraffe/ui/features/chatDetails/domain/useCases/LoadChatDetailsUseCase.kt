/*
 * Gives the details view model a chat's live details through the ChatDetailsService interface. The
 * implementation forwards chatId and returns the service's Flow unchanged.
 */
package com.telrarel.giraffe.ui.features.chatDetails.domain.useCases

import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService
import kotlinx.coroutines.flow.Flow

interface LoadChatDetailsUseCase {
    operator fun invoke(chatId: String): Flow<ChatWithDetails?>
}

class LoadChatDetailsUseCaseImpl(private val service: ChatDetailsService) : LoadChatDetailsUseCase {
    override fun invoke(chatId: String): Flow<ChatWithDetails?> = service.getChatDetails(chatId)
}
