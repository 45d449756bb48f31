/*
 * Tests the profile screen and what it opens: logout, the two-step phone change, the avatar
 * upload, and the invite share with its QR code. Native graphics mode gives real bitmaps, which
 * the avatar test compresses and the QR test decodes with ZXing. The profile helper builds the
 * screen and waits until the user's name has loaded, and countdowns lists running timer threads so
 * the code countdown can be counted. Each flow ends by checking its result where it lands: on the
 * server, in the saved user, or in a file.
 */
package bao.pay.thunderhammer.paybao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import bao.pay.thunderhammer.paybao.activity.BindCardActivity
import bao.pay.thunderhammer.paybao.activity.ChangeCardActivity
import bao.pay.thunderhammer.paybao.activity.ChangePhoneStepOne
import bao.pay.thunderhammer.paybao.activity.ChangePhoneStepTwo
import bao.pay.thunderhammer.paybao.activity.LoginActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.OtherActivity
import bao.pay.thunderhammer.paybao.activity.SelfChangeActivity
import bao.pay.thunderhammer.paybao.activity.ShareActivity
import bao.pay.thunderhammer.paybao.activity.UserCenterSecondActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication

import com.alibaba.fastjson.JSON
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import me.iwf.photopicker.PhotoPickerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.net.URL

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest : AppTest() {

    /**
     * Waits on the name field, which stays empty until the account answer arrives.
     */
    private fun profile(): UserCenterSecondActivity {
        val profile = start(UserCenterSecondActivity::class.java)
        waitFor("the profile") { text(profile, R.id.xingmin).isNotEmpty() }
        return profile
    }

    /** The threads of the java.util.Timer countdowns that are running. */
    private fun countdowns() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.map { it.name }.toSet()

    @Test
    fun profileShowsTheUserAndLogsOut() {
        signIn("13900000001")
        val unbound = profile()
        // For the user without a card, the bank row opens binding, marked as coming from this
        // screen.
        click(unbound.findViewById(R.id.yinhangka_ll))
        assertEquals("bind", shadowOf(unbound).nextStartedActivity.getStringExtra("from"))

        signIn("13800000000")
        val main = start(MyActivity::class.java)
        val profile = profile()
        assertEquals("张三", text(profile, R.id.xingmin))
        assertEquals("13800000000", text(profile, R.id.shouji_haoma))
        assertEquals("110101199001011234", text(profile, R.id.shenfenzheng))
        assertEquals("工商银行(尾号890)", text(profile, R.id.yinhangka))
        // With a card bound, the bank row opens the change screen instead, and the name and id
        // rows both open the same edit screen.
        for ((row, screen) in listOf(R.id.yinhangka_ll to ChangeCardActivity::class.java, R.id.xingming_ll to SelfChangeActivity::class.java,
                R.id.shenfenzheng_ll to SelfChangeActivity::class.java)) {
            click(profile.findViewById(row))
            assertEquals(screen.name, shadowOf(profile).nextStartedActivity.component!!.className)
        }
        // Logout clears the saved user, opens login, and finishes the main screen as well as the
        // profile.
        click(profile.findViewById(R.id.logout_btn))
        assertNull(BaseApplication.getUser(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertTrue(profile.isFinishing)
        assertTrue(main.isFinishing)
    }

    @Test
    fun changePhoneInTwoSteps() {
        signIn("13800000000")
        val profile = profile()
        click(profile.findViewById(R.id.shouji_ll))
        val one = next(profile, ChangePhoneStepOne::class.java)
        click(one.findViewById(R.id.xiayibu_bt))
        assertEquals("验证码不能为空", toast())
        // Two taps before the first code is sent leave one countdown running.
        val timers = countdowns()
        // Each code request ends in a toast, so two more toasts than before mean both answers came
        // back.
        val shown = ShadowToast.shownToastCount()
        click(one.findViewById(R.id.huoquyanzhengma_tv))
        click(one.findViewById(R.id.huoquyanzhengma_tv))
        waitFor("both codes") { ShadowToast.shownToastCount() == shown + 2 }
        waitFor("one countdown") { (countdowns() - timers).size == 1 }
        waitFor("the countdown") { text(one, R.id.huoquyanzhengma_tv).endsWith("秒") }
        // Step one checks the code the server last sent to the current number.
        one.findViewById<EditText>(R.id.shuruyanzhengma_et).setText(server.lastCode("13800000000"))
        click(one.findViewById(R.id.xiayibu_bt))
        waitFor("step two") { shadowOf(one).peekNextStartedActivity() != null }

        val two = next(one, ChangePhoneStepTwo::class.java)
        click(two.findViewById(R.id.xiugai_queding))
        // Step two checks the phone before the code, so an empty phone gives the phone toast and a
        // filled one gives the code toast.
        assertEquals("手机号不可为空", toast())
        two.findViewById<EditText>(R.id.shoujihao_et).setText("13566667777")
        click(two.findViewById(R.id.xiugai_queding))
        assertEquals("验证码不能为空", toast())
        // The code is sent to the new number, and the test waits until the server holds one for
        // it.
        click(two.findViewById(R.id.get_vertify))
        waitFor("the new number's code") { server.lastCode("13566667777") != null }
        two.findViewById<EditText>(R.id.login_vertify).setText(server.lastCode("13566667777"))
        click(two.findViewById(R.id.xiugai_queding))
        // Confirming finishes both steps, not only the second one.
        waitFor("the change") { two.isFinishing && one.isFinishing }
        assertEquals("修改成功", toast())

        // A fresh profile shows the new number, and signing in with it reaches the same account.
        assertEquals("13566667777", text(profile(), R.id.shouji_haoma))
        signIn("13566667777")
        assertEquals("张三", text(profile(), R.id.xingmin))
    }

    @Test
    fun avatarIsPickedCroppedCompressedAndUploaded() {
        val user = signIn("13800000000")
        // A 2000 by 1600 PNG in the public pictures folder becomes the picker's first entry, and
        // the permissions let the profile open it.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val photo = File(pictures, "face.png")
        photo.outputStream().use { Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = profile()
        // The avatar opens the picker for a result. The test runs the picker as a real screen and
        // feeds its result back by hand.
        click(profile.findViewById(R.id.shanghutouxiang))

        val pick = shadowOf(profile).nextStartedActivityForResult
        val picker = start(PhotoPickerActivity::class.java, pick.intent)
        val list = picker.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ListView }
        assertEquals(photo.path, list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        // The picker's result goes back to the profile, which responds by asking for a crop.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The test stands in for the crop app: it writes where EXTRA_OUTPUT says (the code names
        // /sdcard/temp.png) and removes what it made.
        val cropped = File(crop.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // made is true only when this test created the folder, so the cleanup removes that folder
        // only in that case.
        val made = !cropped.parentFile.exists() && cropped.parentFile.mkdirs()
        try {
            photo.copyTo(cropped, true)
            // The result carries no data, so the profile has to read the cropped image from the
            // output file itself.
            shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null)
            // The upload runs in the background, so the server's user data is polled until it
            // holds an avatar address.
            waitFor("the new avatar") { JSON.parseObject(post("getUserInfo", mapOf("token" to user.token)).getString("data")).getString("headimg").isNotEmpty() }
        } finally {
            cropped.delete()
            if (made) cropped.parentFile.delete()
        }
        val headimg = JSON.parseObject(post("getUserInfo", mapOf("token" to user.token)).getString("data")).getString("headimg")
        // The first two bytes are the JPEG start marker, so the PNG was re-encoded as JPEG before
        // upload.
        val jpeg = URL(headimg).readBytes()
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
    }

    @Test
    fun inviteSharesTheLinkAndItsQrCode() {
        val link = "https://bank.example/cmb/share"
        // The invite screen gets its link, description and title as extras, the same way the card
        // screen sends them.
        val other = start(OtherActivity::class.java, Intent(app, OtherActivity::class.java)
                .putExtra("shareUrl", link).putExtra("linkDesc", "快来申请").putExtra("linkTitle", "招商银行信用卡"))
        click(other.findViewById(R.id.yaoqinghaoyou))
        // The share goes through a chooser. Its inner intent carries the title as the subject, and
        // the description, a line break and the link as the text.
        val send = shadowOf(other).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("招商银行信用卡", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("快来申请\n") && send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
        click(other.findViewById(R.id.erweima))

        val share = next(other, ShareActivity::class.java)
        val qr = (share.findViewById<ImageView>(R.id.image_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // Decoding the displayed bitmap shows that the QR code holds exactly the link.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(link, decoded.text)

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val saved = File(File(Environment.getExternalStorageDirectory(), "jiufu"), "npayShare.jpg")
        // A long press saves the page as a JPEG in a folder on external storage, which is why the
        // write permission is granted.
        share.findViewById<View>(R.id.page_all).performLongClick()
        assertEquals("保存成功", toast())
        assertEquals(0xD8.toByte(), saved.readBytes()[1])
        click(share.findViewById(R.id.save_btn))
        // The save button shares that same file through a chooser as the stream.
        val sheet = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(saved.path, sheet.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path)
    }
}
