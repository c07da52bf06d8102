package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

/**
 * Navigates to the image preview screen.
 */
class ActionToImagePreview(filePath: String) :
    NavigationAction("${AppNavHostNavigationScreens.ImagePreview.route.substringBefore("=")}=$filePath")
