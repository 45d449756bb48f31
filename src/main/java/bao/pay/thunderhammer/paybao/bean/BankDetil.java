/*
 * Holds one card's full detail as read from an answer: its name, images, bank text, tag list and
 * three link fields, with getters and setters only.
 */
package bao.pay.thunderhammer.paybao.bean;

import java.util.List;

/**
 * One card in detail, with what its invitation shares.
 */
public class BankDetil {

    private String id;
    private String card_name;
    /**
     * A single String, not a list; whatever it holds is kept as received, and any splitting is up
     * to the reader.
     */
    private String img_list;
    private String bank_list;
    /**
     * The only list field; it stays null unless set, so check it before iterating.
     */
    private List<String> tag;
    /**
     * linkUrl, linkTitle and linkDesc are independent strings, and any one of them can be null if
     * it is never set.
     */
    private String linkUrl;
    private String linkTitle;
    private String linkDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getImg_list() {
        return img_list;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getBank_list() {
        return bank_list;
    }

    public void setBank_list(String bank_list) {
        this.bank_list = bank_list;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }
}
