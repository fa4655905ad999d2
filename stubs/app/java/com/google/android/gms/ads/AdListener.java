// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not served).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
