package com.telrarel.giraffe.db.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A call with its headers and messages.
 */
data class ChatWithDetails(
    @Embedded val chat: GiraffeChatEntity,
    @Relation(parentColumn = "chatId", entityColumn = "chatId")
    val headers: List<GiraffeHeaderEntity>,
    @Relation(parentColumn = "chatId", entityColumn = "chatId")
    val messages: List<GiraffeMessageEntity>
)
