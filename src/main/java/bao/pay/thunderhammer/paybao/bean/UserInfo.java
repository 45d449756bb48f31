/*
 * Holds the profile fields an answer carries: avatar, name, phone, ID number and bound card, all
 * as strings with plain getters and setters.
 */
package bao.pay.thunderhammer.paybao.bean;

/**
 * The profile page's user.
 */
public class UserInfo {

    private String headimg;
    private String username;
    private String mobile;
    /**
     * All lower case here, unlike idCard in UserDetilBean, so the two beans do not share this key.
     */
    private String idcard;
    private String bankCard;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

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

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
