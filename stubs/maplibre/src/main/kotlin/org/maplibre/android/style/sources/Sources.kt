// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android.style.sources

import android.graphics.Bitmap
import org.maplibre.android.geometry.LatLngQuad

abstract class Source internal constructor(val id: String)

/** Keeps the last GeoJSON text it was given. */
class GeoJsonSource(id: String, geoJson: String) : Source(id) {
    var json: String = geoJson
        private set

    fun setGeoJson(json: String) {
        this.json = json
    }
}

/** Keeps the last bitmap it was given and the quad it is placed on. */
class ImageSource(id: String, val coordinates: LatLngQuad, bitmap: Bitmap) : Source(id) {
    var bitmap: Bitmap = bitmap
        private set

    fun setImage(bitmap: Bitmap) {
        this.bitmap = bitmap
    }
}
