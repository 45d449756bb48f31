/*
 * Holds eight request fields, each with a plain getter and setter and no checks or defaults. A
 * field that is never set stays null, or 0 for the int comeFrom.
 */
package bao.pay.thunderhammer.paybao.utils.httpcomponent;

/**
 * The signed request envelope that every call posts.
 */
public class ApiBean {

    private String action;
    private String version;
    /**
     * This is the only primitive field, so it can never be null and reads 0 until it is set.
     */
    private int comeFrom;
    private String signType;
    /**
     * Kept as text rather than a number; whatever string is set is stored unchanged.
     */
    private String timestamp;
    private String nonceStr;
    private String data;
    private String sign;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
