package ui;

/**
 * How a payslip screen is laid out: the UK layouts (to-date cards, estimate type, add deduction)
 * or the other layouts (the edit pencil), each for viewing or editing.
 */
public enum ViewMode {
    UK_VIEW,
    UK_EDIT,
    OTHER_VIEW,
    OTHER_EDIT
}
