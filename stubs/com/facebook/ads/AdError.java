/*
 * Stand-in for the Facebook Audience Network SDK's error. The app only receives it and reads
 * nothing from it, so it holds nothing.
 */
package com.facebook.ads;

public class AdError {
}
