package com.telbeno.wac.moneymanager;

/**
 * Plain holder for one row of the money calendar's list: a header, or a money update or money out
 * entry. All fields are set once in the constructor, and no setters are defined.
 */
public class MoneyCalendarItem {
    String name;

    public String getName() {
        return title;
    }

    String title;
    String subtitle;
    String description;
    String iconCode;
    boolean paid;
    String startDate;
    double amount;
    boolean active;
    String nextDate;
    /**
     * dayOfMonth and repeatCount are boxed, so either may be null.
     */
    Integer dayOfMonth;
    Integer repeatCount;

    /**
     * The argument order differs from the field order: repeat_count comes second and icon_code
     * comes before description. Callers must match these positions exactly.
     */
    public MoneyCalendarItem(String name, Integer repeat_count,String title,String subtitle, String icon_code,String description,boolean paid,
                             String startDate,double amount ,boolean active,String nextDate,Integer dayOfMonth){
        this.name = name;
        this.repeatCount = repeat_count;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconCode = icon_code;
        this.paid = paid;
        this.startDate = startDate;
        this.amount = amount;
        this.active = active;
        this.nextDate = nextDate;
        this.dayOfMonth = dayOfMonth;

    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getAmount() {
        return amount;
    }

    public String getNextDate() {
        return nextDate;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getTitle() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
