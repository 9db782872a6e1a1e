package i5;

import java.util.HashSet;
import java.util.Set;

/**
 * The numbers that a verification SMS was sent to while the app runs.
 */
public class SentNumberStore {
    protected static SentNumberStore instance = null;

    public static synchronized SentNumberStore getInstance() {
        if (instance == null)
            instance = new SentNumberStore();
        return instance;
    }

    protected Set<String> sentNumbers = new HashSet<>();

    public synchronized boolean isSent(String phoneNumber) {
        return sentNumbers.contains(phoneNumber);
    }

    public synchronized void addSent(String phoneNumber) {
        sentNumbers.add(phoneNumber);
    }
}
