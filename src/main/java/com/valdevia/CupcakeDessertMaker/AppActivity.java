/*
 * Activity that records itself as the static app_context and registers a receiver built from
 * itself with AndroidNDKHelper, so C++ messages reach that receiver. It can also load an AdMob
 * interstitial on the UI thread and show it from the load callback.
 */
package com.valdevia.CupcakeDessertMaker;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	public static Context app_context;

	NDKReciever reciever;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app_context = this;

		reciever = new NDKReciever(this);
		// Must follow the receiver's construction; until it runs, incoming C++ messages have no
		// handler.
		AndroidNDKHelper.SetNDKReciever(reciever);
	}

	// Loads an AdMob interstitial and shows it once it has loaded
	public void AdMobInterstitial() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				interstitial = new InterstitialAd(AppActivity.this);
				interstitial.setAdUnitId(AppsConsts.AD_MOB_INTERSTITIAL_ID);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Shows the ad only if it reports loaded at callback time.
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}
				});
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}
}
