// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import kotlin.math.pow

/** A camera move: the bounds the view shows afterwards, given its width and height in pixels. */
class CameraUpdate internal constructor(internal val bounds: (largura: Int, altura: Int) -> LatLngBounds)

object CameraUpdateFactory {
    /** The view shows exactly [bounds], stretched to its size; the padding is not applied. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { _, _ -> bounds }

    /** Centred on [latLng], 360° / 2^zoom of longitude across the view (equirectangular). */
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double) = CameraUpdate { largura, altura ->
        val meiaLng = 180.0 / 2.0.pow(zoom)
        val meiaLat = meiaLng * altura.coerceAtLeast(1) / largura.coerceAtLeast(1)
        LatLngBounds.from(latLng.latitude + meiaLat, latLng.longitude + meiaLng, latLng.latitude - meiaLat, latLng.longitude - meiaLng)
    }
}
