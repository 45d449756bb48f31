/*
 * Pairs card BINs with union numbers, one DataBean per pair. The bankUnionNo it yields is the key
 * that BankNameBean pairs with a bank name.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * bankunionN.json: card BINs and their union numbers.
 */
public class BankUnionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The BIN is kept as text, so leading zeros survive.
         */
        private String bankNo;
        private String bankUnionNo;

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getBankUnionNo() {
            return bankUnionNo;
        }

        public void setBankUnionNo(String bankUnionNo) {
            this.bankUnionNo = bankUnionNo;
        }
    }
}
