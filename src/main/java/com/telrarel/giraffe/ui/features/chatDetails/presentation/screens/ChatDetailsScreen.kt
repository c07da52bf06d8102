/*
 * Renders one chat as a list: the method name in the top bar, then request headers, then response
 * headers, each group under a title, then every message with a divider. Tapping a media message
 * dispatches OpenMessage, and the back arrow dispatches Back. The screen keeps no state of its own
 * and draws whatever ChatDetailsState holds.
 */
package com.telrarel.giraffe.ui.features.chatDetails.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrarel.giraffe.R
import com.telrarel.giraffe.db.entity.GiraffeHeaderEntity
import com.telrarel.giraffe.db.entity.GiraffeMessageEntity
import com.telrarel.giraffe.ui.common.domain.models.GiraffeContentType
import com.telrarel.giraffe.ui.common.presentation.BackScaffold
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsAction
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsState
import java.io.File

@Composable
fun ChatDetailsScreen(state: ChatDetailsState, action: (ChatDetailsAction) -> Unit) {
    val details = state.details
    // Before the details load, or after the chat is deleted, the title is empty.
    BackScaffold(details?.chat?.methodShortName.orEmpty(), onBack = { action(ChatDetailsAction.Back) }) { modifier ->
        LazyColumn(modifier) {
            // && binds tighter than ||, so this reads as details == null || (both lists empty). A
            // chat with neither headers nor messages shows only the empty-state item.
            if (details == null || details.headers.isEmpty() && details.messages.isEmpty()) {
                item(content = ComposableSingletonsChatDetailsScreen.noContentItem)
                return@LazyColumn
            }
            // partition puts matches first, so isResponse headers go to responseHeaders and the
            // rest to requestHeaders. Example: [req A, resp B, req C] gives request [A, C] and
            // response [B].
            val (responseHeaders, requestHeaders) = details.headers.partition { it.isResponse }
            headers(R.string.giraffe_request_headers, requestHeaders)
            headers(R.string.giraffe_response_headers, responseHeaders)
            items(details.messages) { message ->
                MessageItem(message, onOpen = { action(ChatDetailsAction.OpenMessage(message)) })
                HorizontalDivider()
            }
        }
    }
}

private fun LazyListScope.headers(title: Int, headers: List<GiraffeHeaderEntity>) {
    // An empty group draws no title, so a call with no trailers shows no response section.
    if (headers.isEmpty()) return
    item { Text(stringResource(title), Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleSmall) }
    items(headers) { header ->
        Text("${header.key}: ${header.value}", Modifier.padding(16.dp, 2.dp), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun MessageItem(message: GiraffeMessageEntity, onOpen: () -> Unit) {
    // Only non-text messages are clickable, and they show their content type and saved file name
    // instead of text.
    val isMedia = message.contentType != GiraffeContentType.Text
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = isMedia, onClick = onOpen)
            .padding(16.dp)
    ) {
        Text(
            stringResource(if (message.isIncoming) R.string.giraffe_received else R.string.giraffe_sent),
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            if (isMedia) "${message.contentType}: ${message.filePath?.let { File(it).name }}" else message.textContent.orEmpty(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
