/*
 * Base OkGo callback that shows the shared wait dialog for a request, parses the body into
 * ApiResultBean and routes by its code. It calls onSuccess2Bean with the parsed data on code
 * "2000", forces a logout on "2004", and reports any other code or parse failure through
 * jsonError. The dialog opens in onStart when openDialog is set and closes in onFinish. Subclasses
 * supply onSuccess2Bean and may override jsonError.
 */
package bao.pay.thunderhammer.paybao.utils.httpcomponent

import android.content.Context
import android.util.Log

import bao.pay.thunderhammer.paybao.utils.L
import bao.pay.thunderhammer.paybao.utils.T
import bao.pay.thunderhammer.paybao.utils.dismissWaitDialog
import bao.pay.thunderhammer.paybao.utils.loginOutErr
import bao.pay.thunderhammer.paybao.utils.showWaitDialog

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

abstract class OkGoCallBack<T>(val context: Context, val clazz: Class<T>, val openDialog: Boolean = true) : StringCallback() {

    /**
     * Time of the last forced logout in milliseconds, 0 until the first one; it is kept per
     * callback instance.
     */
    var time: Long = 0

    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        if (openDialog) {
            showWaitDialog(context)
        }
    }

    override fun onSuccess(response: Response<String>?) {

        if (response == null) {
            // A null response is handled like a network error.
            onError(null)
        } else {
            try {
                val apiBean = JSON.parseObject(response.body(), ApiResultBean::class.java)
                if (apiBean.code == "2000") {
                    var bean = json<T>(apiBean.data, clazz)
                    L(apiBean.data)
                    if (bean != null) {
                        onSuccess2Bean(bean)
                    } else {
                        jsonError()
                    }
                } else if (apiBean.code == "2004") {
                    T(context, "账号状态异常,请重新登录")
                    // Repeated "2004" replies within 2000 ms do not reopen login. For example,
                    // with time 1000 and now 2500, 1000 < 500 is false, so the call is skipped.
                    if (time == 0L) {
                        loginOutErr(context)
                        time = System.currentTimeMillis()
                    } else if (time < System.currentTimeMillis() - 2000) {
                        loginOutErr(context)
                        time = System.currentTimeMillis()
                    }
                } else {
                    jsonError("" + apiBean.dialog)
                }
            } catch (e: Exception) {
                L(Log.getStackTraceString(e))
                jsonError()
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        dismissWaitDialog()
    }

    override fun onError(response: Response<String>?) {
        super.onError(response)
        L("请求出错---返回null")
        T(context, "服务器繁忙，请稍后再试")
    }

    /**
     * 解析失败
     */
    open fun jsonError(msg: String = "服务器繁忙，请稍后再试") {
        L("解析JSON出错")
        T(context, msg)
    }

    /**
     * Returns null instead of throwing when the data does not parse into clazz.
     */
    fun <T> json(result: String, clazz: Class<T>): T? {
        try {
            return JSON.parseObject(result, clazz)
        } catch (e: Exception) {
            L(Log.getStackTraceString(e))
            return null
        }
    }

    /**
     * 解析成功
     */
    public abstract fun onSuccess2Bean(bean: T)
}
