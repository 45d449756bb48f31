/*
 * Wraps the account endpoints. Each method puts its arguments into a map, token first wherever
 * there is a token, and passes it with the caller's StringCallback to AppClient.post. sendCodeMsg
 * instead hands off to UserMapper, so this screen and sign-in send codes the same way. The paged
 * lists take page as an Int, so those maps mix Int and String values.
 */
package bao.pay.thunderhammer.paybao.mapper

import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.lzy.okgo.callback.StringCallback

/**
 * Account and profile actions: each method posts the action it is named after.
 */
object MyMapper {

    /**
     * Delegates, so the code request is exactly the one sign-in uses.
     */
    fun sendCodeMsg(mobile: String, callback: StringCallback) {
        UserMapper.sendCodeMsg(mobile, callback)
    }

    fun changeUserInfo(token: String, name: String, idCard: String, callback: StringCallback) {
        AppClient.post("changeUserInfo", mapOf("token" to token, "name" to name, "idCard" to idCard), callback)
    }

    fun changeMobile(token: String, mobile: String, code: String, callback: StringCallback) {
        AppClient.post("changeMobile", mapOf("token" to token, "mobile" to mobile, "code" to code), callback)
    }

    fun changeHeadimg(token: String, headimg: String, callback: StringCallback) {
        AppClient.post("changeHeadimg", mapOf("token" to token, "headimg" to headimg), callback)
    }

    /**
     * bankUnionNo goes with the card number; BankUnionBean and BankNameBean hold tables keyed by
     * union number.
     */
    fun changeBankCard(token: String, bankCard: String, bankUnionNo: String, callback: StringCallback) {
        AppClient.post("changeBankCard", mapOf("token" to token, "bankCard" to bankCard, "bankUnionNo" to bankUnionNo), callback)
    }

    fun getUserInfo(token: String, callback: StringCallback) {
        AppClient.post("getUserInfo", mapOf("token" to token), callback)
    }

    fun getMyInfo(token: String, callback: StringCallback) {
        AppClient.post("getMyInfo", mapOf("token" to token), callback)
    }

    fun getMoneyInfo(token: String, callback: StringCallback) {
        AppClient.post("getMoneyInfo", mapOf("token" to token), callback)
    }

    /**
     * money is in cents.
     */
    fun withdraw(token: String, money: String, callback: StringCallback) {
        // money goes as text, so a caller turns 12.50 into "1250" before calling.
        AppClient.post("withdraw", mapOf("token" to token, "money" to money), callback)
    }

    /**
     * page is sent exactly as given; any numbering rule belongs to the caller.
     */
    fun getWithdrawList(token: String, page: Int, callback: StringCallback) {
        AppClient.post("getWithdrawList", mapOf("token" to token, "page" to page), callback)
    }

    fun getRegionList(token: String, page: Int, callback: StringCallback) {
        AppClient.post("getRegionList", mapOf("token" to token, "page" to page), callback)
    }

    /**
     * MoneyDetilActivity starts at 0 and adds 1 for each load-more, so the third page it asks for
     * is page 2.
     */
    fun getApplyList(token: String, page: Int, callback: StringCallback) {
        AppClient.post("getApplyList", mapOf("token" to token, "page" to page), callback)
    }
}
