/*
 * Carries one row of the money list, either a header or an entry, as values set once in the
 * constructor. Both adapters read its package-private fields and getters directly, and viewType
 * decides which holder shows it.
 */
package app.moneylist;

public class MoneyItem {
    //ctor
    public MoneyItem(String title, Integer viewType, String thumbUrl, String amount, String note, String imageUrl, boolean empty, boolean showTotal, float total, boolean paid, String type, Integer oneOffId, Integer row) {
        this.title = title;
        this.viewType = viewType;
        this.thumbUrl = thumbUrl;
        this.amount = amount;
        this.note = note;
        this.imageUrl = imageUrl;
        this.empty = empty;
        this.showTotal = showTotal;
        this.total = total;
        this.paid = paid;
        this.type = type;
        this.oneOffId = oneOffId;
        // The row argument is stored as rowKind. MoneyManagerAdapter treats a value of 1 as a
        // header with the pay-day-unknown block.
        this.rowKind = row;
    }

    //member variables
    String title;
    Integer viewType;
    /**
     * Read as a date, not a link: the adapters take the day of month and the month-year text from
     * it.
     */
    String thumbUrl;
    String amount;
    String note;
    String imageUrl;
    boolean empty;
    boolean showTotal;
    /**
     * Header total; the adapters format it with two decimals only when showTotal is true.
     */
    float total;
    boolean paid;
    String type;
    Integer oneOffId;
    Integer rowKind;

    //getters
    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getType(){
        return type;
    }

    public Integer getOneOffId(){
        return oneOffId;
    }

    public String getNote(){
        return note;
    }

    public float getTotal() {
        return total;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isShowTotal() {
        return showTotal;
    }

}
