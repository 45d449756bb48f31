/*
 * Binds one entry of the invite list to its row, copying the mobile number, creation date and last
 * login time into three text views without any formatting.
 */
package bao.pay.thunderhammer.paybao.holder

import android.view.ViewGroup
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.bean.TuiListBean

import com.jude.easyrecyclerview.adapter.BaseViewHolder

class TuiHolder(parent:ViewGroup):BaseViewHolder<TuiListBean.DataBean>(parent,R.layout.tuirecord_item_layout){
    override fun setData(data: TuiListBean.DataBean) {
        super.setData(data)
        val record_phone = itemView.findViewById<TextView>(R.id.record_phone)
        val record_time = itemView.findViewById<TextView>(R.id.record_time)
        val last_time = itemView.findViewById<TextView>(R.id.last_time)
        // Unlike in MoneyDetilHolder, the mobile number here is shown in full rather than masked.
        record_phone.text = data.mobile
        record_time.text = data.create_date
        last_time.text = data.last_login_time
    }
}
