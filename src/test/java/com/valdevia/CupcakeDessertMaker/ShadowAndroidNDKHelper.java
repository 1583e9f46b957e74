package com.valdevia.CupcakeDessertMaker;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Plays the game's C++: records each message that the Java side sends it
@Implements(AndroidNDKHelper.class)
public class ShadowAndroidNDKHelper {

	/**
	 * Kept in call order and shared by all tests; AppActivityTest clears it before each test.
	 */
	static final List<String> received = new ArrayList<>();

	@Implementation
	protected static void CPPNativeCallHandler(String json) {
		System.out.println("C++ received " + json);
		received.add(json);
	}
}
