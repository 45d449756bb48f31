/*
 * Binds one commission record to its row, choosing labels, colours and which amount view appears
 * from the status string. The phone number is shown masked, built from its start and end parts.
 * Amounts arrive in hundredths and are shown with two decimals.
 */
package bao.pay.thunderhammer.paybao.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.bean.MoneyBean

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import java.math.BigDecimal

class MoneyDetilHolder(parent:ViewGroup):BaseViewHolder<MoneyBean.RecordListBean>(parent,R.layout.record_item_layout){
    override fun setData(data: MoneyBean.RecordListBean) {
        super.setData(data)
        val phone = itemView.findViewById<TextView>(R.id.record_phone)
        val start_time = itemView.findViewById<TextView>(R.id.start_time)
        val end_time = itemView.findViewById<TextView>(R.id.end_time)
        val card_name = itemView.findViewById<TextView>(R.id.record_cardname)
        val state = itemView.findViewById<TextView>(R.id.record_state)
        val record_money =  itemView.findViewById<TextView>(R.id.record_money)
        val can_money = itemView.findViewById<TextView>(R.id.money_can)
        // The digits between mobile_start and mobile_end are replaced by four asterisks.
        phone.text = data.mobile_start+"****"+data.mobile_end
        start_time.text = "申请日期:  "+data.create_date
        card_name.text = data.bankname

        // Statuses 0 and 2 are both treated as pending and use the pending amount view, 1 shows
        // the approved amount with a plus sign, and 3 hides both amounts. Any other value matches
        // no branch, so the status-dependent views keep whatever the reused row showed before.
        when(data.status){
            "0"->{
                can_money.visibility = View.VISIBLE
                record_money.visibility = View.GONE
                can_money.text = "佣金:  "+BigDecimal(data.top_money.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                end_time.text = "最晚核准:  "+data.pay_date
                state.text = "申请中"
                state.setTextColor(Color.parseColor("#25b24d"))
            }
            "2"->{
                can_money.visibility = View.VISIBLE
                record_money.visibility = View.GONE
                can_money.text = "佣金:  "+BigDecimal(data.top_money.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                end_time.text = "最晚核准:  "+data.pay_date
                state.text = "申请中"
                state.setTextColor(Color.parseColor("#25b24d"))
            }
            "1"->{
                can_money.visibility = View.GONE
                record_money.visibility = View.VISIBLE
                end_time.text = "核准日期:  "+data.pay_date
                state.text = "已核准"
                state.setTextColor(Color.parseColor("#333333"))
                // A top_money of 1500 shows as +15.00.
                record_money.text = "+"+ BigDecimal(data.top_money.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            }
            "3"->{
                can_money.visibility = View.GONE
                // Both amount views are hidden for this status, so no figure appears even when
                // top_money is set.
                record_money.visibility = View.GONE
                end_time.text = "最晚核准:  "+data.pay_date
                state.text = "拒绝"
                state.setTextColor(Color.parseColor("#ff0101"))
            }
        }
    }
}
