/*
 * Builds the navigation graph, starting on the chat list, and provides two helpers for moving
 * through it. Each destination's container gets the NavHostController. Details and previews also
 * get one string argument, read from the back stack entry.
 */
package com.telrarel.giraffe.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.telrarel.giraffe.ui.features.chatDetails.presentation.screens.ChatDetailsContainer
import com.telrarel.giraffe.ui.features.chatList.presentation.screen.ChatListContainer
import com.telrarel.giraffe.ui.features.imagePreview.presentation.screens.ImagePreviewContainer
import com.telrarel.giraffe.ui.features.pdfPreview.presentation.screens.PdfPreviewContainer
import com.telrarel.giraffe.ui.features.videoPreview.presentation.screens.VideoPreviewContainer
import kz.evko.navigation.routes.NavigationAction

/**
 * Giraffe's screens, one destination for each of [AppNavHostNavigationScreens].
 */
@Composable
fun AppNavHost(navController: NavHostController = rememberNavController()) {
    NavHost(navController, startDestination = AppNavHostNavigationScreens.ChatList.route) {
        composable(AppNavHostNavigationScreens.ChatList.route) {
            ChatListContainer(navController)
        }
        composable(AppNavHostNavigationScreens.ChatDetails.route) {
            // The names passed to argument must match the placeholders in each route; otherwise
            // the screen receives an empty string.
            ChatDetailsContainer(navController, it.argument("chatId"))
        }
        composable(AppNavHostNavigationScreens.ImagePreview.route) {
            ImagePreviewContainer(navController, it.argument("filePath"))
        }
        composable(AppNavHostNavigationScreens.VideoPreview.route) {
            VideoPreviewContainer(navController, it.argument("filePath"))
        }
        composable(AppNavHostNavigationScreens.PdfPreview.route) {
            PdfPreviewContainer(navController, it.argument("filePath"))
        }
    }
}

/**
 * getString gives null when the key is absent, and orEmpty turns that into an empty string, so
 * containers never receive null.
 */
private fun NavBackStackEntry.argument(name: String): String = arguments?.getString(name).orEmpty()

/** Navigates once: a second tap while the screen opens does not stack it twice. */
fun NavHostController.navigateSafety(action: NavigationAction) {
    // launchSingleTop skips pushing a route that is already on top of the back stack. A double tap
    // therefore leaves one copy.
    navigate(action.route) { launchSingleTop = true }
}

/** Goes back, but never off the start screen. */
fun NavHostController.popBackSafety() {
    // With no previous entry, popping would empty the back stack and leave a blank host, so the
    // call does nothing instead.
    if (previousBackStackEntry != null) popBackStack()
}
