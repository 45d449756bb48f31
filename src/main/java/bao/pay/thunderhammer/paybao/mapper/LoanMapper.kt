package bao.pay.thunderhammer.paybao.mapper

import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.lzy.okgo.callback.StringCallback

/**
 * Loan actions: each method posts the action it is named after.
 */
object LoanMapper {

    fun getIoansList(callback: StringCallback) {
        AppClient.post("getIoansList", mapOf(), callback)
    }

    fun applyIoans(token: String, id: String, callback: StringCallback) {
        AppClient.post("applyIoans", mapOf("token" to token, "id" to id), callback)
    }
}
