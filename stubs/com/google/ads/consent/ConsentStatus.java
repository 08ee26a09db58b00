// Stand-in for the Google consent SDK: the user's choice for ads.
package com.google.ads.consent;

public enum ConsentStatus {PERSONALIZED, NON_PERSONALIZED, UNKNOWN}
