// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android.maps

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.Source

/**
 * The map's view: a plain background. A touch that ends (ACTION_UP) is a click at that pixel, or a long click when
 * held for the long-press timeout, handed to the map's listeners as a LatLng.
 */
class MapView(context: Context) : View(context) {
    private val map = MapLibreMap(this)

    init {
        setBackgroundColor(0xFFEEEEEE.toInt())
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val ponto = map.projection.fromScreenLocation(PointF(event.x, event.y))
            if (event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()) map.longClick(ponto)
            else map.click(ponto)
        }
        return true
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: MapLibreMap)
}

class MapLibreMap internal constructor(internal val view: MapView) {
    var style: Style? = null
        private set

    /** What the camera shows: these bounds stretched over the view. */
    internal var bounds = LatLngBounds.from(85.0, 180.0, -85.0, -180.0)
    val projection = Projection(this)
    private val clickListeners = mutableListOf<OnMapClickListener>()
    private val longClickListeners = mutableListOf<OnMapLongClickListener>()

    fun setStyle(builder: Style.Builder, callback: Style.OnStyleLoaded) {
        style = Style(builder.json).also { callback.onStyleLoaded(it) }
    }

    fun moveCamera(update: CameraUpdate) {
        bounds = update.bounds(view.width, view.height)
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addOnMapClickListener(listener: OnMapClickListener) {
        clickListeners += listener
    }

    fun addOnMapLongClickListener(listener: OnMapLongClickListener) {
        longClickListeners += listener
    }

    // As in MapLibre, listeners are asked in order until one consumes the click.
    internal fun click(point: LatLng) = clickListeners.any { it.onMapClick(point) }
    internal fun longClick(point: LatLng) = longClickListeners.any { it.onMapLongClick(point) }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng): Boolean
    }

    fun interface OnMapLongClickListener {
        fun onMapLongClick(point: LatLng): Boolean
    }
}

/** Linear (equirectangular) mapping between the camera's bounds and the view's pixels. */
class Projection internal constructor(private val map: MapLibreMap) {
    private val largura get() = map.view.width.coerceAtLeast(1).toDouble()
    private val altura get() = map.view.height.coerceAtLeast(1).toDouble()

    fun toScreenLocation(latLng: LatLng): PointF = with(map.bounds) {
        PointF(
            ((latLng.longitude - longitudeWest) / (longitudeEast - longitudeWest) * largura).toFloat(),
            ((latitudeNorth - latLng.latitude) / (latitudeNorth - latitudeSouth) * altura).toFloat(),
        )
    }

    fun fromScreenLocation(point: PointF): LatLng = with(map.bounds) {
        LatLng(
            latitudeNorth - point.y / altura * (latitudeNorth - latitudeSouth),
            longitudeWest + point.x / largura * (longitudeEast - longitudeWest),
        )
    }
}

/** Keeps its sources and its layers in drawing order. */
class Style internal constructor(val json: String) {
    private val sources = mutableMapOf<String, Source>()
    val layers = mutableListOf<Layer>()

    fun addSource(source: Source) {
        sources[source.id] = source
    }

    fun getSource(id: String): Source? = sources[id]

    fun addLayer(layer: Layer) {
        layers += layer
    }

    fun addLayerAt(layer: Layer, index: Int) {
        layers.add(index.coerceIn(0, layers.size), layer)
    }

    fun getLayer(id: String): Layer? = layers.find { it.id == id }

    class Builder {
        internal var json = ""

        fun fromJson(json: String) = apply { this.json = json }
    }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
