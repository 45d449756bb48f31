package bao.pay.thunderhammer.paybao.mapper

import bao.pay.thunderhammer.paybao.utils.httpcomponent.AppClient

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import java.io.File

object ImageMapper {

    /**
     * Uploads the file; the answer holds the path at which the server serves it.
     */
    fun upLoadImg(path: String, callback: StringCallback) {
        OkGo.post(AppClient.baseUrl + "/upload").params("file", File(path)).execute(callback)
    }
}
