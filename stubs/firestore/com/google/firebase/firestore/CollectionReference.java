package com.google.firebase.firestore;

/** Stand-in (see FirebaseFirestore): a collection path in the in-memory store. */
public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Firestore throws here on an empty or odd-segment path, while this stub joins any string
        // without checks.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
