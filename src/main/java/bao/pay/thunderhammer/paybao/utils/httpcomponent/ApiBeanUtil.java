/*
 * Builds a signed JSON request envelope. Each send overload fills an ApiBean with the action, a
 * version, source 1, sign type "md5", a second-precision timestamp and a nonce, then sets the data
 * payload. sign runs only after every field is set, because it reads them all, and the signed bean
 * is serialized with fastjson.
 */
package bao.pay.thunderhammer.paybao.utils.httpcomponent;

import bao.pay.thunderhammer.paybao.utils.MD5Utils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class ApiBeanUtil {


    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String send(String action, Object obj) {
        ApiBean apiBean = new ApiBean();
        apiBean.setAction(action);
        apiBean.setVersion("1");
        apiBean.setComeFrom(1);
        apiBean.setSignType("md5");
        // Dividing by 1000 here and multiplying back in stampToDate drops the milliseconds, e.g.
        // 1700000000123 becomes 1700000000000.
        apiBean.setTimestamp(stampToDate(System.currentTimeMillis()/1000));
        // Appends "999" to the current milliseconds, e.g. "1700000000123999".
        apiBean.setNonceStr(System.currentTimeMillis()+"999");
        try{
            apiBean.setData(JSON.toJSONString(obj));
        }catch (Exception e){
            // If serialization throws, the empty payload is still signed and sent.
            apiBean.setData("");
        }
        sign(apiBean);
        return JSON.toJSONString(apiBean);
    }

    public static String send(String action, String objStr) {
        ApiBean apiBean = new ApiBean();
        apiBean.setAction(action);
        apiBean.setVersion("1");
        apiBean.setComeFrom(1);
        apiBean.setSignType("md5");
        apiBean.setTimestamp(stampToDate(System.currentTimeMillis()/1000));
        apiBean.setNonceStr(System.currentTimeMillis()+"999");
        apiBean.setData(objStr);
        sign(apiBean);
        return JSON.toJSONString(apiBean);
    }

    public static String send(String action, String objStr,String version) {
        ApiBean apiBean = new ApiBean();
        apiBean.setAction(action);
        // Same as the two-argument String overload except that the caller picks the version.
        apiBean.setVersion(version);
        apiBean.setComeFrom(1);
        apiBean.setSignType("md5");
        apiBean.setTimestamp(stampToDate(System.currentTimeMillis()/1000));
        apiBean.setNonceStr(System.currentTimeMillis()+"999");
        apiBean.setData(objStr);
        sign(apiBean);
        return JSON.toJSONString(apiBean);
    }

    // Signs the bean over its fields in a fixed order
    private static void sign(ApiBean apiBean) {
        // Insertion order fixes the order of fields handed to MD5Utils.getVerify.
        LinkedHashMap linkedmap = new LinkedHashMap();
        linkedmap.put("action", apiBean.getAction());
        linkedmap.put("version", apiBean.getVersion());
        // comeFrom is an int, so it is turned into a string first.
        linkedmap.put("comeFrom", apiBean.getComeFrom()+"");
        linkedmap.put("signType", apiBean.getSignType());
        linkedmap.put("timestamp", apiBean.getTimestamp());
        linkedmap.put("nonceStr", apiBean.getNonceStr());
        linkedmap.put("data", apiBean.getData());
        apiBean.setSign(MD5Utils.getVerify(linkedmap));
    }


    // s is a timestamp in seconds
    private static String stampToDate(Long s) {
        Date date = new Date(s * 1000L);
        return simpleDateFormat.format(date);
    }
}
