/*
 * Shows the user's notifications in a scaffold with a back arrow and a mark-all-as-read action.
 * The list comes from NotificacoesViewModel's state, which the screen asks to load each time it
 * enters composition. The body shows exactly one of spinner, error text, empty text or list. A tap
 * on a notification that carries a comment passes that comment's project id to onComentariosClick.
 */
package com.evvenia.app.feature.notificacoes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Notificações do usuário; o toque abre os comentários do projeto. */
@Composable
fun NotificacoesScreen(
    onBack: () -> Unit,
    onComentariosClick: (String) -> Unit,
    viewModel: NotificacoesViewModel = hiltViewModel(),
) {
    val ui by viewModel.state.collectAsStateWithLifecycle()
    // The Unit key makes it run once per entry into composition, not on recompositions.
    LaunchedEffect(Unit) { viewModel.carregar() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Notificações") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
                    }
                },
                actions = {
                    TextButton(onClick = viewModel::marcarTodasLidas) {
                        Text("Marcar todas como lidas")
                    }
                },
            )
        },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            // The order sets priority: loading hides an error or a list, and an error hides the
            // list.
            when {
                ui.carregando -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // ui is a delegated local, so the null check in the branch condition cannot
                // smart-cast erro; the !! relies on that check.
                ui.erro != null -> Text(ui.erro!!, Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.error)
                ui.notificacoes.isEmpty() -> Text("Nenhuma notificação.", Modifier.align(Alignment.Center))
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Keyed by id, so each row keeps its identity when notifications are added,
                    // removed or reordered.
                    items(ui.notificacoes, key = { it.id }) { n ->
                        val c = n.comentario
                        // Rows without a comment have clicks disabled, and the let inside the
                        // handler guards the same case.
                        Column(
                            Modifier.fillMaxWidth()
                                .clickable(enabled = c != null) { c?.let { onComentariosClick(it.projetoId) } }
                                .padding(16.dp),
                        ) {
                            // Unread rows get the suffix and bold weight; read rows show the type
                            // alone in normal weight.
                            Text(
                                n.tipo + if (n.lida) "" else " • não lida",
                                fontWeight = if (n.lida) FontWeight.Normal else FontWeight.Bold,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            if (c != null) {
                                // A comment with no author shows a dash instead of a name.
                                Text(c.autor?.nome ?: "—", style = MaterialTheme.typography.labelMedium)
                                Text(c.texto, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
