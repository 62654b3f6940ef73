package nf;

/** The kind of paid-leave record made on the holiday and sick pay screens. */
public enum PayType {
    HOLIDAY_PAY,
    SICK_PAY
}
