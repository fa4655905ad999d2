// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not served): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder tagForChildDirectedTreatment(boolean tag) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
