package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

/**
 * Navigates to the video preview screen.
 */
class ActionToVideoPreview(filePath: String) :
    NavigationAction("${AppNavHostNavigationScreens.VideoPreview.route.substringBefore("=")}=$filePath")
