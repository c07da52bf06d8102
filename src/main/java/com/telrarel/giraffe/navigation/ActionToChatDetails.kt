package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

/**
 * Navigates to the chat details screen.
 */
class ActionToChatDetails(chatId: String) :
    NavigationAction("${AppNavHostNavigationScreens.ChatDetails.route.substringBefore("=")}=$chatId")
