/*
 * Last registration step. It reads the mobile number from the intent extra "moblie" and checks the
 * name and the ID number. It then sends these with the bus_code field to UserMapper.region. On
 * success the returned user is saved, the finish broadcast helper is called, goMy opens the next
 * screen, and this activity finishes.
 */
package bao.pay.thunderhammer.paybao.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.UserMapper
import bao.pay.thunderhammer.paybao.utils.goMy
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import bao.pay.thunderhammer.paybao.utils.sendFinishActivityBroadcast

class IdentityActivity : BaseActivity() {

    /**
     * Empty until startAction copies the intent extra into it.
     */
    var moblie = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_identity
    }

    override fun startAction() {
        showLeftBackButton()
        moblie = intent.getStringExtra("moblie")
        findViewById<TextView>(R.id.reg_btn).setOnClickListener {
            if (findViewById<EditText>(R.id.reg_name).text.toString().isEmpty()) {
                Toast.makeText(this, "姓名不可为空", Toast.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.id_code).text.toString().isEmpty() || findViewById<EditText>(R.id.id_code).text.toString().trim().length != 18) {
                Toast.makeText(this, "请输入正确身份证号码", Toast.LENGTH_SHORT).show()
            } else {
                // Only the ID is sent trimmed. The name is sent as typed, and bus_code is not
                // validated, so it may be empty.
                UserMapper.region(moblie, findViewById<EditText>(R.id.reg_name).text.toString(), findViewById<EditText>(R.id.id_code).text.toString().trim(),
                        findViewById<EditText>(R.id.bus_code).text.toString(), object : OkGoCallBack<UserBean>(this@IdentityActivity, UserBean::class.java) {
                    override fun onSuccess2Bean(bean: UserBean) {
                        // The returned user is stored first, before the broadcast and navigation
                        // run.
                        BaseApplication.setUser(context, bean)
                        sendFinishActivityBroadcast(this@IdentityActivity)
                        goMy(this@IdentityActivity)
                        finish()
                    }
                })
            }
        }
    }
}
