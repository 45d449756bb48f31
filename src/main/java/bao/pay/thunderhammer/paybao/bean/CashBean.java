/*
 * Holds the figures a cash-out screen reads, every one as a String, so callers parse balance and
 * scale themselves before any arithmetic.
 */
package bao.pay.thunderhammer.paybao.bean;

/**
 * Cash-out figures: balance in cents, the bound card and its union number, and the fee rate.
 */
public class CashBean {

    /**
     * A string of cents: "12345" reads as 123.45 once parsed and divided by 100.
     */
    private String balance;
    private String bankCard;
    private String bankCardId;
    /**
     * Kept as text; this class fixes no format for it.
     */
    private String scale;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
