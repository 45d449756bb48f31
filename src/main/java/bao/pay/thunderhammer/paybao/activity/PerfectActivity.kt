/*
 * Completes the user's profile. It validates a name and an 18-character ID number, then sends both
 * with the intent's token through MyMapper.changeUserInfo. On success it stores the returned
 * UserBean, calls sendFinishActivityBroadcast and goMy, and closes itself.
 */
package bao.pay.thunderhammer.paybao.activity

import android.widget.Toast
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.goMy
import bao.pay.thunderhammer.paybao.utils.sendFinishActivityBroadcast
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import kotlinx.android.synthetic.main.activity_perfect.*

class PerfectActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_perfect
    }

    // Must be read from the "token" extra before the button is used, since every request sends it.
    var token=""

    override fun startAction() {
        showLeftBackButton()
        token=intent.getStringExtra("token")

        self_change_btn.setOnClickListener{

            // The name is not trimmed, so only an empty field is rejected and a name made of
            // spaces passes.
            if (change_name.text.toString().length==0){
                Toast.makeText(this@PerfectActivity,"姓名不可为空",Toast.LENGTH_SHORT).show()
            }
            else{
                // The ID is checked after trimming and must be exactly 18 characters. The same
                // trimmed value is the one sent to the server.
                if (change_id_code.text.toString().length==0 || change_id_code.text.toString().trim().length!=18){
                    Toast.makeText(this@PerfectActivity,"请输入正确身份证号码",Toast.LENGTH_SHORT).show()
                }
                else{
                    MyMapper.changeUserInfo(token,change_name.text.toString(),change_id_code.text.toString().trim(),object:OkGoCallBack<UserBean>(this@PerfectActivity, UserBean::class.java){
                        override fun onSuccess2Bean(bean: UserBean) {
                            // The user is saved before the broadcast and navigation run, so the
                            // screens that follow can read the updated user.
                            BaseApplication.setUser(context,bean)
                            sendFinishActivityBroadcast(this@PerfectActivity)
                            goMy(this@PerfectActivity)
                            finish()
                        }

                    })
                }
            }
        }
    }
}
