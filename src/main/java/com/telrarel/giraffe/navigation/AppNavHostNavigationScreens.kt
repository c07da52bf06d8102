/*
 * Maps each screen to its route pattern, where braces mark a query argument that navigation
 * actions fill in.
 */
package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.RouteScreenType

/**
 * Routes are defined here.
 */
enum class AppNavHostNavigationScreens(override val route: String) : RouteScreenType {
    ImagePreview(route = "imagepreview?filePath={filePath}"),
    /**
     * ActionToChatDetails("42") yields chatdetails?chatId=42.
     */
    ChatDetails(route = "chatdetails?chatId={chatId}"),
    ChatList(route = "chatlist"),
    PdfPreview(route = "pdfpreview?filePath={filePath}"),
    VideoPreview(route = "videopreview?filePath={filePath}")
}
