/*
 * Shows a long-duration toast with the given text in the given context.
 */
package cn.ixdetix.angel.debug;

import android.content.Context;
import android.widget.Toast;

public class MToast {
	public static void Toast(Context context,String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
