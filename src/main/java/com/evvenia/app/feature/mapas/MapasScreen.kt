/*
 * Builds the Mapas home screen from two view models: it collects the stored maps, a one-off
 * message and the notification state, then shows either an empty hint or MapaList and reports
 * queued messages through a snackbar. The server-projects dialog is a separate composable driven
 * by a remembered flag. It reads its own loading, list and download-in-progress flows from the
 * same MapasViewModel. Map taps are turned into the map's id before they reach onMapaClick.
 */
package com.evvenia.app.feature.mapas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evvenia.app.feature.notificacoes.NotificacoesViewModel

/** Mapas baixados no aparelho + projetos do servidor. */
@Composable
fun MapasScreen(
    onMapaClick: (String) -> Unit,
    onNotificacoesClick: () -> Unit,
    onLogout: () -> Unit,
    viewModel: MapasViewModel = hiltViewModel(),
    notificacoesViewModel: NotificacoesViewModel = hiltViewModel(),
) {
    val mapas by viewModel.mapas.collectAsStateWithLifecycle()
    val mensagem by viewModel.mensagem.collectAsStateWithLifecycle()
    // Kept as a State rather than a delegated value, so the object itself goes to TopAppBarActions
    // and can be read there.
    val notifState = notificacoesViewModel.state.collectAsStateWithLifecycle()
    // A MutableState, not a delegate, so TopAppBarActions receives the state object itself; the
    // dialog's dismiss callback sets it back to false.
    val showProjetosDialog = remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }

    // Badge de não lidas.
    LaunchedEffect(Unit) { notificacoesViewModel.carregar() }
    // Keyed on the message, so a new value restarts the effect. The message is cleared only after
    // showSnackbar returns, which happens when the snackbar is dismissed or times out.
    LaunchedEffect(mensagem) {
        mensagem?.let {
            snackbar.showSnackbar(it)
            viewModel.limparMensagem()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mapas") },
                actions = {
                    TopAppBarActions(notifState, showProjetosDialog, viewModel, onNotificacoesClick, onLogout)
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            if (mapas.isEmpty()) {
                Text(
                    "Nenhum mapa no aparelho. Baixe um projeto do servidor.",
                    Modifier.align(Alignment.Center).padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // Converts the entity to its id, so callers of MapasScreen deal only with ids.
                MapaList(mapas, { onMapaClick(it.id) }, viewModel)
            }
        }
    }

    if (showProjetosDialog.value) {
        ProjetosDialog(viewModel, onDismiss = { showProjetosDialog.value = false })
    }
}

/**
 * Lists server projects with a download button on each row. While a download runs, that row shows
 * a small spinner instead, and the other rows keep their buttons.
 */
@Composable
private fun ProjetosDialog(viewModel: MapasViewModel, onDismiss: () -> Unit) {
    val projetos by viewModel.projetosServidor.collectAsStateWithLifecycle()
    val carregando by viewModel.carregandoProjetos.collectAsStateWithLifecycle()
    val baixandoId by viewModel.baixandoId.collectAsStateWithLifecycle()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Projetos do servidor") },
        text = {
            when {
                // Loading is checked first, so while it is true the spinner replaces any list
                // already held from an earlier fetch.
                carregando -> CircularProgressIndicator()
                projetos.isEmpty() -> Text("Nenhum projeto disponível.")
                else -> Column(Modifier.verticalScroll(rememberScrollState())) {
                    // A scrolling Column composes every row at once, unlike a lazy list.
                    projetos.forEach { p ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(p.nome, style = MaterialTheme.typography.titleSmall)
                                Text("${p.cidade} — ${p.bairro}", style = MaterialTheme.typography.bodySmall)
                            }
                            // Only the row whose id equals baixandoId shows progress.
                            if (baixandoId == p.id) {
                                CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                            } else {
                                TextButton(onClick = { viewModel.baixarProjeto(p.id) }) {
                                    Text("Baixar")
                                }
                            }
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fechar") } },
    )
}
