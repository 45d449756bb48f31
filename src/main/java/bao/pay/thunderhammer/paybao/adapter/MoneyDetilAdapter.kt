/*
 * Supplies MoneyBean.RecordListBean rows to an EasyRecyclerView list: RecyclerArrayAdapter keeps
 * the item list, and every view type gets a new MoneyDetilHolder, which binds each item.
 */
package bao.pay.thunderhammer.paybao.adapter

import android.content.Context
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.bean.MoneyBean
import bao.pay.thunderhammer.paybao.holder.MoneyDetilHolder

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class MoneyDetilAdapter(context:Context) : RecyclerArrayAdapter<MoneyBean.RecordListBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MoneyBean.RecordListBean> {
        return MoneyDetilHolder(parent)
    }
}
