/*
 * Second step of changing the account's phone number: the user types a new number and a
 * verification code, can ask for a code, and submits both with the stored user's token. A
 * successful code request starts a Timer whose background task posts message 1 to the handler once
 * a second. The handler updates the button on the main thread and resets everything after 60
 * ticks. A successful change closes this screen and step one's instance. onDestroy cancels the
 * timer.
 */
package bao.pay.thunderhammer.paybao.activity

import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.CodeBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.ApiBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import java.util.Timer
import java.util.TimerTask

class ChangePhoneStepTwo : BaseActivity() {

    /**
     * Null until the first successful code send. Each later send replaces it.
     */
    var timer: Timer? = null
    /**
     * Seconds left in the countdown. The handler shows the value before decrementing it, so the
     * first tick shows "60秒" and the sixtieth shows "1秒", after which it drops to 0 and is reset
     * to 60.
     */
    private var time = 60

    override fun setLayoutId(): Int {
        return R.layout.activity_change_phone_step_two
    }

    override fun startAction() {
        setTitleCenter("修改手机号")
        showLeftBackButton()

        setClick()
    }

    override fun onDestroy() {
        // Stops the background task from scheduling more ticks once the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }

    private fun setClick() {
        findViewById<TextView>(R.id.xiugai_queding).setOnClickListener {
            // Only emptiness is checked here: the phone field first, then the code field. The
            // number's format is not checked.
            if (findViewById<EditText>(R.id.shoujihao_et).text.toString().isEmpty()) {
                Toast.makeText(this, "手机号不可为空", Toast.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.login_vertify).text.toString().isEmpty()) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
            } else {
                // The `!!` throws if no user is stored. The token, new number and code are read
                // from the fields at the moment of the tap.
                MyMapper.changeMobile(BaseApplication.getUser(this)!!.token, findViewById<EditText>(R.id.shoujihao_et).text.toString(), findViewById<EditText>(R.id.login_vertify).text.toString(), object : OkGoCallBack<CodeBean>(this@ChangePhoneStepTwo, CodeBean::class.java) {
                    override fun onSuccess2Bean(bean: CodeBean) {
                        Toast.makeText(this@ChangePhoneStepTwo, "修改成功", Toast.LENGTH_SHORT).show()
                        // Step one is closed through its static instance, when set, before this
                        // screen finishes.
                        if (ChangePhoneStepOne.instance != null) {
                            ChangePhoneStepOne.instance!!.finish()
                        }
                        finish()
                    }
                })
            }
        }

        findViewById<TextView>(R.id.get_vertify).setOnClickListener {
            // Asking for a code needs only a non-empty number.
            if (findViewById<EditText>(R.id.shoujihao_et).text.toString().isEmpty()) {
                Toast.makeText(this, "手机号不可为空", Toast.LENGTH_SHORT).show()
            } else {
                sendCode()
            }
        }
    }

    private fun sendCode() {
        MyMapper.sendCodeMsg(findViewById<EditText>(R.id.shoujihao_et).text.toString(), object : OkGoCallBack<ApiBean>(this@ChangePhoneStepTwo, ApiBean::class.java, false) {
            override fun onSuccess2Bean(bean: ApiBean) {
                Toast.makeText(this@ChangePhoneStepTwo, "发送成功", Toast.LENGTH_SHORT).show()
                // Stays disabled until the countdown ends. A timer from a tap before this send
                // returned is cancelled, so only one runs at a time.
                findViewById<TextView>(R.id.get_vertify).isEnabled = false
                timer?.cancel()
                timer = Timer()
                // A delay of 0 gives an immediate first tick, then one every 1000 ms. run()
                // executes on the timer thread, so it only posts to the handler.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 1000)
            }
        })
    }

    // Ticks once per second: shows the countdown, then re-enables the button at zero
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.get_vertify).text = time.toString() + "秒"
            time--
            if (time <= 0) {
                timer?.cancel()
                findViewById<TextView>(R.id.get_vertify).text = "获取验证码"
                time = 60
                findViewById<TextView>(R.id.get_vertify).isEnabled = true
            }
        }
    }
}
