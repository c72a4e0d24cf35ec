/*
 * Carries calls between native code and Java as JSON strings that hold a method name and a
 * parameter object. RecieveCppMessage parses each incoming string on the main thread and calls, by
 * reflection, the public method of that name on the object stored by SetNDKReciever.
 * SendMessageWithParameters packs outgoing calls and hands them to the native
 * CPPNativeCallHandler. SetNDKReciever must run before the first message is dispatched, because a
 * null receiver throws NullPointerException on the main thread.
 */
package com.ixvabex.android.org;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the game's C++ side and Java. A message either way is one JSON string:
 * {"calling_method_name": name, "calling_method_params": {...}}.
 */
public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static final String METHOD_NAME = "calling_method_name";
	private static final String METHOD_PARAMS = "calling_method_params";

	/**
	 * Static, so there is one receiver per process, and a later SetNDKReciever call replaces it
	 * for every pending post.
	 */
	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	/** Called by the C++ side: runs the receiver's public method of that name on the main thread. */
	public static void RecieveCppMessage(final String json) {
		// Posting moves the dispatch onto the main looper's thread, whatever thread the native
		// side calls from, so the method runs later and in order with other posts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String name = null;
				try {
					JSONObject message = new JSONObject(json);
					name = message.getString(METHOD_NAME);
					// Only a public method taking exactly one JSONObject matches, so game_exit
					// calls receiver.game_exit(JSONObject). A missing or non-object params entry
					// passes null.
					receiver.getClass().getMethod(name, JSONObject.class)
							.invoke(receiver, message.optJSONObject(METHOD_PARAMS));
				} catch (JSONException e) {
					Log.e(TAG, "dropped a message that does not parse: " + json, e);
				} catch (NoSuchMethodException e) {
					Log.e(TAG, "dropped a call to " + name + ": the receiver has no such method", e);
				} catch (ReflectiveOperationException e) {
					// Other reflective failures, including an exception thrown inside the called
					// method, are rethrown unchecked on the main thread.
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Hands the method name and its parameters (may be null) to the C++ side. */
	public static void SendMessageWithParameters(String methodName, JSONObject methodParams) {
		JSONObject message = new JSONObject();
		try {
			message.put(METHOD_NAME, methodName);
			// A null methodParams removes the key, so the receiving side's optJSONObject yields
			// null.
			message.put(METHOD_PARAMS, methodParams);
		} catch (JSONException e) {
			Log.e(TAG, "cannot pack " + methodName, e);
			return;
		}
		CPPNativeCallHandler(message.toString());
	}

	private static native void CPPNativeCallHandler(String json);
}
