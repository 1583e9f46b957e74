/*
 * Holds app-wide settings and string keys: the project name used for the photo folder and log tag,
 * the JSON key that carries message parameters, switches, the promotion-list base address, ad unit
 * ids and request keys. FB_TEXT is built during class initialization from AppActivity.app_context,
 * so that context must be set before this class is first used.
 */
package com.valdevia.CupcakeDessertMaker;

public class AppsConsts {

	public static AppActivity contxt;

	public static final String PROJECT_NAME = "CupcakeDessertMaker";  

	/**
	 * Key under which sendInAppMsgToCpp wraps outgoing values and under which loadMoreApp and
	 * showAD read incoming ones.
	 */
	public static final String BUNDLE_ID = "bundleid";
	public static boolean ENABLE_LOG = true;
	public static boolean TEST_PURCHASE = false;
	/**
	 * Not final; loadAdMobBanner appends "start_list.txt" and "end_list.txt" to it.
	 */
	public static String LIST_SERVER_URL = "http://games.example/new/";	// promotion lists' address
	public static final String FB_ID = "YOUR_FACEBOOK_APP_ID";

	public static final String FB_TEXT = "Hey Folks, try out our new game Plane Wash. Wash the dirt from the plane and make it shine by using the tools available. Isn't it exciting? So what are you waiting for, download it now for free and enjoy!!"
			+ "Hurry Download Now https://play.google.com/store/apps/details?id="
			+ AppActivity.app_context.getPackageName();

	public static final String AD_MOB_BANNER_ID ="YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static final String AD_MOB_INTERSTITIAL_ID ="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	public static final String kUnlockGlasses = "beardsalon_unlock_glasses";			// unlock glasses
	public static final String kUnlockShirts = "beardsalon_unlock_shirts";			// unlock shirts
	public static final String kUnlockBeards = "beardsalon_unlock_beards";			
	public static final String kUnlockMoches = "beardsalon_unlock_moches";	
	public static final String kUnlockKochi = "beardsalon_unlock_kochi";	

	// Keys
	
	public static final String LOAD_ADMOB = "loadADMob";
	/**
	 * showAD compares the incoming value case-insensitively against these two keys.
	 */
	public static final String LOAD_ADMOB_INTER = "loadAdmobInter";
}
