package ui;

/** How a payslip is laid out: the UK view (tax and national insurance) or the plain view. */
public enum ViewMode {
    UK_VIEW,
    OTHER_VIEW
}
