/*
 * Provides the map screen's bottom sheets and photo dialog: a form for a new alteração, a
 * create-or-edit form for a PIN, a PIN details sheet, and a photo viewer. Each composable keeps
 * only its own UI state and hands results back through callbacks, so saving, deleting and closing
 * are up to the caller. The form fields are remembered with their inputs as keys, so new
 * suggestions or a different PIN being edited reset what the user typed. None of these composables
 * closes itself after a save or delete.
 */
package com.evvenia.app.feature.map

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.core.model.TipoAlteracao
import com.evvenia.app.feature.pin.color
import com.evvenia.app.feature.pin.icon
import java.util.Locale

/** Folha "Nova alteração": tipo, descrição, quadra e lote (sugeridos pelas camadas importadas). */
@Composable
internal fun NovaAlteracaoSheet(
    sugestaoQuadra: String,
    sugestaoLote: String,
    onSalvar: (descricao: String, tipo: TipoAlteracao, quadra: String, lote: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The chip selection starts on the first TipoAlteracao entry and has no key, so it survives
    // recompositions and resets only when the sheet leaves the composition.
    var tipo by remember { mutableStateOf(TipoAlteracao.entries.first()) }
    var descricao by remember { mutableStateOf("") }
    // Keyed on the suggestion: if a different quadra is suggested while the sheet is open, the
    // user's typed value is replaced. If the same suggestion arrives again, the edit is kept. Lote
    // below works the same way.
    var quadra by remember(sugestaoQuadra) { mutableStateOf(sugestaoQuadra) }
    var lote by remember(sugestaoLote) { mutableStateOf(sugestaoLote) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Nova alteração", style = MaterialTheme.typography.titleLarge)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // One chip per entry. Only the chip equal to tipo is selected, so exactly one type
                // is active at any time.
                TipoAlteracao.entries.forEach { t ->
                    FilterChip(
                        selected = t == tipo,
                        onClick = { tipo = t },
                        label = { Text(t.label) },
                        leadingIcon = { Box(Modifier.size(12.dp).background(Color(t.corLinha))) },
                    )
                }
            }
            OutlinedTextField(descricao, { descricao = it }, Modifier.fillMaxWidth(), label = { Text("Descrição") })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(quadra, { quadra = it }, Modifier.weight(1f), label = { Text("Quadra") })
                OutlinedTextField(lote, { lote = it }, Modifier.weight(1f), label = { Text("Lote") })
            }
            // Passes the fields exactly as typed, with no trimming or validation, so blank
            // descriptions, quadras and lotes reach onSalvar unchanged.
            Button(onClick = { onSalvar(descricao, tipo, quadra, lote) }, Modifier.fillMaxWidth()) {
                Text("Salvar alteração")
            }
        }
    }
}

/** Formulário do PIN: novo (posição do rascunho) ou edição de [emEdicao]. */
@Composable
internal fun PinFormSheet(
    emEdicao: PinEntity?,
    onSalvar: (categoria: CategoriaPin, titulo: String, descricao: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // All three fields are keyed on emEdicao, so switching to another PIN, or between new and
    // edit, reinitialises them. A new PIN starts with CategoriaPin.DEFAULT and empty text.
    var categoria by remember(emEdicao) {
        mutableStateOf(emEdicao?.let { CategoriaPin.from(it.categoria) } ?: CategoriaPin.DEFAULT)
    }
    // When emEdicao is null, the safe call yields null and orEmpty turns it into an empty field.
    var titulo by remember(emEdicao) { mutableStateOf(emEdicao?.titulo.orEmpty()) }
    var descricao by remember(emEdicao) { mutableStateOf(emEdicao?.descricao.orEmpty()) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The same onSalvar serves both create and edit. Only this title shows which mode
            // applies, so the caller must tell the cases apart itself.
            Text(if (emEdicao != null) "Editar PIN" else "Novo PIN", style = MaterialTheme.typography.titleLarge)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                CategoriaPin.entries.forEach { c ->
                    FilterChip(
                        selected = c == categoria,
                        onClick = { categoria = c },
                        label = { Text(c.label) },
                        leadingIcon = { Icon(c.icon, contentDescription = null, tint = c.color) },
                    )
                }
            }
            OutlinedTextField(titulo, { titulo = it }, Modifier.fillMaxWidth(), label = { Text("Título") })
            OutlinedTextField(descricao, { descricao = it }, Modifier.fillMaxWidth(), label = { Text("Descrição") })
            Button(onClick = { onSalvar(categoria, titulo, descricao) }, Modifier.fillMaxWidth()) { Text("Salvar PIN") }
        }
    }
}

/** Detalhes do PIN em foco, com suas fotos. */
@Composable
internal fun PinDetalhesSheet(
    pin: PinEntity,
    fotos: List<FotoEntity>,
    onEditar: () -> Unit,
    onExcluir: () -> Unit,
    onFoto: () -> Unit,
    onRota: () -> Unit,
    onAbrirFoto: (FotoEntity) -> Unit,
    onDismiss: () -> Unit,
) {
    // Resolved with the same CategoriaPin.from conversion as the form, so the icon and colour
    // match what the form preselects.
    val categoria = CategoriaPin.from(pin.categoria)
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(categoria.icon, contentDescription = categoria.label, tint = categoria.color)
                Text(pin.titulo, style = MaterialTheme.typography.titleLarge)
            }
            // A blank description is left out entirely rather than shown as an empty line.
            if (pin.descricao.isNotBlank()) Text(pin.descricao)
            // Locale.US forces a dot as the decimal separator on any device locale. Six decimals
            // turn a latitude of -23.5 into "-23.500000".
            Text(String.format(Locale.US, "%.6f, %.6f", pin.lat, pin.lng), style = MaterialTheme.typography.bodySmall)
            // One button per photo, numbered from 1 in list order: index 0 is labelled "Foto 1".
            // An empty list shows no buttons.
            fotos.forEachIndexed { i, f -> TextButton(onClick = { onAbrirFoto(f) }) { Text("Foto ${i + 1}") } }
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                TextButton(onClick = onEditar) { Text("Editar") }
                TextButton(onClick = onFoto) { Text("Fotografar") }
                TextButton(onClick = onRota) { Text("Rota") }
                // Deletion goes straight to the callback, with no confirmation step in this sheet.
                TextButton(onClick = onExcluir) { Text("Excluir PIN", color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

/** Visualizador da foto selecionada. */
@Composable
internal fun FotoDialog(foto: FotoEntity, onExcluir: () -> Unit, onDismiss: () -> Unit) {
    // Decoded once per file path on the composition thread. decodeFile returns null for a missing
    // or unreadable file, and the dialog then opens without an image.
    val imagem = remember(foto.filePath) { BitmapFactory.decodeFile(foto.filePath)?.asImageBitmap() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(foto.legenda.ifBlank { "Foto" }) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                imagem?.let { Image(it, contentDescription = "Foto", modifier = Modifier.fillMaxWidth()) }
                Text(
                    listOfNotNull(
                        foto.autorNome,
                        String.format(Locale.US, "%.6f, %.6f", foto.lat, foto.lng),
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fechar") } },
        dismissButton = { TextButton(onClick = onExcluir) { Text("Excluir foto") } },
    )
}
