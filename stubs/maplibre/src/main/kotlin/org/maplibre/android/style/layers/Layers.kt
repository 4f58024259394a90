// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android.style.layers

import org.maplibre.android.style.expressions.Expression

/** Keeps the properties it was given, by name. */
abstract class Layer internal constructor(val id: String) {
    val properties = mutableMapOf<String, Any?>()

    /**
     * Stores each value under its property name, a later value replacing an earlier one;
     * MapLibre's Layer instead passes each property to its native layer for drawing.
     */
    fun setProperties(vararg properties: PropertyValue<*>) {
        properties.forEach { this.properties[it.name] = it.value }
    }
}

class FillLayer(id: String, val sourceId: String) : Layer(id)
class LineLayer(id: String, val sourceId: String) : Layer(id)
class CircleLayer(id: String, val sourceId: String) : Layer(id)
class SymbolLayer(id: String, val sourceId: String) : Layer(id)
class RasterLayer(id: String, val sourceId: String) : Layer(id)

class PropertyValue<T>(val name: String, val value: T)

object Property {
    const val VISIBLE = "visible"
    const val NONE = "none"
}

object PropertyFactory {
    @JvmStatic fun visibility(value: String) = PropertyValue("visibility", value)
    @JvmStatic fun fillColor(value: Expression) = PropertyValue("fill-color", value)
    @JvmStatic fun fillOpacity(value: Float) = PropertyValue("fill-opacity", value)
    @JvmStatic fun lineColor(value: Expression) = PropertyValue("line-color", value)
    @JvmStatic fun lineColor(value: String) = PropertyValue("line-color", value)
    @JvmStatic fun lineWidth(value: Float) = PropertyValue("line-width", value)
    @JvmStatic fun circleColor(value: Expression) = PropertyValue("circle-color", value)
    @JvmStatic fun circleColor(value: String) = PropertyValue("circle-color", value)
    @JvmStatic fun circleRadius(value: Float) = PropertyValue("circle-radius", value)
    @JvmStatic fun textField(value: Expression) = PropertyValue("text-field", value)
    @JvmStatic fun textSize(value: Float) = PropertyValue("text-size", value)
}
