/*
 * Shows a full-screen splash for one second, then sends the user to LoginActivity when no stored
 * user exists and to MyActivity otherwise. Both runnables finish the splash, so Back does not
 * return to it.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseApplication

/**
 * 启动页
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set before setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash)

        /**
         * 检查是否已经登录过
         */

        if (BaseApplication.getUser(this) == null) {
            // No stored user, so after 1000 ms go to login.
            Handler().postDelayed(jumphandler(), 1000)
        } else {
            // A stored user exists, so go straight to MyActivity.
            Handler().postDelayed(splashhandler(), 1000)
        }


    }

    /**
     * 跳转登录页面
     */
    inner class jumphandler : Runnable {

        override fun run() {

            // Starts the next screen from the application context, then closes the splash.
            startActivity(Intent(application, LoginActivity::class.java))
            finish()

        }
    }

    /**
     * 已登录，跳转MyActivity
     */
    inner class splashhandler : Runnable {
        override fun run() {

            startActivity(Intent(application, MyActivity::class.java))
            finish()

        }

    }
}
