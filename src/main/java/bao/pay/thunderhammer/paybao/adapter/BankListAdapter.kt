/*
 * Supplies BankBean.BankListBean rows to an EasyRecyclerView list: RecyclerArrayAdapter keeps the
 * item list, and every view type gets a new BankListHolder, which binds each item.
 */
package bao.pay.thunderhammer.paybao.adapter

import android.content.Context
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.bean.BankBean
import bao.pay.thunderhammer.paybao.holder.BankListHolder

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class BankListAdapter(context: Context) : RecyclerArrayAdapter<BankBean.BankListBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BankBean.BankListBean> {
        return BankListHolder(parent)
    }
}
