package bao.pay.thunderhammer.paybao.mapper

import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.lzy.okgo.callback.StringCallback

/**
 * Sign-in actions: each method posts the action it is named after.
 */
object UserMapper {

    fun sendCodeMsg(mobile: String, callback: StringCallback) {
        AppClient.post("sendCodeMsg", mapOf("mobile" to mobile), callback)
    }

    fun checkCode(mobile: String, code: String, callback: StringCallback) {
        AppClient.post("checkCode", mapOf("mobile" to mobile, "code" to code), callback)
    }

    fun login(mobile: String, code: String, callback: StringCallback) {
        AppClient.post("login", mapOf("mobile" to mobile, "code" to code), callback)
    }

    /**
     * Registers the number whose code was just checked; busCode may be empty.
     */
    fun region(mobile: String, name: String, idCard: String, busCode: String, callback: StringCallback) {
        AppClient.post("region", mapOf("mobile" to mobile, "name" to name, "idCard" to idCard, "busCode" to busCode), callback)
    }
}
