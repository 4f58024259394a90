/*
 * Collects every text string shown by the activity's Compose content, for failure messages and the
 * launcher's printout.
 */
package com.evvenia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Texts shown by every Compose root under the activity's window, found by walking the view tree. */
fun composeTexts(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun walkNode(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.children.forEach(::walkNode)
    }
    fun walkView(v: View) {
        // Reads the unmerged tree, so texts inside merged nodes such as buttons are listed one by
        // one, in depth-first order.
        if (v is ViewRootForTest) walkNode(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) walkView(v.getChildAt(i))
    }
    walkView(activity.window.decorView)
    return out
}
