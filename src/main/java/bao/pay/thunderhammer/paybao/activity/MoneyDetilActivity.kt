/*
 * Shows a paged list of the signed-in user's application records. startAction wires the recycler
 * view, its refresh listener and the adapter's load-more footer, then requests page 0. onRefresh
 * sets page back to 0 and requests with clearFirst true, while onLoadMore raises page by one and
 * requests with clearFirst false. Every request goes through getMoneyList, which reads the user's
 * token and passes the current page to MyMapper.getApplyList, with MoneyBean as the type of each
 * answer.
 */
package bao.pay.thunderhammer.paybao.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.adapter.MoneyDetilAdapter
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.MoneyBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * Application records with their total commission; refresh reloads page 0, load-more appends the
 * next page.
 */
class MoneyDetilActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Page number of the next request, shared by refresh and load-more: after a refresh and two
     * load-mores it is 2.
     */
    var page = 0
    /**
     * lateinit, so it must be set in startAction before any request reads it.
     */
    lateinit var adapter: MoneyDetilAdapter

    override fun setLayoutId(): Int = R.layout.activity_money_detil

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("申请记录")
        val recyclerView = findViewById<EasyRecyclerView>(R.id.money_recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = MoneyDetilAdapter(this)
        recyclerView.setRefreshListener(this)
        // The load-more footer is set before the adapter is attached, so scrolling to the end
        // calls onLoadMore from the first page on.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        recyclerView.adapter = adapter
        getMoneyList(false)
    }

    private fun getMoneyList(clearFirst: Boolean) {
        // The !! throws if no user is signed in, so this screen relies on one being present.
        val token = BaseApplication.getUser(this)!!.token
        MyMapper.getApplyList(token, page, MoneyDetilListCallback(this, clearFirst, adapter, this, MoneyBean::class.java, false))
    }

    override fun onRefresh() {
        page = 0
        getMoneyList(true)
    }

    override fun onLoadMore() {
        page++
        getMoneyList(false)
    }
}
