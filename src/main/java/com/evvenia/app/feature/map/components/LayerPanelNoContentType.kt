/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.evvenia.app.feature.map.components

internal object LayerPanelNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
