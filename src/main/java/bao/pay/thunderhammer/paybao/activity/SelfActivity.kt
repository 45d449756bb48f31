/*
 * Shows the signed-in user's name, ID number and mobile as fetched from the server, and turns them
 * into a card-application link that opens in WebActivity. startAction reads the bank id from the
 * intent and wires the terms, next-step and edit buttons. onResume runs getMyInfo every time the
 * screen comes back, so changes saved in SelfChangeActivity reappear. getMyInfo fills username,
 * mobile, idCard and token, and applyCard and the edit button read them later; until the first
 * fetch succeeds they are empty strings.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Intent

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.BankLinkBean
import bao.pay.thunderhammer.paybao.bean.UserDetilBean
import bao.pay.thunderhammer.paybao.mapper.BankMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import kotlinx.android.synthetic.main.activity_self.*

class SelfActivity : BaseActivity() {

    /**
     * 用户名
     */
    var username : String = ""

    /**
     * 手机号码
     */
    var mobile : String = ""

    /**
     * 身份证
     */
    var idCard : String = ""

    /**
     * 用户的token
     */
    var token : String = ""

    /**
     * 返回的id
     */
    var bankid : String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_self
    }

    override fun startAction() {

        showLeftBackButton()

        // Bank id supplied by the caller; it is sent with the apply request in applyCard.
        bankid = intent.getStringExtra("bankid")

        // Opens the service terms in WebActivity with a fixed address and title.
        fuwutiaokuan.setOnClickListener {
            var inn = Intent(this@SelfActivity,WebActivity :: class.java)
            inn.putExtra("url","http://terms.example/index.php?s=Home/Share/agreenText&from=singlemessage")
            inn.putExtra("title","服务条款")
            startActivity(inn)
        }

        xiayibu.setOnClickListener {

            applyCard()

        }

        // Passes the current name and ID number so the edit form starts prefilled. The mobile
        // number is not passed.
        xiugai.setOnClickListener {

            var inn = Intent(this@SelfActivity,SelfChangeActivity :: class.java)
            inn.putExtra("name",username)
            inn.putExtra("idCard",idCard)
            startActivity(inn)

        }

    }

    // This runs after startAction and again after returning from SelfChangeActivity, so the fields
    // and labels are refreshed each time.
    override fun onResume() {
        super.onResume()
        getMyInfo()
    }

    /**
     * 生成办卡链接
     */
    private fun applyCard() {

        // The server builds the link from the five values last loaded. The returned bankLinkUrl is
        // opened directly.
        BankMapper.selfApplyBank(mobile, idCard, username, token, bankid,
                object : OkGoCallBack<BankLinkBean>(this,BankLinkBean :: class.java,true){
                    override fun onSuccess2Bean(bean: BankLinkBean) {

                        var inn = Intent(this@SelfActivity,WebActivity :: class.java)
                        // The title is left empty for the bank page.
                        inn.putExtra("title","")
                        inn.putExtra("url",bean.bankLinkUrl)
                        startActivity(inn)

                    }

                })

    }

    /**
     * 获取用户信息
     */
    private fun getMyInfo() {

        // Reads the token from the stored user on each fetch. The stored user must exist here, or
        // the !! throws.
        token = BaseApplication.getUser(this)!!.token

        BankMapper.getSelfApplyBankInfo(token, object : OkGoCallBack<UserDetilBean>(this,UserDetilBean :: class.java,true){
            override fun onSuccess2Bean(bean: UserDetilBean) {

                username = bean.username
                mobile = bean.mobile
                idCard = bean.idCard

                text1.text = bean.username
                text2.text = bean.idCard

                // Splits the mobile into 3-4-4 groups, for example 13812345678 becomes "138  1234
                // 5678". It needs at least 11 characters, or substring throws.
                text3.text = (mobile.substring(0, 3) + "  " + mobile.substring(3, 7)
                                                     +"  "+ mobile.substring(7,11))

            }
        })

    }

}
