/*
 * Shows a screen titled "消息" with a back button and does nothing else.
 */
package bao.pay.thunderhammer.paybao.activity

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity

class MessageActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun startAction() {
        setTitleCenter("消息")
        showLeftBackButton()
    }
}
