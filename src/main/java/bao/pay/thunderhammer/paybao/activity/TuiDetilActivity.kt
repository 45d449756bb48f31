/*
 * Shows a paged list fetched with the stored user's token through MyMapper.getRegionList, inside a
 * swipe-to-refresh recycler view with a load-more footer. startAction wires the views and loads
 * the first page. onRefresh resets the page and replaces the list, while onLoadMore advances the
 * page and appends to it. Both paths also write totalPeople into success_num.
 */
package bao.pay.thunderhammer.paybao.activity

import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.adapter.TuiAdapter
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.TuiListBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration

import kotlinx.android.synthetic.main.activity_tui_detil.*

class TuiDetilActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    // Page index sent with every request and shared by both fetch paths; 0 is the first page.
    var page=0
    lateinit  var adapter:TuiAdapter
    override fun setLayoutId(): Int {
       return R.layout.activity_tui_detil
    }
    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("推广记录")
        var linearLayoutManager = LinearLayoutManager(this)
        tui_recyclerView.setLayoutManager(linearLayoutManager)
        adapter = TuiAdapter(this)
        tui_recyclerView.setRefreshListener(this)
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        tui_recyclerView.adapter = adapter

        var itemDecoration = DividerDecoration(Color.parseColor("#e3e3e3"), 1, 0, 0)
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)
        tui_recyclerView.addItemDecoration(itemDecoration)


        getTuiList()

    }
    fun getTuiList(){
        // The !! throws if no user is stored, since the request needs the user's token.
        val user = BaseApplication.getUser(this)!!
        val token = user.token
        MyMapper.getRegionList(token,page,object : OkGoCallBack<TuiListBean>(this,TuiListBean::class.java,false) {
            override fun onSuccess2Bean(bean: TuiListBean) {
                // Appends, so each loaded page extends the list; at startup the adapter is still
                // empty.
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
                success_num.text=bean.totalPeople.toString()
            }
        })
    }
    fun refreshTuiList(){
        val user = BaseApplication.getUser(this)!!
        val token = user.token
        MyMapper.getRegionList(token,page,object : OkGoCallBack<TuiListBean>(this,TuiListBean::class.java,false) {
            override fun onSuccess2Bean(bean: TuiListBean) {
                // Clearing first makes the refreshed first page replace the list instead of
                // duplicating it.
                adapter.clear()
                adapter.addAll(bean.data)

                adapter.notifyDataSetChanged()
                success_num.text=bean.totalPeople.toString()
            }
        })
    }
    override fun onRefresh() {
        // Resetting here makes later load-more calls continue from page 1.
        page = 0
        refreshTuiList()
    }
    override fun onLoadMore() {
        // Incremented before fetching, so after a refresh at page 0 the first load-more requests
        // page 1.
        page++
        getTuiList()
    }
}
