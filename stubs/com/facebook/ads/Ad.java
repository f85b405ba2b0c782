/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad that
 * never fills. No network, no ad.
 */
package com.facebook.ads;

public interface Ad {
}
