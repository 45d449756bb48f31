/*
 * Lets the user edit their name and ID number, starting from the values SelfActivity passed in,
 * and submits them with the stored token. Checks run in order: an empty name is rejected first,
 * then the ID number must be exactly 18 characters after trimming. Only then is the request sent.
 * On success the activity finishes, and SelfActivity reloads the profile in its onResume.
 */
package bao.pay.thunderhammer.paybao.activity

import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import kotlinx.android.synthetic.main.activity_self_change.*

/**
 * 用户更改信息页面
 */
class SelfChangeActivity : BaseActivity() {

    /**
     * 姓名
     */
    var name  = ""

    /**
     * 身份证
     */
    var idCard = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_self_change
    }

    override fun startAction() {

        showLeftBackButton()

        // The extras "name" and "idCard" come from SelfActivity's edit button.
        name = intent.getStringExtra("name")
        idCard = intent.getStringExtra("idCard")

        change_name.setText(name)
        change_id_code.setText(idCard)

        self_change_btn.setOnClickListener {


            // The name is not trimmed, so a name made only of spaces passes this check.
            if (change_name.text.toString().isEmpty()){

                Toast.makeText(this,"姓名不可为空", Toast.LENGTH_SHORT).show()

            } else if (change_id_code.text.toString().isEmpty() || change_id_code.text.toString().trim().length != 18){

                // Shown when the ID field is empty or its trimmed length is not 18, for example 17
                // digits followed by a space.
                Toast.makeText(this,"请输入正确身份证号码", Toast.LENGTH_SHORT).show()

            }else{

                var token = BaseApplication.getUser(this)!!.token

                // Sends the trimmed value that was length-checked.
                MyMapper.changeUserInfo(token, change_name.text.toString(), change_id_code.text.toString().trim(),
                        object : OkGoCallBack<UserBean>(this,UserBean :: class.java){
                    // The activity closes only on success. After a failure the form stays open
                    // with its input.
                    override fun onSuccess2Bean(bean: UserBean) {

                        finish()

                    }
                })

            }

        }

    }

}
