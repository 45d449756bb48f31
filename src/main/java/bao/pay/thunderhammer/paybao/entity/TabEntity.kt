/*
 * Holds one tab's title and its selected and unselected icon ids, and hands them to the tab layout
 * through the CustomTabEntity getters.
 */
package bao.pay.thunderhammer.paybao.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * TabLayout的数据类
 */
class TabEntity(var title : String, var selectedIcon : Int, var unSelectedIcon : Int) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
