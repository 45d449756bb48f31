package bao.pay.thunderhammer.paybao.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.adapter.MyFragmentPagerAdapter
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.entity.TabEntity
import bao.pay.thunderhammer.paybao.fragment.AFragment
import bao.pay.thunderhammer.paybao.fragment.BFragment
import bao.pay.thunderhammer.paybao.fragment.DFragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * Main screen: the tab bar switches between the cards, the loans and the account page; the bar
 * above shows the user's avatar (to the profile) and the message icon.
 */
class MyActivity : BaseActivity() {

    companion object {
        private var instance: MyActivity? = null

        /**
         * The open main screen, so that other screens can close it; null when there is none.
         */
        fun getInstance(): MyActivity? = instance
    }

    override fun setLayoutId(): Int = R.layout.activity_my

    override fun startAction() {
        instance = this
        setRightIcon(R.drawable.ic_message)
        findViewById<View>(R.id.right_icon).setOnClickListener {
            startActivity(Intent(this, MessageActivity::class.java))
        }
        findViewById<View>(R.id.img_out).setOnClickListener {
            startActivity(Intent(this, UserCenterSecondActivity::class.java))
        }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        val tabs = findViewById<CommonTabLayout>(R.id.tab_layout)
        // All three pages stay loaded, so the account page fills the bar from the start.
        pager.offscreenPageLimit = 2
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, listOf(AFragment(), BFragment(), DFragment()))
        tabs.setTabData(arrayListOf<CustomTabEntity>(TabEntity("办卡", R.drawable.tab_on, R.drawable.tab_off),
                TabEntity("贷款", R.drawable.tab_on, R.drawable.tab_off), TabEntity("我的", R.drawable.tab_on, R.drawable.tab_off)))
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                pager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.currentTab = position
            }
        })
    }

    /**
     * Shows the user's name and avatar in the bar.
     */
    fun changeName(name: String?, headimg: String?) {
        setTitleCenter(name ?: "")
        setMyIcon(headimg ?: "")
    }

    override fun onDestroy() {
        if (instance == this) {
            instance = null
        }
        super.onDestroy()
    }
}
