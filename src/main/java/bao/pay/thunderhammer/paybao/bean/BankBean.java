/*
 * Holds the card list that a card-list answer carries, one BankListBean per card, with plain
 * getters and setters and no logic of its own.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * The cards on offer; price is the commission in cents.
 */
public class BankBean {

    /**
     * Stays null unless set, so a reader must check it before iterating.
     */
    private List<BankListBean> bankList;

    public List<BankListBean> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankListBean> bankList) {
        this.bankList = bankList;
    }

    /**
     * One card entry; every field is a String except price.
     */
    public static class BankListBean {
        private String id;
        private String bank_name;
        /**
         * An int, so it holds whole cents: 2500 reads as 25.00 once divided by 100.
         */
        private int price;
        private String special;
        private String bank_logo;
        private String show_tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getSpecial() {
            return special;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public void setBank_logo(String bank_logo) {
            this.bank_logo = bank_logo;
        }

        public String getShow_tag() {
            return show_tag;
        }

        public void setShow_tag(String show_tag) {
            this.show_tag = show_tag;
        }
    }
}
