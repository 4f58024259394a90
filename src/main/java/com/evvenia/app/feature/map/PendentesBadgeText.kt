/*
 * Turns a pending count into badge text, capping large values.
 */
package com.evvenia.app.feature.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PendentesBadgeText(pendentes: Int) {
    // For example, 100 shows as 99+, while 5 shows as 5.
    Text(if (pendentes > 99) "99+" else pendentes.toString())
}
