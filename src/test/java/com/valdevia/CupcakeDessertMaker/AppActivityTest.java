package com.valdevia.CupcakeDessertMaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidNDKHelper.class)
public class AppActivityTest {

	AppActivity activity;

	@Before
	public void start() {
		ShadowAndroidNDKHelper.received.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static void fromCpp(String method, String params) {
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method
				+ "\",\"calling_method_params\":" + params + "}");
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

	@Test
	public void startsAndAnswersTheGame() {
		assertSame(activity, AppActivity.app_context);
		assertEquals("com.valdevia.CupcakeDessertMaker", activity.getPackageName());

		fromCpp("restartAlert", "{}");
		AlertDialog dialog = latestDialog();
		assertEquals("Replay", shadowOf(dialog).getTitle());
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals("[{\"calling_method_name\":\"restartAlertCallBack\"}]",
				ShadowAndroidNDKHelper.received.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unknownMethodCallsNothing() {
		fromCpp("noSuchMethod", "{}");
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowAndroidNDKHelper.received.isEmpty());
		assertFalse(activity.isFinishing());
	}
}
