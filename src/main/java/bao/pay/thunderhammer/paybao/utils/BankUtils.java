/*
 * Finds a bank name from a card number or from a union number, using JSON tables read as
 * class-loader resources under assets/. Nine static beans cache these tables. bankname.json maps
 * union numbers to names, and bankunion1.json to bankunion8.json map card-number prefixes to union
 * numbers. initBean loads every table up front; otherwise each lookup loads any table that is
 * still null. getBankNameByNo keeps the union number it found in shared static state, and
 * getCurrentUnionNo returns that value, so read it straight after the lookup it belongs to.
 */
package bao.pay.thunderhammer.paybao.utils;

import android.content.Context;

import bao.pay.thunderhammer.paybao.bean.BankNameBean;
import bao.pay.thunderhammer.paybao.bean.BankUnionBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

public class BankUtils {
    private static final String NOT_NUMBER = "银行卡必须全部为数字";
    private static final String BAD_LENGTH = "银行卡号长度必须在16到19之间";
    private static final String ILLEGAL_NUMBER = "银行卡不符合规则";
    private static final String SUCCESS = "true";

    /**
     * bankUnionBean1 through bankUnionBean8 hold bankunion1.json to bankunion8.json in that order,
     * and getBankNameByNo scans them in this order.
     */
    private static BankUnionBean bankUnionBean1;
    private static BankUnionBean bankUnionBean2;
    private static BankUnionBean bankUnionBean3;
    private static BankUnionBean bankUnionBean4;
    private static BankUnionBean bankUnionBean5;
    private static BankUnionBean bankUnionBean6;
    private static BankUnionBean bankUnionBean7;
    private static BankUnionBean bankUnionBean8;

    /**
     * Filled by initBean or by the first lookup that finds it null; both name lookups read its
     * data list.
     */
    private static BankNameBean bankNameBean;

    /**
     * Only getBankNameByNo writes this, and it resets the value to "" at the start of each call.
     * It is static, so all callers share it and the latest call overwrites it.
     */
    private static String currentUnionNo = "";

    /**
     * 去除银行卡字符串中的空格
     *
     * @param bankno
     * @return
     */
    public static String trimBankno(String bankno) {
        // For example, "6222 0200 1234" becomes "622202001234", and null becomes "". Only plain
        // spaces are removed, not tabs or other whitespace.
        return bankno == null ? "" : bankno.replace(" ", "");
    }

    /**
     * 银行卡合法性检验，目前不做校验，始终返回true
     *
     * @param context
     * @param bankno
     * @return
     */
    public static boolean luhmCheck(Context context, String bankno) {
        return true;
    }

    /**
     * 根据银联号获取银行名称
     *
     * @param bankunion
     * @return
     */
    public static final String getBankNameByUnion(Context context, String bankunion) {
        // Unlike the other loaders, this one parses bankname.json with parseObject, which returns
        // null unless the JSON's code is 2000. While bankNameBean stays null, each call reads the
        // file again. An empty or null union number skips the scan and returns "".
        String bankName = "";
        String json1 = "";

        LogUtilsKt.L("-------------bankunion:" + bankunion, "123");

        if (bankNameBean == null) {
            json1 = readLocalJson(context, "bankname.json");
            LogUtilsKt.L("bankNameStr:" + json1, "123");
            bankNameBean = JsonUtils.parseObject(context, json1, BankNameBean.class);
        }

        if (!StringUtils.isEmpty(bankunion)) {

            // The first entry whose union number equals the argument wins, and its name is
            // returned at once.
            for (BankNameBean.DataBean dataBean : bankNameBean.getData()) {
                if (StringUtils.equals(bankunion, dataBean.getBankUnionNo())) {
                    return dataBean.getBankUnionName();
                }
            }
        }

        return bankName;
    }

    /**
     * 初始化用到的所有Bean
     *
     * @param context
     */
    public static void initBean(Context context) {
        // Reads and parses all nine tables with parseObjectNative, which does not check the code,
        // and replaces any beans already cached. Afterwards getBankNameByNo finds nothing null and
        // skips its file reads.
        String bankNameStr = readLocalJson(context, "bankname.json");
        bankNameBean = JsonUtils.parseObjectNative(context, bankNameStr, BankNameBean.class);
        String json1 = readLocalJson(context, "bankunion1.json");
        bankUnionBean1 = JsonUtils.parseObjectNative(context, json1, BankUnionBean.class);
        String json2 = readLocalJson(context, "bankunion2.json");
        bankUnionBean2 = JsonUtils.parseObjectNative(context, json2, BankUnionBean.class);
        String json3 = readLocalJson(context, "bankunion3.json");
        bankUnionBean3 = JsonUtils.parseObjectNative(context, json3, BankUnionBean.class);
        String json4 = readLocalJson(context, "bankunion4.json");
        bankUnionBean4 = JsonUtils.parseObjectNative(context, json4, BankUnionBean.class);
        String json5 = readLocalJson(context, "bankunion5.json");
        bankUnionBean5 = JsonUtils.parseObjectNative(context, json5, BankUnionBean.class);
        String json6 = readLocalJson(context, "bankunion6.json");
        bankUnionBean6 = JsonUtils.parseObjectNative(context, json6, BankUnionBean.class);
        String json7 = readLocalJson(context, "bankunion7.json");
        bankUnionBean7 = JsonUtils.parseObjectNative(context, json7, BankUnionBean.class);
        String json8 = readLocalJson(context, "bankunion8.json");
        bankUnionBean8 = JsonUtils.parseObjectNative(context, json8, BankUnionBean.class);
    }

