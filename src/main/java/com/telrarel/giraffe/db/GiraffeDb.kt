/*
 * Declares the Room database over the chat, header and message tables, with GiraffeConverters
 * registered for column conversion, and exposes its one DAO; provideDB opens it on the file
 * giraffe.db.
 */
package com.telrarel.giraffe.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telrarel.giraffe.db.converter.GiraffeConverters
import com.telrarel.giraffe.db.dao.GiraffeLogDao
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity

@Database(
    entities = [
        GiraffeChatEntity::class,
        GiraffeHeaderEntity::class,
        GiraffeMessageEntity::class
    ],
    version = 1,
    exportSchema = false,
)
@TypeConverters(GiraffeConverters::class)
internal abstract class GiraffeDb : RoomDatabase() {
    abstract fun giraffeLogDao(): GiraffeLogDao
}

/**
 * Each call runs the builder again and returns a new database object for the same file name.
 */
internal fun provideDB(context: Context): GiraffeDb =
    Room.databaseBuilder(context, GiraffeDb::class.java, "giraffe.db").build()
