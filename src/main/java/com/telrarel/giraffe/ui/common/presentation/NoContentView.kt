/*
 * Draws the empty-state text from a string resource, centered in a full-width box with 32 dp
 * padding. It fills width only, so inside a list item it takes just its own height. The image and
 * PDF previews show it when there is nothing to render.
 */
package com.telrarel.giraffe.ui.common.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrarel.giraffe.R

/**
 * Shown where a list has nothing to show.
 */
@Composable
fun NoContentView() {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.giraffe_no_content), style = MaterialTheme.typography.bodyLarge)
    }
}
