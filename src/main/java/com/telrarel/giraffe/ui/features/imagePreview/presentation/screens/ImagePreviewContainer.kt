/*
 * Decodes the URI-encoded file path from navigation and shows ImagePreviewScreen, whose back
 * action pops the navigation stack.
 */
package com.telrarel.giraffe.ui.features.imagePreview.presentation.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrarel.giraffe.navigation.popBackSafety

@Composable
fun ImagePreviewContainer(
 navController: NavHostController,
 filePath: String,
) {
 val decodedPath = Uri.decode(filePath)
 // Keyed on navController, so the same lambda survives recompositions until the controller
 // changes.
 val onBack: () -> Unit = remember(navController)
 {
  {
   navController.popBackSafety()
  }
 }
 ImagePreviewScreen(
  imagePath = decodedPath,
  onBack = onBack
 )
}
