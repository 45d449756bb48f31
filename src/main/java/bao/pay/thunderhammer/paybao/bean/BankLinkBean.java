/*
 * Holds one string, bankLinkUrl, exposed through a plain getter and setter.
 */
package bao.pay.thunderhammer.paybao.bean;

public class BankLinkBean {

    /**
     * bankLinkUrl : https://url
     */

    private String bankLinkUrl;

    public String getBankLinkUrl() {
        return bankLinkUrl;
    }

    public void setBankLinkUrl(String bankLinkUrl) {
        this.bankLinkUrl = bankLinkUrl;
    }
}
