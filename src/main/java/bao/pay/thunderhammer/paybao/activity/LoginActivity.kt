/*
 * Collects a mobile number and opens CodeActivity to verify it. A TextWatcher formats the field as
 * "3 4 4" digit groups and enables the login button only at 13 characters. The click handler
 * strips the spaces, checks the number with isMobileNO, and uses the timestamp from
 * BaseApplication.gettime() to choose the CodeActivity call. Within 60 seconds, a repeat of the
 * last number opens CodeActivity without requesting a new code, and any other number is refused. A
 * receiver registered in startAction and unregistered in onDestroy closes the screen when an
 * "action_finish" broadcast arrives.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.widget.Toast
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils
import bao.pay.thunderhammer.paybao.utils.sendFinish
import kotlinx.android.synthetic.main.activity_login.*
import java.util.Date
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {

    /**
     * Number last sent to CodeActivity with a new code request; it is compared against the field
     * to allow re-entry within the 60-second window.
     */
    var oldmoblie = ""
    /**
     * Filled from CodeActivity's result in onActivityResult and forwarded only on the re-entry
     * path.
     */
    var issetMobile = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }


    /**
     * Created before registerFinishReciver runs, because registerReceiver is given this field.
     */
    private var mRecevier: FinishActivityRecevier? = null
    val RECEIVER_ACTION_FINISH_A = "action_finish"

    override fun startAction() {
        showLeftBackButton()
        mRecevier = FinishActivityRecevier()
        registerFinishReciver()
        left_icon.setOnClickListener{
            KeyBoardUtils.closeKeybord(closeed, this)
            sendFinish(this)
        }
        login_phone.setFocusable(true)
        login_phone.requestFocus()

        KeyBoardUtils.openKeybord(login_phone, this)
        // Each setText inside this watcher fires the watcher again, and afterTextChanged then
        // moves the cursor to the end.
        login_phone.addTextChangedListener(object : TextWatcher {

            internal var hint: Boolean = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 0) {
                    hint = true
                    login_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize32))
                } else {
                    hint = false
                    login_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize38))
                }

                // Eleven digits plus the two inserted spaces make 13 characters, e.g. "138 1234
                // 5678".
                if (s.length == 13) {
                    login_btn.setBackgroundResource(R.drawable.btn_back)
                    login_btn.setClickable(true)
                } else {
                    login_btn.setBackgroundResource(R.drawable.btn_g)
                    login_btn.setClickable(false)
                }

                val length = s.toString().length

                // count == 0 means a deletion. Removing the digit after a group leaves "138 "
                // (length 4), which is cut to "138" so no dangling space remains.
                if (count == 0) {
                    if (length == 4) {
                        login_phone.setText(s.subSequence(0, 3))
                    }
                    if (length == 9) {
                        login_phone.setText(s.subSequence(0, 8))
                    }

                }
                // Typing a fourth character turns "1381" into "138 1", and a ninth turns "138
                // 12345" into "138 1234 5".
                if (count == 1) {

                    if (length == 4) {
                        val tmp = s.subSequence(0, 3).toString()
                        val tmp2 = s.subSequence(3, length).toString()
                        login_phone.setText("$tmp $tmp2")
                    }
                    if (length == 9) {
                        val tmp = s.subSequence(0, 8).toString()
                        val tmp2 = s.subSequence(8, length).toString()
                        login_phone.setText("$tmp $tmp2")
                    }

                }
            }

            override fun afterTextChanged(s: Editable) {
                login_phone.setSelection(login_phone.text.toString().length)
            }
        })

        login_btn.setOnClickListener{
            val s = login_phone.text.toString()
            if (s.length == 0) {
                Toast.makeText(this@LoginActivity, "手机号不可为空", Toast.LENGTH_SHORT).show()
            } else {
                var s = login_phone.text.toString().replace(" ", "")
                if (!isMobileNO(s)) {
                    Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                } else {
                    // Date().time is in milliseconds, so 60000 is 60 seconds since the time
                    // gettime() returns. Past that window, CodeActivity is asked to send a fresh
                    // code ("isSend" = "1").
                    if (Date().time - BaseApplication.gettime() > 60000) {
                        val inn = Intent(this@LoginActivity, CodeActivity::class.java)
                        inn.putExtra("moblie", s)
                        inn.putExtra("isSend", "1")
                        oldmoblie = s
                        startActivityForResult(inn, 123)
                    } else {
                        // Inside the window, only the number last sent may proceed, and it goes
                        // with "isSend" = "0".
                        if (Date().time - BaseApplication.gettime() < 60000) {
                            Log.e("asd", oldmoblie)
                            if (login_phone.text.toString().replace(" ", "") == oldmoblie) {
                                val inn = Intent(this@LoginActivity, CodeActivity::class.java)
                                inn.putExtra("moblie", s)
                                inn.putExtra("isSend", "0")
                                inn.putExtra("issetMobile", issetMobile)
                                startActivityForResult(inn, 123)
                            } else {
                                Toast.makeText(this@LoginActivity, "60秒内只能发送一次验证码", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Calls sendFinish and then still returns super.onKeyDown, so the default back handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            sendFinish(this)

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Accepts exactly 11 digits starting with 1, and the input must already have its spaces
     * removed.
     */
    fun isMobileNO(mobiles: String): Boolean {
        var flag = false
        try {
            val p = Pattern.compile("^[1][0-9]{10}$")
            val m = p.matcher(mobiles)
            flag = m.matches()
        } catch (e: Exception) {
            flag = false
        }

        return flag
    }

    private inner class FinishActivityRecevier : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (RECEIVER_ACTION_FINISH_A == intent.action) {
                finish()
            }
        }
    }

    private fun registerFinishReciver() {
        val filter = IntentFilter()
        filter.addAction(RECEIVER_ACTION_FINISH_A)

        registerReceiver(mRecevier, filter)
    }

    override fun onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier)
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 123 that end with RESULT_OK update issetMobile.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            issetMobile = data!!.getStringExtra("issetMobile")
        }

    }

}
