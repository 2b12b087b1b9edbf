package com.veldania.souyue.share;

import android.content.Context;

/**
 * Hands out the Renren client the Renren share screen sends through.
 */
public final class RenrenShareHelper {

	private RenrenShareHelper() {
	}

	public static com.renn.rennsdk.a_2 getRennClient(Context context) {
		return com.renn.rennsdk.a_2.a(context);
	}
}
