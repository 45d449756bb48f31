/*
 * Turns JSON text into bean objects with fastjson. Before parsing, both entry points rewrite every
 * literal ":null" as an empty string. parseObject first parses the text as BaseBean and builds the
 * target class only when checkJsonBean finds code 2000. parseObjectNative parses straight into the
 * target class. Both return null on any failure.
 */
package bao.pay.thunderhammer.paybao.utils;

import android.content.Context;
import android.util.Log;

import bao.pay.thunderhammer.paybao.bean.BaseBean;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    /**
     * 解析json，code为2000时生成bean对象
     *
     * @param context
     * @param result
     * @param cname
     * @param <S>
     * @return
     */
    public static <S> S parseObject(Context context, String result, Class<S> cname) {
        BaseBean baseBean = null;
        S s = null;
        try {
            result = result.replace(":null", ":\"\"");
            baseBean = JSON.parseObject(result, BaseBean.class);
        } catch (Exception e) {
            LogUtilsKt.L("解析json错误1---","123");
            LogUtilsKt.L(Log.getStackTraceString(e),"123");

        }
        if (baseBean != null) {
            if (checkJsonBean(context, baseBean)){
                try {
                    s = JSON.parseObject(result, cname);
                } catch (Exception e) {
                    LogUtilsKt.L("解析json错误2---","123");
                    LogUtilsKt.L(Log.getStackTraceString(e),"123");

                }
            }else {
                LogUtilsKt.L("code!=2000","123");
            }
        } else {
            LogUtilsKt.L("baseBean为null,没解析出来","123");
        }
        return s;
    }

    /**
     * When the code is not 2000, the message's dialog text is passed to LogUtilsKt.T before false
     * is returned.
     */
    private static Boolean checkJsonBean(Context context, BaseBean baseBean){
        if (baseBean.getCode()==2000){
            return true;
        }
        LogUtilsKt.T(context,baseBean.getMsg().getDialog(), 100);
        return false;
    }

    /**
     * 解析生成bean对象，不校验code
     * @param context
     * @param result
     * @param cname
     * @param <S>
     * @return
     */
    public static <S> S parseObjectNative(Context context, String result, Class<S> cname) {
        S s = null;
        try {
            result = result.replace(":null", ":\"\"");
            s = JSON.parseObject(result, cname);
        } catch (Exception e) {
            LogUtilsKt.L("解析json错误","123");
        }
        return s;
    }


}
