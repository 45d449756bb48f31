/*
 * Gives every screen a shared shell. onCreate sets the activity_base layout, inflates the subclass
 * layout from setLayoutId into root_view, installs the toolbar with its title hidden, paints it
 * white, and only then calls startAction. The toolbar helpers look views up by id inside
 * activity_base, so they work only after onCreate has set the content view. Permission requests go
 * through getPermissions, which reports a grant back via the overridable doSomeThings. Each
 * instance also listens for the ExitApp broadcast and finishes itself when one arrives.
 */
package bao.pay.thunderhammer.paybao.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.utils.KeyBoardUtils

import com.facebook.drawee.view.SimpleDraweeView
import com.jaeger.library.StatusBarUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 方法名：    startAction()
     * 功能描述：  相当于onCreateView 执行逻辑代码
     */
    abstract fun startAction()

    /**
     * 方法名：    setLayoutId()
     * 功能描述：  相当于onCreateView

     */
    abstract fun setLayoutId(): Int

    /**
     * Ignores the intent's contents: any broadcast matching the filter set up in onResume closes
     * this activity.
     */
    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because initView, initToolBar and the color helpers all find their
        // views inside activity_base.
        setContentView(R.layout.activity_base)
        initView()
        // setSupportActionBar has to run before setActionBarNoTitle; otherwise supportActionBar is
        // still null and the safe calls there do nothing.
        initToolBar()
        setActionBarNoTitle()
        setToolBarColorWhite()
        // Runs last so the subclass sees its inflated layout and a configured toolbar, and can
        // replace the white colors, for example with setToolBarColorBlue.
        startAction()
    }

    fun setToolBarColorWhite() {
        findViewById<View>(R.id.toolbar).setBackgroundColor(Color.WHITE)
        findViewById<TextView>(R.id.title_text).setTextColor(resources.getColor(R.color.textcolor))
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 60)
    }

    fun setToolBarColorBlue() {
        findViewById<View>(R.id.toolbar).setBackgroundResource(R.color.color13)
        findViewById<TextView>(R.id.title_text).setTextColor(resources.getColor(R.color.white))
        StatusBarUtil.setColor(this, resources.getColor(R.color.color13), 0)
    }

    private fun setActionBarNoTitle() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun initToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    private fun initView() {
        // Inflating with a null parent drops the layout's own root params, so explicit
        // MATCH_PARENT params are given when adding it to root_view.
        val view = LayoutInflater.from(this).inflate(setLayoutId(), null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<LinearLayout>(R.id.root_view).addView(view, params)
    }


    fun showLeftBackButton() {
        findViewById<View>(R.id.left_icon).setOnClickListener {
            // The layout must contain an EditText with id closeed, or this line throws before
            // finish runs.
            KeyBoardUtils.closeKeybord(findViewById<EditText>(R.id.closeed), this@BaseActivity)
            finish()
        }
        findViewById<View>(R.id.left_icon).visibility = View.VISIBLE
    }

    fun setTitleCenter(title: String) {
        findViewById<TextView>(R.id.title_text).text = title
    }

    fun setRightIcon(icon: Int) {
        findViewById<View>(R.id.right_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_icon).setImageResource(icon)
    }

    fun hideRightIcon() {
        findViewById<View>(R.id.right_icon).visibility = View.GONE
    }

    fun setMyIcon(url: String) {
        findViewById<View>(R.id.img_out).visibility = View.VISIBLE
        // An empty url still makes img_out visible but loads nothing, so the view keeps whatever
        // image it already had.
        if (url.isNotEmpty()) {
            findViewById<SimpleDraweeView>(R.id.img_out).setImageURI(url)
        }
    }

    fun hideMyIcon() {
        findViewById<View>(R.id.img_out).visibility = View.GONE
    }

    fun showLine() {
        findViewById<View>(R.id.huise_bian).visibility = View.VISIBLE
    }

    fun hideLine() {
        findViewById<View>(R.id.huise_bian).visibility = View.GONE
    }

    fun setRightText(text: String) {
        findViewById<View>(R.id.right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_text).text = text
    }


    /**
     * 方法名：    doSomeThings(int requestCode)
     * 功能描述：  授权后操作

     */
    open fun doSomeThings(requestCode: Int) {

    }

    /**
     * requestCode is only passed through to doSomeThings, so a subclass can tell its requests
     * apart; the outcome arrives later through the callbacks, not as a return value.
     */
    fun getPermissions(requestCode: Int, vararg permissions: String) {
        val action = AndPermission.with(this@BaseActivity)
                .permission(*permissions)
                .onGranted { doSomeThings(requestCode) }
                .onDenied { denied ->
                    val permissionNames = Permission.transformText(this@BaseActivity, denied)
                    showPermissionsDialog(permissionNames.toString())
                }

        action.start()
    }

    private fun showPermissionsDialog(permissionNames: String) {
        Snackbar.make(findViewById(R.id.toolbar), "需要权限:" + permissionNames, Snackbar.LENGTH_LONG)
                .setAction("授权", object : View.OnClickListener {
                    override fun onClick(it: View) {
                        // The Snackbar action opens the app's permission settings; nothing here
                        // checks the permissions again when the user returns.
                        val settingService = AndPermission.permissionSetting(this@BaseActivity)
                        settingService.execute()
                    }
                }).show()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("ExitApp")
        // The receiver is registered on resume but removed only on destroy, so it stays active
        // while the activity is paused or stopped, and an ExitApp broadcast finishes every live
        // instance.
        this.registerReceiver(broadcastReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.unregisterReceiver(broadcastReceiver)
    }
}
