/*
 * Binds one withdrawal record to its row by copying the status description, creation date and
 * withdraw amount straight into three text views.
 */
package bao.pay.thunderhammer.paybao.holder

import android.view.ViewGroup
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.bean.MoneyRecordBean

import com.jude.easyrecyclerview.adapter.BaseViewHolder

class MoneyRecordHolder(parent:ViewGroup): BaseViewHolder<MoneyRecordBean.DataBean>(parent,R.layout.activity_money_records_item_2){
    override fun setData(data: MoneyRecordBean.DataBean) {
        super.setData(data)
        val record_state = itemView.findViewById<TextView>(R.id.jiaoyi_zhuangtai)
        val record_time = itemView.findViewById<TextView>(R.id.jiaoyi_shijian)
        val record_money = itemView.findViewById<TextView>(R.id.jiaoyi_shuzhi)
        record_state.text = data.status_desc
        record_time.text = data.create_date
        // withdraw_money is shown exactly as received, without the divide-by-100 formatting the
        // other rows use.
        record_money.text = data.withdraw_money
    }
}
