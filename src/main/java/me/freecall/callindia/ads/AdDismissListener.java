/*
 * Callback through which a shown ad screen reports that the user dismissed it.
 */
package me.freecall.callindia.ads;

public interface AdDismissListener {
    void onDismissed(Object adView);
}
