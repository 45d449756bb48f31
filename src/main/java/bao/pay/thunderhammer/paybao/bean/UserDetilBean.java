/*
 * Holds the name, phone and ID number a user applies with; BankMapper.selfApplyBank takes the same
 * three values.
 */
package bao.pay.thunderhammer.paybao.bean;

/**
 * The details an own application is made with.
 */
public class UserDetilBean {

    private String username;
    private String mobile;
    /**
     * Spelled idCard here but idcard in UserInfo, so the two beans map different keys.
     */
    private String idCard;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
