package com.elrinex.media;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate with the server.
 */
public final class CommonUtilities {

    static final String SERVER_URL =  GlobalVal.Url + "register.php"; 

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";

    /**
     * Receivers must register for this exact action to get the text sent by displayMessage.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.elrinex.media.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // The text travels in the EXTRA_MESSAGE extra of an implicit broadcast, so any receiver
        // registered for the action gets it.
        context.sendBroadcast(intent);
    }
    
}
