/*
 * Stand-in for the ad SDK's AdRequest: not the real SDK, which is not rebuilt here. The stand-in
 * ad serves no content, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
