/*
 * Inline shorthands: T shows a toast, short by default, and L writes any value's toString at error
 * level under a default tag.
 */
package bao.pay.thunderhammer.paybao.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * Toast
 */
inline fun T(context: Context?, msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, msg, duration).show()
}

/**
 * LOG
 */
inline fun L(log: Any, tag: String = "asd") {
    Log.e(tag, log.toString())
}
