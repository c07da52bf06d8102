/*
 * Implements the GiraffeLogDao interface over a Room database, storing captured chats together
 * with their header and message rows. The write methods bind entity fields into prepared SQLite
 * statements, mostly through insert and update adapters built once in init. The read methods
 * return Flows that re-run their query whenever any of the three tables changes. Status and
 * content type pass through GiraffeConverters as strings, and booleans are stored as 0/1 integers.
 * The two detail queries load chat rows first, then fill each chat's headers and messages with one
 * batched IN query per child table, keyed by chatId. startChat and completeChat run the
 * interface's own bodies inside one transaction, so their steps commit or fail together.
 */
package com.telrarel.giraffe.db.dao

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.telrarel.giraffe.db.converter.GiraffeConverters
import com.telrarel.giraffe.db.entity.ChatWithDetails
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase whose connections every method below borrows; beyond that, an instance
 * keeps only the adapters and the converter built at construction.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class GiraffeLogDao_Impl(
  __db: RoomDatabase,
) : GiraffeLogDao {
  /**
   * Every statement in this class runs through this database, by way of performSuspending,
   * performInTransactionSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by all binds and reads, so a status or content type is
   * written and parsed with the same string mapping.
   */
  private val __giraffeConverters: GiraffeConverters = GiraffeConverters()

  /**
   * With INSERT OR IGNORE, a chat row that breaks a table constraint is skipped without an error,
   * so repeating an insert does not throw.
   */
  private val __insertAdapterOfGiraffeChatEntity: EntityInsertAdapter<GiraffeChatEntity>

  private val __insertAdapterOfGiraffeHeaderEntity: EntityInsertAdapter<GiraffeHeaderEntity>

  private val __insertAdapterOfGiraffeMessageEntity: EntityInsertAdapter<GiraffeMessageEntity>

  private val __updateAdapterOfGiraffeChatEntity: EntityDeleteOrUpdateAdapter<GiraffeChatEntity>
  /**
   * Builds each adapter once. In every adapter the placeholder order in createQuery must match the
   * bind indices in bind, or values land in the wrong columns.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfGiraffeChatEntity = object : EntityInsertAdapter<GiraffeChatEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `giraffe_chat` (`chatId`,`url`,`methodShortName`,`timestamp`,`status`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GiraffeChatEntity) {
        statement.bindText(1, entity.chatId)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.methodShortName)
        statement.bindLong(4, entity.timestamp)
        // The status is stored as the converter's string, and toChatStatus must be able to parse
        // it back when chats are read.
        val _tmp: String = __giraffeConverters.fromChatStatus(entity.status)
        statement.bindText(5, _tmp)
      }
    }
    this.__insertAdapterOfGiraffeHeaderEntity = object :
        EntityInsertAdapter<GiraffeHeaderEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example, id
      // 0 gets the next free id, while id 7 is written as 7, or the row is ignored if id 7 already
      // exists.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `giraffe_headers` (`id`,`chatId`,`isResponse`,`key`,`value`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GiraffeHeaderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.chatId)
        // Stored as 1 or 0; the read side treats any non-zero value as true.
        val _tmp: Int = if (entity.isResponse) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.key)
        statement.bindText(5, entity.value)
      }
    }
    this.__insertAdapterOfGiraffeMessageEntity = object :
        EntityInsertAdapter<GiraffeMessageEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `giraffe_messages` (`id`,`chatId`,`isIncoming`,`contentType`,`textContent`,`filePath`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GiraffeMessageEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.chatId)
        val _tmp: Int = if (entity.isIncoming) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: String = __giraffeConverters.fromContentType(entity.contentType)
        statement.bindText(4, _tmp_1)
        // A null text content or file path binds SQL NULL rather than text, which is what makes
        // the IS NOT NULL filter in getFilePathsByChatIds work.
        val _tmpTextContent: String? = entity.textContent
        if (_tmpTextContent == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTextContent)
        }
        val _tmpFilePath: String? = entity.filePath
        if (_tmpFilePath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFilePath)
        }
        statement.bindLong(7, entity.timestamp)
      }
    }
    // The update adapter matches rows by chatId and rewrites every column. OR ABORT makes a
    // constraint violation fail the statement and raise an error.
    this.__updateAdapterOfGiraffeChatEntity = object :
        EntityDeleteOrUpdateAdapter<GiraffeChatEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `giraffe_chat` SET `chatId` = ?,`url` = ?,`methodShortName` = ?,`timestamp` = ?,`status` = ? WHERE `chatId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GiraffeChatEntity) {
        statement.bindText(1, entity.chatId)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.methodShortName)
        statement.bindLong(4, entity.timestamp)
        val _tmp: String = __giraffeConverters.fromChatStatus(entity.status)
        statement.bindText(5, _tmp)
        // Parameter 6 is the WHERE key. It repeats parameter 1, so chatId itself is written back
        // unchanged and only the other columns change.
        statement.bindText(6, entity.chatId)
      }
    }
  }

  /**
   * The flags mean read-write and inside a transaction, so a failed insert leaves nothing behind.
   */
  public override suspend fun insertChat(chat: GiraffeChatEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfGiraffeChatEntity.insert(_connection, chat)
  }

  /**
   * All headers in the list are inserted in one transaction. Any header that hits a constraint is
   * skipped on its own, and the rest are still written.
   */
  public override suspend fun insertHeaders(headers: List<GiraffeHeaderEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGiraffeHeaderEntity.insert(_connection, headers)
  }

  public override suspend fun insertMessage(message: GiraffeMessageEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGiraffeMessageEntity.insert(_connection, message)
  }

  /**
   * The count of affected rows is discarded. If no chat has this chatId, nothing changes and no
   * error is raised.
   */
  public override suspend fun updateChat(chat: GiraffeChatEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfGiraffeChatEntity.handle(_connection, chat)
  }

  /**
   * Runs the interface's startChat body in a single transaction, so the chat row and its request
   * headers are stored together or not at all.
   */
  public override suspend fun startChat(chat: GiraffeChatEntity,
      requestHeaders: List<GiraffeHeaderEntity>): Unit = performInTransactionSuspending(__db) {
    super@GiraffeLogDao_Impl.startChat(chat, requestHeaders)
  }

  /**
   * Same wrapping as startChat: the status change and the response headers commit together, or
   * roll back together if either step throws.
   */
  public override suspend fun completeChat(
    chatId: String,
    finalStatus: GiraffeChatStatus,
    responseHeaders: List<GiraffeHeaderEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    super@GiraffeLogDao_Impl.completeChat(chatId, finalStatus, responseHeaders)
  }

  /**
   * Emits every chat, newest timestamp first, each with its headers and messages. The Flow
   * re-queries when any of the three listed tables is invalidated.
   */
  public override fun getAllChatsWithDetails(): Flow<List<ChatWithDetails>> {
    val _sql: String = "SELECT * FROM giraffe_chat ORDER BY timestamp DESC"
    return createFlow(__db, true, arrayOf("giraffe_headers", "giraffe_messages", "giraffe_chat")) {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Throws if the query result lacks the column. Looking columns up by name keeps the reads
        // independent of column order in SELECT *.
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfMethodShortName: Int = getColumnIndexOrThrow(_stmt, "methodShortName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _collectionHeaders: ArrayMap<String, MutableList<GiraffeHeaderEntity>> =
            ArrayMap<String, MutableList<GiraffeHeaderEntity>>()
        val _collectionMessages: ArrayMap<String, MutableList<GiraffeMessageEntity>> =
            ArrayMap<String, MutableList<GiraffeMessageEntity>>()
        // First pass: give each distinct chatId an empty list in both maps. Chats with no headers
        // or messages still get an entry, so the later getValue calls never throw.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfChatId)
          if (!_collectionHeaders.containsKey(_tmpKey)) {
            _collectionHeaders.put(_tmpKey, mutableListOf<GiraffeHeaderEntity>())
          }
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfChatId)
          if (!_collectionMessages.containsKey(_tmpKey_1)) {
            _collectionMessages.put(_tmpKey_1, mutableListOf<GiraffeMessageEntity>())
          }
        }
        // Rewinds the statement so the second pass can walk the same rows again after the child
        // queries have run.
        _stmt.reset()
        // The child fetches run on the same connection inside the Flow's transaction, so chats,
        // headers and messages come from one consistent snapshot.
        __fetchRelationshipgiraffeHeadersAscomTelrarelGiraffeDbEntityGiraffeHeaderEntity(_connection,
            _collectionHeaders)
        __fetchRelationshipgiraffeMessagesAscomTelrarelGiraffeDbEntityGiraffeMessageEntity(_connection,
            _collectionMessages)
        val _result: MutableList<ChatWithDetails> = mutableListOf<ChatWithDetails>()
        // Second pass: builds the result in the query's timestamp order, joining each chat with
        // the lists the fetches filled.
        while (_stmt.step()) {
          val _item: ChatWithDetails
          val _tmpChat: GiraffeChatEntity
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpMethodShortName: String
          _tmpMethodShortName = _stmt.getText(_columnIndexOfMethodShortName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpStatus: GiraffeChatStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __giraffeConverters.toChatStatus(_tmp)
          _tmpChat = GiraffeChatEntity(_tmpChatId, _tmpUrl, _tmpMethodShortName, _tmpTimestamp,
              _tmpStatus)
          val _tmpHeadersCollection: MutableList<GiraffeHeaderEntity>
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfChatId)
          // getValue cannot fail here, because the first pass put every chatId of this result into
          // the map.
          _tmpHeadersCollection = _collectionHeaders.getValue(_tmpKey_2)
          val _tmpMessagesCollection: MutableList<GiraffeMessageEntity>
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfChatId)
          _tmpMessagesCollection = _collectionMessages.getValue(_tmpKey_3)
          // The lists from the maps are placed directly into the result, not copied.
          _item = ChatWithDetails(_tmpChat,_tmpHeadersCollection,_tmpMessagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the chat with the given id plus its headers and messages, or null when no such chat
   * exists. It re-queries on changes to any of the three tables.
   */
  public override fun getChatDetailsById(chatId: String): Flow<ChatWithDetails?> {
    val _sql: String = "SELECT * FROM giraffe_chat WHERE chatId = ?"
    return createFlow(__db, true, arrayOf("giraffe_headers", "giraffe_messages", "giraffe_chat")) {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound before the first step, because both passes below reuse this same bound
        // statement.
        _stmt.bindText(_argIndex, chatId)
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfMethodShortName: Int = getColumnIndexOrThrow(_stmt, "methodShortName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _collectionHeaders: ArrayMap<String, MutableList<GiraffeHeaderEntity>> =
            ArrayMap<String, MutableList<GiraffeHeaderEntity>>()
        val _collectionMessages: ArrayMap<String, MutableList<GiraffeMessageEntity>> =
            ArrayMap<String, MutableList<GiraffeMessageEntity>>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfChatId)
          if (!_collectionHeaders.containsKey(_tmpKey)) {
            _collectionHeaders.put(_tmpKey, mutableListOf<GiraffeHeaderEntity>())
          }
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfChatId)
          if (!_collectionMessages.containsKey(_tmpKey_1)) {
            _collectionMessages.put(_tmpKey_1, mutableListOf<GiraffeMessageEntity>())
          }
        }
        _stmt.reset()
        __fetchRelationshipgiraffeHeadersAscomTelrarelGiraffeDbEntityGiraffeHeaderEntity(_connection,
            _collectionHeaders)
        __fetchRelationshipgiraffeMessagesAscomTelrarelGiraffeDbEntityGiraffeMessageEntity(_connection,
            _collectionMessages)
        val _result: ChatWithDetails?
        if (_stmt.step()) {
          val _tmpChat: GiraffeChatEntity
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpMethodShortName: String
          _tmpMethodShortName = _stmt.getText(_columnIndexOfMethodShortName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpStatus: GiraffeChatStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __giraffeConverters.toChatStatus(_tmp)
          _tmpChat = GiraffeChatEntity(_tmpChatId, _tmpUrl, _tmpMethodShortName, _tmpTimestamp,
              _tmpStatus)
          val _tmpHeadersCollection: MutableList<GiraffeHeaderEntity>
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfChatId)
          _tmpHeadersCollection = _collectionHeaders.getValue(_tmpKey_2)
          val _tmpMessagesCollection: MutableList<GiraffeMessageEntity>
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfChatId)
          _tmpMessagesCollection = _collectionMessages.getValue(_tmpKey_3)
          _result =
              ChatWithDetails(_tmpChat,_tmpHeadersCollection,_tmpMessagesCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the IN clause with one placeholder per id. For example, three ids give "IN (?,?,?)",
   * and they are bound as parameters 1 to 3.
   */
  public override suspend fun getFilePathsByChatIds(chatIds: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT filePath FROM giraffe_messages WHERE chatId IN (")
    val _inputSize: Int = chatIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND filePath IS NOT NULL")
    val _sql: String = _stringBuilder.toString()
    // The flags mean read-only and no transaction, since this is a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in chatIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf<String>()
        while (_stmt.step()) {
          val _item_1: String
          // Column 0 is the only column selected, and the IS NOT NULL filter lets getText read it
          // as non-null. Without DISTINCT, a path shared by two messages appears twice.
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets one chat's status. Parameter 1 is the new status string and parameter 2 is the chat to
   * change.
   */
  public override suspend fun updateChatStatus(chatId: String, finalStatus: GiraffeChatStatus):
      Unit {
    val _sql: String = "UPDATE giraffe_chat SET status = ? WHERE chatId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String = __giraffeConverters.fromChatStatus(finalStatus)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindText(_argIndex, chatId)
        // One step runs the UPDATE. An unknown chatId simply changes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves every chat whose stored status equals activeStatus to targetStatus, in one statement.
   * For example, every row still in the active state is given the target state.
   */
  public override suspend fun sanitizeStuckChats(activeStatus: GiraffeChatStatus,
      targetStatus: GiraffeChatStatus): Unit {
    val _sql: String = "UPDATE giraffe_chat SET status = ? WHERE status = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String = __giraffeConverters.fromChatStatus(targetStatus)
        // The target is bound first because the SET placeholder comes before the WHERE placeholder
        // in the SQL.
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: String = __giraffeConverters.fromChatStatus(activeStatus)
        _stmt.bindText(_argIndex, _tmp_1)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the giraffe_chat rows whose chatId is in the list, using the same
   * one-placeholder-per-id IN clause as getFilePathsByChatIds.
   */
  public override suspend fun deleteChatsByIds(chatIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM giraffe_chat WHERE chatId IN (")
    val _inputSize: Int = chatIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in chatIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the whole DELETE; ids that match no row are ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills each list in the map with the header rows whose chatId equals that list's key. It reads
   * only the rows' data and never adds or removes keys.
   */
  private fun __fetchRelationshipgiraffeHeadersAscomTelrarelGiraffeDbEntityGiraffeHeaderEntity(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<GiraffeHeaderEntity>>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-argument limit.
    if (_map.size > 999) {
      // Each chunk comes back through this same method, so key sets of up to 999 keys take the
      // single-query path below.
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipgiraffeHeadersAscomTelrarelGiraffeDbEntityGiraffeHeaderEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`chatId`,`isResponse`,`key`,`value` FROM `giraffe_headers` WHERE `chatId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Keys are bound in key-set iteration order, starting at index 1 to match the placeholders
    // just appended.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the result has no chatId column, this returns with all lists left empty; the finally
      // block still closes the statement.
      val columnIndex: Int = getColumnIndex(_stmt, "chatId")
      if (columnIndex == -1) {
        return
      }
      // These fixed indices follow the explicit column order in the SELECT above, so that order
      // and these numbers must stay in step.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfChatId: Int = 1
      val _columnIndexOfIsResponse: Int = 2
      val _columnIndexOfKey: Int = 3
      val _columnIndexOfValue: Int = 4
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(columnIndex)
        // A row whose chatId is not a key in this map is skipped rather than treated as an error.
        val _tmpRelation: MutableList<GiraffeHeaderEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: GiraffeHeaderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpIsResponse: Boolean
          val _tmp: Int
          // 0 reads back as false; any other integer reads back as true.
          _tmp = _stmt.getLong(_columnIndexOfIsResponse).toInt()
          _tmpIsResponse = _tmp != 0
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item_1 =
              GiraffeHeaderEntity(_tmpId,_tmpChatId,_tmpIsResponse,_tmpKey_1,_tmpValue)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each list in the map with the message rows for its chatId, working the same way as the
   * header fetch above.
   */
  private fun __fetchRelationshipgiraffeMessagesAscomTelrarelGiraffeDbEntityGiraffeMessageEntity(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<GiraffeMessageEntity>>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-argument limit.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipgiraffeMessagesAscomTelrarelGiraffeDbEntityGiraffeMessageEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`chatId`,`isIncoming`,`contentType`,`textContent`,`filePath`,`timestamp` FROM `giraffe_messages` WHERE `chatId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // A missing chatId column ends the fetch with all lists left empty, as in the header fetch.
      val columnIndex: Int = getColumnIndex(_stmt, "chatId")
      if (columnIndex == -1) {
        return
      }
      // Fixed indices 0 to 6 follow the order of the seven columns listed in the SELECT.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfChatId: Int = 1
      val _columnIndexOfIsIncoming: Int = 2
      val _columnIndexOfContentType: Int = 3
      val _columnIndexOfTextContent: Int = 4
      val _columnIndexOfFilePath: Int = 5
      val _columnIndexOfTimestamp: Int = 6
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(columnIndex)
        val _tmpRelation: MutableList<GiraffeMessageEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: GiraffeMessageEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpIsIncoming: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsIncoming).toInt()
          _tmpIsIncoming = _tmp != 0
          val _tmpContentType: GiraffeContentType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfContentType)
          // Turns the stored string back into a content type through the same converter used by
          // insertMessage.
          _tmpContentType = __giraffeConverters.toContentType(_tmp_1)
          // A SQL NULL in text content or file path becomes a Kotlin null, matching the bindNull
          // calls in the message insert adapter.
          val _tmpTextContent: String?
          if (_stmt.isNull(_columnIndexOfTextContent)) {
            _tmpTextContent = null
          } else {
            _tmpTextContent = _stmt.getText(_columnIndexOfTextContent)
          }
          val _tmpFilePath: String?
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _tmpFilePath = null
          } else {
            _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item_1 =
              GiraffeMessageEntity(_tmpId,_tmpChatId,_tmpIsIncoming,_tmpContentType,_tmpTextContent,_tmpFilePath,_tmpTimestamp)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports no converter classes that must be supplied from outside. The only converter this class
   * uses is the GiraffeConverters it creates itself.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
