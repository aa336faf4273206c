/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not
 * available here; it replaces the SDK's AdError. No ad server is reachable: no ad ever loads. */
package com.facebook.ads;

public class AdError {
}
