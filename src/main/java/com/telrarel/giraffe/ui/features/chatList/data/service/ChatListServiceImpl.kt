/*
 * Serves the chat list from the DAO, keeping only the chat row of each detail result, and deletes
 * chats along with their saved files.
 */
package com.telrarel.giraffe.ui.features.chatList.data.service

import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.File

class ChatListServiceImpl(private val dao: GiraffeLogDao) : ChatListService {

    override fun getChats(): Flow<List<GiraffeChatEntity>> =
        dao.getAllChatsWithDetails().map { chats -> chats.map { it.chat } }

    override suspend fun deleteChats(chatIds: List<String>) {
        // Paths are read first because the cascade removes the rows that hold them. A File.delete
        // that fails returns false and is ignored.
        val filePaths = dao.getFilePathsByChatIds(chatIds)
        dao.deleteChatsByIds(chatIds)
        filePaths.forEach { File(it).delete() }
    }
}