    /**
     * 根据卡号获取银行名称
     *
     * @param bankno
     * @return
     */
    public static final String getBankNameByNo(Context context, String bankno) {
        // Resetting first means a card that matches no prefix leaves "" for getCurrentUnionNo
        // instead of the previous card's union number.
        currentUnionNo = "";
        String bankName = "";
        String cardBin, json1, json2, json3, json4, json5, json6, json7, json8, bankNameStr;
        bankno = trimBankno(bankno);

        if (bankNameBean == null) {
            bankNameStr = readLocalJson(context, "bankname.json");
            bankNameBean = JsonUtils.parseObjectNative(context, bankNameStr, BankNameBean.class);
        }

        // Each table is loaded only while its field is null, so once loaded it is reused on every
        // later call.
        if (bankUnionBean1 == null) {
            json1 = readLocalJson(context, "bankunion1.json");
            bankUnionBean1 = JsonUtils.parseObjectNative(context, json1, BankUnionBean.class);
        }

        if (bankUnionBean2 == null) {
            json2 = readLocalJson(context, "bankunion2.json");
            bankUnionBean2 = JsonUtils.parseObjectNative(context, json2, BankUnionBean.class);
        }

        if (bankUnionBean3 == null) {
            json3 = readLocalJson(context, "bankunion3.json");
            bankUnionBean3 = JsonUtils.parseObjectNative(context, json3, BankUnionBean.class);
        }

        if (bankUnionBean4 == null) {
            json4 = readLocalJson(context, "bankunion4.json");
            bankUnionBean4 = JsonUtils.parseObjectNative(context, json4, BankUnionBean.class);
        }

        if (bankUnionBean5 == null) {
            json5 = readLocalJson(context, "bankunion5.json");
            bankUnionBean5 = JsonUtils.parseObjectNative(context, json5, BankUnionBean.class);
        }

        if (bankUnionBean6 == null) {
            json6 = readLocalJson(context, "bankunion6.json");
            bankUnionBean6 = JsonUtils.parseObjectNative(context, json6, BankUnionBean.class);
        }

        if (bankUnionBean7 == null) {
            json7 = readLocalJson(context, "bankunion7.json");
            bankUnionBean7 = JsonUtils.parseObjectNative(context, json7, BankUnionBean.class);
        }

        if (bankUnionBean8 == null) {
            json8 = readLocalJson(context, "bankunion8.json");
            bankUnionBean8 = JsonUtils.parseObjectNative(context, json8, BankUnionBean.class);
        }

        // Within one table the first matching prefix stops that table's scan, but all eight tables
        // are always scanned and a later match overwrites an earlier one. So the match in the
        // highest-numbered table wins. For example, if bankunion1 has "622202" and bankunion8 has
        // "6222", the card "6222021234" takes the union number from bankunion8. An empty bankNo
        // prefix matches every card.
        for (BankUnionBean.DataBean dataBean : bankUnionBean1.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean2.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean3.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean4.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean5.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean6.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean7.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        for (BankUnionBean.DataBean dataBean : bankUnionBean8.getData()) {
            cardBin = dataBean.getBankNo();
            if (bankno.startsWith(cardBin)) {
                currentUnionNo = dataBean.getBankUnionNo();
                break;
            }
        }

        // Turns the union number into a name using the first equal entry in bankname.json. If
        // nothing matched, or no name entry has that number, the result stays "".
        if (!StringUtils.isEmpty(currentUnionNo)) {
            for (BankNameBean.DataBean dataBean : bankNameBean.getData()) {
                if (StringUtils.equals(currentUnionNo, dataBean.getBankUnionNo())) {
                    bankName = dataBean.getBankUnionName();
                    break;
                }
            }
        }

        return bankName;
    }

    /**
     * Returns the union number found by the latest getBankNameByNo call, or "" before any call or
     * after a card with no match.
     */
    public static String getCurrentUnionNo() {
        return currentUnionNo;
    }

    /**
     * Resolves the name against the class loader of the context's runtime class. For example,
     * "bankname.json" becomes the resource "assets/bankname.json".
     */
    public static String readLocalJson(Context context, String fileName) {
        String result = "";
        // Reads through the class loader under "assets/", to the end of the file, and closes it.
        // Any failure, including a missing file, is printed and yields "".
        try (InputStream in = context.getClass().getClassLoader().getResourceAsStream("assets/" + fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // read returns how many bytes it filled, so only those n bytes are copied. -1 marks
            // the end of the stream.
            byte[] bytes = new byte[4096];
            for (int n; (n = in.read(bytes)) != -1; ) {
                out.write(bytes, 0, n);
            }
            // Decoding happens only after all chunks are collected, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            result = out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
