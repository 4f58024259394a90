/*
 * Shows the map's layer panel as a modal bottom sheet and puts deletion of field changes behind a
 * confirmation dialog. LayerPanelContent builds the sheet body and receives the callbacks plus the
 * pending-deletion state holder itself, not its value. Once that state holds a change,
 * recomposition adds the AlertDialog next to the sheet. Confirming calls onDeleteAlteracao before
 * clearing the state, and every other exit clears it without deleting.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.feature.map.MapViewModel

/**
 * Bottom sheet de camadas: alternar tipos de feição, camadas importadas com
 * toggle e alterações de campo com exclusão confirmada por diálogo. Estado hoisted na tela.
 */
@Composable
fun LayerPanel(
    camadas: List<CamadaEntity>,
    alteracoes: List<AlteracaoEntity>,
    feicoesVisiveis: MapViewModel.FeicoesVisiveis,
    onToggleFeicao: (grupo: String, visivel: Boolean) -> Unit,
    onToggleCamada: (camadaId: String, visivel: Boolean) -> Unit,
    onDeleteAlteracao: (AlteracaoEntity) -> Unit,
    onImportCamada: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Null means no dialog is shown; remember keeps the pending target across recompositions, but
    // only while this composable stays in composition.
    val alteracaoParaExcluir = remember { mutableStateOf<AlteracaoEntity?>(null) }

    // With skipPartiallyExpanded set to false, the sheet may also rest in a half-open state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    ) {
        // alteracaoParaExcluir only records the target here, so nothing is deleted until the dialog
        // below is confirmed.
        with(LayerPanelContent(
            feicoesVisiveis = feicoesVisiveis,
            onToggleFeicao = onToggleFeicao,
            camadas = camadas,
            onToggleCamada = onToggleCamada,
            alteracoes = alteracoes,
            onImportCamada = onImportCamada,
            alteracaoParaExcluir = alteracaoParaExcluir,
        )) { Content() }
    }

    // The dialog is composed outside the sheet's content. alvo captures the target, so the confirm
    // click deletes the same change named in the message even though the state is cleared right
    // after.
    alteracaoParaExcluir.value?.let { alvo ->
        AlertDialog(
            onDismissRequest = { alteracaoParaExcluir.value = null },
            title = { Text("Excluir feição?") },
            text = {
                Text("Remover \"${alvo.nome}\" (${alvo.tipo})? Esta ação não pode ser desfeita.")
            },
            confirmButton = {
                Button(
                    onClick = {
                        onDeleteAlteracao(alvo)
                        alteracaoParaExcluir.value = null
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error,
                    ),
                ) { Text("Excluir") }
            },
            dismissButton = {
                TextButton(onClick = { alteracaoParaExcluir.value = null }) {
                    // Cancel, like a tap outside the dialog, only clears the target and leaves the
                    // change in place.
                    Text("Cancelar")
                }
            },
        )
    }
}
