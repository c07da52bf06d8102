package com.telrarel.giraffe.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType

/**
 * A message sent or received in a call: its text, or the file its payload was saved to.
 */
@Entity(
    tableName = "giraffe_messages",
    foreignKeys = [ForeignKey(
        entity = GiraffeChatEntity::class,
        parentColumns = ["chatId"],
        childColumns = ["chatId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("chatId")]
)
data class GiraffeMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val chatId: String,
    val isIncoming: Boolean,
    val contentType: GiraffeContentType,
    val textContent: String?,
    val filePath: String?,
    val timestamp: Long
)
