/*
 * Login-state helpers built on the user stored by BaseApplication, plus screen jumps to login or
 * MyActivity and broadcasts under fixed action strings.
 */
package bao.pay.thunderhammer.paybao.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication

/**
 * 判断用户是否已经登录
 */
fun userIsLogined(context: Context): Boolean {
    // Logged in means only that a stored user exists.
    return BaseApplication.getUser(context) != null
}

/**
 * 判断用户是否登录  如果没登陆就跳转登陆页面
 */
fun checkUserLoginStatus(context: Context): Boolean {
    // Returns true when the user was not logged in and the login screen was started, and false
    // when nothing was done.
    if (!userIsLogined(context)) {
        val inn = Intent(context, LoginActivity::class.java)
        context.startActivity(inn)
        return true
    } else {
        return false
    }
}

fun sendFinishActivityBroadcast(context: Context) {
    // Receivers must register for these exact action strings to react.
    val intent = Intent("action_finish")
    context.sendBroadcast(intent)
}

fun sendFinish(context: Context) {
    val intent = Intent("ExitApp")
    context.sendBroadcast(intent)
}

/**
 * 登出
 */
fun loginOut(context: Context) {
    BaseApplication.setUser(context, null)
}

fun loginOutErr(context: Context) {
    // Clears the stored user before opening login, so the login screen starts in a logged-out
    // state.
    loginOut(context)
    val inn = Intent(context, LoginActivity::class.java)
    context.startActivity(inn)
}

fun goMy(context: Context) {
    val inn = Intent(context, MyActivity::class.java)
    context.startActivity(inn)
}

fun loginGo(context: Context) {
    val inn = Intent(context, LoginActivity::class.java)
    context.startActivity(inn)
    (context as Activity).overridePendingTransition(R.anim.in_anim, R.anim.out_anim)
}
