/*
 * Shows a list of loan channels that is refreshed from the server on every resume; tapping an
 * entry opens its link in WebActivity and reports the choice to the server. onViewCreated builds
 * the adapter, divider and layout once. That has to happen before onResume's request returns,
 * because setRecycle uses the lateinit adapter. The success callback passes the list to
 * setRecycle, which swaps the adapter's contents and rebinds the click handler.
 */
package bao.pay.thunderhammer.paybao.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.activity.WebActivity
import bao.pay.thunderhammer.paybao.adapter.LoanListAdapter
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.LoanBean
import bao.pay.thunderhammer.paybao.mapper.LoanMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.ApiBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import com.jude.easyrecyclerview.decoration.DividerDecoration

import kotlinx.android.synthetic.main.fragment_b.*

/**
 * 二级Fragment，主要展示贷款渠道列表，使用Kotlin编写
 */
class BFragment : Fragment(){

    lateinit var adapter: LoanListAdapter

    var link_url:String = ""
    var ioan_name:String = ""
    var ioan_id :String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_b, container, false)
    }

    override fun onResume() {
        super.onResume()
        getLoanList()
    }

    /**
     * 设置装饰器、布局管理器及适配器
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //创建ItemDecoration设置RecyclerView的分割线，item之间的间隔
        val dividerHeight = resources.getDimension(R.dimen.dimen_30_dip).toInt()
        val decoration = DividerDecoration(Color.parseColor("#f4f4f4"), dividerHeight, 0, 0)
        // A divider is drawn after the last row as well, but not around header or footer views.
        decoration.setDrawLastItem(true)
        decoration.setDrawHeaderFooter(false)

        adapter = LoanListAdapter(context!!)

        //创建布局管理
        val layoutManager = LinearLayoutManager(context)
        //设置布局管理
        loan_recyclerView.layoutManager = layoutManager

        //添加分割线
        loan_recyclerView.addItemDecoration(decoration)
        //设置Adapter
        loan_recyclerView.adapter = adapter

    }

    /**
     * 网络请求
     */
    private fun getLoanList(){
        LoanMapper.getIoansList(object : OkGoCallBack<LoanBean>(context!!, LoanBean::class.java, false){
            override fun onSuccess2Bean(bean: LoanBean) {
                setRecycle(bean.list)
            }
        })
    }

    /**
     * 网络请求
     */
    private fun applyIoans(id : String){
        // Sending the choice needs the stored user's token; a missing user or a detached context
        // makes the !! throw.
        val user = BaseApplication.getUser(context!!)!!
        val token = user.token
        LoanMapper.applyIoans(token, id, object : OkGoCallBack<ApiBean>(context!!, ApiBean::class.java, false){
            override fun onSuccess2Bean(bean: ApiBean) {
            }
        })
    }

    /**
     * 设置条目点击事件
     * 适配器数据更新
     */
    private fun setRecycle(list : List<LoanBean.ListBean>){
        if (list != null){
            // Setting the listener on each response points it at the newest list, so a tap indexes
            // the same data the adapter shows.
            adapter.setOnItemClickListener { position ->
                val intent = Intent(this@BFragment.context, WebActivity::class.java)
                intent.putExtra("url", list[position].link_url)
                intent.putExtra("title", list[position].ioan_name)
                startActivity(intent)
                // The report is sent after startActivity, so the page opens whether or not that
                // request succeeds.
                applyIoans(list[position].id)
            }
            // Clearing first keeps repeated resumes from stacking the same entries twice, since
            // this adapter lives as long as the view.
            adapter.clear()
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }
}
