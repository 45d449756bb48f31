/*
 * Screen where the user enters a bank card number to bind it, with the account name taken from the
 * launching intent. A TextWatcher keeps the number in groups of four separated by spaces and
 * refreshes the bank name label each time it reformats. BankUtils loads its bank data in a
 * background task that starts before the watcher is attached. The bind button needs a non-empty
 * bank name and a union number from BankUtils. It then sends the token, card text and union number
 * through MyMapper and closes, first opening CashActivity when the extra "from" equals "cash".
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.BankUtils
import bao.pay.thunderhammer.paybao.utils.StringUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.ApiBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import kotlinx.android.synthetic.main.activity_bind_card.*

class BindCardActivity : BaseActivity() {
    var from = ""
    override fun setLayoutId(): Int = R.layout.activity_bind_card

    override fun startAction() {
        showLeftBackButton()
        InitBankBeanAsync().execute()
        bind_name.text = intent.getStringExtra("username")
        // Read once here and checked only after a successful bind.
        from = intent.getStringExtra("from")
        bind_card.addTextChangedListener(object : TextWatcher {

            // Holds the full text seen in onTextChanged; beforeTextChanged clears it, so it only
            // ever carries the latest edit.
            private val buffer = StringBuffer()
            internal var beforeTextLength = 0
            internal var onTextLength = 0
            /**
             * 是否需要重新格式化
             */
            internal var isChanged = false

            // Cursor position to restore after reformatting, moved right by the number of spaces
            // added.
            internal var location = 0
            // 用来标记在变化前已经存在几个空格
            internal var konggeNumberB = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTextLength = s.length
                buffer.append(s.toString())
                // Skips formatting when the length did not change, when there are 3 or fewer
                // characters, or when isChanged is already set. The last case is the re-entrant
                // call caused by setText below, and clearing the flag there keeps afterTextChanged
                // from formatting again.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false
                    return
                }
                isChanged = true
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Records the length and space count before the edit, which the other two
                // callbacks compare against.
                beforeTextLength = s.length
                if (buffer.isNotEmpty()) {
                    buffer.delete(0, buffer.length)
                }
                konggeNumberB = 0
                for (i in s.indices) {
                    if (s[i] == ' ') {
                        konggeNumberB++
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (isChanged) {
                    setBankName(this@BindCardActivity, bind_card.text.toString(), bind_bank)
                    location = bind_card.selectionEnd
                    // 用来标识在变化后已经存在几个空格
                    var konggeNumberC = 0
                    // Removes every space first so that grouping starts from bare digits; i only
                    // advances when nothing was deleted.
                    var i = 0
                    while (i < buffer.length) {
                        if (buffer[i] == ' ') {
                            buffer.deleteCharAt(i)
                        } else {
                            i++
                        }
                    }

                    i = 0
                    while (i < buffer.length) {
                        // The indices are checked against the growing buffer, so 4, 9, 14 and 19
                        // fall after each group of four digits plus the earlier spaces. For
                        // example, 16 digits become 6222 0212 3456 7890 with three spaces, and a
                        // space at 19 needs more than 16 digits.
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ')
                            konggeNumberC++
                        }
                        i++
                    }

                    // Example: typing a fifth digit into 6222 (no spaces before) gives one space
                    // now, so the cursor moves from 5 to 6 and lands after the new space. The
                    // cursor never moves left when spaces disappear.
                    if (konggeNumberC > konggeNumberB) {
                        location += konggeNumberC - konggeNumberB
                    }

                    val str = buffer.toString()

                    if (location > str.length) {
                        location = str.length
                    } else if (location < 0) {
                        location = 0
                    }

                    // setText re-enters this watcher while isChanged is still true, which makes
                    // the nested onTextChanged return early.
                    bind_card.setText(str)
                    val etable = bind_card.text

                    Selection.setSelection(etable, location)
                    isChanged = false
                }
            }
        })
        bind_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bankName = bind_bank.text.toString()
                // Empty when setBankName found no bank for the typed number.
                if (bankName.isEmpty()) {
                    Toast.makeText(this@BindCardActivity, "请填写正确银行卡号", Toast.LENGTH_SHORT).show()
                } else {
                    if (StringUtils.isEmpty(BankUtils.getCurrentUnionNo())) {
                        Toast.makeText(this@BindCardActivity, "请填写正确银行卡号", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The card text is sent as displayed, with its spaces, and getUser is asserted
                    // non-null.
                    MyMapper.changeBankCard(BaseApplication.getUser(this@BindCardActivity)!!.token, bind_card.text.toString(),BankUtils.getCurrentUnionNo(), object : OkGoCallBack<ApiBean>(this@BindCardActivity, ApiBean::class.java) {
                        override fun onSuccess2Bean(bean: ApiBean) {
                            if (from == "cash"){
                                var inn = Intent(this@BindCardActivity,CashActivity::class.java)
                                startActivity(inn)
                            }
                            finish()
                        }
                    })
                }
            }
        })
    }

    private fun setBankName(context: Context, bankNo: String, bankNameTv: TextView) {
        val bankName = BankUtils.getBankNameByNo(context, bankNo)
        if (!StringUtils.isEmpty(bankName)) {
            bankNameTv.text = bankName
        } else {
            bankNameTv.text = ""
        }
    }

    // Runs BankUtils.initBean off the main thread, returns nothing and has no onPostExecute.
    internal inner class InitBankBeanAsync : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String): String? {
            BankUtils.initBean(this@BindCardActivity)
            return null
        }
    }
}
