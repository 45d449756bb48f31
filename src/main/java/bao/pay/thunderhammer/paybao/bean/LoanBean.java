/*
 * Holds the list of loans an answer carries, one ListBean per loan, with getters and setters only.
 * Every loan field is a String except tags, which is a list.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * The loans on offer.
 */
public class LoanBean {

    /**
     * Stays null unless set, so an answer without the list leaves it null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One loan; nothing here checks or converts its values.
     */
    public static class ListBean {
        private String id;
        private String ioan_name;
        /**
         * Kept as received; nothing in this class checks that it is a valid link.
         */
        private String link_url;
        /**
         * pingjun_edu and max_edu are strings, so they need parsing before any comparison; as
         * text, "500" sorts after "1000".
         */
        private String pingjun_edu;
        private String max_edu;
        private String desc;
        private String logo_img;
        /**
         * Stays null unless set, not an empty list.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIoan_name() {
            return ioan_name;
        }

        public void setIoan_name(String ioan_name) {
            this.ioan_name = ioan_name;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getPingjun_edu() {
            return pingjun_edu;
        }

        public void setPingjun_edu(String pingjun_edu) {
            this.pingjun_edu = pingjun_edu;
        }

        public String getMax_edu() {
            return max_edu;
        }

        public void setMax_edu(String max_edu) {
            this.max_edu = max_edu;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
