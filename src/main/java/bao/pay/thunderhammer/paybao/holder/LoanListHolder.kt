/*
 * Binds one loan product to its row and builds a tag strip from the item's tags list, inflating
 * one tag view per entry.
 */
package bao.pay.thunderhammer.paybao.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.bean.LoanBean

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

class LoanListHolder(parent: ViewGroup):BaseViewHolder<LoanBean.ListBean>(parent,R.layout.loan_item_layout){
    override fun setData(data: LoanBean.ListBean) {
        super.setData(data)
        val ioan_name = itemView.findViewById<TextView>(R.id.loan_title)
        val pingjun_edu = itemView.findViewById<TextView>(R.id.pingjun)
        val max_edu = itemView.findViewById<TextView>(R.id.zuigao)
        val desc = itemView.findViewById<TextView>(R.id.loan_des)
        val logo_img = itemView.findViewById<SimpleDraweeView>(R.id.bank_icon)
        val tag_ll = itemView.findViewById<LinearLayout>(R.id.loan_tag)
        ioan_name.text = data.ioan_name
        pingjun_edu.text = data.pingjun_edu
        max_edu.text = data.max_edu
        desc.text = data.desc
        logo_img.setImageURI(data.logo_img)
        // Clearing first matters because the holder is reused for other items, and skipping it
        // would stack earlier tags in front of the new ones.
        tag_ll.removeAllViews()
        if(data.tags!!.size>0){
            val size = data.tags!!.size
            for (i in 0 until size) {
                // With a null root, the tag layout's own layout_ attributes are dropped, and
                // tag_ll's default layout params apply when the view is added.
                val tagView = LayoutInflater.from(context).inflate(R.layout.tag_ioan_item_layout, null)
                val tagName = tagView.findViewById<TextView>(R.id.tag_name)
                tagName.text = data.tags!!.get(i)
                tag_ll.addView(tagView)
            }
        }
    }
}
