/*
 * Holds the discount part of a plan: the amount to pay and the discount amount, each kept as a raw
 * value and as display text. Every value is a String, so callers that need to calculate must parse
 * the numbers themselves.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount
{
    @SerializedName("discount_amount_text")
    @Expose
    private String discount_amount_text;

    @SerializedName("pay_amount_text")
    @Expose
    private String pay_amount_text;

    /**
     * A JSON number under this key is stored as its string text, so callers parse it before doing
     * any arithmetic.
     */
    @SerializedName("pay_amount")
    @Expose
    private String pay_amount;

    @SerializedName("discount_amount")
    @Expose
    private String discount_amount;

    public String getDiscount_amount ()
    {
        return discount_amount;
    }

    public String getDiscount_amount_text()
    {
        return discount_amount_text;
    }

    public String getPay_amount ()
    {
        return pay_amount;
    }

    public String getPay_amount_text()
    {
        return pay_amount_text;
    }

    public void setDiscount_amount(String discount_amount)
    {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_amount_text(String discount_amount_text)
    {
        this.discount_amount_text = discount_amount_text;
    }

    public void setPay_amount(String pay_amount)
    {
        this.pay_amount = pay_amount;
    }

    public void setPay_amount_text(String pay_amount_text)
    {
        this.pay_amount_text = pay_amount_text;
    }
}
