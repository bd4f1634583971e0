// Stand-in for the AdMob ad request: the ad service is not rebuilt, so the request carries nothing.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {
	public static class Builder {
		/**
		 * The location is dropped here, whereas the AdMob builder keeps it for ad targeting.
		 */
		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
