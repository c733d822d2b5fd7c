/*
 * Stand-in for the built ad request (obfuscated com.google.android.gms.ads.b_2), what the request
 * builder d_2 returns; the app assigns it to AdRequest.
 */
package com.google.android.gms.ads;

public class b_2 extends AdRequest {
}
