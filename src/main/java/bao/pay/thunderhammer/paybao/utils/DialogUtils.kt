/*
 * Shows and dismisses a single shared loading dialog held in one top-level variable, and converts
 * dp to pixels.
 */
package bao.pay.thunderhammer.paybao.utils

import android.content.Context
import android.graphics.Color

import com.afollestad.materialdialogs.MaterialDialog

var materialDialog: MaterialDialog? = null

fun showWaitDialog(context: Context) {
    // Dismisses any dialog already open first, so repeated calls leave only one on screen.
    dismissWaitDialog()
    materialDialog = MaterialDialog.Builder(context).content("Loading...")
            .backgroundColor(Color.WHITE).cancelable(false).canceledOnTouchOutside(false).progress(true, 0).progressIndeterminateStyle(false).show()
}

fun dismissWaitDialog() {
    materialDialog?.dismiss()
    materialDialog = null
}

//dp和px转化工具
fun dip2px(context: Context, dipValue: Float): Int {
    val scale = context.getResources().getDisplayMetrics().density
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5
    // + 0.5 = 5.
    return (dipValue * scale + 0.5f).toInt()
}
