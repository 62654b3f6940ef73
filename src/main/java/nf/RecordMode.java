package nf;

/** NEW when the screen creates a record, OLD when it edits one already saved. */
public enum RecordMode {
    NEW,
    OLD
}
