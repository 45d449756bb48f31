/*
 * Checks which screen SplashActivity opens: LoginActivity with no stored user, and MyActivity
 * after signIn. screenAfterSplash asserts that nothing starts until the main looper moves. It then
 * advances the looper by one second and expects the splash to have finished and started the next
 * screen.
 */
package bao.pay.thunderhammer.paybao

import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.time.Duration

class StartTest : AppTest() {

    private fun screenAfterSplash(): String {
        val splash = start(SplashActivity::class.java)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun freshInstallOpensLogin() {
        assertEquals(LoginActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun savedUserOpensMainScreen() {
        signIn("13800000000")
        assertEquals(MyActivity::class.java.name, screenAfterSplash())
    }
}
