/*
 * Lets Room store both enums as text by their constant names and read them back with valueOf.
 * Renaming a constant makes rows written earlier unreadable, because valueOf throws on an unknown
 * name.
 */
package com.telrarel.giraffe.db.converter

import androidx.room.TypeConverter
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType

class GiraffeConverters {
    @TypeConverter
    fun fromChatStatus(status: GiraffeChatStatus): String = status.name

    @TypeConverter
    fun toChatStatus(value: String): GiraffeChatStatus = GiraffeChatStatus.valueOf(value)

    @TypeConverter
    fun fromContentType(type: GiraffeContentType): String = type.name

    @TypeConverter
    fun toContentType(value: String): GiraffeContentType = GiraffeContentType.valueOf(value)
}
