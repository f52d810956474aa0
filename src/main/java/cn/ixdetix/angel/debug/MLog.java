/*
 * Writes an info-level message to the Android log under the given tag.
 */
package cn.ixdetix.angel.debug;

import android.util.Log;

public class MLog {
	public static void log(String key,String value)
	{
		Log.i(key, value);
	}
}
