// Vungle SDK stand-in (an ad service): a placement's play settings, none used.
package com.vungle.warren;

public class AdConfig {
}
