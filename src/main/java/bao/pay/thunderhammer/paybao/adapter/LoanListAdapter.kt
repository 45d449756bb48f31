/*
 * Supplies LoanBean.ListBean rows to an EasyRecyclerView list: RecyclerArrayAdapter keeps the
 * items, and every view type gets a new LoanListHolder, which binds each item.
 */
package bao.pay.thunderhammer.paybao.adapter

import android.content.Context
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.bean.LoanBean
import bao.pay.thunderhammer.paybao.holder.LoanListHolder

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class LoanListAdapter(context: Context): RecyclerArrayAdapter<LoanBean.ListBean>(context){
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LoanBean.ListBean> {
        return LoanListHolder(parent)
    }
}
