/*
 * Stand-in for the AdMob ad service's banner view: an empty view that fetches nothing;
 * loadAd reports onAdLoaded to its listener on the UI thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Always reports success here; AdMob may report onAdFailedToLoad.
	 */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdLoaded();
			}
		});
	}
}
