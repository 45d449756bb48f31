/*
 * Holds a user's profile figures: balance, name, head image, bank card fields, people and money
 * totals, and four count strings. It has no logic beyond getters and setters, so every field keeps
 * Java's defaults (0 or null) until a setter runs.
 */
package bao.pay.thunderhammer.paybao.bean;

public class MyInfoBean {

    /**
     * balance, totalPeople and totalMoney are ints, while the allNumber fields below are Strings,
     * so those counts need parsing before any arithmetic.
     */
    private int balance;
    private String username;
    private String headimg;
    /**
     * bank_card and bank_card_id are separate fields, and their accessors keep the underscores:
     * getBank_card and getBank_card_id.
     */
    private String bank_card;
    private int totalPeople;
    private int totalMoney;
    private String bank_card_id;
    //总部
    private String allNumber;
    //中奖
    private String allNumber1;
    //员工
    private String allNumber2;
    //星锤
    private String allNumber3;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getBank_card_id() {
        return bank_card_id;
    }

    public void setBank_card_id(String bank_card_id) {
        this.bank_card_id = bank_card_id;
    }

    public String getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(String allNumber) {
        this.allNumber = allNumber;
    }

    public String getAllNumber1() {
        return allNumber1;
    }

    public void setAllNumber1(String allNumber1) {
        this.allNumber1 = allNumber1;
    }

    public String getAllNumber2() {
        return allNumber2;
    }

    public void setAllNumber2(String allNumber2) {
        this.allNumber2 = allNumber2;
    }

    public String getAllNumber3() {
        return allNumber3;
    }

    public void setAllNumber3(String allNumber3) {
        this.allNumber3 = allNumber3;
    }
}
