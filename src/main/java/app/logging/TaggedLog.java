/*
 * Wraps android.util.Log so that each of its methods logs at one level under the caller's tag with
 * "_V_" put in front by tag(), and returns the int that the matching Log call returns.
 */
package app.logging;

import android.util.Log;

public class TaggedLog {
	/**
	 * The int result is Log's own return value, passed back unchanged; the overloads that take a
	 * Throwable let Log add its stack trace.
	 */
	public static int logError(String tag, String message) {
		return Log.e(tag(tag), message);
	}

	public static int logInfo(String tag, String message, Throwable t) {
		return Log.i(tag(tag), message, t);
	}

	public static int logWarning(String tag, String message) {
		return Log.w(tag(tag), message);
	}

	public static int logError(String tag, String messasge, Throwable t) {
		return Log.e(tag(tag), messasge, t);
	}

	public static int logWarning(String tag, String message, Throwable t) {
		return Log.w(tag(tag), message, t);
	}

	public static int logVerbose(String tag, String message) {
		return Log.v(tag(tag), message);
	}

	public static int logInfo(String tag, String message) {
		return Log.i(tag(tag), message);
	}

	public static int logDebug(String tag, String message) {
		return Log.d(tag(tag), message);
	}

	public static int logDebug(String tag, String message, Throwable t) {
		return Log.d(tag(tag), message, t);
	}

	/**
	 * Prefixes rather than replaces, so "Net" becomes "_V_Net"; a null tag becomes "_V_null"
	 * through string concatenation.
	 */
	public static String tag(String tag) {
		return "_V_" + tag;
	}

	public static int logVerbose(String tag, String message, Throwable t) {
		return Log.v(tag(tag), message, t);
	}
}
