/* Stand-in for the AdMob ad service's listener: told when an ad has loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only this callback exists here; AdMob's AdListener also has failure and close callbacks.
	 */
	public void onAdLoaded() {
	}
}
