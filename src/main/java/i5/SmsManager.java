/*
 * Each request builds its URL on the calling thread and then runs the HTTP GET on a new thread.
 * That thread reads a key=value body with Properties, records parts of it in the shared volatile
 * fields, and finally offers the result to each listener that claims it. checkCode reuses the
 * number from the last successful send, so a send must succeed before a verify refers to a real
 * number; before that the number is empty.
 */
package i5;

import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the app's SMS server over HTTP, off the main thread. Events: 23 price (Bundle "price"),
 * 24 send, 25 verify; error 0 ok, -1 server not reached, else the HTTP status of the refusal.
 */
public class SmsManager {
    protected static SmsManager instance = null;

    public static synchronized SmsManager getInstance() {
        if (instance == null)
            instance = new SmsManager();
        return instance;
    }

    /**
     * Copy-on-write, so listeners can be added or removed while request threads walk the list.
     */
    protected List<SmsEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Must be set before the first request; CallIndiaApplication sets it at start.
     */
    protected String serverUrl;
    /**
     * Volatile because request threads write these fields and other threads read them.
     */
    protected volatile int balance;
    protected volatile String sentNumber = "";
    protected volatile String verifyResult;

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void addListener(SmsEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SmsEventListener listener) {
        listeners.remove(listener);
    }

    public int getBalance() {
        return balance;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void queryPrice(String phoneNumber) {
        request(23, "price", phoneNumber, null);
    }

    public void sendSms(String phoneNumber) {
        request(24, "send", phoneNumber, null);
    }

    public void checkCode(String code) {
        request(25, "verify", sentNumber, code);
    }

    protected void request(int event, String path, String phoneNumber, String code) {
        // E.g. path "price" and number "+911234" add "/price?number=%2B911234" to the server URL;
        // a non-null code adds a "code" parameter too.
        Uri.Builder uri = Uri.parse(serverUrl).buildUpon().appendPath(path)
                .appendQueryParameter("number", phoneNumber);
        if (code != null)
            uri.appendQueryParameter("code", code);
        String url = uri.build().toString();
        // Each call gets its own thread, and the listeners run on that thread, not on the main
        // thread.
        new Thread(() -> {
            Bundle data = new Bundle();
            int error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 is reported as the error itself, e.g. 403, with an
                // empty Bundle.
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    Properties answer = new Properties();
                    try (InputStream in = connection.getInputStream()) {
                        // Properties parses the body as key=value lines, e.g. "price=5" and
                        // "balance=120".
                        answer.load(in);
                    }
                    onAnswer(event, phoneNumber, answer, data);
                    error = 0;
                } else {
                    error = status;
                }
                connection.disconnect();
            } catch (IOException | RuntimeException e) {
                error = -1;
            }
            // Every claiming listener gets the same Bundle, which holds "price" only after a
            // successful price query.
            for (SmsEventListener listener : listeners) {
                if (listener.isHandled(event, error))
                    listener.onSmsEvent(event, error, data);
            }
        }).start();
    }

    protected void onAnswer(int event, String phoneNumber, Properties answer, Bundle data) {
        if (answer.containsKey("balance"))
            balance = Integer.parseInt(answer.getProperty("balance"));
        if (event == 23)
            data.putInt("price", Integer.parseInt(answer.getProperty("price")));
        else if (event == 24)
            sentNumber = phoneNumber;
        else if (event == 25)
            verifyResult = answer.getProperty("number");
    }
}
