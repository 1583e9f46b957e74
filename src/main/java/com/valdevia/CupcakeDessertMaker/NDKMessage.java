/*
 * Holds a reflected method together with its JSON parameters.
 */
package com.valdevia.CupcakeDessertMaker;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NDKMessage {
	public Method methodToCall;
	public JSONObject methodParams;
}
