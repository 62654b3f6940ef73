package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in (see FirebaseFirestore): a copy of a stored document, or null data when none exists. */
public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
