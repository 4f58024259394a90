/*
 * Renders the GPX export screen from three flows collected from ExportViewModel: alteracoes,
 * bairros and selectedIds. Any new value from them recomposes the screen. The top bar offers back
 * navigation and bulk selection through selectAll and deselectAll. The bottom bar gets the current
 * selection, and the body shows either an empty message or, for each bairro, a header followed by
 * its rows, with the model passed down to them.
 */
package com.evvenia.app.feature.export

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Lists the alteracoes grouped by bairro with a check per item and lets the user pick which ones
 * go into the export.
 */
@Composable
fun ExportScreen(
    onBack: () -> Unit,
    model: ExportViewModel = hiltViewModel()
) {
    // LocalContext can only be read during composition, not inside click lambdas, so it is
    // captured here and handed to the bottom bar actions.
    val context = LocalContext.current

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // emitted value recomposes the readers of these delegates.
    val alteracoes by model.alteracoes.collectAsStateWithLifecycle()
    val bairros by model.bairros.collectAsStateWithLifecycle()
    val selectedIds by model.selectedIds.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Exportar GPX")
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    ) {
                        Text(
                            text = "←"
                        )
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            model.selectAll()
                        }
                    ) {
                        Text(
                            text = "Todas"
                        )
                    }
                    TextButton(
                        onClick = {
                            model.deselectAll()
                        }
                    ) {
                        Text(
                            text = "Nenhuma"
                        )
                    }
                }
            )
        },
        bottomBar = {
            BottomAppBar {
                // The bottom bar receives the same selectedIds snapshot that the list uses instead
                // of collecting the flow itself.
                ExportBottomBarActions(
                    model = model,
                    context = context,
                    selectedIds = selectedIds
                )
            }
        }
    ) { paddingValues ->
        if (alteracoes.isEmpty()) {
            // Only alteracoes decides the empty state, so a non-empty bairros list with no
            // alteracoes still shows this message.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Nenhuma alteração registrada.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // With bairros [A, B] and alteracoes in A, A and C, this gives header A with two
                // rows and header B with none, and the C item never appears. Each pass filters
                // every alteracao, so a composition costs bairros times alteracoes comparisons.
                bairros.forEach { bairro ->
                    val bairroItems = alteracoes.filter { it.bairro == bairro }
                    // A bairro counts as fully selected when every one of its alteracoes is selected
                    val allSelected = bairroItems.all { it.id in selectedIds }

                    item {
                        // all() on an empty list returns true, so a bairro without alteracoes is
                        // shown as fully selected.
                        ExportBairroHeader(
                            bairro = bairro,
                            allSelected = allSelected,
                            model = model
                        )
                    }

                    items(bairroItems) { alteracao ->
                        ExportScreenItem(alteracao, model, selectedIds)
                    }
                }
            }
        }
    }
}
