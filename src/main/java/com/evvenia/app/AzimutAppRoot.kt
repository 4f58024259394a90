package com.evvenia.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.rememberNavController
import com.evvenia.app.feature.auth.AuthState
import com.evvenia.app.feature.auth.SessionViewModel
import com.evvenia.app.navigation.AppNavigation
import com.evvenia.app.navigation.LoginRoute
import com.evvenia.app.navigation.MapasRoute

/** Raiz: escolhe o destino inicial pela sessão salva. */
@Composable
fun AzimutAppRoot(sessionVm: SessionViewModel = hiltViewModel()) {
    val navController = rememberNavController()
    val authState by sessionVm.authState.collectAsStateWithLifecycle()
    // Chosen once, when the saved session is first known: a later sign-in navigates from Login
    // itself, so the graph is not swapped (and LoginViewModel cleared) while the login still runs.
    val inicio = remember(authState == AuthState.CARREGANDO) {
        if (authState == AuthState.AUTENTICADO) MapasRoute else LoginRoute
    }
    // An expired session leads back to Login, which shows the notice.
    LaunchedEffect(authState) {
        val atual = navController.currentDestination
        if (authState == AuthState.NAO_AUTENTICADO && atual != null && !atual.hasRoute<LoginRoute>()) {
            navController.navigate(LoginRoute) { popUpTo(0) { inclusive = true } }
        }
    }
    when (authState) {
        AuthState.CARREGANDO -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        else -> AppNavigation(
            navController = navController,
            startDestination = inicio,
        )
    }
}
