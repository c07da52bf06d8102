/*
 * Draws the list of recorded calls from a ChatListState and reports every click back through
 * onAction as a ChatListAction. It keeps no state of its own, so selection and deletion depend
 * entirely on whatever handles those actions. The top bar shows a delete button only while at
 * least one chat is selected. Each row is highlighted while its chatId is in selectedIds. An empty
 * list shows one placeholder item instead of rows.
 */
package com.telrarel.giraffe.ui.features.chatList.presentation.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrarel.giraffe.R
import com.telrarel.giraffe.db.entity.GiraffeChatEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeChatStatus
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListAction
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListState
import java.text.DateFormat
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatListScreen(state: ChatListState, onAction: (ChatListAction) -> Unit) {
    // The padding that Scaffold hands to the content is applied to the list so its first row is
    // not drawn under the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.giraffe_title)) },
                actions = {
                    if (state.selectedIds.isNotEmpty()) {
                        // DeleteSelected carries no ids, so whatever handles it has to take them
                        // from its own selectedIds.
                        IconButton(onClick = { onAction(ChatListAction.DeleteSelected) }) {
                            Icon(Icons.Default.Delete, stringResource(R.string.giraffe_delete))
                        }
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // The placeholder is an ordinary list item, so it scrolls with the list; because chats
            // is empty here, no rows follow it.
            if (state.chats.isEmpty()) {
                item(content = ComposableSingletons.noContentItem)
            }
            // Keying rows by chatId keeps each row's state tied to its chat when a newer chat is
            // inserted at the top. LazyColumn throws if two chats share a chatId.
            items(state.chats, key = { it.chatId }) { chat ->
                ChatItem(chat, selected = chat.chatId in state.selectedIds, onAction)
                HorizontalDivider()
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatItem(chat: GiraffeChatEntity, selected: Boolean, onAction: (ChatListAction) -> Unit) {
    // background comes before combinedClickable, so the click ripple is drawn over the highlight.
    // padding comes after it, so the padded area also takes clicks. A click opens the chat; a long
    // click selects it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .combinedClickable(
                onClick = { onAction(ChatListAction.ChatClicked(chat.chatId)) },
                onLongClick = { onAction(ChatListAction.ChatLongClicked(chat.chatId)) }
            )
            .padding(16.dp)
    ) {
        Text(chat.methodShortName, style = MaterialTheme.typography.titleMedium)
        Text(chat.url, style = MaterialTheme.typography.bodyMedium)
        // The date is formatted with the device's default locale and time zone, and the status
        // prints as its enum name, for example "Ok" or "Error". Only Error rows use the error
        // colour.
        Text(
            "${DateFormat.getDateTimeInstance().format(Date(chat.timestamp))} · ${chat.status}",
            style = MaterialTheme.typography.bodySmall,
            color = if (chat.status == GiraffeChatStatus.Error) MaterialTheme.colorScheme.error else Color.Unspecified
        )
    }
}
