package com.evvenia.app.feature.map.components

import com.evvenia.app.core.database.entity.CamadaEntity

/**
 * A layer row's switch callback: reports the new value together with its layer.
 */
internal class LayerPanelToggle(
    private val onToggleCamada: (CamadaEntity, Boolean) -> Unit,
    private val camada: CamadaEntity,
) : (Boolean) -> Unit {
    override fun invoke(visivel: Boolean) = onToggleCamada(camada, visivel)
}
