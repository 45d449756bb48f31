/*
 * Sets up process-wide services once per app start (OkGo via AppClient, Fresco, MobSDK and Bugly),
 * then restores the saved user from SPUtils storage. The companion object holds static state
 * shared by all screens. Phone and time live only in memory, while setUser keeps the user both in
 * memory and in storage.
 */
package bao.pay.thunderhammer.paybao.base

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import bao.pay.thunderhammer.paybao.USERENTITY
import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.utils.SPUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.facebook.drawee.backends.pipeline.Fresco
import com.mob.MobSDK
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppClient.initOkGo(this)
        Fresco.initialize(this)
        MobSDK.init(this)
        Bugly.init(applicationContext, "BUGLY_APP_ID", false)
        Beta.canShowUpgradeActs.add(MyActivity::class.java)
        Beta.canShowUpgradeActs.add(LoginActivity::class.java)
        initUser()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so the extra dex files are installed before
        // onCreate touches any library classes.
        MultiDex.install(this)
    }

    fun initUser() {
        val savedUser = SPUtils.getSerializable(this, USERENTITY)
        if (savedUser == null) {
            // With no saved user, writing null back leaves the in-memory field and the stored
            // entry agreeing.
            setUser(applicationContext, null)
        } else {
            setUser(applicationContext, savedUser as UserBean)
        }
    }

    companion object {
        private var time: Long = 0
        private var phone = ""
        private var userEntity: UserBean? = null

        fun getphone(): String {
            return phone
        }

        fun setphone(phone: String) {
            this.phone = phone
        }

        fun settime(time: Long) {
            this.time = time
        }

        fun gettime(): Long {
            return time
        }

        fun setUser(context: Context, user: UserBean?) {
            userEntity = user
            if (user != null) {
                SPUtils.putSerializable(context, USERENTITY, user)
            } else {
                SPUtils.putSerializable(context, USERENTITY, null)
            }
        }

        /**
         * Reads and deserializes from storage on each call instead of returning userEntity, so it
         * reflects the last setUser even after a process restart.
         */
        fun getUser(context: Context): UserBean? {
            return SPUtils.getSerializable(context, USERENTITY) as UserBean?
        }
    }
}
