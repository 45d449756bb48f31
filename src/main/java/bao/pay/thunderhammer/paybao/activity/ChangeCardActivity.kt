/*
 * Lets the user replace the bank card on their account. It shows the holder name passed in the
 * intent, loads bank data in the background and fills in the bank name as the card number is
 * typed. Submitting is refused until a real bank name is shown; otherwise the stored user's token,
 * the card number and BankUtils.getCurrentUnionNo() go to MyMapper.changeBankCard, and the screen
 * closes on success.
 */
package bao.pay.thunderhammer.paybao.activity

import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.BankUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.ApiBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import kotlinx.android.synthetic.main.activity_change_card.*

class ChangeCardActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_change_card
    }

    override fun startAction() {
        showLeftBackButton()
        // Bank data is loaded off the main thread. Nothing here waits for it to finish before the
        // watcher below looks up card numbers.
        InitBankBeanAsync().execute()
        change_name.text = intent.getStringExtra("username")

        change_card.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // 16- and 19-digit card numbers are looked up, anything else resets the bank name
                if (s.length == 19) {
                    change_bank.text = BankUtils.getBankNameByNo(this@ChangeCardActivity,
                            change_card.text.toString())
                } else if (s.length == 16) {
                    change_bank.text = BankUtils.getBankNameByNo(this@ChangeCardActivity,
                            change_card.text.toString())
                } else {
                    // The submit check compares against this exact text, so any length other than
                    // 16 or 19 blocks submission.
                    change_bank.text = "选择所属银行"
                }
            }
        })

        change_btn.setOnClickListener {
            // A blank bank name also blocks submission, so for example an 18-digit number never
            // reaches the server.
            if (change_bank.text.toString().isEmpty() || change_bank.text.toString() == "选择所属银行") {
                Toast.makeText(this, "请填写正确银行卡号", Toast.LENGTH_SHORT).show()
            } else {
                // The !! throws if BaseApplication has no stored user for this context.
                MyMapper.changeBankCard(BaseApplication.getUser(this)!!.token, change_card.text.toString(), BankUtils.getCurrentUnionNo(),
                        object : OkGoCallBack<ApiBean>(this@ChangeCardActivity, ApiBean::class.java) {
                            override fun onSuccess2Bean(bean: ApiBean) {
                                Toast.makeText(this@ChangeCardActivity, "修改成功", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        })
            }
        }
    }

    // Returns null and has no completion callback, so the activity is never told when the data is
    // ready.
    inner class InitBankBeanAsync : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String): String? {
            BankUtils.initBean(this@ChangeCardActivity)
            return null
        }
    }
}
