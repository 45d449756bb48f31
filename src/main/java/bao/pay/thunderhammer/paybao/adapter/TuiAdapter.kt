/*
 * Supplies TuiListBean.DataBean rows to an EasyRecyclerView list: RecyclerArrayAdapter keeps the
 * item list, and every view type gets a new TuiHolder, which binds each item.
 */
package bao.pay.thunderhammer.paybao.adapter

import android.content.Context
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.bean.TuiListBean
import bao.pay.thunderhammer.paybao.holder.TuiHolder

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class TuiAdapter(context: Context) : RecyclerArrayAdapter<TuiListBean.DataBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TuiListBean.DataBean> {
        return TuiHolder(parent)
    }
}
