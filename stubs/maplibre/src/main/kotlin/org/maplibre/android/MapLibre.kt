// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android

import android.content.Context

/** The library's entry point; the real one loads the native renderer. */
class MapLibre private constructor() {
    companion object {
        private val instancia = MapLibre()

        @JvmStatic
        fun getInstance(context: Context): MapLibre = instancia
    }
}
