/*
 * Checks the main screen's tabs and title bar, its card and loan lists, and the screens they lead
 * to, each built by Robolectric against the per-test stub server. Most tests sign in the first
 * test number so the screens load that user's data, while the message and web page test does not
 * sign in. Where a screen reacts to a server answer the test waits for it. Started screens are
 * checked through the intents their parent recorded, and next builds them so a flow can continue.
 * The WebView setup is checked too: mixed content, the location prompt and the back key.
 */
package bao.pay.thunderhammer.paybao

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import bao.pay.thunderhammer.paybao.activity.CardActivity
import bao.pay.thunderhammer.paybao.activity.MessageActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.OtherActivity
import bao.pay.thunderhammer.paybao.activity.SelfActivity
import bao.pay.thunderhammer.paybao.activity.SelfChangeActivity
import bao.pay.thunderhammer.paybao.activity.UserCenterSecondActivity
import bao.pay.thunderhammer.paybao.activity.WebActivity
import bao.pay.thunderhammer.paybao.route.RouteActivity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import com.flyco.tablayout.CommonTabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {

    @Test
    fun tabsAndBar() {
        signIn("13800000000")
        val main = start(MyActivity::class.java)
        // The title switches to the user's name only after the account answer arrives.
        waitFor("the user's name") { text(main, R.id.title_text) == "张三" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.img_out).visibility)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        // Tab children are indexed from 0, and clicking one moves the pager to the same index.
        click(tabs.getChildAt(2))
        assertEquals(2, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        click(tabs.getChildAt(1))
        assertEquals(1, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        click(main.findViewById(R.id.img_out))
        assertEquals(UserCenterSecondActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        click(main.findViewById(R.id.right_icon))
        assertEquals(MessageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardListOpensTheCard() {
        signIn("13800000000")
        val main = start(MyActivity::class.java)
        // Waits until the card list holds three rows. Only the first card is tagged, so the second
        // hides its tag view.
        val cards = rows(main.findViewById(R.id.first_recycler_view), 3)
        assertEquals("招商银行", text(cards[0], R.id.text_bank_name))
        assertEquals("佣金:80.00", text(cards[0], R.id.text_bank_money))
        assertEquals("首年免年费", text(cards[0], R.id.text_bank_des))
        assertEquals("热门", text(cards[0], R.id.show_tag))
        assertEquals(View.GONE, cards[1].findViewById<View>(R.id.show_tag).visibility)
        click(cards[0])

        val card = next(main, CardActivity::class.java)
        // The card page loads its own details, and its tag group holds one child per tag, two
        // here.
        waitFor("the card") { text(card, R.id.card_name) == "招商银行信用卡" }
        assertEquals(2, card.findViewById<ViewGroup>(R.id.card_tag).childCount)
        // ziji passes the card's bank id on, and yaoqing opens the invite screen with the card's
        // share link.
        click(card.findViewById(R.id.ziji))
        assertEquals("1", shadowOf(card).nextStartedActivity.getStringExtra("bankid"))
        click(card.findViewById(R.id.yaoqing))
        val invite = shadowOf(card).nextStartedActivity
        assertEquals(OtherActivity::class.java.name, invite.component!!.className)
        assertEquals("https://bank.example/cmb/share", invite.getStringExtra("shareUrl"))

        // RouteActivity builds the same card screen from an id alone, passed as the id extra.
        RouteActivity.goToCardActivity(main, "2")
        val route = shadowOf(main).nextStartedActivity
        assertEquals(CardActivity::class.java.name, route.component!!.className)
        assertEquals("2", route.getStringExtra("id"))
    }

    @Test
    fun applyYourselfAndEditTheDetails() {
        val mobile = "13800000000"
        val user = signIn(mobile)
        // The controller is kept so that this screen can be paused and resumed later on.
        val controller = Robolectric.buildActivity(SelfActivity::class.java, Intent(app, SelfActivity::class.java).putExtra("bankid", "2")).setup()
        val self = controller.get()
        waitFor("the user's details") { text(self, R.id.text1) == "张三" }
        assertEquals("110101199001011234", text(self, R.id.text2))
        // The phone is shown as groups of three, four and four digits separated by two spaces.
        assertEquals("138  0000  0000", text(self, R.id.text3))
        click(self.findViewById(R.id.fuwutiaokuan))
        assertEquals("服务条款", shadowOf(self).nextStartedActivity.getStringExtra("title"))

        // Submitting records an application on the server before opening the bank's page. The test
        // therefore waits for that start and then checks that the server's list begins with this
        // number's new record at status 0.
        click(self.findViewById(R.id.xiayibu))
        waitFor("the bank's page") { shadowOf(self).peekNextStartedActivity() != null }
        assertEquals("https://bank.example/icbc/apply", shadowOf(self).nextStartedActivity.getStringExtra("url"))
        val applications = post("getApplyList", mapOf("token" to user.token, "page" to 0)).getString("data")
        assertTrue(applications.startsWith("{\"recordList\":[{\"mobile_start\":\"138\",\"mobile_end\":\"0000\""))
        assertTrue(applications.contains("\"bankname\":\"工商银行\",\"status\":\"0\",\"top_money\":6000"))

        click(self.findViewById(R.id.xiugai))
        val change = next(self, SelfChangeActivity::class.java)
        // The edit screen opens prefilled. An empty name and a ten-digit id are each refused with
        // their own toast, and an 18-digit id is accepted.
        assertEquals("张三", change.findViewById<EditText>(R.id.change_name).text.toString())
        change.findViewById<EditText>(R.id.change_name).setText("")
        click(change.findViewById(R.id.self_change_btn))
        assertEquals("姓名不可为空", toast())
        change.findViewById<EditText>(R.id.change_name).setText("张三丰")
        change.findViewById<EditText>(R.id.change_id_code).setText("1101011990")
        click(change.findViewById(R.id.self_change_btn))
        assertEquals("请输入正确身份证号码", toast())
        change.findViewById<EditText>(R.id.change_id_code).setText("110101199001010000")
        click(change.findViewById(R.id.self_change_btn))
        waitFor("the change to be saved") { change.isFinishing }
        // Pausing and resuming the first screen makes it load the details again, which is how the
        // saved name reaches it.
        controller.pause().resume()
        waitFor("the new name") { text(self, R.id.text1) == "张三丰" }
        assertEquals("110101199001010000", text(self, R.id.text2))
    }

    @Test
    fun loanListOpensTheLoanAndRecordsIt() {
        signIn("13800000000")
        val main = start(MyActivity::class.java)
        val loans = rows(main.findViewById(R.id.loan_recyclerView), 2)
        assertEquals("极速贷", text(loans[0], R.id.loan_title))
        assertEquals("平均额度5000", text(loans[0], R.id.pingjun))
        assertEquals("最高20000", text(loans[0], R.id.zuigao))
        assertEquals("当天放款", text(loans[0], R.id.loan_des))
        // Tag groups get one child per tag: two for the first loan and none for the second.
        assertEquals(2, loans[0].findViewById<ViewGroup>(R.id.loan_tag).childCount)
        assertEquals(0, loans[1].findViewById<ViewGroup>(R.id.loan_tag).childCount)
        click(loans[1])
        val web = shadowOf(main).nextStartedActivity
        assertEquals("https://loan.example/safe", web.getStringExtra("url"))
        assertEquals("安心借", web.getStringExtra("title"))
        // Recording the click is a background post, so the test polls the server's list of loan
        // ids this user clicked.
        waitFor("the loan to be recorded") { server.loanClicks("13800000000") == listOf("2") }
    }

    @Test
    fun messagesAndWebPages() {
        // Started without signing in; the back icon finishes the screen.
        val message = start(MessageActivity::class.java)
        assertEquals("消息", text(message, R.id.title_text))
        click(message.findViewById(R.id.left_icon))
        assertTrue(message.isFinishing)

        val web = start(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("url", "https://loan.example/fast").putExtra("title", "极速贷"))
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals("极速贷", text(web, R.id.title_text))
        assertEquals("https://loan.example/fast", shadowOf(view).lastLoadedUrl)
        // The page must never mix plain-HTTP content into a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        val location = mutableListOf<Any>()
        // The callback reaches the page only after the dialog's positive button, answering allowed
        // and not remembered.
        shadowOf(view).webChromeClient.onGeolocationPermissionsShowPrompt("https://loan.example/") { origin, allow, retain -> location.add(listOf(origin, allow, retain)) }
        assertEquals(0, location.size)
        click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        assertEquals(listOf(listOf("https://loan.example/", true, false)), location)
        // With two history entries, the first back press goes back inside the page and consumes
        // the key without finishing, and the second press finishes.
        shadowOf(view).pushEntryToHistory("https://loan.example/fast")
        shadowOf(view).pushEntryToHistory("https://loan.example/fast/step2")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertFalse(web.isFinishing)
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(web.isFinishing)
    }
}
