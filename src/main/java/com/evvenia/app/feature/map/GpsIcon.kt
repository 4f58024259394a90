/*
 * Shows a fixed GPS icon when GPS is active and a not-fixed icon otherwise, with the same
 * description in both states.
 */
package com.evvenia.app.feature.map

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.GpsNotFixed
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun GpsIcon(isGpsActive: Boolean) {
    Icon(
        if (isGpsActive) Icons.Default.GpsFixed else Icons.Default.GpsNotFixed,
        contentDescription = "GPS"
    )
}
