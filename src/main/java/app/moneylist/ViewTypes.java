/*
 * Row codes for MoneyItem.viewType; the adapters give only TYPE_HEADER header rows.
 */
package app.moneylist;

public class ViewTypes {
    public static final Integer TYPE_POST = 1;
    public static final Integer TYPE_HEADER = 2;
    public static final Integer TYPE_FOOTER = 3;
}
