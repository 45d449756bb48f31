/*
 * Invitation screen. It hides the toolbar, tints the status bar, and reads the share URL,
 * description and title from the launching intent. One button passes the URL on to ShareActivity.
 * Another opens a OnekeyShare panel built from the title, description, a fixed logo image and the
 * URL.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils
import cn.sharesdk.onekeyshare.OnekeyShare
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_oth.*

class OtherActivity : BaseActivity() {
    // These three fields are set in startAction before either button can be clicked, and the click
    // handlers read them.
    var shareUrl = ""
    var linkDesc = ""
    var linkTitle = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_oth
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The final argument 0 is the alpha passed to StatusBarUtil.setColor.
        StatusBarUtil.setColor(this@OtherActivity, resources.getColor(R.color.other), 0)
    }
    override fun startAction() {
        toolbar.visibility=View.GONE
        oth_back.setOnClickListener {
            KeyBoardUtils.closeKeybord(closeed, this)
            finish()
        }
        // All three extras must be present in the intent, because getStringExtra returns null for
        // a missing key and these fields are non-null Strings.
        shareUrl = intent.getStringExtra("shareUrl")
        linkDesc = intent.getStringExtra("linkDesc")
        linkTitle = intent.getStringExtra("linkTitle")
        erweima.setOnClickListener{
            var inn = Intent(this, ShareActivity::class.java)
            inn.putExtra("shareUrl", shareUrl)
            startActivity(inn)
        }
        yaoqinghaoyou.setOnClickListener{
            val oks = OnekeyShare()
            oks.disableSSOWhenAuthorize()
            oks.setTitle(linkTitle)
            oks.setText(linkDesc)
            oks.setImageUrl("http://share.example/app_logo/108.png")
            oks.setUrl(shareUrl)
            oks.show(this)
        }
    }
}
