/*
 * Builds a per-app path under external storage, such as storage root, then package name, then a
 * slash, or returns null when no storage directory is given.
 */
package open.nuatar.nuatarz.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Common {
	public static String getMySDpathRoot(Context context) {
		File sdDir = Environment.getExternalStorageDirectory();
		if (sdDir != null)
		{
			return sdDir.toString()+"/"+context.getPackageName( )+"/";
		}
		return null;
	}
}
