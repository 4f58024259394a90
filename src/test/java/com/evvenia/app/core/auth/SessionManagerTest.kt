/*
 * Checks SessionManager persistence using fresh instances over one context: a saved session is
 * read back, and it is cleared both on logout and on expiry.
 */
package com.evvenia.app.core.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val user = SessionUser(7, "Ana Campo", "campo@evvenia.test")

    @Test
    fun sessaoSalvaEhLidaPorNovoSessionManagerEApagadaNoLogoutENaExpiracao() = runBlocking {
        // Saved through one instance and read through another, so the check covers stored data,
        // not memory.
        SessionManager(context).save("tok-1", user)
        val relida = SessionManager(context)
        assertEquals("tok-1", relida.cachedToken)
        assertEquals(user, relida.session.first())

        relida.clear()
        assertNull(relida.session.first())
        assertNull(SessionManager(context).cachedToken)

        relida.save("tok-2", user)
        relida.marcarExpirado()
        // Expiry clears the in-memory token and raises the flag at once, before the disk write
        // finishes.
        assertNull(relida.cachedToken)
        assertTrue(relida.sessaoExpirou.value)
        // the disk clear runs in the background; each first() is a fresh read of the DataStore
        withTimeout(5_000) { while (relida.session.first() != null) delay(20) }
        // A fresh instance then confirms that the expired token is gone from disk too.
        assertNull(SessionManager(context).cachedToken)
    }
}
