/*
 * Runs the commission withdrawal screen. getInfo loads the balance, rate and bank card, fills the
 * labels and replaces the amount watcher and button handler on each successful load. The watcher
 * routes each edit to showYue, showFee or showErr, and only showFee makes the button clickable. A
 * click converts the yuan amount to hundredths and passes it to postMoney, which reloads through
 * getInfo(false) after success. A background task runs BankUtils.initBean while the first load is
 * in flight.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.CashBean
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.BankUtils
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import java.math.BigDecimal

class CashActivity : BaseActivity() {
    /**
     * Watcher currently attached to money_ed; it is null before the first successful load and is
     * swapped by each later one.
     */
    private var moneyWatcher: TextWatcher? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_cash
    }

    override fun startAction() {
        setTitleCenter("佣金提现")
        showLeftBackButton()
        setRightText("提现记录")
        getInfo()
        // Closes the keyboard on money_ed as the record screen is started, so it does not stay
        // open over that screen.
        findViewById<TextView>(R.id.right_text).setOnClickListener {
            var inn: Intent = Intent(this, CashRecordActivity::class.java)
            startActivity(inn)
            KeyBoardUtils.closeKeybord(findViewById<EditText>(R.id.money_ed), this)
        }
        InitBankBeanAsync().execute()
        // Number input with the decimal flag allows digits and one point; the filter below limits
        // what may follow the point.
        findViewById<EditText>(R.id.money_ed).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Turns a leading "." into "0." and allows at most two decimal places
        findViewById<EditText>(R.id.money_ed).filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {
                if (source == "." && dest.toString().length == 0) {
                    return "0."
                } else if (dest.toString().contains(".")) {
                    var index:Int = dest.toString().indexOf(".")
                    var s:String = dest.toString()
                    s = s.substring(index)
                    // The substring from the point has length 3 once two decimals exist: "12.34"
                    // gives ".34", so "" drops a new character after the point. Returning null
                    // keeps the input as typed, also in the whole-yuan part.
                    if (s.length == 3 && dstart > index) {
                        return ""
                    }
                }
                return null
            }
        })
    }

    /**
     * flag controls only whether the keyboard opens after the load; postMoney passes false so it
     * stays closed after a withdrawal.
     */
    private fun getInfo(flag:Boolean = true){
        val user = BaseApplication.getUser(this)!!
        val token = user.getToken()
        MyMapper.getMoneyInfo(
                token, object : OkGoCallBack<CashBean>(this, CashBean::class.java,false) {
            override fun onSuccess2Bean(bean: CashBean) {
                showYue(bean.balance)
                var bank=bean.bankCard
                // The label is the bank name plus the last three characters of bankCard, e.g. a
                // card ending "6789" shows "(789)".
                findViewById<TextView>(R.id.bank_text).setText(BankUtils.getBankNameByUnion(this@CashActivity,bean.bankCardId)+"(" +
                        ""+bank.substring(bank.length-3,bank.length)+")")
                findViewById<EditText>(R.id.money_ed).setFocusable(true)
                findViewById<EditText>(R.id.money_ed).requestFocus()
                if(flag){
                    KeyBoardUtils.openKeybord(findViewById<EditText>(R.id.money_ed), this@CashActivity)
                }
                // The watcher of an earlier load holds that load's balance, so it is replaced.
                findViewById<EditText>(R.id.money_ed).removeTextChangedListener(moneyWatcher)
                moneyWatcher = object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // An empty field uses the smaller 34 size and any text uses the 72 size.
                        if(s.length==0){
                            findViewById<EditText>(R.id.money_ed).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.dimen_34_dip));
                        }else{
                            findViewById<EditText>(R.id.money_ed).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.dimen_72_dip));
                        }
                        if (s.length>0) {
                            // balance is in hundredths, so "12345" allows up to 123.45; typing
                            // 123.46 calls showErr, 100 calls showFee, and clearing the field
                            // restores the balance line.
                            if (s.toString().toDouble() <= bean.balance.toDouble() / 100) {
                                showFee(s.toString(),bean.scale)
                            }else{
                                showErr()
                            }
                        }else{
                            showYue(bean.balance)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
                findViewById<EditText>(R.id.money_ed).addTextChangedListener(moneyWatcher)

                findViewById<TextView>(R.id.get_btn).setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The amount times 100 is truncated to Int and must reach 10000, i.e. 100
                        // yuan; 99.99 gives 9998 after floating-point truncation and is refused.
                        if ((findViewById<EditText>(R.id.money_ed).getText().toString().toDouble()*100).toInt() < 10000) {
                            Toast.makeText(this@CashActivity, "提现金额不能小于100元", Toast.LENGTH_SHORT).show()
                        }else{
                            // The amount sent is rounded, not truncated, to hundredths, e.g.
                            // "150.5" becomes "15050".
                            postMoney(Math.round(findViewById<EditText>(R.id.money_ed).getText().toString().toDouble()*100).toString())
                        }
                    }

                })
                // setOnClickListener makes the button clickable again; it stays off until showFee.
                findViewById<TextView>(R.id.get_btn).setClickable(false)

            }
        })
    }

    /**
     * Shows balance/100 rounded half-up to two places, e.g. "12345" as 123.45, and disables the
     * button because no amount is entered.
     */
    fun showYue(balance:String){
        findViewById<TextView>(R.id.text_qian).setTextColor(resources.getColor(R.color.textcolor))
        findViewById<TextView>(R.id.text_qian).setText("佣金余额￥"+BigDecimal(balance.toDouble()/ 100).setScale(2, BigDecimal.ROUND_HALF_UP)+",")
        findViewById<TextView>(R.id.quanbu).visibility = View.VISIBLE
        findViewById<TextView>(R.id.quanbu).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                // Fills the field with the whole balance and puts the cursor at the end; the text
                // change fires the watcher, which then calls showFee.
                findViewById<EditText>(R.id.money_ed).setText(BigDecimal(balance.toDouble()/ 100).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                findViewById<EditText>(R.id.money_ed).setSelection(findViewById<EditText>(R.id.money_ed).getText().length)
            }
        })
        findViewById<TextView>(R.id.get_btn).setBackgroundResource(R.drawable.btn_g)
        findViewById<TextView>(R.id.get_btn).setClickable(false)
    }

    /**
     * Shown when the amount exceeds the balance: red text, quanbu hidden and the button grey and
     * not clickable.
     */
    fun showErr(){
        findViewById<TextView>(R.id.text_qian).setTextColor(Color.parseColor("#ff0101"))
        findViewById<TextView>(R.id.text_qian).setText("输入金额超过佣金余额")
        findViewById<TextView>(R.id.quanbu).visibility = View.GONE
        findViewById<TextView>(R.id.get_btn).setBackgroundResource(R.drawable.btn_g)
        findViewById<TextView>(R.id.get_btn).setClickable(false)
    }

    /**
     * Fee is amount times scale rounded half-up to two places, e.g. 200 with scale 0.006 shows
     * 1.20; this is the only place the button becomes clickable.
     */
    fun showFee(num: String,scale:String){
        findViewById<TextView>(R.id.text_qian).setTextColor(resources.getColor(R.color.textcolor))
        findViewById<TextView>(R.id.text_qian).setText( "服务费: ￥" + BigDecimal(num.toDouble()*scale.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP) )
        findViewById<TextView>(R.id.quanbu).visibility = View.GONE
        findViewById<TextView>(R.id.get_btn).setBackgroundResource(R.drawable.btn_back)
        findViewById<TextView>(R.id.get_btn).setClickable(true)
    }

    /**
     * money is a string of hundredths built by the button handler.
     */
    internal fun postMoney(money:String) {
        KeyBoardUtils.closeKeybord(findViewById<EditText>(R.id.money_ed), this@CashActivity)
        val user = BaseApplication.getUser(this)!!
        val token = user.getToken()
        MyMapper.withdraw(token,money,object:OkGoCallBack<CashBean>(this, CashBean::class.java, true) {
            override fun onSuccess2Bean(bean: CashBean) {
                Toast.makeText(this@CashActivity, "提现已受理", Toast.LENGTH_SHORT).show()
                // Clearing the field runs the current watcher's empty branch, which shows the
                // balance from the previous load until getInfo(false) replaces it.
                findViewById<EditText>(R.id.money_ed).setText("")
                getInfo(false)
            }
        })
    }

    /**
     * Runs BankUtils.initBean off the main thread; it returns null and has no completion step, so
     * nothing waits for it.
     */
    inner class InitBankBeanAsync: AsyncTask<String, String, String>(){
        override fun doInBackground(vararg params: String?): String? {
            BankUtils.initBean(this@CashActivity)
            return null
        }
    }

}
