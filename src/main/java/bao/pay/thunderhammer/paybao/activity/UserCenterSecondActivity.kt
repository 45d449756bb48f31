/*
 * Shows the signed-in user's profile and lets the user edit it. Each onResume fetches the user
 * info with the stored token, fills the name, phone, ID and bank card rows, and rebinds their
 * click targets from the fresh data. Tapping the avatar row starts a chain of steps tied together
 * by request codes: permission request 111, photo picker 233, system crop 999, then Luban
 * compression. After that the image is uploaded through ImageMapper, and the returned path is
 * saved through MyMapper.changeHeadimg. The crop step and the compression step share imageUri, so
 * the file the crop writes is the file that gets compressed.
 */
package bao.pay.thunderhammer.paybao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.ImgBean
import bao.pay.thunderhammer.paybao.bean.UserInfo
import bao.pay.thunderhammer.paybao.mapper.ImageMapper
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.BankUtils
import bao.pay.thunderhammer.paybao.utils.ImageUtils
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack
import bao.pay.thunderhammer.paybao.utils.T
import bao.pay.thunderhammer.paybao.utils.loginOutErr
import com.facebook.drawee.view.SimpleDraweeView
import me.iwf.photopicker.PhotoPicker
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class UserCenterSecondActivity : BaseActivity() {
    /**
     * This is the fixed crop target. The crop intent writes to it through EXTRA_OUTPUT, and the
     * 999 branch of onActivityResult reads imageUri.path, so both steps depend on this one value.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/temp.png"
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)

    override fun setLayoutId(): Int {
        return R.layout.activity_usercenter_second
    }

    override fun startAction() {
        setTitleCenter("个人信息")
        showLeftBackButton()
        setClick()
        // Runs BankUtils.initBean off the main thread once per start. It is not awaited, so the
        // user-info request from onResume can run at the same time.
        InitBankBeanAsync().execute()

    }

    override fun onResume() {
        super.onResume()
        // Because the data is refetched on every resume, edits made in the screens opened from
        // here show up when the user comes back.
        getUserInfo()

    }

    private fun setClick() {
        findViewById<TextView>(R.id.logout_btn).setOnClickListener {
            // Logout handling runs first. Then this screen and the MyActivity instance, if one
            // exists, are both finished.
            loginOutErr(this@UserCenterSecondActivity)
            this@UserCenterSecondActivity.finish()
            MyActivity.getInstance()?.finish()
        }
        findViewById<LinearLayout>(R.id.shouji_ll).setOnClickListener {
            var inn = Intent(this, ChangePhoneStepOne::class.java)
            inn.putExtra("mobile", findViewById<TextView>(R.id.shouji_haoma).text)
            startActivity(inn)
        }
        findViewById<RelativeLayout>(R.id.shanghutouxiang).setOnClickListener {
            // doSomeThings matches request code 111 and opens the picker. Both permissions are
            // requested together.
            getPermissions(111, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    fun getUserInfo() {
        // A stored user is required here, because a null from getUser throws at the !!. Every
        // listener set below captures this response's bean, so each refresh replaces them with
        // listeners carrying the current values.
        MyMapper.getUserInfo(BaseApplication.getUser(this)!!.token, object : OkGoCallBack<UserInfo>(this, UserInfo::class.java, false) {
            override fun onSuccess2Bean(bean: UserInfo) {
                findViewById<SimpleDraweeView>(R.id.head_img).setImageURI(bean.headimg)
                findViewById<TextView>(R.id.xingmin).text = bean.username
                findViewById<TextView>(R.id.shouji_haoma).text = bean.mobile
                findViewById<TextView>(R.id.shenfenzheng).text = bean.idcard
                // When no card is bound (null or empty), the row opens BindCardActivity with
                // from=bind. The yinhangka text is not touched in this case.
                if (bean.bankCard == null || bean.bankCard.length == 0) {
                    findViewById<LinearLayout>(R.id.yinhangka_ll).setOnClickListener {
                        var inn = Intent(this@UserCenterSecondActivity, BindCardActivity::class.java)
                        inn.putExtra("username", bean.username)
                        inn.putExtra("from", "bind")
                        startActivity(inn)
                    }
                } else {
                    // The label is the bank name plus the last three characters of the card. For
                    // example, card 62220212 has length 8, so substring(5, 8) gives 212 and the
                    // label reads name(尾号212).
                    findViewById<TextView>(R.id.yinhangka).text =
                            BankUtils.getBankNameByNo(this@UserCenterSecondActivity,bean.bankCard) +
                                    "(尾号" + bean.bankCard.substring(bean.bankCard.length - 3, bean.bankCard.length) + ")"
                    findViewById<LinearLayout>(R.id.yinhangka_ll).setOnClickListener {
                        var inn = Intent(this@UserCenterSecondActivity, ChangeCardActivity::class.java)
                        inn.putExtra("username", bean.username)
                        startActivity(inn)
                    }
                }
                // The name row and the ID row open the same SelfChangeActivity with identical
                // extras.
                findViewById<LinearLayout>(R.id.xingming_ll).setOnClickListener {
                    var inn = Intent(this@UserCenterSecondActivity, SelfChangeActivity::class.java)
                    inn.putExtra("name", bean.username)
                    inn.putExtra("idCard", bean.idcard)
                    startActivity(inn)
                }
                findViewById<LinearLayout>(R.id.shenfenzheng_ll).setOnClickListener {
                    var inn = Intent(this@UserCenterSecondActivity, SelfChangeActivity::class.java)
                    inn.putExtra("name", bean.username)
                    inn.putExtra("idCard", bean.idcard)
                    startActivity(inn)
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only the first selected path is used, since getPicture limits the picker to one photo.
        // That path goes to the system crop action with a 1:1 aspect. Because return-data is
        // false, the result arrives in imageUri rather than in the result Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 233 &&data!=null) {
            val selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS")
            val photo = File(selectedPhotos!![0])
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(ImageUtils.getImageContentUri(this, photo), "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            startActivityForResult(intent, 999)
        }
        if(resultCode == Activity.RESULT_OK && requestCode == 999){

            // Reads the cropped file from the shared imageUri path that was set as EXTRA_OUTPUT
            // above.
            luBanYaSuo(File(imageUri.path))
        }
    }
    // 授权后回调
    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        if(requestCode == 111 ){
            getPicture()
        }
    }


    private fun getPicture() {
        // Allows one photo, with the camera enabled, no GIFs and no preview. The result comes back
        // to onActivityResult under code 233.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, 233)
    }
    /**
     * Compresses the image, then chains two requests: the upload returns a path, and the avatar
     * view switches to that path only after changeHeadimg succeeds. A compression error is logged
     * and reported through T.
     */
    private fun luBanYaSuo(file: File) {
        Luban.with(this)
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        ImageMapper.upLoadImg(file!!.path,object :OkGoCallBack<ImgBean>(this@UserCenterSecondActivity,ImgBean::class.java,false){
                            override fun onSuccess2Bean(bean: ImgBean) {
                                // Kept because the inner callback's own bean parameter shadows
                                // this one.
                                var img = bean.path
                                MyMapper.changeHeadimg(BaseApplication.getUser(context)!!.token,bean.path,object : OkGoCallBack<ImgBean>(this@UserCenterSecondActivity,ImgBean::class.java){
                                    override fun onSuccess2Bean(bean: ImgBean) {
                                        findViewById<SimpleDraweeView>(R.id.head_img).setImageURI(img)
                                    }
                                })

                            }
                        })
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("asd", Log.getStackTraceString(e))
                        T(this@UserCenterSecondActivity, "头像上传失败")
                    }
                }).launch()
    }
    /**
     * Returns null and has no onPostExecute, so it runs only for the side effect of initBean.
     */
    inner class InitBankBeanAsync : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String): String? {
            BankUtils.initBean(this@UserCenterSecondActivity)
            return null
        }

    }
}
