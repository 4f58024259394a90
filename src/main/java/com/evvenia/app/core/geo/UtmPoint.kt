package com.evvenia.app.core.geo

/** Ponto em UTM (metros). [easting] = E, [northing] = N. SIRGAS 2000. */
data class UtmPoint(val easting: Double, val northing: Double)
