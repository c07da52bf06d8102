/*
 * Stores one header of a call, tied to its chat by chatId. Deleting the chat deletes its headers,
 * and the chatId index serves per-chat lookups and those cascades.
 */
package com.telrarel.giraffe.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A request header, or a response trailer when [isResponse].
 */
@Entity(
    tableName = "giraffe_headers",
    foreignKeys = [ForeignKey(
        entity = GiraffeChatEntity::class,
        parentColumns = ["chatId"],
        childColumns = ["chatId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("chatId")]
)
data class GiraffeHeaderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val chatId: String,
    val isResponse: Boolean,
    val key: String,
    val value: String
)
