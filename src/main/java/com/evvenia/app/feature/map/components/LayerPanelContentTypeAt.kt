package com.evvenia.app.feature.map.components

import com.evvenia.app.core.database.entity.CamadaEntity

internal class LayerPanelContentTypeAt(
    private val contentType: (CamadaEntity) -> Any?,
    private val items: List<CamadaEntity>,
) : (Int) -> Any? {
    /**
     * Maps a lazy-list index to that layer's content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
