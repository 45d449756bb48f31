/*
 * First step of changing the phone number: it checks an SMS code sent to the current mobile, taken
 * from the intent, before opening ChangePhoneStepTwo. Tapping the get-code label requests a code.
 * On success, a Timer fires every second on its own thread and posts to handler, which updates the
 * label on the main thread. The label counts down from 60 and is re-enabled at zero. onDestroy
 * cancels the timer and clears the static instance that onCreate sets.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.bean.CodeBean
import bao.pay.thunderhammer.paybao.mapper.UserMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import kotlinx.android.synthetic.main.activity_change_phone_step_one.*

import java.util.Timer
import java.util.TimerTask

class ChangePhoneStepOne : BaseActivity() {
    var timer: Timer? = null
    /**
     * Seconds shown on the label. The first tick shows "60秒" and leaves 59. The tick showing "1秒"
     * drops it to 0, which stops the timer and restores 60.
     */
    private var time = 60
    var mobile: String = ""

    companion object {
        /**
         * Holds the most recently created instance, until it is destroyed.
         */
        var instance: ChangePhoneStepOne? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
    }

    override fun onDestroy() {
        // Stops the timer so no ticks reach handler after the views are torn down.
        timer?.cancel()
        instance = null
        super.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_change_phone_step_one
    }

    override fun startAction() {
        this.setTitleCenter("修改手机号")
        showLeftBackButton()
        setClick()
        // getStringExtra yields a platform type; if the extra is absent, assigning null to this
        // non-null String throws.
        mobile = intent.getStringExtra("mobile")
    }

    private fun setClick() {
        xiayibu_bt.setOnClickListener {
            if (shuruyanzhengma_et.text.toString().isEmpty()) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            UserMapper.checkCode(mobile, shuruyanzhengma_et.text.toString(),
                    object : OkGoCallBack<CodeBean>(this@ChangePhoneStepOne, CodeBean::class.java) {

                        // This step is not finished, so it stays on the back stack under step two.
                        override fun onSuccess2Bean(bean: CodeBean) {
                            val inn = Intent(this@ChangePhoneStepOne, ChangePhoneStepTwo::class.java)
                            startActivity(inn)
                        }
                    })
        }

        huoquyanzhengma_tv.setOnClickListener {
            sendCode()
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper and may touch views.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            huoquyanzhengma_tv.text = "" + time + "秒"
            time--
            if (time <= 0) {
                timer?.cancel()
                huoquyanzhengma_tv.text = "获取验证码"
                time = 60
                huoquyanzhengma_tv.isEnabled = true
            }
        }
    }


    //发送验证码
    private fun sendCode() {
        UserMapper.sendCodeMsg(mobile, object : OkGoCallBack<CodeBean>(this@ChangePhoneStepOne, CodeBean::class.java, false) {

            override fun onSuccess2Bean(bean: CodeBean) {
                Toast.makeText(this@ChangePhoneStepOne, "发送成功", Toast.LENGTH_SHORT).show()
                // Disabled while counting. A second tap before the first send returned leaves a
                // timer running, which is cancelled so only one counts.
                huoquyanzhengma_tv.isEnabled = false
                timer?.cancel()
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {

                        // The Timer thread must not change views directly, so each tick is handed
                        // to handler.
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 1000)
            }


        })
    }
}
