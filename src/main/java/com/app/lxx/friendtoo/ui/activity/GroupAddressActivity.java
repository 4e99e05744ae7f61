/*
 * Shows a merchant's position on an AMap map and lets the user hand that position to an external
 * map app for navigation. onCreate binds the MapView and reads a GroupDetailEntity from the intent
 * bundle. Location() then configures the map through map(), centres the camera on the merchant's
 * coordinates and adds a marker, and initView fills in the name and address. Whenever the camera
 * stops moving, its centre is reverse-geocoded, and the listener set up in map() overwrites the
 * address text with the result. The Activity lifecycle callbacks are forwarded to the MapView.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.utils.MapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家位置查看界面
 */
public class GroupAddressActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Must get onCreate/onResume/onPause/onSaveInstanceState/onDestroy forwarded from the matching
     * Activity callbacks, as done below.
     */
    private MapView mapView;
    private TextView title, detial;// 商户名字，商户的详细地址
    private AMap map;
    private GeocodeSearch geocodeSearch;
    /**
     * Only read in createNavigationMarker, where the second marker is added only when this is
     * non-null.
     */
    private LatLng myLatLng;
    private Marker myMaker;
    private LatLng desLatLng;
    private Marker desMaker;
    /**
     * Latest non-null reverse-geocode result for the camera centre; replaced on every successful
     * search.
     */
    private RegeocodeAddress regeocodeAddress;
    private GroupDetailEntity groupDetailEntity;
    /**
     * Camera target from the last onCameraChangeFinish, also logged; the navigate button does not
     * use it.
     */
    private double longitude;
    private double latitude;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView must receive onCreate before mapView.getMap() is called in map().
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle intentMap = intent.getBundleExtra(UtilsManage.intentName);
        // Precondition: the extras bundle under UtilsManage.intentName must hold a serialized
        // GroupDetailEntity under "GroupDetailEntity"; Location() and initView both dereference
        // it.
        groupDetailEntity = (GroupDetailEntity) intentMap.getSerializable("GroupDetailEntity");
        // Location() runs before initView, so the map and the camera listener are set up before
        // the text views are bound; detial is only touched later, when an asynchronous geocode
        // result arrives.
        Location();
        initView();
    }


    /**
     * 设置地图的一些属性与地图提供的监听事件
     */
    private void map() {
        // The AMap instance is fetched once and reused by Location() and createNavigationMarker().
        if (map == null) {
            map = mapView.getMap();
        }
        UiSettings uiSettings = map.getUiSettings();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(1000 * 60 * 60 * 24); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒
        uiSettings.setZoomControlsEnabled(false);//设置缩放按钮是否显示
        uiSettings.setGestureScaleByMapCenter(false);//手势缩放是否以地图中心点为准
        uiSettings.setZoomGesturesEnabled(true);//手势放大缩小
        uiSettings.setRotateGesturesEnabled(false);//是否可旋转
        uiSettings.setTiltGesturesEnabled(false);//是否可俯仰
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));//设置小蓝点的图标
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true); // 设置是否显示小蓝点
        map.setMyLocationEnabled(false); //true时为将显示当前的位置信息
        map.setMyLocationStyle(myLocationStyle);
        // The listener below receives the results of getFromLocationAsyn calls made from the
        // camera listener.
        geocodeSearch = new GeocodeSearch(this); //地理编码/逆地理编码查询的接口类
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // On a missing result the detail text keeps its previous value, which is the
                // entity's address or the last geocoded one.
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String addName = regeocodeAddress.getFormatAddress();
                detial.setText(addName);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }


    /**
     * 默认设置锚点位置
     */
    private MarkerOptions defaultMarkerOptions() {
        // Anchor (0.5, 0.5) puts the icon's centre, not its bottom edge, on the coordinate; both
        // markers share this icon.
        MarkerOptions descriptor = new MarkerOptions();
        descriptor.anchor(0.5f, 0.5f);
        descriptor.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));
        return descriptor;
    }

    /**
     * 添加marker
     */
    private void createNavigationMarker() {
        // The destination marker is placed at desLatLng, so Location() must assign desLatLng
        // before calling this.
        desMaker = map.addMarker(defaultMarkerOptions());
        desMaker.setPosition(desLatLng);
        desMaker.showInfoWindow();
        if (myLatLng != null) {
            myMaker = map.addMarker(defaultMarkerOptions());
            myMaker.setPosition(myLatLng);
        }
    }


    /**
     * 地图的定位设置
     */
    public void Location() {
        //初始化定位
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：该方法默认为false。
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // map() must run first, because the code below uses the map field that it initialises.
        map();
        double lat = groupDetailEntity.getData().getLat();
        double lng = groupDetailEntity.getData().getLng();
        desLatLng = new LatLng(lat, lng);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);//不显示定位按钮
        // Starts at zoom 17 looking straight down: tilt 0 and bearing 0, centred on the merchant.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(desLatLng, 17, 0, 0));
        map.moveCamera(update);
        createNavigationMarker();
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each time a pan or zoom finishes, the new centre becomes the point for a
                // reverse-geocode lookup.
                LatLng target = cameraPosition.target;
                longitude = target.longitude;
                latitude = target.latitude;
                Logger.e("target", longitude + "    " + latitude);
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                // Searches within 500 metres of the point and treats the coordinates as AMap
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        });
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }


    @Override
    protected String settitle() {
        return "商户位置";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_address;
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    /**
     * 重写生命周期的函数
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        detial = (TextView) findViewById(R.id.detial);
        GroupDetailEntity.DataBean data = groupDetailEntity.getData();
        title.setText(data.getName());
        detial.setText(data.getAddress());
        // Navigation always uses the entity's original lat, lng and address, not the
        // reverse-geocoded camera centre. They are packed into a JSON string for
        // MapUtils.openTencentMap.
        findViewById(R.id.daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("正在拉起地图");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("lat", data.getLat());
                    jsonObject.put("lng", data.getLng());
                    jsonObject.put("address", data.getAddress());
                    MapUtils.openTencentMap(context, jsonObject.toString());
                } catch (JSONException e) {
                    // A JSON failure is only printed, so no map app is opened; the toast has
                    // already been shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
