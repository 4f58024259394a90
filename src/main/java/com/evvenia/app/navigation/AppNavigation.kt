/*
 * Builds the app's navigation graph from type-safe route objects, mapping each route to its screen
 * and turning screen callbacks into navigation calls. Login leads to the Mapas list. From there a
 * map, its export and comments screens, and notifications are pushed onto the back stack, and each
 * back callback pops one entry. Both logout callbacks call the shared session ViewModel's logout
 * before navigating to login and trimming the back stack.
 */
package com.evvenia.app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evvenia.app.feature.auth.LoginScreen
import com.evvenia.app.feature.auth.SessionViewModel
import com.evvenia.app.feature.comentarios.ComentariosScreen
import com.evvenia.app.feature.export.ExportScreen
import com.evvenia.app.feature.map.MapScreen
import com.evvenia.app.feature.mapas.MapasScreen
import com.evvenia.app.feature.notificacoes.NotificacoesScreen

@Composable
fun AppNavigation(
    navController: NavHostController,
    startDestination: Any,
) {
    // Obtained outside the NavHost, so one instance serves every destination's logout callback
    // instead of being scoped to a single back stack entry.
    val sessionVm: SessionViewModel = hiltViewModel()

    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        composable<LoginRoute> {
            LoginScreen(
                onLoginSuccess = {
                    navController.navigate(MapasRoute) {
                        // Removing the login entry inclusively means pressing back on Mapas does
                        // not reopen the login screen.
                        popUpTo(LoginRoute) { inclusive = true }
                    }
                },
            )
        }

        composable<MapasRoute> {
            MapasScreen(
                onMapaClick = { id -> navController.navigate(MapRoute(id)) },
                onNotificacoesClick = { navController.navigate(NotificacoesRoute) },
                onLogout = {
                    sessionVm.logout()
                    navController.navigate(LoginRoute) {
                        popUpTo(MapasRoute) { inclusive = true }
                    }
                },
            )
        }

        composable<MapRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<MapRoute>()
            MapScreen(
                mapaId = route.mapaId,
                onExportClick = {
                    navController.navigate(ExportRoute(route.mapaId))
                },
                onComentariosClick = {
                    navController.navigate(ComentariosRoute(route.mapaId))
                },
                onLogout = {
                    sessionVm.logout()
                    navController.navigate(LoginRoute) {
                        // This overload takes a destination id rather than a route type, unlike
                        // the Mapas logout, which pops only up to MapasRoute.
                        popUpTo(0) { inclusive = true }
                    }
                },
            )
        }

        composable<ExportRoute> {
            ExportScreen(onBack = { navController.popBackStack() })
        }

        composable<ComentariosRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<ComentariosRoute>()
            // The map id is passed on as the comments screen's projetoId, and notifications supply
            // a projetoId directly, so back returns to whichever screen opened comments.
            ComentariosScreen(
                projetoId = route.mapaId,
                onBack = { navController.popBackStack() },
            )
        }

        composable<NotificacoesRoute> {
            NotificacoesScreen(
                onBack = { navController.popBackStack() },
                onComentariosClick = { projetoId ->
                    navController.navigate(ComentariosRoute(projetoId))
                },
            )
        }
    }
}
