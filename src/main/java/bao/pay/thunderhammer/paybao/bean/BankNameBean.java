/*
 * Pairs each bank union number with a bank name, one DataBean per pair. bankUnionNo is the key it
 * shares with BankUnionBean.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * bankname.json: union numbers and bank names.
 */
public class BankNameBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pair; both values are strings, so union numbers are compared as text.
     */
    public static class DataBean {
        private String bankUnionNo;
        private String bankUnionName;

        public String getBankUnionNo() {
            return bankUnionNo;
        }

        public void setBankUnionNo(String bankUnionNo) {
            this.bankUnionNo = bankUnionNo;
        }

        public String getBankUnionName() {
            return bankUnionName;
        }

        public void setBankUnionName(String bankUnionName) {
            this.bankUnionName = bankUnionName;
        }
    }
}
