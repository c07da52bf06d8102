package com.telrarel.giraffe.ui.features.chatList.domain.service

import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import kotlinx.coroutines.flow.Flow

interface ChatListService {
    /** Every chat, newest first. */
    fun getChats(): Flow<List<GiraffeChatEntity>>

    /** Deletes the chats and the files saved from their messages. */
    suspend fun deleteChats(chatIds: List<String>)
}
