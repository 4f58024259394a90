/*
 * Shows the pending-count badge only when the count is positive.
 */
package com.evvenia.app.feature.map

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.PendentesBadge(pendentes: Int) {
    if (pendentes > 0) {
        Badge {
            PendentesBadgeText(pendentes)
        }
    }
}
