// Vungle SDK stand-in (an ad service): an SDK error.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
