/*
 * Drives a screen where the user enters a four-digit SMS code for the mobile number passed in the
 * intent. On start it either asks for a new code or resumes a 60-second resend countdown, using
 * the send time kept in BaseApplication. A Timer fires every second and posts a message to a
 * Handler, which updates the resend label on the main thread. Each change to the input field is
 * copied into four digit boxes, and the fourth digit starts the check, then either the identity
 * screen or login, then either the main screen or PerfectActivity. A broadcast with action
 * "action_finish" or a confirmed leave dialog closes the screen.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.CodeBean
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.UserMapper
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils
import bao.pay.thunderhammer.paybao.utils.goMy
import bao.pay.thunderhammer.paybao.utils.sendFinishActivityBroadcast
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class CodeActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_code
    }

    /**
     * A new Timer is made on each successful send or resume; only the latest one is held here, and
     * it is cancelled when the countdown ends or in onDestroy.
     */
    var timer: Timer? = null
    /**
     * Mobile number from the "moblie" extra, reused for sending, checking and login.
     */
    var moblie = ""
    /**
     * The "isSend" extra; "1" means a new code is requested on entry, and any other value resumes
     * the existing countdown.
     */
    var isSend = ""
    /**
     * Seconds left in the resend countdown; the handler decrements it and resets it to 60 when it
     * reaches zero.
     */
    private var time: Int = 60
    /**
     * The finish receiver is registered first, so a finish broadcast is handled from the moment
     * the screen starts.
     */
    override fun startAction() {
        mRecevier = FinishActivityRecevier()
        registerFinishReciver()
        findViewById<ImageView>(R.id.left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.left_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                KeyBoardUtils.closeKeybord(findViewById(R.id.closeed), this@CodeActivity)
                showLeaveDialog()
            }
        })
        findViewById<TextView>(R.id.daoshujishi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                sendCode()
            }
        })
        findViewById<EditText>(R.id.ed_password).isFocusable = true
        findViewById<EditText>(R.id.ed_password).requestFocus()
        moblie = intent.getStringExtra("moblie")
        isSend = intent.getStringExtra("isSend")
        findViewById<TextView>(R.id.code_phone).text = "已向" + moblie + "发送验证码"
        // Only "1" sends a fresh code; otherwise the screen assumes a code was sent earlier and
        // restores the countdown.
        if (isSend == "1") {
            sendCode()
        } else {
            KeyBoardUtils.openKeybord(findViewById(R.id.ed_password), this@CodeActivity)
            Toast.makeText(this@CodeActivity, "验证码已获取,请勿重新获取", Toast.LENGTH_SHORT).show()
            // resume the countdown from the time the code was last sent
            time = 60 - ((Date().time - BaseApplication.gettime())/1000).toInt()
            // Example: a code sent 25 s ago gives time 35, so the first tick shows 35s and the
            // resend text returns about 35 s later, and the button stays disabled until then.
            findViewById<TextView>(R.id.daoshujishi).isEnabled = false
            // Delay 0 and period 1000 ms, so the first tick updates the label at once and then
            // once a second.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(1)
                }
            }, 0, 1000)
        }
        // code_shape_g marks the box that will receive the next digit, so the first box starts
        // highlighted.
        findViewById<TextView>(R.id.ed1).setBackgroundResource(R.drawable.code_shape_g)
        findViewById<LinearLayout>(R.id.ed_lin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                KeyBoardUtils.openKeybord(findViewById(R.id.ed_password), this@CodeActivity)
            }
        })
        findViewById<EditText>(R.id.ed_password).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The input length picks how many boxes are filled and which one is highlighted
                // next; for example "73" puts 7 in ed1 and 3 in ed2 and highlights ed3.
                when (s.length) {
                    0 -> {
                        findViewById<TextView>(R.id.ed1).text = ""
                        findViewById<TextView>(R.id.ed2).text = ""
                        findViewById<TextView>(R.id.ed3).text = ""
                        findViewById<TextView>(R.id.ed4).text = ""
                        findViewById<TextView>(R.id.ed1).setBackgroundResource(R.drawable.code_shape_g)
                        findViewById<TextView>(R.id.ed2).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed3).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed4).setBackgroundResource(R.drawable.code_shape)

                    }
                    1 -> {
                        findViewById<TextView>(R.id.ed1).text = s.toString()
                        findViewById<TextView>(R.id.ed2).text = ""
                        findViewById<TextView>(R.id.ed3).text = ""
                        findViewById<TextView>(R.id.ed4).text = ""
                        findViewById<TextView>(R.id.ed1).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed2).setBackgroundResource(R.drawable.code_shape_g)
                        findViewById<TextView>(R.id.ed3).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed4).setBackgroundResource(R.drawable.code_shape)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.ed1).text = s.toString().substring(0, 1)
                        findViewById<TextView>(R.id.ed2).text = s.toString().substring(1, 2)
                        findViewById<TextView>(R.id.ed3).text = ""
                        findViewById<TextView>(R.id.ed4).text = ""
                        findViewById<TextView>(R.id.ed1).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed2).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed3).setBackgroundResource(R.drawable.code_shape_g)
                        findViewById<TextView>(R.id.ed4).setBackgroundResource(R.drawable.code_shape)
                    }
                    3 -> {
                        findViewById<TextView>(R.id.ed1).text = s.toString().substring(0, 1)
                        findViewById<TextView>(R.id.ed2).text = s.toString().substring(1, 2)
                        findViewById<TextView>(R.id.ed3).text = s.toString().substring(2, 3)
                        findViewById<TextView>(R.id.ed4).text = ""
                        findViewById<TextView>(R.id.ed1).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed2).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed3).setBackgroundResource(R.drawable.code_shape)
                        findViewById<TextView>(R.id.ed4).setBackgroundResource(R.drawable.code_shape_g)
                    }
                    // At four digits the keyboard closes and the code is checked at once; ed4
                    // keeps the highlight it got at length 3.
                    4 -> {
                        findViewById<TextView>(R.id.ed1).text = s.toString().substring(0, 1)
                        findViewById<TextView>(R.id.ed2).text = s.toString().substring(1, 2)
                        findViewById<TextView>(R.id.ed3).text = s.toString().substring(2, 3)
                        findViewById<TextView>(R.id.ed4).text = s.toString().substring(3, 4)
                        KeyBoardUtils.closeKeybord(findViewById(R.id.ed_password), this@CodeActivity)
                        doCheck()
                    }
                }
            }

        })


    }

    /**
     * Sends the number and the four typed digits; issetMobile 0 opens IdentityActivity with the
     * number, 1 goes on to login with the same digits, and any other value does nothing.
     */
    private fun doCheck() {
        UserMapper.checkCode(moblie, findViewById<EditText>(R.id.ed_password).text.toString(), object : OkGoCallBack<CodeBean>(this, CodeBean::class.java) {
            override fun onSuccess2Bean(bean: CodeBean) {
                if (bean.issetMobile == 0) {
                    val inn = Intent(this@CodeActivity, IdentityActivity::class.java)
                    inn.putExtra("moblie", moblie)
                    // Clearing the field fires the watcher with length 0, which empties all four
                    // boxes and highlights ed1 again.
                    findViewById<EditText>(R.id.ed_password).setText("")
                    startActivity(inn)
                } else if (bean.issetMobile == 1) {
                    // doLogin reads the digits from ed_password again, so the field must not be
                    // cleared before this call.
                    doLogin()

                }
            }

            // On a failed check the input is cleared so the user can type a new code.
            override fun jsonError(msg: String) {
                super.jsonError(msg)
                findViewById<EditText>(R.id.ed_password).setText("")
            }
        })
    }

    /**
     * perfect == 1 saves the user in BaseApplication, sends the finish broadcast, opens the main
     * screen and closes this one; any other value opens PerfectActivity with the returned token.
     */
    private fun doLogin() {
        UserMapper.login(moblie, findViewById<EditText>(R.id.ed_password).text.toString(), object : OkGoCallBack<UserBean>(this, UserBean::class.java) {
            override fun onSuccess2Bean(bean: UserBean) {
                Log.e("asd", "dologin")
                if (bean.perfect == 1) {
                    Toast.makeText(this@CodeActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    BaseApplication.setUser(context, bean)
                    sendFinishActivityBroadcast(this@CodeActivity)
                    goMy(this@CodeActivity)
                    finish()
                    Log.e("asd", "login")
                } else {
                    Log.e("asd", "PerfectActivity")
                    val inn = Intent(applicationContext, PerfectActivity::class.java)
                    inn.putExtra("token", bean.token)
                    startActivity(inn)
                    // Cleared after PerfectActivity starts, so coming back shows empty boxes.
                    findViewById<EditText>(R.id.ed_password).setText("")
                }
            }

            override fun jsonError(msg: String) {
                super.jsonError(msg)
                findViewById<EditText>(R.id.ed_password).setText("")
            }
        })
    }

    /**
     * On success it stores the send time, disables the resend button and starts the countdown; on
     * an error it closes the screen.
     */
    private fun sendCode() {
        UserMapper.sendCodeMsg(moblie, object : OkGoCallBack<CodeBean>(this, CodeBean::class.java, true) {
            override fun onSuccess2Bean(bean: CodeBean) {
                KeyBoardUtils.openKeybord(findViewById(R.id.ed_password), this@CodeActivity)
                // This time stamp is what the resume formula in startAction subtracts from the
                // current time.
                BaseApplication.settime(Date().time)
                findViewById<TextView>(R.id.daoshujishi).isEnabled = false
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 1000)
            }

            override fun jsonError(msg: String) {
                super.jsonError(msg)
                finish()
            }
        })
    }

    // updates the resend countdown once per timer tick
    var handler = object : Handler() {
        // Timer tasks run on a background thread, so they only post message 1 and the views are
        // changed here. The label shows the value before the decrement; with time 1 it becomes 0,
        // and in that same tick the label is reset, time goes back to 60 and the button is
        // enabled. A resumed time of -5 (a code sent 65 s ago) also resets on its first tick.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.daoshujishi).text = time.toString() + "s后可以重新获取"
            time--
            if (time <= 0) {
                timer?.cancel()
                findViewById<TextView>(R.id.daoshujishi).text = "重新获取"
                time = 60
                findViewById<TextView>(R.id.daoshujishi).isEnabled = true
            }
        }
    }
    /**
     * "再等一会儿" only dismisses the dialog and keeps the screen; "仍要返回" finishes the activity.
     */
    fun showLeaveDialog(){
        // autoDismiss(false) means a button click does not close the dialog, so the positive
        // callback must dismiss it itself.
        MaterialDialog.Builder(this)
                .content("短信可能有延迟,返回将重新开始")
                .contentColor(getResources().getColor(R.color.textcolor))
                .cancelable(false)
                .backgroundColor(Color.WHITE)
                .canceledOnTouchOutside(true)
                .positiveText(
                        "再等一会儿")
                .autoDismiss(
                        false)
                .onPositive(
                        object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                            }

                        })
                .negativeText(
                        "仍要返回")
                .onNegative(
                        object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                // Finishing runs onDestroy, which stops the countdown timer and
                                // unregisters the receiver.
                                finish()
                            }
                        }).show()

    }
    /**
     * Back is caught on key-down and shows the leave dialog instead of closing; every other key
     * gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            showLeaveDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Created in startAction before it is registered; onDestroy checks it for null before
     * unregistering.
     */
    private var mRecevier: FinishActivityRecevier? = null//自定义广播

    /**
     * 注册广播
     */
    private fun registerFinishReciver() {
        // The filter matches only RECEIVER_ACTION_FINISH_A, so other broadcasts never reach this
        // receiver.
        var intentFilter = IntentFilter()
        intentFilter.addAction(RECEIVER_ACTION_FINISH_A)//添加广播的Action
        registerReceiver(mRecevier, intentFilter)//注册自定义广播接收器
    }


    //自定义广播接收
    private inner class FinishActivityRecevier : BroadcastReceiver() {

        /**
         * Closes this screen when the finish action arrives, which lets another screen end the
         * whole code-entry flow.
         */
        override fun onReceive(context: Context, intent: Intent) {
            //收到结束页面A的广播，则进行相关操作
            if (RECEIVER_ACTION_FINISH_A == intent.action) {
                finish()
            }
        }

    }

    /**
     * This is set when the object is built, so it already holds its value when startAction
     * registers the receiver.
     */
    val RECEIVER_ACTION_FINISH_A = "action_finish"
    /**
     * The receiver is unregistered and the timer cancelled before the superclass call, so no tick
     * or broadcast reaches a destroyed activity.
     */
    override fun onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier)
        }
        timer?.cancel()
        super.onDestroy()
    }
}
