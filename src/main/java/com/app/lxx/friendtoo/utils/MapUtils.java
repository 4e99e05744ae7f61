/*
 * Checks whether the Tencent, Baidu or Gaode map apps are installed and starts driving navigation
 * in one of them by building that app's URI and sending an ACTION_VIEW intent pinned to its
 * package. The JSON entry point checks installation first, reads lat, lng and address, then
 * prefers Tencent and falls back to Gaode. It shows a toast instead when neither app is present.
 * Two helpers convert coordinates between Baidu BD-09 and Gaode by undoing or reapplying a fixed
 * offset with small polar corrections.
 */
package com.app.lxx.friendtoo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.app.lxx.friendtoo.base.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {

    /**
     * Package names used both for the installation check and for Intent.setPackage.
     */
    public final static String PN_TENCENT_MAP = "com.tencent.map";
    public final static String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public final static String PN_GAODE_MAP = "com.autonavi.minimap";


    /**
     * 判断高德地图是否存在
     * @return
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断百度地图是否存在
     * @return
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断腾讯地图是否存在
     * @return
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    /**
     * A package counts as installed when the PackageManager knows it. The manifest lists the three
     * map apps under queries, so they stay visible on Android 11 and later.
     */
    private static boolean isInstallPackage(String packageName) {
        try {
            // Uses the application context, so callers need not pass one; flag 0 asks for no extra
            // package details, as only the lookup's success or failure matters.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度坐标 BD-09ll（百度经纬度坐标） 转 高德坐标
     * @param lat 百度地图获取的lat
     * @param lng 百度地图获取的lng
     * @return 地图坐标
     */
    public static double[] bdToGaoDe(double lat, double lng) {
        double [] gd_lat_lon=new double[2];
        // π * 3000 / 180
        double X_PI=52.35987755982988;
        // Removes the fixed Baidu offset, then turns the point into radius z and angle theta and
        // corrects both with small sine and cosine terms.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // 高德坐标
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }
    /**
     * 高德坐标 转 百度坐标 BD-09ll（百度经纬度坐标）
     * @param lat 高德获取的lat
     * @param lng 高德获取的lng
     * @return 地图坐标
     */
    private static double[] gaoDeToBaidu(double lat, double lng) {
        double [] gd_lat_lon=new double[2];
        // π * 3000 / 180
        double X_PI=52.35987755982988;
        // Applies the corrections with the opposite sign to those in bdToGaoDe. The offsets are
        // added back only after converting out of polar form.
        double x = lat , y = lng;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // 百度坐标
        gd_lat_lon[0] = z * Math.cos(theta)+0.0065;
        gd_lat_lon[1] = z * Math.sin(theta)+0.006;
        return gd_lat_lon;
    }


    /**
     * 腾讯地图导航
     */
    public static void openTencentMap(Context context ,double lat, double lng, String addressName) {
        StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=sampleref");
        // The place name goes through Uri.encode so spaces and non-ASCII text survive in the
        // query; the coordinate is sent as "lat,lng".
        builder.append("&to=").append(Uri.encode(addressName)).append("&tocoord=").append(lat).append(",").append(lng);
        String url = builder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pinning the package means startActivity throws ActivityNotFoundException if Tencent Map
        // is absent, so callers should check isTencentMapInstalled first.
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    /**
     * 腾讯地图导航
     */
    public static void openTencentMap(Context context, double sLat, double sLng, String sAddressName, double dLat, double dLng, String dAddressName) {
        StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=sampleref");
        // An origin latitude of exactly 0 counts as no origin, and the from parameters are left
        // out.
        if (sLat != 0) {
            builder.append("&from=").append(Uri.encode(sAddressName)).append("&fromcoord=").append(sLat).append(",").append(sLng);
        }
        builder.append("&to=").append(Uri.encode(dAddressName)).append("&tocoord=").append(dLat).append(",").append(dLng);
        String url = builder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 打开高德地图导航功能
     * */
    public static void openGaoDeNavi(Context context,String sName,double lat,double lng,String address) {
        StringBuilder stringBuilder = new StringBuilder("amapuri://route/plan?sourceApplication=samplesource");

        // Unlike the destination, no origin coordinate is sent, only a display name for the start
        // point.
        stringBuilder.append("&sname=").append(Uri.encode(sName));

        stringBuilder.append("&dlat=").append(lat)
                .append("&dlon=").append(lng);
        stringBuilder.append("&dname=").append(Uri.encode(address));
        // dev and t are passed as fixed values of 0.
        stringBuilder.append("&dev=").append(0)
                .append("&t=").append(0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);
    }


    /**
     * 打开腾讯地图导航  或  高德地图导航
     * */
    public static void openTencentMap(Context context,String itemInfo) {
        String address = "";
        String lat = "";
        String lng = "";

        // Neither app installed means a toast and no JSON parsing at all.
        if(!isTencentMapInstalled() && !isGdMapInstalled()){
            Toast.makeText(context,"\u672a\u68c0\u6d4b\u5230\u817e\u8baf\u6216\u9ad8\u5fb7\u5730\u56fe",Toast.LENGTH_LONG).show();
            return;
        }

        try {
            JSONObject object = new JSONObject(itemInfo);
            // optDouble yields NaN for a missing or non-numeric key; it becomes the string "NaN",
            // which Double.valueOf turns back into NaN and which then goes into the URI as is.
            lat = object.optDouble("lat")+"";
            lng = object.optDouble("lng")+"";
            address = object.optString("address");

            // Tencent wins when both apps are installed.
            if(isTencentMapInstalled()){
                openTencentMap(context,Double.valueOf(lat),Double.valueOf(lng),address);
            }else if(isGdMapInstalled()){
                openGaoDeNavi(context,"\u6211\u7684\u4f4d\u7f6e", Double.valueOf(lat), Double.valueOf(lng),address);
            }
        } catch (JSONException e) {
            // Only a malformed itemInfo string reaches here; nothing is opened.
            e.printStackTrace();
        }
    }


}
