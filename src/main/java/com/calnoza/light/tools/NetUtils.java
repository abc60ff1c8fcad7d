/*
 * Reports the active network as 1 for Wi-Fi, 2 for mobile and 0 for anything else, and holds the
 * user messages for those states.
 */
package com.calnoza.light.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * 网络类型未知
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_MOBIL = 2;

    public static final String NET_MOBILE = "您目前正在移动网络状态，是否继续上传素材!";

    public static final String NET_WIFI = "wifi网络状态!";

    public static final String NET_ENABLE_FALSE = "网络状态不可用请检查网络!";

    /**
     * 获取当前网络类型.
     * returns @ {1:wifi,2:mobil,0:unknown }
     */
    public static int getNetWorkStatus(Context context) {
        int netWorkType = NETWORK_CLASS_UNKNOWN;
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one that is not connected, gives 0. Connected types other than
        // Wi-Fi and mobile, such as Ethernet, also stay 0.
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netWorkType = NETWORK_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netWorkType = NETWORK_MOBIL;
            }
        }
        return netWorkType;
    }
}
