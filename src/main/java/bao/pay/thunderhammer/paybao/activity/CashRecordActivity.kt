/*
 * Shows withdrawal records in a paged list. The page field is shared between loads. A pull to
 * refresh resets it to 0 and replaces the rows, and reaching the list end increments it and
 * appends the rows. Both paths send the same request and differ only in whether the adapter is
 * cleared.
 */
package bao.pay.thunderhammer.paybao.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.adapter.MoneyRecordAdapter
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.MoneyRecordBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class CashRecordActivity : BaseActivity() ,SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener{
    override fun setLayoutId(): Int {
        return R.layout.activity_cash_record
    }

    lateinit var adapter: MoneyRecordAdapter
    /**
     * Page index sent to getWithdrawList, starting at 0; load-more increments it before
     * requesting, so the first load-more asks for page 1.
     */
    var page: Int = 0
    override fun startAction() {
        setTitleCenter("提现记录")
        showLeftBackButton()
        var linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.record_money_recyclerView).setLayoutManager(linearLayoutManager)
        adapter = MoneyRecordAdapter(this)
        findViewById<EasyRecyclerView>(R.id.record_money_recyclerView).setRefreshListener(this)
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        findViewById<EasyRecyclerView>(R.id.record_money_recyclerView).setAdapter(adapter)
        getRecordList()
    }

    /**
     * Appends the returned page without clearing, used for the first load and for each load-more.
     */
    fun getRecordList(){
        val user = BaseApplication.getUser(this)!!
        val token = user.getToken()
        MyMapper.getWithdrawList(token,page,object: OkGoCallBack<MoneyRecordBean>(this, MoneyRecordBean::class.java,false) {
             override fun onSuccess2Bean(bean: MoneyRecordBean) {
                 adapter.addAll(bean.data)
                 adapter.notifyDataSetChanged()
            }
        })
    }

    fun refreshRecordList(){
        val user = BaseApplication.getUser(this)!!
        val token = user.getToken()
        MyMapper.getWithdrawList(token,page,object: OkGoCallBack<MoneyRecordBean>(this, MoneyRecordBean::class.java,false) {
            override fun onSuccess2Bean(bean: MoneyRecordBean) {
                // Clearing happens inside the success callback, so the old rows stay visible until
                // the new page arrives.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onRefresh() {
        page = 0
        refreshRecordList()
    }

    override fun onLoadMore() {
        page++
        getRecordList()
    }
}
