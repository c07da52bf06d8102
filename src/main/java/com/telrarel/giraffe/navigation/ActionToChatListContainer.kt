/*
 * Provides one shared navigation action for the chat list container route, which takes no
 * parameters.
 */
package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

data object ActionToChatListContainer : NavigationAction("chatlistcontainer")
