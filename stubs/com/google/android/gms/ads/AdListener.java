/*
 * Stand-in for the ad SDK's AdListener: not the real SDK, which is not rebuilt here. It holds
 * only the callback that the library overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
