package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

/**
 * Navigates to the chat list screen.
 */
data object ActionToChatList : NavigationAction(AppNavHostNavigationScreens.ChatList.route)
