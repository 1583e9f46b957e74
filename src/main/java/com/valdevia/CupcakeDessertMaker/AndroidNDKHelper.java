/*
 * Routes JSON messages between native C++ code and one Java receiver object. Incoming messages
 * name a public receiver method that takes a single JSONObject. That method is found by reflection
 * and posted to a main-looper Handler, so it runs on the UI thread. SetNDKReciever must be called
 * first, because callHandler and ndkHelperHandler stay null until then. Outgoing calls are wrapped
 * in the same two-key JSON and passed to the native method.
 */
package com.valdevia.CupcakeDessertMaker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

// Bridge between the game's C++ (JNI) and the registered receiver's methods
public class AndroidNDKHelper {

	/**
	 * Both directions use these two keys, so the C++ side must read and write the same names.
	 */
	private static final String CALLED_METHOD = "calling_method_name";
	private static final String CALLED_METHOD_PARAMS = "calling_method_params";
	private static final String LOG_TAG = "AndroidNDKHelper";

	/**
	 * Static, so the latest SetNDKReciever call replaces any earlier receiver.
	 */
	private static Object callHandler;
	private static Handler ndkHelperHandler;

	// Implemented by the game's C++
	private static native void CPPNativeCallHandler(String json);

	public static void SetNDKReciever(Object callReciever) {
		callHandler = callReciever;
		// Bound to the main looper, so every invoke happens on the UI thread whichever thread
		// delivered the C++ message.
		ndkHelperHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NDKMessage message = (NDKMessage) msg.obj;
				try {
					// methodParams may be null when the incoming JSON had no params object;
					// anything the method throws is logged and dropped.
					message.methodToCall.invoke(callHandler, message.methodParams);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Calling " + message.methodToCall.getName() + " failed", e);
				}
			}
		};
	}

	// Called by the C++ with {"calling_method_name": NAME, "calling_method_params": {...}}
	public static void RecieveCppMessage(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String methodName = obj.getString(CALLED_METHOD);
			// getMethod finds only a public method with exactly one JSONObject parameter; any
			// other name logs and posts nothing.
			Method method = callHandler.getClass().getMethod(methodName, JSONObject.class);

			NDKMessage message = new NDKMessage();
			message.methodToCall = method;
			// optJSONObject yields null when the key is missing or isn't an object.
			message.methodParams = obj.optJSONObject(CALLED_METHOD_PARAMS);
			ndkHelperHandler.sendMessage(ndkHelperHandler.obtainMessage(0, message));
		} catch (NoSuchMethodException e) {
			Log.e(LOG_TAG, "No method to call: " + e.getMessage());
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Bad message from C++: " + json, e);
		}
	}

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(CALLED_METHOD, methodToCall);
			// Putting a null paramList removes the key, so the C++ side receives only
			// calling_method_name, e.g. {"calling_method_name":"restartAlertCallBack"}.
			obj.put(CALLED_METHOD_PARAMS, paramList);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Bad message to C++", e);
		}
		// Sent even if a put failed, carrying whatever keys were set.
		CPPNativeCallHandler(obj.toString());
	}
}
