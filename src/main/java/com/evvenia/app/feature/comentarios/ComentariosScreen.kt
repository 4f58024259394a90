/*
 * Shows a project's comments above a box for writing a new one, driven entirely by the view
 * model's state. The screen triggers loading for the project, then picks one of four upper areas
 * (loading, error, empty, list), with the send box always below it. Typed text, send taps and
 * mention picks go back to the view model as callbacks. CaixaEnvio itself only remembers whether
 * its mention menu is open, and each comment is drawn by ComentarioItem, which formats its time
 * with fmtData.
 */
package com.evvenia.app.feature.comentarios

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evvenia.app.core.network.dto.ComentarioDto
import com.evvenia.app.core.network.dto.UsuarioDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Comentários de um projeto: lista + envio. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComentariosScreen(
    projetoId: String,
    onBack: () -> Unit,
    viewModel: ComentariosViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // stopped.
    val ui by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on projetoId, so carregar runs when the screen enters composition and again only if
    // the project id changes, not on every recomposition.
    LaunchedEffect(projetoId) { viewModel.carregar(projetoId) }

    // Held at screen level rather than inside the list branch, so the same state is still there
    // when the list reappears after switching branches.
    val listState = rememberLazyListState()
    // novo comentário -> rolar pro fim.
    LaunchedEffect(ui.comentarios.size) {
        // Runs whenever the comment count changes, including the first load from 0 to n. The guard
        // is needed because lastIndex is -1 on an empty list. For example, with 3 comments it
        // scrolls to index 2. An edit that keeps the count does not scroll.
        if (ui.comentarios.isNotEmpty()) listState.animateScrollToItem(ui.comentarios.lastIndex)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Comentários") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
                    }
                },
            )
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Branch order matters: loading wins over everything, and an error is shown only when
            // there is nothing to list, so an error that arrives with comments present keeps the
            // list visible. Every branch takes weight(1f) so it fills the leftover height and
            // pushes the send box to the bottom.
            when {
                ui.carregando -> Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                // The !! relies on the erro != null check earlier in this same condition.
                ui.erro != null && ui.comentarios.isEmpty() -> Box(
                    Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center,
                ) { Text(ui.erro!!, color = MaterialTheme.colorScheme.error) }
                ui.comentarios.isEmpty() -> Box(
                    Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center,
                ) { Text("Nenhum comentário ainda.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying by id keeps each row's identity when comments are added. LazyColumn
                    // rejects two items with the same key, so ids must be unique in the list.
                    items(ui.comentarios, key = { it.id }) { c -> ComentarioItem(c) }
                }
            }

            // Sits outside the weighted area, so it keeps its own height and stays under the list.
            CaixaEnvio(
                texto = ui.texto,
                enviando = ui.enviando,
                temUsuarios = ui.usuarios.isNotEmpty(),
                onTexto = viewModel::onTexto,
                onEnviar = { viewModel.enviar(projetoId) },
                usuarios = ui.usuarios,
                onMencionar = viewModel::mencionar,
            )
        }
    }
}

@Composable
private fun ComentarioItem(comentario: ComentarioDto) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
    ) {
        Column(Modifier.padding(12.dp)) {
            // A comment without an author shows a dash instead of a name.
            val nome = comentario.autor?.nome ?: "—"
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(nome, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.weight(1f))
                Text(
                    fmtData(comentario.criadoEm),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(comentario.texto, style = MaterialTheme.typography.bodyMedium)
            // The mentions line appears only when there are mentions. Two mentioned users X and Y
            // render as "↳ @X, @Y".
            if (comentario.mencoes.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "↳ " + comentario.mencoes.joinToString(", ") { "@${it.usuario.nome}" },
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

@Composable
private fun CaixaEnvio(
    texto: String,
    enviando: Boolean,
    temUsuarios: Boolean,
    onTexto: (String) -> Unit,
    onEnviar: () -> Unit,
    usuarios: List<UsuarioDto>,
    onMencionar: (UsuarioDto) -> Unit,
) {
    // Open or closed is local UI state, not part of the view model, and is lost if this box leaves
    // composition.
    var menuAberto by remember { mutableStateOf(false) }
    Surface(tonalElevation = 3.dp) {
        // navigationBarsPadding and imePadding keep the row above the system navigation bar and
        // the on-screen keyboard.
        Row(
            Modifier.fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box {
                // The mention button is disabled when there are no users to pick.
                IconButton(onClick = { menuAberto = true }, enabled = temUsuarios) {
                    Icon(Icons.Filled.AlternateEmail, contentDescription = "Mencionar (@)")
                }
                // Choosing an entry hands the user to onMencionar and then closes the menu.
                DropdownMenu(expanded = menuAberto, onDismissRequest = { menuAberto = false }) {
                    usuarios.forEach { u ->
                        DropdownMenuItem(
                            text = { Text(u.nome) },
                            onClick = {
                                onMencionar(u)
                                menuAberto = false
                            },
                        )
                    }
                }
            }
            OutlinedTextField(
                value = texto,
                onValueChange = onTexto,
                modifier = Modifier.weight(1f),
                placeholder = { Text("Comentar…") },
                maxLines = 4,
            )
            // Sending is allowed only when no send is in progress and the text has a
            // non-whitespace character, so "   " keeps the button disabled.
            IconButton(
                onClick = onEnviar,
                enabled = !enviando && texto.isNotBlank(),
            ) {
                // During a send, a small spinner replaces the send icon inside the disabled
                // button.
                if (enviando) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Enviar")
                }
            }
        }
    }
}

/**
 * Zero or negative timestamps give an empty string. Other values are formatted as day/month
 * hour:minute with the pt-BR locale in the device's default time zone. A new formatter is built on
 * every call.
 */
private fun fmtData(ms: Long): String =
    if (ms <= 0) "" else SimpleDateFormat("dd/MM HH:mm", Locale("pt", "BR")).format(Date(ms))
