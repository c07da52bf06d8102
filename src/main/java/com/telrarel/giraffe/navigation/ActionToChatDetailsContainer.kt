/*
 * Builds a navigation action whose route string carries the given chat id as its chatId query
 * parameter.
 */
package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

class ActionToChatDetailsContainer(chatId: String) : NavigationAction("chatdetailscontainer?chatId=$chatId")
