/*
 * Draws the top bar's three icon buttons: sync, notifications and logout. The sync button writes
 * the caller's dialog flag and starts the server project load through the view model. The
 * notifications icon reads the unread count from the notification state to decide on its badge.
 * The logout and notifications buttons only forward to the caller's callbacks.
 */
package com.evvenia.app.feature.mapas

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ExitToApp
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Sync
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.evvenia.app.feature.notificacoes.NotificacoesViewModel

@Composable
fun TopAppBarActions(
    notifState: State<NotificacoesViewModel.UiState>,
    showProjetosDialog: MutableState<Boolean>,
    viewModel: MapasViewModel,
    onNavigateToNotificacoes: () -> Unit,
    onLogout: () -> Unit
) {
    // The handler is remembered with only the view model as key, so it is rebuilt only when the
    // view model changes. It opens the dialog before starting the load.
    IconButton(
        onClick = remember(viewModel) {
            { showProjetosDialog.value = true; viewModel.carregarProjetosServidor() }
        }
    ) {
        Icon(
            imageVector = Icons.Rounded.Sync,
            contentDescription = "Sincronizar projetos",
            tint = Indigo
        )
    }

    IconButton(onClick = onNavigateToNotificacoes) {
        BadgedBox(
            badge = {
                if (notifState.value.naoLidas > 0) {
                    Badge { Text(notifState.value.naoLidas.toString()) }
                }
            }
        ) {
            Icon(
                imageVector = Icons.Rounded.Notifications,
                contentDescription = "Notificações",
                tint = Indigo
            )
        }
    }

    IconButton(onClick = onLogout) {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ExitToApp,
            contentDescription = "Sair",
            tint = Indigo
        )
    }
}
