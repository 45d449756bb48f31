/*
 * Holds one page of withdrawal entries, one DataBean each, with getters and setters only.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * One page of withdrawals.
 */
public class MoneyRecordBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * All three fields are strings kept as received.
         */
        private String status_desc;
        private String create_date;
        /**
         * Parse before summing: as text, "100" + "50" joins to "10050".
         */
        private String withdraw_money;

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }

        public void setWithdraw_money(String withdraw_money) {
            this.withdraw_money = withdraw_money;
        }
    }
}
