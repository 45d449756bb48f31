/*
 * Wraps the card endpoints. Each method puts its arguments into a map and hands it, with the
 * caller's StringCallback, to AppClient.post, so the answer reaches the caller only through that
 * callback.
 */
package bao.pay.thunderhammer.paybao.mapper

import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.lzy.okgo.callback.StringCallback

/**
 * Card actions: each method posts the action it is named after.
 */
object BankMapper {

    fun getBankList(token: String, callback: StringCallback) {
        AppClient.post("getBankList", mapOf("token" to token), callback)
    }

    /**
     * id picks the card; it is sent without any check.
     */
    fun getBankDetail(token: String, id: String, callback: StringCallback) {
        AppClient.post("getBankDetail", mapOf("token" to token, "id" to id), callback)
    }

    fun getSelfApplyBankInfo(token: String, callback: StringCallback) {
        AppClient.post("getSelfApplyBankInfo", mapOf("token" to token), callback)
    }

    /**
     * mapOf keeps the keys in the order written, with mobile first and bankId last.
     */
    fun selfApplyBank(mobile: String, idCard: String, username: String, token: String, bankId: String, callback: StringCallback) {
        AppClient.post("selfApplyBank", mapOf("mobile" to mobile, "idCard" to idCard, "username" to username, "token" to token, "bankId" to bankId), callback)
    }
}
