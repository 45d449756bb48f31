/*
 * Handles a money-record response. It fills the adapter, clearing it first when asked, and shows
 * the total in the activity's money_record view.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Context
import android.widget.TextView
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.adapter.MoneyDetilAdapter
import bao.pay.thunderhammer.paybao.bean.MoneyBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import java.math.BigDecimal

class MoneyDetilListCallback(private val activity: MoneyDetilActivity, private val clearFirst: Boolean, private val adapter: MoneyDetilAdapter, context: Context, clazz: Class<MoneyBean>, flag: Boolean) :
        OkGoCallBack<MoneyBean>(context,clazz, flag) {

    override fun onSuccess2Bean(bean: MoneyBean) {
        if (clearFirst) adapter.clear()
        adapter.addAll(bean.recordList)
        adapter.notifyDataSetChanged()

        // totalMoney is divided by 100 and rounded half-up to two decimals, e.g. 12345 becomes
        // "123.45".
        activity.findViewById<TextView>(R.id.money_record).setText( BigDecimal((bean. totalMoney/100.0)).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
    }
}
