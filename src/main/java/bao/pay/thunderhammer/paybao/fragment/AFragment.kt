/*
 * Fetches the bank list for the stored user each time the page resumes and shows it as a
 * three-column grid whose cells open CardActivity. onResume starts the request and its success
 * callback hands the list to setRecycle. setRecycle builds a fresh adapter, binds it to the grid
 * and wires each click to the tapped item's id.
 */
package bao.pay.thunderhammer.paybao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.activity.CardActivity
import bao.pay.thunderhammer.paybao.adapter.BankListAdapter
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.BankBean
import bao.pay.thunderhammer.paybao.mapper.BankMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import kotlinx.android.synthetic.main.fragment_a.*

/**
 * 一级Fragment，使用Kotlin方式建立
 * 主要业务为请求后台接口并显示出银行列表
 */
class AFragment : Fragment() {

    lateinit var adapter: BankListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_a, container, false)
    }


    override fun onResume() {
        super.onResume()
        getBankList()
    }

    /**
     * 网络请求
     */
    private fun getBankList(){
        // Both the attached context and a stored user are required here; if either is null the !!
        // throws before any request is sent.
        val user = BaseApplication.getUser(context!!)!!
        val token = user.token
        BankMapper.getBankList(token, object : OkGoCallBack<BankBean>(context!!, BankBean::class.java, false){
            override fun onSuccess2Bean(bean: BankBean) {
                // An answer that arrives after the page is gone has no view to fill.
                if (view == null) return
                setRecycle(bean.bankList)
            }
        })
    }

    /**
     * 设置RecyclerView的布局管理
     * 适配器数据更新
     */
    private fun setRecycle(list : List<BankBean.BankListBean>){
        if (list != null){
            // A new adapter is made on every response, so a repeated resume replaces the grid's
            // contents instead of appending to them.
            adapter = BankListAdapter(context!!)
            val gridLayoutManager = GridLayoutManager(activity, 3)
            first_recycler_view.layoutManager = gridLayoutManager
            first_recycler_view.setHasFixedSize(true)

            first_recycler_view.adapter = adapter

            adapter.setOnItemClickListener {position ->
                val intent = Intent(this@AFragment.context, CardActivity::class.java)
                // The position indexes the same list passed to addAll, so the extra is the id of
                // the tapped cell; with three columns, position 4 is the second cell of the second
                // row.
                intent.putExtra("id", list[position].id)
                startActivity(intent)
            }
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }
}
