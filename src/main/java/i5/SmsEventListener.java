package i5;

import android.os.Bundle;

/**
 * Gets the SmsManager events that isHandled claims, on the background thread that ran the request.
 */
public interface SmsEventListener {
    void onSmsEvent(int event, int error, Bundle data);

    boolean isHandled(int event, int error);
}
