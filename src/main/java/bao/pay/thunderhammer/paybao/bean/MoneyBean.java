/*
 * Holds one page of card applications plus a commission total; MoneyDetilActivity asks for answers
 * of this type, one page per request. Each RecordListBean is one application.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * One page of card applications and the total commission in cents.
 */
public class MoneyBean {

    /**
     * Holds only this page's records; the screen asks for more pages by page number.
     */
    private List<RecordListBean> recordList;
    /**
     * As an int it tops out at 2147483647 cents; 15000 reads as 150.00.
     */
    private int totalMoney;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public static class RecordListBean {
        /**
         * The phone number arrives in two parts, mobile_start and mobile_end, and joining them for
         * display is up to the view.
         */
        private String mobile_start;
        private String mobile_end;
        /**
         * create_date and pay_date stay strings as received; nothing here parses them.
         */
        private String create_date;
        private String pay_date;
        private String bankname;
        /**
         * A String, so a view compares it as text, not as a number.
         */
        private String status;
        /**
         * An int, unlike the other record fields, which are all strings.
         */
        private int top_money;

        public String getMobile_start() {
            return mobile_start;
        }

        public void setMobile_start(String mobile_start) {
            this.mobile_start = mobile_start;
        }

        public String getMobile_end() {
            return mobile_end;
        }

        public void setMobile_end(String mobile_end) {
            this.mobile_end = mobile_end;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getPay_date() {
            return pay_date;
        }

        public void setPay_date(String pay_date) {
            this.pay_date = pay_date;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getTop_money() {
            return top_money;
        }

        public void setTop_money(int top_money) {
            this.top_money = top_money;
        }
    }
}
