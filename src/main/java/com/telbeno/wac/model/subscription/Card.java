/*
 * Pairs a type string with one CardDetail read from the nested card_detail object, for callers
 * that choose how to treat the card by its type.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Card {
    @SerializedName("card_detail")
    @Expose
    private CardDetail card_detail;
    @SerializedName("type")
    @Expose
    private String type;

    public CardDetail getCard_detail() {
        return card_detail;
    }

    public String getType() {
        return type;
    }

    public void setCard_detail(CardDetail card_detail) {
        this.card_detail = card_detail;
    }

    public void setType(String type) {
        this.type = type;
    }
}
