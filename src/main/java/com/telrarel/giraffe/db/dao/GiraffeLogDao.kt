/*
 * Reads and writes recorded calls: a chat row plus its headers and messages, whose tables
 * cascade-delete with their chat. A call is begun with startChat and ended with completeChat, each
 * as one transaction. The two read queries return Room Flows that re-emit when the tables change.
 * File paths must be read before deleteChatsByIds, because the cascade removes the message rows
 * that hold them.
 */
package com.telrarel.giraffe.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.telrarel.giraffe.db.GiraffeDb
import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface GiraffeLogDao {
    /**
     * With IGNORE, a row that clashes with an existing key is skipped without an error, and the
     * existing row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertChat(chat: GiraffeChatEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertHeaders(headers: List<GiraffeHeaderEntity>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessage(message: GiraffeMessageEntity)

    @Update
    suspend fun updateChat(chat: GiraffeChatEntity)

    /**
     * Both inserts commit together or not at all, so a chat never appears without its request
     * headers.
     */
    @Transaction
    suspend fun startChat(chat: GiraffeChatEntity, requestHeaders: List<GiraffeHeaderEntity>) {
        insertChat(chat)
        insertHeaders(requestHeaders)
    }

    @Transaction
    suspend fun completeChat(
        chatId: String,
        finalStatus: GiraffeChatStatus,
        responseHeaders: List<GiraffeHeaderEntity>
    ) {
        // Only the status column is changed, so every other field written by startChat is kept,
        // unlike @Update, which rewrites the whole row.
        updateChatStatus(chatId, finalStatus)
        insertHeaders(responseHeaders)
    }

    @Transaction
    @Query("SELECT * FROM giraffe_chat ORDER BY timestamp DESC")
    fun getAllChatsWithDetails(): Flow<List<ChatWithDetails>>

    /**
     * Emits null when no chat has this id, for example once it has been deleted.
     */
    @Transaction
    @Query("SELECT * FROM giraffe_chat WHERE chatId = :chatId")
    fun getChatDetailsById(chatId: String): Flow<ChatWithDetails?>

    /**
     * Only messages whose payload was saved to a file have a filePath. Text messages are left out.
     */
    @Query("SELECT filePath FROM giraffe_messages WHERE chatId IN (:chatIds) AND filePath IS NOT NULL")
    suspend fun getFilePathsByChatIds(chatIds: List<String>): List<String>

    @Query("UPDATE giraffe_chat SET status = :finalStatus WHERE chatId = :chatId")
    suspend fun updateChatStatus(chatId: String, finalStatus: GiraffeChatStatus)

    /** Chats that a killed process left in [activeStatus] are set to [targetStatus]. */
    @Query("UPDATE giraffe_chat SET status = :targetStatus WHERE status = :activeStatus")
    suspend fun sanitizeStuckChats(activeStatus: GiraffeChatStatus, targetStatus: GiraffeChatStatus)

    /**
     * Headers and messages of these chats go too, through their cascading foreign keys. Files on
     * disk are not touched.
     */
    @Query("DELETE FROM giraffe_chat WHERE chatId IN (:chatIds)")
    suspend fun deleteChatsByIds(chatIds: List<String>)
}

internal fun provideGiraffeLogDao(db: GiraffeDb): GiraffeLogDao = db.giraffeLogDao()
