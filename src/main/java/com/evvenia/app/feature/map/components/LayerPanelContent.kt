/*
 * Builds the map's layer panel: a fixed header with an import button, then one scrolling list of
 * visibility switches and the field changes. The class holds no state of its own; every value and
 * callback comes through the constructor and is read again on each composition. The switches do
 * not keep their own position; each shows the value it was given and reports a flip through a
 * callback, so a new position appears only when the caller recomposes with updated data. Deletion
 * is not done here: tapping "Excluir" only writes the chosen change into the shared
 * alteracaoParaExcluir state.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.feature.map.MapViewModel

/**
 * Conteúdo do painel de camadas + alterações geradas em campo.
 *
 * Os dados, os callbacks ([onToggleFeicao], [onToggleCamada], [onImportCamada])
 * e o estado da alteração a excluir ([alteracaoParaExcluir]) chegam prontos de fora.
 */
class LayerPanelContent(
    private val feicoesVisiveis: MapViewModel.FeicoesVisiveis,
    private val onToggleFeicao: (chave: String, visivel: Boolean) -> Unit,
    private val camadas: List<CamadaEntity>,
    private val onToggleCamada: (camadaId: String, visivel: Boolean) -> Unit,
    private val alteracoes: List<AlteracaoEntity>,
    private val onImportCamada: () -> Unit,
    private val alteracaoParaExcluir: MutableState<AlteracaoEntity?>,
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called inside a Column or other
     * ColumnScope; it emits a single inner Column.
     */
    @Composable
    fun ColumnScope.Content() {
        // The two padding calls add up: 16 dp on each side plus 32 dp at the bottom, with no top
        // padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = "Camadas e Alterações", style = MaterialTheme.typography.titleLarge)
                // The callback is passed as is; the panel takes no part in choosing or reading the
                // file.
                TextButton(onClick = onImportCamada) {
                    Text("+ Importar GeoJSON")
                }
            }
            Divider(modifier = Modifier.padding(vertical = 8.dp))

            // Somente a lista rola — o título lá de cima fica fixo.
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Each section title is its own list item, so it scrolls away with its rows.
                item { Text("Feições nativas", style = MaterialTheme.typography.labelLarge) }

                // Six fixed entries of (key, label, current value): the key goes back to
                // onToggleFeicao and the label is shown on screen. For example, switching "Fotos"
                // off calls onToggleFeicao("fotos", false), but the switch stays on until
                // feicoesVisiveis.fotos itself changes.
                items(
                    listOf(
                        Triple("pins", "Pins", feicoesVisiveis.pins),
                        Triple("fotos", "Fotos", feicoesVisiveis.fotos),
                        Triple("trilhas", "Trilhas", feicoesVisiveis.trilhas),
                        Triple(
                            "alteracoes",
                            "Alterações",
                            feicoesVisiveis.alteracoes,
                        ),
                        Triple("rotulos", "Rótulos", feicoesVisiveis.rotulos),
                        Triple("medidas", "Medidas (m)", feicoesVisiveis.medidas),
                    )
                ) { (chave, nome, visivel) ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(nome, style = MaterialTheme.typography.bodyMedium)
                        Switch(
                            checked = visivel,
                            onCheckedChange = { onToggleFeicao(chave, it) },
                        )
                    }
                }

                // This divider is always shown, even when both sections below are empty.
                item { Divider(modifier = Modifier.padding(vertical = 8.dp)) }
                // The imported-layers title, its rows and its closing divider appear only when
                // there is at least one layer.
                if (camadas.isNotEmpty()) {
                    item { Text("Camadas importadas", style = MaterialTheme.typography.labelLarge) }
                    // Each row reports changes by camada.id, not by position, so the callback
                    // still names the right layer if the list order changes.
                    items(camadas) { camada ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(camada.nome, style = MaterialTheme.typography.bodyMedium)
                            Switch(
                                checked = camada.visivel,
                                onCheckedChange = { onToggleCamada(camada.id, it) },
                            )
                        }
                    }
                    item { Divider(modifier = Modifier.padding(vertical = 8.dp)) }
                }

                // This section has no closing divider of its own, so it ends the list when it is
                // present.
                if (alteracoes.isNotEmpty()) {
                    item { Text("Alterações geradas em campo", style = MaterialTheme.typography.labelLarge) }
                    items(alteracoes) { alteracao ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 2.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the text column all the width the button does not
                            // need, keeping "Excluir" at the right edge.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(alteracao.tipo, style = MaterialTheme.typography.bodyMedium)
                                // A null remoteId is shown as "nova geometria", so this line
                                // never prints "null".
                                Text(
                                    "Elemento: ${alteracao.remoteId ?: "nova geometria"}",
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            // Só marca a alteração; a exclusão fica para quem observa o estado.
                            TextButton(onClick = { alteracaoParaExcluir.value = alteracao }) {
                                Text("Excluir")
                            }
                        }
                    }
                }

                // Shown only when both lists are empty. With one layer and no changes, the layers
                // section appears and this message does not, so at most one of the three blocks is
                // ever missing its content.
                if (camadas.isEmpty() && alteracoes.isEmpty()) {
                    item {
                        Text(
                            "Nenhuma camada importada e nenhuma alteração gerada",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
