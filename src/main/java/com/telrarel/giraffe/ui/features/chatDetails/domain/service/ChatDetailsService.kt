package com.telrarel.giraffe.ui.features.chatDetails.domain.service

import com.telrarel.giraffe.db.entity.ChatWithDetails
import kotlinx.coroutines.flow.Flow

interface ChatDetailsService {
    /** The chat with its headers and messages; null once it is deleted. */
    fun getChatDetails(chatId: String): Flow<ChatWithDetails?>
}
