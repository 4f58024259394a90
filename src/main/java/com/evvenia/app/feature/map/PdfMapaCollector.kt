package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.MapaEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Render PDF (página 0 @ 2x) + parse GeoPDF no IO dispatcher.
 * Atualiza _pdfBitmap + _pdfQuadOverride.
 */
internal class PdfMapaCollector(
    private val viewModel: MapViewModel,
) : FlowCollector<MapaEntity> {
    override suspend fun emit(entity: MapaEntity) {
        // Com quadro GeoPDF válido: recorta o bitmap no quadro e envia o
        // quadro codificado; sem ele, usa o bitmap bruto sem override.
        val (bitmap, quadOverride) = withContext(Dispatchers.IO) {
            // Page 0 rendered at scale 2.0; a null result falls through as a null bitmap with no
            // override.
            val rawBitmap = viewModel.pdfProcessor.renderPage(entity.pdfFilePath, 0, 2.0f)
            // Any parse failure, Errors included, becomes a null quad, so the uncropped bitmap is
            // still shown.
            val quad = try {
                viewModel.geoPdfParser.parse(File(entity.pdfFilePath))
            } catch (_: Throwable) { null }
            if (rawBitmap != null && quad != null) {
                val cropped = viewModel.recortarNoQuadro(rawBitmap, quad)
                cropped to quad.encode()
            } else {
                rawBitmap to null
            }
        }
        // Override is written before the bitmap, so a reader reacting to the new bitmap already
        // finds its matching quad.
        viewModel._pdfQuadOverride.value = quadOverride
        viewModel._pdfBitmap.value = bitmap
    }
}
