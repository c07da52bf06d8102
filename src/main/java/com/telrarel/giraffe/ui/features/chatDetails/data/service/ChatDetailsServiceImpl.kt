/*
 * Passes the DAO's Flow for one chat straight through, so every re-emission of Room's query
 * reaches the collector, with null once the chat is gone.
 */
package com.telrarel.giraffe.ui.features.chatDetails.data.service

import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

class ChatDetailsServiceImpl(
    private val dao: GiraffeLogDao
) : ChatDetailsService, CoroutineScope by CoroutineScope(Dispatchers.IO) {

    override fun getChatDetails(chatId: String): Flow<ChatWithDetails?> = dao.getChatDetailsById(chatId)
}
