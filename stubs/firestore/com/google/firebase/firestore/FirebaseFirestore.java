package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (firebase-firestore is not served here, and the remote database
 * cannot be had). A plain local in-memory store: documents are kept by their path
 * ("users/1/track_hours/7") for the life of the process, and reads give back what was written.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
