/*
 * Shows the details of one bank card whose id comes from the intent extra "id". The detail is
 * fetched in onResume, so it reloads each time the screen returns to the foreground. The callback
 * fills in the name, the images and the tag chips and rebinds two buttons. One button opens
 * SelfActivity with the card's id; the other opens OtherActivity with the share link, description,
 * title and bank id. The toolbar is hidden, and the back control closes the keyboard before
 * finishing.
 */
package bao.pay.thunderhammer.paybao.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.BankDetil
import bao.pay.thunderhammer.paybao.mapper.BankMapper
import bao.pay.thunderhammer.paybao.utils.FrescoUtils
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import com.jaeger.library.StatusBarUtil

import kotlinx.android.synthetic.main.activity_card.*

class CardActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_card
    var bankId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tints the status bar with color11, passing 0 as the alpha argument.
        StatusBarUtil.setColor(this, resources.getColor(R.color.color11), 0)
    }

    override fun startAction() {
        toolbar.visibility = View.GONE
        bankId = intent.getStringExtra("id")
        card_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyBoardUtils.closeKeybord(closeed, this@CardActivity)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getCardInfo()
    }

    private fun getCardInfo() {
        val token = BaseApplication.getUser(this)!!.token
        // Read again from the intent on each call, so bankId matches the extra.
        this.bankId = intent.getStringExtra("id")
        BankMapper.getBankDetail(token, this.bankId, object : OkGoCallBack<BankDetil>(this, BankDetil::class.java, false) {
            override fun onSuccess2Bean(bean: BankDetil) {
                card_name.text = bean.card_name
                card_face_image.setImageURI(bean.img_list)
                // The target width is the screen width minus twice dimen_86_dip; for example, a
                // 1080 px screen with an 86 px dimension gives 908.
                FrescoUtils.setControllerListener(card_bank_image, bean.bank_list, (FrescoUtils
                        .getScreenWidth(context) - resources.getDimension(R.dimen.dimen_86_dip).toInt() * 2))
                // Cleared first because this runs on every resume; without it, the tags would pile
                // up.
                card_tag.removeAllViews()
                if (bean.tag.size > 0) {
                    for (index in 0..(bean.tag.size - 1)) {
                        addTagView(bean.tag[index])
                    }
                }
                // The listeners are replaced on each load, so they capture the latest bean.
                ziji.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var inn = Intent(this@CardActivity, SelfActivity::class.java)
                        inn.putExtra("bankid", bean.id)
                        startActivity(inn)
                    }
                })
                yaoqing.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var inn = Intent(this@CardActivity, OtherActivity::class.java)
                        inn.putExtra("shareUrl", bean.linkUrl)
                        inn.putExtra("linkDesc",bean.linkDesc)
                        inn.putExtra("linkTitle",bean.linkTitle)
                        // Passes the bankId field, not bean.id as the other button does.
                        inn.putExtra("bankId",bankId)
                        startActivity(inn)
                    }
                })
            }
        })
    }

    fun addTagView(tag: String) {

        // Inflated without a parent, so the layout params of the root of tag_item_layout are
        // dropped when the view is added.
        val layout = layoutInflater.inflate(R.layout.tag_item_layout, null)
        val textView = layout.findViewById<TextView>(R.id.tag_name)
        textView.text = tag
        card_tag.addView(layout)
    }

}
