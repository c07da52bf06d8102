/*
 * Implements how GiraffeDb is opened: it creates the three tables with their indexes and foreign
 * keys, turns on foreign key enforcement on each open, and checks that the tables on disk match
 * the expected columns, keys and indexes. The table list given to the invalidation tracker and to
 * clearAllTables is the same three tables that are created and validated. The DAO is built on
 * first request and then reused. No migrations or auto-migrations are supplied, so the schema
 * stays at version 1.
 */
package com.telrarel.giraffe.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.dao.GiraffeLogDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class GiraffeDb_Impl : GiraffeDb() {
  /**
   * Built on the first giraffeLogDao call and kept after that; Kotlin's default synchronized lazy
   * gives concurrent first callers the same instance.
   */
  private val _giraffeLogDao: Lazy<GiraffeLogDao> = lazy {
    GiraffeLogDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must match the @Database version on GiraffeDb, and the first hash is the one
    // written into room_master_table, so a freshly created file reports the identity this delegate
    // expects.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "1b568f8d4a57ec1deb5c05ab69a88e07", "5e8c744dca5a499922efa52adf83e2a8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS leaves an existing table and its rows alone. chatId is the text primary
        // key, so a second row with the same chatId violates the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `giraffe_chat` (`chatId` TEXT NOT NULL, `url` TEXT NOT NULL, `methodShortName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`chatId`))")
        // Each header row belongs to one chat, and ON DELETE CASCADE removes it when that chat row
        // is deleted, but only while foreign_keys is ON, which onOpen sets.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `giraffe_headers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `isResponse` INTEGER NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, FOREIGN KEY(`chatId`) REFERENCES `giraffe_chat`(`chatId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing chatId keeps per-chat lookups and cascade deletes from scanning every header,
        // and validation expects this exact index name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_giraffe_headers_chatId` ON `giraffe_headers` (`chatId`)")
        // Messages follow the same cascade rule. textContent and filePath are the only nullable
        // columns, so a row may carry either, both or neither.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `giraffe_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `isIncoming` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `textContent` TEXT, `filePath` TEXT, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`chatId`) REFERENCES `giraffe_chat`(`chatId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_giraffe_messages_chatId` ON `giraffe_messages` (`chatId`)")
        // This is Room's bookkeeping table. The row written next stores the identity hash, so a
        // later open can tell whether the file matches this schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row at id 42 even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b568f8d4a57ec1deb5c05ab69a88e07')")
      }

      // Only the three entity tables are dropped, and room_master_table is not touched.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `giraffe_chat`")
        connection.execSQL("DROP TABLE IF EXISTS `giraffe_headers`")
        connection.execSQL("DROP TABLE IF EXISTS `giraffe_messages`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // SQLite keeps foreign key enforcement per connection and off by default, so it is set on
      // every open; without it the CASCADE deletes would not run.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking for the tables named in createInvalidationTracker, so observers
        // hear about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration to remove full-text-search sync triggers; this schema declares
        // no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what read finds
      // on disk. The first mismatch returns a failed result naming the entity, with Expected and
      // Found dumps, and the tables after it are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsGiraffeChat: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, not-null flag and primary key position. Here the position
        // is 1 for the key column and 0 for all others.
        _columnsGiraffeChat.put("chatId", TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeChat.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeChat.put("methodShortName", TableInfo.Column("methodShortName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeChat.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeChat.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // giraffe_chat declares no foreign keys or indexes, so both expected sets stay empty.
        val _foreignKeysGiraffeChat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGiraffeChat: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGiraffeChat: TableInfo = TableInfo("giraffe_chat", _columnsGiraffeChat, _foreignKeysGiraffeChat, _indicesGiraffeChat)
        val _existingGiraffeChat: TableInfo = read(connection, "giraffe_chat")
        // For example, a file in which url allowed NULL differs in the not-null flag, so the check
        // fails here before headers are examined.
        if (!_infoGiraffeChat.equals(_existingGiraffeChat)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |giraffe_chat(com.telrarel.giraffe.db.entity.GiraffeChatEntity).
              | Expected:
              |""".trimMargin() + _infoGiraffeChat + """
              |
              | Found:
              |""".trimMargin() + _existingGiraffeChat)
        }
        val _columnsGiraffeHeaders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGiraffeHeaders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeHeaders.put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeHeaders.put("isResponse", TableInfo.Column("isResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeHeaders.put("key", TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeHeaders.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGiraffeHeaders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The argument order is referenced table, on-delete, on-update, local columns, then
        // referenced columns, matching the CASCADE and NO ACTION in the CREATE statement.
        _foreignKeysGiraffeHeaders.add(TableInfo.ForeignKey("giraffe_chat", "CASCADE", "NO ACTION",
            listOf("chatId"), listOf("chatId")))
        val _indicesGiraffeHeaders: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks the index as non-unique, and the order list gives ASC for its single column.
        _indicesGiraffeHeaders.add(TableInfo.Index("index_giraffe_headers_chatId", false,
            listOf("chatId"), listOf("ASC")))
        val _infoGiraffeHeaders: TableInfo = TableInfo("giraffe_headers", _columnsGiraffeHeaders,
            _foreignKeysGiraffeHeaders, _indicesGiraffeHeaders)
        val _existingGiraffeHeaders: TableInfo = read(connection, "giraffe_headers")
        if (!_infoGiraffeHeaders.equals(_existingGiraffeHeaders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |giraffe_headers(com.telrarel.giraffe.db.entity.GiraffeHeaderEntity).
              | Expected:
              |""".trimMargin() + _infoGiraffeHeaders + """
              |
              | Found:
              |""".trimMargin() + _existingGiraffeHeaders)
        }
        val _columnsGiraffeMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGiraffeMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeMessages.put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeMessages.put("isIncoming", TableInfo.Column("isIncoming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeMessages.put("contentType", TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The false flag is what allows NULL in textContent. If an entity's nullability changes
        // without a migration, this check fails on existing files.
        _columnsGiraffeMessages.put("textContent", TableInfo.Column("textContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeMessages.put("filePath", TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGiraffeMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGiraffeMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGiraffeMessages.add(TableInfo.ForeignKey("giraffe_chat", "CASCADE", "NO ACTION",
            listOf("chatId"), listOf("chatId")))
        val _indicesGiraffeMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGiraffeMessages.add(TableInfo.Index("index_giraffe_messages_chatId", false,
            listOf("chatId"), listOf("ASC")))
        val _infoGiraffeMessages: TableInfo = TableInfo("giraffe_messages", _columnsGiraffeMessages,
            _foreignKeysGiraffeMessages, _indicesGiraffeMessages)
        val _existingGiraffeMessages: TableInfo = read(connection, "giraffe_messages")
        if (!_infoGiraffeMessages.equals(_existingGiraffeMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |giraffe_messages(com.telrarel.giraffe.db.entity.GiraffeMessageEntity).
              | Expected:
              |""".trimMargin() + _infoGiraffeMessages + """
              |
              | Found:
              |""".trimMargin() + _existingGiraffeMessages)
        }
        // Reached only when all three tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no FTS shadow tables or views, so both maps stay empty and only the three named
    // tables are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "giraffe_chat",
        "giraffe_headers", "giraffe_messages")
  }

  public override fun clearAllTables() {
    // true tells performClear that these tables have foreign keys, so rows in giraffe_chat can be
    // cleared even though headers and messages reference them.
    super.performClear(true, "giraffe_chat", "giraffe_headers", "giraffe_messages")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Room uses this map to confirm that every converter the DAO requires has been supplied; the
    // list comes from GiraffeLogDao_Impl.
    _typeConvertersMap.put(GiraffeLogDao::class, GiraffeLogDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list is empty, so raising the database version without adding migrations to the builder
   * leaves Room no path from version 1.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call after the first returns the same DAO instance.
   */
  public override fun giraffeLogDao(): GiraffeLogDao = _giraffeLogDao.value
}
