/*
 * Robolectric tests that drive sign-in screen by screen. A phone number typed on LoginActivity
 * opens CodeActivity. Typing the code there leads to IdentityActivity for a new number,
 * PerfectActivity for a number without identity details, or MyActivity for a known number. After
 * each step the tests check the toast text, the next started activity and the user stored in
 * BaseApplication. The two private helpers hold the shared opening steps, and enterCode must run
 * after codeScreen because it waits for server.lastCode to return a code for that number. The last
 * test rebuilds the request signature made by ApiBeanUtil.send.
 */
package bao.pay.thunderhammer.paybao

import android.content.Intent
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import bao.pay.thunderhammer.paybao.activity.CodeActivity
import bao.pay.thunderhammer.paybao.activity.IdentityActivity
import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MessageActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.PerfectActivity
import bao.pay.thunderhammer.paybao.activity.SelfActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.ApiBeanUtil

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.math.BigInteger
import java.security.MessageDigest

class SignInTest : AppTest() {

    /** Types the number on LoginActivity and opens CodeActivity from it. */
    private fun codeScreen(login: LoginActivity, mobile: String): CodeActivity {
        val phone = login.findViewById<EditText>(R.id.login_phone)
        // The field is cleared first because a test may pass the same LoginActivity twice, as
        // resendWindowReopensOnlyTheSameNumber does, and type adds to the text already there.
        phone.setText("")
        type(phone, mobile)
        click(login.findViewById(R.id.login_btn))
        return next(login, CodeActivity::class.java)
    }

    /** Waits for the code to be sent, then types it into the four boxes. */
    private fun enterCode(screen: CodeActivity, mobile: String, code: String? = null) {
        // The wait runs even when a code is passed, so a chosen wrong code is typed only after the
        // server has issued one.
        waitFor("the code") { server.lastCode(mobile) != null }
        type(screen.findViewById(R.id.ed_password), code ?: server.lastCode(mobile))
    }

    @Test
    fun newNumberRegistersWithReferral() {
        val login = start(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.login_phone)
        click(login.findViewById(R.id.login_btn))
        // An empty number is refused before the format is checked.
        assertEquals("手机号不可为空", toast())
        type(phone, "2351")
        assertEquals("235 1", phone.text.toString())
        // Deleting index 4 of "235 1" leaves "235 ", yet "235" is expected, so the field also
        // drops the trailing space.
        phone.text.delete(4, 5)
        assertEquals("235", phone.text.toString())
        // Digits are grouped 3-4-4, so "2351111222" shows as "235 1111 222", and with ten digits
        // the button refuses it.
        type(phone, "1111222")
        assertEquals("235 1111 222", phone.text.toString())
        click(login.findViewById(R.id.login_btn))
        assertEquals("请输入正确手机号", toast())

        val code = codeScreen(login, "13511112222")
        assertEquals("135 1111 2222", phone.text.toString())
        assertEquals("已向13511112222发送验证码", code.findViewById<TextView>(R.id.code_phone).text.toString())
        waitFor("the code") { server.lastCode("13511112222") != null }
        val sent = server.lastCode("13511112222")
        // Three digits fill the first three boxes, with ed3 showing the third digit and ed4 still
        // empty. Typing the rest completes the code, and registration starts without a button
        // press.
        type(code.findViewById(R.id.ed_password), sent.substring(0, 3))
        assertEquals(sent.substring(2, 3), code.findViewById<TextView>(R.id.ed3).text.toString())
        assertEquals("", code.findViewById<TextView>(R.id.ed4).text.toString())
        type(code.findViewById(R.id.ed_password), sent.substring(3))
        waitFor("registration") { shadowOf(code).peekNextStartedActivity() != null }

        val identity = next(code, IdentityActivity::class.java)
        click(identity.findViewById(R.id.reg_btn))
        assertEquals("姓名不可为空", toast())
        identity.findViewById<EditText>(R.id.reg_name).setText("王五")
        // This 14-digit number passes the name check but is refused, while the 18-digit one below
        // is accepted.
        identity.findViewById<EditText>(R.id.id_code).setText("11010119900101")
        click(identity.findViewById(R.id.reg_btn))
        assertEquals("请输入正确身份证号码", toast())
        identity.findViewById<EditText>(R.id.id_code).setText("110101199001015678")
        // The referrer is given by phone number. It is checked below by signing in as that number
        // and looking for the new number in its getRegionList data.
        identity.findViewById<EditText>(R.id.bus_code).setText("13800000000")
        click(identity.findViewById(R.id.reg_btn))
        waitFor("the main screen") { identity.isFinishing }
        assertEquals(MyActivity::class.java.name, shadowOf(identity).nextStartedActivity.component!!.className)
        assertEquals(1, BaseApplication.getUser(app)!!.perfect)

        signIn("13800000000")
        val referrals = post("getRegionList", mapOf("token" to BaseApplication.getUser(app)!!.token, "page" to 0))
        assertTrue(referrals.getString("data").contains("13511112222"))
    }

