// Stand-in for the Facebook Audience Network SDK: a failed request (the stand-in never fails).
package com.facebook.ads;

/**
 * Has no getErrorCode() or getErrorMessage(), unlike the SDK's AdError.
 */
public class AdError {
}
