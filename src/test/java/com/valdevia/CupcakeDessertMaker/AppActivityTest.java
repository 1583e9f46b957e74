/*
 * Robolectric tests drive AppActivity the way the game would. fromCpp builds the JSON that C++
 * sends and hands it to AndroidNDKHelper, then drains the main looper so the posted method call
 * runs. Replies that Java sends back are recorded in the shadow's received list. Each test starts
 * with that list cleared and a freshly set-up activity. Helpers serve promotion lists from a local
 * HTTP server, write a small PNG gallery image and click dialog buttons, idling the looper after
 * each step.
 */
package com.valdevia.CupcakeDessertMaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow replaces the native CPPNativeCallHandler, so outgoing messages are recorded instead
 * of reaching native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidNDKHelper.class)
public class AppActivityTest {

	AppActivity activity;

	@Before
	public void start() {
		// received is static and shared by all tests, so it is cleared to keep earlier messages
		// out of this test's assertions.
		ShadowAndroidNDKHelper.received.clear();
		// setup runs onCreate, so the receiver is registered before any fromCpp call.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * params is spliced in raw and must be JSON object text; for example ("hideAd", "{}") sends
	 * {"calling_method_name":"hideAd","calling_method_params":{}}.
	 */
	static void fromCpp(String method, String params) {
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method
				+ "\",\"calling_method_params\":" + params + "}");
		// RecieveCppMessage only posts the call, so nothing happens until the main looper is
		// idled.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	// Sends loadAdMobBanner with a loopback list server serving these lists, and waits for both fetches
	static void loadAdMobBanner(String startList, String endList) throws Exception {
		// Port 0 picks a free port, which is read back to build the list URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(server, "/new/start_list.txt", startList);
		serve(server, "/new/end_list.txt", endList);
		server.start();
		AppsConsts.LIST_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/new/";
		try {
			fromCpp("loadAdMobBanner", "{}");
			// An empty task queued behind everything already on AsyncTask's serial executor; get
			// returns once those tasks have run, or throws after 10 seconds.
			FutureTask<Void> fetched = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(fetched);
			fetched.get(10, TimeUnit.SECONDS);
		} finally {
			// Stopped in finally so the server is closed even when the wait fails.
			server.stop(0);
		}
		// Runs anything that the finished background work posted back to the main looper.
		idle();
	}

	static void serve(HttpServer server, String path, String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes();
			// For an empty body the length is 0, which makes the server use chunked encoding with
			// no bytes, still read as an empty body.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	static File galleryImage() throws Exception {
		File png = new File("/data/data/com.valdevia.CupcakeDessertMaker/files/GalleryImageName.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The 4x3 size lets setWallpaperUsesGalleryImage check the wallpaper's dimensions.
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	@Test
	public void startsAndAnswersTheGame() {
		assertSame(activity, AppActivity.app_context);
		assertEquals("com.valdevia.CupcakeDessertMaker", activity.getPackageName());

		fromCpp("restartAlert", "{}");
		AlertDialog dialog = latestDialog();
		assertEquals("Replay", shadowOf(dialog).getTitle());
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		// Params are absent because a null params object removes that key.
		assertEquals("[{\"calling_method_name\":\"restartAlertCallBack\"}]",
				ShadowAndroidNDKHelper.received.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unknownMethodCallsNothing() {
		// No receiver method has this name, so it is logged and dropped, with no dialog and no
		// reply.
		fromCpp("noSuchMethod", "{}");
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowAndroidNDKHelper.received.isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void savePhotoNeedsSdCard() throws Exception {
		galleryImage();
		// Robolectric's external storage is not mounted by default, so this call takes the toast
		// path.
		fromCpp("savePhoto", "{}");
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Rebuilds the activity after mounting and clears received again.
		start();
		File folder = new File("/mnt/sdcard/CupcakeDessertMaker");
		for (File old : folder.listFiles()) {
			old.delete();
		}
		fromCpp("savePhoto", "{}");

		assertEquals("Image has been saved successfully in your device SD card", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The saved name is expected to start with baby_ and today's date, e.g. baby_20240131 for
		// that day.
		assertTrue(saved[0].getName().startsWith("baby_" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// The JPEG start-of-image bytes, showing the PNG was re-encoded as JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void setWallpaperUsesGalleryImage() throws Exception {
		galleryImage();
		fromCpp("setWallpaper", "{}");
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(4, wallpaper.getWidth());
		assertEquals(3, wallpaper.getHeight());
	}

	@Test
	public void moreAppsAndPolicyOpenTheirPages() {
		// The receiver takes the page URL from the bundleid param.
		fromCpp("loadMoreApp", "{\"bundleid\":\"https://apps.example/studio\"}");
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://apps.example/studio", more.getDataString());

		fromCpp("loadPolicy", "{}");
		Intent policy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("http://www.studio.example/privacy/", policy.getDataString());
	}

	@Test
	public void bannerLoadsOnceAndHides() throws Exception {
		// Loading twice yields a single returnFromBanner message, whose bundleid carries the
		// banner height as a string.
		loadAdMobBanner("", "");
		AdView banner = activity.reciever.adMobAdView;
		assertSame(activity.findViewById(android.R.id.content), banner.getParent());
		loadAdMobBanner("", "");
		assertEquals("[{\"calling_method_name\":\"returnFromBanner\",\"calling_method_params\":{\"bundleid\":\""
				+ banner.getHeight() + "\"}}]", ShadowAndroidNDKHelper.received.toString());

		// Re-read after the second load before checking that hideAd and showAd toggle visibility
		// and enabled state.
		banner = activity.reciever.adMobAdView;
		fromCpp("hideAd", "{}");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isEnabled());
		fromCpp("showAd", "{}");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.isEnabled());
	}

	@Test
	public void promotionDialogsComeFromTheServedLists() throws Exception {
		fromCpp("getStartApps", "{}");
		// No dialog appears before any list has been fetched.
		assertNull(ShadowDialog.getLatestDialog());

		// Entries are title|message|package; the package feeds the market link opened by the
		// negative button.
		loadAdMobBanner("Cake|Bake one|com.example.cake", "Pie|Bake two|com.example.pie");
		fromCpp("getStartApps", "{}");
		AlertDialog start = latestDialog();
		assertEquals("Cake", shadowOf(start).getTitle());
		assertEquals("Bake one", shadowOf(start).getMessage());
		click(start, AlertDialog.BUTTON_POSITIVE);
		// The positive button only closes the dialog.
		assertNull(shadowOf(activity).getNextStartedActivity());

		fromCpp("getEndApps", "{}");
		AlertDialog end = latestDialog();
		assertEquals("Pie", shadowOf(end).getTitle());
		click(end, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.example.pie", shadowOf(activity).getNextStartedActivity().getDataString());

		// With entries lacking a package field, the test expects no start or end dialog.
		loadAdMobBanner("Cake|Bake one", "Pie|Bake two");
		// Cleared so dialogs from earlier steps can't satisfy the null check.
		ShadowDialog.reset();
		fromCpp("getStartApps", "{}");
		fromCpp("getEndApps", "{}");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void interstitialLoadsAndShows() {
		fromCpp("loadAdMobInterstitial", "{}");
		assertEquals(AppsConsts.AD_MOB_INTERSTITIAL_ID, activity.interstitial.getAdUnitId());
		// fromCpp's idle ran the posted load callback, which showed the ad.
		assertTrue(activity.interstitial.isShown());

		activity.interstitial = null;
		// showAD switches on bundleid; this value must leave the interstitial untouched, while
		// loadAdmobInter, with its different case, builds and shows one.
		fromCpp("showAD", "{\"bundleid\":\"loadADMob\"}");
		assertNull(activity.interstitial);
		fromCpp("showAD", "{\"bundleid\":\"loadAdmobInter\"}");
		assertTrue(activity.interstitial.isShown());
	}

	@Test
	public void alertsCloseWithoutAnswering() {
		fromCpp("restartAlert", "{}");
		AlertDialog replay = latestDialog();
		// The negative and neutral buttons only dismiss and send nothing back.
		click(replay, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(replay.isShowing());

		fromCpp("myOwnFun", "{}");
		AlertDialog alert = latestDialog();
		assertEquals("Alert", shadowOf(alert).getTitle());
		click(alert, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(alert.isShowing());
		assertTrue(ShadowAndroidNDKHelper.received.isEmpty());
	}

	@Test
	public void internetConnectionIsSeen() {
		assertTrue(NDKReciever.isConnectingToInternet(activity));
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
			// Marking every network disconnected makes the check report no connection.
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(NDKReciever.isConnectingToInternet(activity));
	}
}
