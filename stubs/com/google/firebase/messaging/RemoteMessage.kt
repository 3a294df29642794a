// Stand-in for Firebase Cloud Messaging: RemoteMessage, holding only an optional notification payload.
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
