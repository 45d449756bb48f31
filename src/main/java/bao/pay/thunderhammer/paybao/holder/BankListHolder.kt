/*
 * Binds one bank entry of the list to its row: name, description, a logo loaded from the bank_logo
 * URI, a commission figure and an optional tag.
 */
package bao.pay.thunderhammer.paybao.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.bean.BankBean

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import java.math.BigDecimal

class BankListHolder(parent: ViewGroup):BaseViewHolder<BankBean.BankListBean>(parent,R.layout.bank_item_layout){
    override fun setData(data: BankBean.BankListBean) {
        super.setData(data)
        val name = itemView.findViewById<TextView>(R.id.text_bank_name)
        val money = itemView.findViewById<TextView>(R.id.text_bank_money)
        val des = itemView.findViewById<TextView>(R.id.text_bank_des)
        val show_tag = itemView.findViewById<TextView>(R.id.show_tag)
        val pic = itemView.findViewById<SimpleDraweeView>(R.id.bank_icon)
        name.text = data.bank_name
        // price is in hundredths, so 250 shows as 佣金:2.50.
        money.text = "佣金:"+BigDecimal(data.price.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        des.text = data.special
        pic.setImageURI(data.bank_logo)
        // The else branch is needed because rows are recycled, and without GONE a tag from an
        // earlier item would stay on a row whose item has none.
        if(data.show_tag.length>0){
            show_tag.visibility = View.VISIBLE
            show_tag.text = data.show_tag
        }else{
            show_tag.visibility = View.GONE
        }
    }
}
