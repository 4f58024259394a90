/*
 * Fills the export bottom bar with a selection count and three buttons, one per output format. The
 * buttons differ only in the generator they call on ExportViewModel and the MIME type they pass
 * along. Each click goes through exportar, which runs the generator inside the click handler on
 * the main thread. It then either shares the returned Uri with that MIME type or shows a toast.
 */
package com.evvenia.app.feature.export

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.io.IOException

/** Exporta a seleção (GeoJSON, KML ou pacote ZIP) e compartilha o arquivo. */
@Composable
fun RowScope.ExportBottomBarActions(model: ExportViewModel, context: Context, selectedIds: Set<String>) {
    // One line even on a 320 dp screen: a smaller text and narrower buttons leave it the room.
    Text(
        "${selectedIds.size} selecionada(s)",
        Modifier.weight(1f).padding(start = 8.dp),
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    val padding = PaddingValues(horizontal = 4.dp)
    TextButton(
        onClick = { exportar(context, model, "application/geo+json") { model.exportGeoJson(it) } },
        contentPadding = padding,
    ) {
        Text("GeoJSON")
    }
    TextButton(
        onClick = { exportar(context, model, "application/vnd.google-earth.kml+xml") { model.exportKml(it) } },
        contentPadding = padding,
    ) {
        Text("KML")
    }
    TextButton(
        onClick = { exportar(context, model, "application/zip") { model.exportPackage(it) } },
        contentPadding = padding,
    ) {
        Text("Pacote")
    }
}

/**
 * A null Uri from gerar means there is nothing to export. Only an IOException, whether from the
 * generator or from shareFile, is turned into an error toast.
 */
private fun exportar(context: Context, model: ExportViewModel, mimeType: String, gerar: (Context) -> Uri?) {
    try {
        val uri = gerar(context)
        if (uri == null) {
            Toast.makeText(context, "Nada para exportar.", Toast.LENGTH_SHORT).show()
        } else {
            model.shareFile(context, uri, mimeType)
        }
    } catch (e: IOException) {
        // When the exception has no message, the toast text falls back to erro.
        Toast.makeText(context, "Falha ao exportar: ${e.message ?: "erro"}", Toast.LENGTH_LONG).show()
    }
}
