package io.customer.messagingpush;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for Customer.io's push SDK (io.customer.messagingpush), which is not served here. The
 * Customer.io servers cannot be had, so this only keeps what the app hands it: the latest FCM token
 * and the last message it was given. It posts nothing.
 */
public class CustomerIOFirebaseMessagingService {

    private static String lastToken;
    private static RemoteMessage lastMessage;

    public void onMessageReceived(RemoteMessage remoteMessage) {
        lastMessage = remoteMessage;
    }

    public void onNewToken(String token) {
        lastToken = token;
    }
}
