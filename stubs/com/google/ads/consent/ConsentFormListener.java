// Stand-in for the Google consent SDK: the consent form's callbacks (a: loaded, b: opened).
package com.google.ads.consent;

public interface ConsentFormListener {
    void a();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);

    void b();
}
