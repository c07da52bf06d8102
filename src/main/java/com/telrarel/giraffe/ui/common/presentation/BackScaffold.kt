/*
 * Wraps a screen in a Material 3 Scaffold whose top app bar shows the title and a back arrow that
 * calls onBack. The arrow's content description comes from a string resource.
 */
package com.telrarel.giraffe.ui.common.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.telrarel.giraffe.R

/**
 * A screen with a top bar that has [title] and a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackScaffold(title: String, onBack: () -> Unit, content: @Composable (Modifier) -> Unit) {
    // Content receives a Modifier carrying the Scaffold's inner padding. Callers must apply it to
    // their root, or the top bar covers their first rows.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips in right-to-left layouts.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.giraffe_back))
                    }
                }
            )
        }
    ) { padding ->
        content(Modifier.padding(padding))
    }
}
