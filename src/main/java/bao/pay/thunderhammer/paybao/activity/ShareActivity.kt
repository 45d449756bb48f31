/*
 * Draws a QR code for the shareUrl extra and lets the user save or share a snapshot of the whole
 * page_all layout. A long press on the page and the save button each call getPermissions for
 * storage with their own request code. doSomeThings then branches on that code: 111 saves to the
 * gallery, 122 saves and opens the share panel. Both paths render page_all to a bitmap and write
 * the same file, so each save replaces the last.
 */
package bao.pay.thunderhammer.paybao.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.utils.QRCodeUtil

import cn.sharesdk.onekeyshare.OnekeyShare

import com.jaeger.library.StatusBarUtil

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : BaseActivity() {

    var url = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Colors the status bar to match the page background.
        StatusBarUtil.setColor(this, resources.getColor(R.color.blue_back),0)

    }

    override fun startAction() {

        // Hides the base toolbar, because this page has its own back control, share_back.
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

        url = intent.getStringExtra("shareUrl")

        share_back.setOnClickListener {
            finish()
        }


        // Returning true consumes the long press, so no normal click follows it.
        page_all.setOnLongClickListener {
            getPermissions(111, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            return@setOnLongClickListener true
        }

        save_btn.setOnClickListener {
            getPermissions(122, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        val mBitmap = QRCodeUtil.createQRCodeBitmap(url, 480  )
        image_code.setImageBitmap(mBitmap)

    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)

        // Request code 111 comes from the long press on page_all.
        if (requestCode == 111) {

            var layout = findViewById<LinearLayout>(R.id.page_all)
            saveImageToGallery(this,convertViewToBitmap(layout))

        }

        // Request code 122 comes from the save button.
        if (requestCode == 122) {

            var layout = findViewById<LinearLayout>(R.id.page_all)
            saveImageAndShare(this,convertViewToBitmap(layout))

        }
    }

    // The view must already be laid out. A zero width or height makes createBitmap throw. RGB_565
    // has no alpha channel, so transparent areas are not kept.
    fun convertViewToBitmap(view : View) : Bitmap{
        //根据View的大小生成一个Bitmap
        var bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565)
        //传入参数，创建一个Canvas
        var canvas = Canvas(bitmap)
        //调用View的draw()
        view.draw(canvas)
        return bitmap}

    // Writes the bitmap as JPEG at quality 100 into a folder on external storage, then reports the
    // result with a toast.
    fun saveImageToGallery(context: Context, bmp: Bitmap) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory(), "jiufu")
        if (!appDir.exists()) {
            // mkdir creates only this last folder level.
            appDir.mkdir()
        }
        val fileName = "npayShare.jpg"
        val file = File(appDir, fileName)
        try {
            // use closes the stream even when compress or flush throws.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

        // The media scan is requested after the try block, whatever its outcome, so gallery apps
        // pick up the file.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    // Does the same write as saveImageToGallery, then opens the OnekeyShare panel with that file.
    fun saveImageAndShare(context: Context, bmp: Bitmap) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory(), "jiufu")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = "npayShare.jpg"
        val file = File(appDir, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }

            // Sharing starts only after the file is written. An IOException skips it.
            val oks = OnekeyShare()
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // Points the share at the file that was just written.
            oks.setImagePath(file.path);//确保SDcard下面存在此张图片

            // 启动分享GUI
            oks.show(this);

        } catch (e: IOException) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

}
