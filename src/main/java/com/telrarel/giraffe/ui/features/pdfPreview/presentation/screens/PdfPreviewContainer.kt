/*
 * Decodes the route's path with Uri.decode and gives the PDF screen a back action that pops
 * through popBackSafety, remembered per NavHostController.
 */
package com.telrarel.giraffe.ui.features.pdfPreview.presentation.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.telrarel.giraffe.navigation.popBackSafety

@Composable
fun PdfPreviewContainer(
    navController: NavHostController,
    filePath: String,
) {
    val decodedPath = Uri.decode(filePath)
    PdfPreviewScreen(
        pdfPath = decodedPath,
        onBack = remember(navController) { { navController.popBackSafety() } },
    )
}
