package com.telrarel.giraffe.navigation

import kz.evko.navigation.routes.NavigationAction

/**
 * Navigates to the PDF preview screen.
 */
class ActionToPdfPreview(filePath: String) :
    NavigationAction("${AppNavHostNavigationScreens.PdfPreview.route.substringBefore("=")}=$filePath")
