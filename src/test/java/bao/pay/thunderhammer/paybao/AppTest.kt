package bao.pay.thunderhammer.paybao

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import server.StubServer

/**
 * Each test gets a fresh server replacement, and the app's base address points at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start()
        AppClient.baseUrl = server.url()
        BaseApplication.settime(0)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until the condition holds, while answers come in on other threads. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** One action posted as the app posts it; the answer as the server sent it. */
    fun post(action: String, data: Map<String, Any>): JSONObject {
        var body: String? = null
        AppClient.post(action, data, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                body = response.body()
            }
        })
        waitFor(action) { body != null }
        return JSON.parseObject(body)
    }

    /** Signs the number in with the code the server sent it, and saves the user as the app does. */
    fun signIn(mobile: String): UserBean {
        post("sendCodeMsg", mapOf("mobile" to mobile))
        val answer = post("login", mapOf("mobile" to mobile, "code" to server.lastCode(mobile)))
        val user = JSON.parseObject(answer.getString("data"), UserBean::class.java)
        BaseApplication.setUser(app, user)
        return user
    }

    fun <T : Activity> start(activity: Class<T>, intent: android.content.Intent? = null): T =
            Robolectric.buildActivity(activity, intent).setup().get()

    /** The activity the given one started last, created and shown. */
    fun <T : Activity> next(from: Activity, activity: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        org.junit.Assert.assertEquals(activity.name, intent.component!!.className)
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /**
     * The rows of a list once the server's answers have filled it; it is laid out tall enough for
     * every row, so a load-more footer shows when there is one.
     */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitFor("$count rows") {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 8000)
            val adapter = list.adapter
            (if (adapter is RecyclerArrayAdapter<*>) adapter.count else adapter?.itemCount) == count
        }
        return (0 until count).map { list.getChildAt(it) }
    }

    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the text one character at a time, as a keyboard does. */
    fun type(field: EditText, text: String) {
        for (c in text) field.append(c.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
