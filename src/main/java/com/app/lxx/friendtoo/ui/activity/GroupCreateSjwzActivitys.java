/*
 * Full-screen map picker: the user pans the map and the point under the screen centre becomes the
 * merchant location. Location reads the starting address and coordinates from the intent extras
 * and centres the camera there. Each time the camera stops, the centre is stored and
 * reverse-geocoded, and a successful result fills the address box. Confirm returns that address
 * data with the last centre coordinates, using result code 227.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;

public class GroupCreateSjwzActivitys extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener, BaseActivity.TopBarTvRight {
    private MapView mapView;
    private AMap map;
    /**
     * Last successful reverse-geocode result, or null when the latest lookup failed. resultTvRight
     * refuses to confirm while it is null.
     */
    private RegeocodeAddress regeocodeAddress;
    private LatLng myLatLng;
    private LatLng desLatLng;
    private Marker myMaker;
    private Marker desMaker;
    private EditText detial;
    private GeocodeSearch geocodeSearch;
    /**
     * Centre of the camera at its last stop, written by onCameraChangeFinish. Both are 0.0 until
     * the first stop.
     */
    private double longitude;
    private double latitude;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        setTopBarTvRight(this,"确认",getResources().getColor(R.color.appTheme));
    }

    @Override
    protected String settitle() {
        return "商户位置";
    }

    @Override
    public void onClick(View view) {

    }


    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_create_shwzs;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView=findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        initView();
        Location();


    }

    private void map() {
        if (map == null) {
            map = mapView.getMap();
        }
        // Zoom gestures stay on but are not centred on the screen. Rotation and tilt are off, so
        // the view stays flat and north-up while the user pans.
        UiSettings uiSettings = map.getUiSettings();
        //初始化定位蓝点样式类myLocationStyle
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位间隔为一天
        myLocationStyle.interval(1000 * 60 * 60 * 24);
        uiSettings.setZoomControlsEnabled(false);

        uiSettings.setGestureScaleByMapCenter(false);// 不以屏幕中心点缩放
        uiSettings.setZoomGesturesEnabled(true);// 设置地图默认的Zoom手势是否可用：
        uiSettings.setRotateGesturesEnabled(false);// 设置地图默认的旋转手势是否可用
        uiSettings.setTiltGesturesEnabled(false);// 设置地图默认的倾斜手势是否可用

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

        myLocationStyle.showMyLocation(true);//显示定位蓝点

        map.setMyLocationEnabled(false);
        map.setMyLocationStyle(myLocationStyle);

        // Created here, so map() must run before the camera listener is set in Location, because
        // that listener calls geocodeSearch.
        geocodeSearch = new GeocodeSearch(this);
        //经纬度查询地址
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Clearing the field on any failure stops confirm from returning an address that
                // belongs to an earlier centre.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    regeocodeAddress = null;
                    return;
                }
                regeocodeAddress = result.getRegeocodeAddress();
                // Keeps only the part after province and city. For example, province "P", city "C"
                // and formatted address "PC 5 Main St" put " 5 Main St" in the box.
                String s = regeocodeAddress.getFormatAddress()
                        .replace(regeocodeAddress.getProvince() + regeocodeAddress.getCity(), "");
                detial.setText(s);

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
    }

    private MarkerOptions defaultMarkerOptions() {
        MarkerOptions markerOptions = new MarkerOptions();
        // Centres the icon on the coordinate.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));
        return markerOptions;
    }

    private void createNavigationMarker() {
        desMaker = map.addMarker(defaultMarkerOptions());
        desMaker.setPosition(desLatLng);
        desMaker.showInfoWindow();
        myMaker = map.addMarker(defaultMarkerOptions());
        myMaker.setPosition(myLatLng);

    }

    /**
     * 定位
     */
    public void Location() {
        //初始化定位
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        //定位配置
        AMapLocationClientOption op = new AMapLocationClientOption();
        //使用高精度定位功能
        op.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次功能开启
        op.setOnceLocation(true);
        mLocationClient.setLocationOption(op);
        map();

        // The extras must contain "latitude" and "longitude" as numeric strings; parseDouble
        // throws otherwise, and getExtras returns null if none were sent.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String formatAddress = bundle.getString("formatAddress");
        String  latitudeString=  bundle.getString("latitude");
        String  longitudeString=  bundle.getString("longitude");
        desLatLng = new LatLng(Double.parseDouble(latitudeString), Double.parseDouble(longitudeString));
        detial.setText(formatAddress);
        map.getUiSettings().setMyLocationButtonEnabled(false);//隐藏获取位置按钮
        CameraUpdate point = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(desLatLng, 16, 0, 0));  //缩放级别3~19
        map.moveCamera(point);

        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The target is the geographic point under the screen centre once a pan or zoom
                // ends.
                LatLng target = cameraPosition.target;
                longitude = target.longitude;
                latitude = target.latitude;
                Logger.e("target",longitude+"    "+latitude);

                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                // Asks for the address within 500 metres of the centre, treating the point as AMAP
                // coordinates.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,500,GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            }
        });
    }

    @Override
    public void requestCurrencyView(int REQUEST_FLAG, String json) {

    }

    @Override
    public void requestCurrencyViewFailed(int REQUEST_FLAG) {

    }

    @Override
    public void resultTvRight() {
        // Confirm does nothing until a reverse geocode for the current centre has succeeded.
        if (regeocodeAddress == null) {
            return;
        }
        String formatAddress =regeocodeAddress.getFormatAddress();
        String city =regeocodeAddress.getCity();
        String adCode =regeocodeAddress.getAdCode();
        String district =regeocodeAddress.getDistrict();
        String province =regeocodeAddress.getProvince();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returns the edit box text, so user changes to the address are kept.
        bundle.putString("formatAddress",detial.getText().toString());
        // String concatenation turns a null field into the text "null" instead of leaving the key
        // null.
        bundle.putString("city",""+city);
        bundle.putString("adCode",""+adCode);
        bundle.putString("district",""+district);
        bundle.putString("province",""+province);
        // The coordinates come from the last camera stop, which may be newer than regeocodeAddress
        // while its lookup is still pending.
        bundle.putString("latitude",""+latitude);
        bundle.putString("longitude",""+longitude);
        intent.putExtras(bundle);
        // The caller matches this on request code 227 and reads the bundle from the intent extras.
        setResult(227,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    private void initView() {
        detial = findViewById(R.id.detial);

    }
}
