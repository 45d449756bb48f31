/*
 * Holds one screen-opening helper per destination: each builds an explicit Intent for a target
 * activity and starts it from the given context.
 */
package bao.pay.thunderhammer.paybao.route

import android.content.Context
import android.content.Intent

import bao.pay.thunderhammer.paybao.activity.CardActivity
import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity

object RouteActivity {

    fun goToMyActivity(context: Context) {
        var intent = Intent(context, MyActivity::class.java)
        context.startActivity(intent)
    }

    fun goToCardActivity(context: Context, id: String) {
        var intent = Intent(context, CardActivity::class.java)
        // The id travels as a string extra under the key "id", so the receiving screen must read
        // it with that exact key.
        intent.putExtra("id", id)
        context.startActivity(intent)
    }
    fun goToLogin(context: Context) {
        var intent = Intent(context, LoginActivity::class.java)
        context.startActivity(intent)
    }


}