    @Test
    fun knownNumberLogsIn() {
        val code = codeScreen(start(LoginActivity::class.java), "13800000000")
        enterCode(code, "13800000000")
        waitFor("login") { code.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(MyActivity::class.java.name, shadowOf(code).nextStartedActivity.component!!.className)
        assertEquals(1, BaseApplication.getUser(app)!!.perfect)
    }

    @Test
    fun knownNumberWithoutIdentityCompletesIt() {
        val code = codeScreen(start(LoginActivity::class.java), "13700000000")
        enterCode(code, "13700000000")
        waitFor("the profile form") { shadowOf(code).peekNextStartedActivity() != null }
        // No user is stored until the profile form is completed.
        assertNull(BaseApplication.getUser(app))
        val perfect = next(code, PerfectActivity::class.java)
        perfect.findViewById<EditText>(R.id.change_name).setText("赵六")
        perfect.findViewById<EditText>(R.id.change_id_code).setText("110101199001019999")
        click(perfect.findViewById(R.id.self_change_btn))
        waitFor("the main screen") { perfect.isFinishing }
        assertEquals(MyActivity::class.java.name, shadowOf(perfect).nextStartedActivity.component!!.className)
        assertEquals(1, BaseApplication.getUser(app)!!.perfect)
    }

    @Test
    fun wrongCodeShowsTheServersTextAndClearsTheBoxes() {
        val code = codeScreen(start(LoginActivity::class.java), "13800000000")
        // Picks whichever of "0000" and "1111" differs from the code the server holds at this
        // moment.
        val wrong = if (server.lastCode("13800000000") == "0000") "1111" else "0000"
        enterCode(code, "13800000000", wrong)
        waitFor("the refusal") { toast() == "验证码错误" }
        assertEquals("", code.findViewById<EditText>(R.id.ed_password).text.toString())
        assertEquals("", code.findViewById<TextView>(R.id.ed1).text.toString())
        assertFalse(code.isFinishing)
    }

    @Test
    fun resendWindowReopensOnlyTheSameNumber() {
        val login = start(LoginActivity::class.java)
        val first = codeScreen(login, "13800000000")
        waitFor("the code") { server.lastCode("13800000000") != null }
        val sent = server.lastCode("13800000000")
        first.finish()

        val again = codeScreen(login, "13800000000")
        // The second CodeActivity gets isSend "0". It shows the refusal toast, keeps its countdown
        // disabled and leaves the stored code unchanged.
        assertEquals("0", again.intent.getStringExtra("isSend"))
        assertEquals("验证码已获取,请勿重新获取", toast())
        assertFalse(again.findViewById<TextView>(R.id.daoshujishi).isEnabled)
        assertEquals(sent, server.lastCode("13800000000"))

        val phone = login.findViewById<EditText>(R.id.login_phone)
        phone.setText("")
        // A different number inside the 60-second window is refused on the login screen, and no
        // screen opens.
        type(phone, "13511112222")
        click(login.findViewById(R.id.login_btn))
        assertEquals("60秒内只能发送一次验证码", toast())
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun backAsksOnCodeScreenAndExitsFromLogin() {
        val login = start(LoginActivity::class.java)
        // A second screen is opened so that the effect of leaving from the login screen can be
        // seen on it.
        val other = start(MessageActivity::class.java)
        val code = codeScreen(login, "13800000000")
        // Back on the code screen opens a MaterialDialog instead of finishing; its negative button
        // is what closes the screen.
        code.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertFalse(code.isFinishing)
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(code.isFinishing)

        login.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor("the other screens to close") { other.isFinishing }
    }

    @Test
    fun unknownTokenLogsOut() {
        // A user with token "stale" is stored, so the first request SelfActivity makes is refused,
        // which clears the user and returns to LoginActivity.
        BaseApplication.setUser(app, UserBean().apply { token = "stale"; perfect = 1 })
        val self = start(SelfActivity::class.java, Intent(app, SelfActivity::class.java).putExtra("bankid", "1"))
        waitFor("the logout") { BaseApplication.getUser(app) == null }
        assertEquals("账号状态异常,请重新登录", toast())
        assertEquals(LoginActivity::class.java.name, shadowOf(self).nextStartedActivity.component!!.className)
    }

    @Test
    fun envelopeIsSignedOverItsFieldsWithTheKey() {
        val envelope = JSON.parseObject(ApiBeanUtil.send("login", mapOf("mobile" to "13800000000")))
        assertEquals("{\"mobile\":\"13800000000\"}", envelope.getString("data"))
        // The text to sign is "action=…&version=…&…&data=…&" in this fixed field order, with
        // APPKEY appended after the last "&".
        val text = listOf("action", "version", "comeFrom", "signType", "timestamp", "nonceStr", "data")
                .joinToString("") { it + "=" + envelope.getString(it) + "&" } + APPKEY
        // BigInteger drops leading zero digits, so a digest starting with byte 0x0f would give 31
        // hex characters; padStart restores 32 before the uppercase comparison.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16).padStart(32, '0')
        assertEquals(md5.uppercase(), envelope.getString("sign"))
        assertNotNull(envelope.getString("timestamp"))
    }
}
