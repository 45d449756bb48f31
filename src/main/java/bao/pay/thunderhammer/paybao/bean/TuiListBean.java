/*
 * Holds one page of referred users plus the count of all of them, so a screen can show the total
 * without loading every page.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * One page of referred users and how many there are in all.
 */
public class TuiListBean {

    /**
     * Only this page's entries, so its size can be below totalPeople, for example a page of 10
     * users against a total of 25.
     */
    private List<DataBean> data;
    /**
     * An int of people, not a page count.
     */
    private int totalPeople;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    /**
     * One referred user, with phone, sign-up time and last sign-in all as strings.
     */
    public static class DataBean {
        private String mobile;
        private String create_date;
        private String last_login_time;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }
    }
}
