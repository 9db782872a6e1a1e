// Google Mobile Ads mediation stand-in (an ad service):
// one ad unit's set-up for an adapter; a custom event's server parameter is under "parameter".
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
    public static final String CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter";
}
