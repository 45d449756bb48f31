/*
 * Holds one int, issetMobile, behind a getter and setter; it is 0 until set.
 */
package bao.pay.thunderhammer.paybao.bean;

public class CodeBean {

    /**
     * issetMobile : 0
     */

    private int issetMobile;

    public int getIssetMobile() {
        return issetMobile;
    }

    public void setIssetMobile(int issetMobile) {
        this.issetMobile = issetMobile;
    }
}
