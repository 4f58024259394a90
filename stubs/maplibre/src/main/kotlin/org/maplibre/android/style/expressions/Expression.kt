// Stand-in for the MapLibre renderer (org.maplibre.android), whose native code can't run here: only the members
// the app's map screen calls, doing the plain work (no drawing).
package org.maplibre.android.style.expressions

/** A style expression, kept as its operator and arguments. */
class Expression(val operator: String, vararg val arguments: Any) {
    companion object {
        /** The value of a feature property. */
        @JvmStatic
        fun get(key: String) = Expression("get", key)
    }
}
