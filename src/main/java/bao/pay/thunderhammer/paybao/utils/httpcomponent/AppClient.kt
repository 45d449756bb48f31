package bao.pay.thunderhammer.paybao.utils.httpcomponent

import android.app.Application

import bao.pay.thunderhammer.paybao.BASEURL

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

object AppClient {

    /**
     * The server's address: BASEURL unless the start or a test points it elsewhere.
     */
    var baseUrl = BASEURL

    fun initOkGo(app: Application) {
        OkGo.getInstance().init(app)
    }

    /**
     * Posts the signed envelope of one action with its data to the server.
     */
    fun post(action: String, data: Map<String, Any>, callback: StringCallback) {
        OkGo.post(baseUrl).upJson(ApiBeanUtil.send(action, data)).execute(callback)
    }
}
