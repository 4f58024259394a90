/*
 * Turns a pending count into badge text, capping large values.
 */
package com.evvenia.app.feature.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PendentesBadgeText(pendentes: Int) {
    Text(if (pendentes > 99) "99+" else pendentes.toString())
}
