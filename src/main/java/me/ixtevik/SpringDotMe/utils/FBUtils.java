/*
 * Debug helper that writes the SHA-1 hash of each signing certificate to the log under the tag
 * KeyHash, Base64-encoded on one line.
 */
package me.ixtevik.SpringDotMe.utils;

import java.security.MessageDigest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

public class FBUtils {

	/**
	 * Logs the SHA-1 key hash of the package's signing certificate, as Facebook asks for it.
	 */
	public static void printHashKey(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A fresh digest for each signature keeps the hashes of several certificates from
				// mixing.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
			}
		} catch (Exception e) {
			// Any failure, such as an unknown package name, is only logged and never rethrown.
			Log.e("KeyHash", "printHashKey: " + e);
		}
	}
}
