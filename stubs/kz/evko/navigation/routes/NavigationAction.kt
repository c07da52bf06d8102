// Stand-in for the maker's kz.evko.navigation library, which no registry serves: written from the
// routes in com.telrarel.giraffe.navigation.
package kz.evko.navigation.routes

/** A screen's route pattern, as its NavHost destination is declared. */
interface RouteScreenType {
    val route: String
}

/** A navigation to the concrete [route] of a screen. */
abstract class NavigationAction(val route: String)
