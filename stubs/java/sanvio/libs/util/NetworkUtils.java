/*
 * Replacement for the sanvio utility library's NetworkUtils (the library is not served): the
 * network state as ConnectivityManager reports it.
 */
package sanvio.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state codes: 1 Wi-Fi, 2 another network, 3 no connected network.
 */
public class NetworkUtils {
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_OTHER = 2;
	public static final int NETWORK_NONE = 3;

	@SuppressWarnings("deprecation")
	public static int getNetWorkState(Context context) {
		ConnectivityManager oManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (oManager == null)
			return NETWORK_NONE;
		NetworkInfo oInfo = oManager.getActiveNetworkInfo();
		if (oInfo == null || !oInfo.isConnected())
			return NETWORK_NONE;
		return oInfo.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
	}
}
