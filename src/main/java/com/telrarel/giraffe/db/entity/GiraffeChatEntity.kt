package com.telrarel.giraffe.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus

/**
 * One gRPC call.
 */
@Entity(tableName = "giraffe_chat")
data class GiraffeChatEntity(
    @PrimaryKey val chatId: String,
    val url: String,
    val methodShortName: String,
    val timestamp: Long,
    val status: GiraffeChatStatus
)
