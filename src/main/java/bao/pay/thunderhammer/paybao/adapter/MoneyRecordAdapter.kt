/*
 * Supplies MoneyRecordBean.DataBean rows to an EasyRecyclerView list: RecyclerArrayAdapter keeps
 * the item list, and every view type is given a new MoneyRecordHolder, which binds each item.
 */
package bao.pay.thunderhammer.paybao.adapter

import android.content.Context
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.bean.MoneyRecordBean
import bao.pay.thunderhammer.paybao.holder.MoneyRecordHolder

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class MoneyRecordAdapter(context:Context) : RecyclerArrayAdapter<MoneyRecordBean.DataBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MoneyRecordBean.DataBean> {
        return MoneyRecordHolder(parent)
    }
}
