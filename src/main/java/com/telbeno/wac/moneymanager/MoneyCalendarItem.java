/*
 * Keeps the data of one money calendar row, fixed at construction, and hands parts of it out
 * through getters. viewType, paid and startDate are stored but have no getter, so only code in
 * this package can read them.
 */
package com.telbeno.wac.moneymanager;

/**
 * Plain holder for one row of the money calendar's list: a header, or a money update or money out
 * entry. All fields are set once in the constructor, and no setters are defined.
 */
public class MoneyCalendarItem {
    /**
     * The fields are package-private, so classes in the moneymanager package can read them, and
     * even assign them, without the getters.
     */
    String title;

    public String getPayDate() {
        return payDate;
    }

    String payDate;
    String payAmount;
    String iconUrl;
    String provider;
    boolean paid;
    String startDate;
    /**
     * A double, so an amount such as 10.10 may not be stored exactly. It is kept as given and
     * returned unchanged by getAllowanceDifference.
     */
    double allowanceDifference;
    boolean active;
    String recordType;
    /**
     * recordTypeId and viewType are boxed, so either may be null.
     */
    Integer recordTypeId;
    Integer viewType;

    /**
     * The argument order differs from the field order: viewType comes second and provider
     * comes before iconUrl. Callers must match these positions exactly.
     */
    public MoneyCalendarItem(String title, Integer viewType,String payDate,String payAmount, String provider,String iconUrl,boolean paid,
                             String startDate,double allowanceDifference ,boolean active,String recordType,Integer recordTypeId){
        // Each argument goes to the field of its meaning. For example, the second argument lands
        // in viewType, the fifth in provider and the sixth in iconUrl.
        this.title = title;
        this.viewType = viewType;
        this.payDate = payDate;
        this.payAmount = payAmount;
        this.iconUrl = iconUrl;
        this.provider = provider;
        this.paid = paid;
        this.startDate = startDate;
        this.allowanceDifference = allowanceDifference;
        this.active = active;
        this.recordType = recordType;
        this.recordTypeId = recordTypeId;

    }

    /**
     * Returns the URL string the caller passed as the sixth constructor argument; it may be null.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public double getAllowanceDifference() {
        return allowanceDifference;
    }

    public String getRecordType() {
        return recordType;
    }

    public Integer getRecordTypeId() {
        return recordTypeId;
    }

    public String getProvider() {
        return provider;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }
}
