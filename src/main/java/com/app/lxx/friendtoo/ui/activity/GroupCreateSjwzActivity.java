/*
 * Lets the user set a merchant's location for a group, show it on a map and pick the business area
 * the server returns for that point. onCreate fills the shared bundle either from HomeActivity's
 * static location or from a "SHWZBUNDLE" passed in, then centres the map and requests business
 * areas. The point can then change in two ways: typing an address and pressing search, which
 * geocodes it, or opening GroupCreateSjwzActivitys, whose result comes back through
 * onActivityResult. Both paths rewrite the bundle, move the camera, redraw the markers and request
 * business areas again. The top-bar confirm returns the bundle plus SqId with result code 127.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.ui.entity.GroupQuanEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class GroupCreateSjwzActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener, BaseActivity.TopBarTvRight {
    private MapView mapView;
    private AMap map;
    private LatLng myLatLng;
    private LatLng desLatLng;
    private Marker myMaker;
    private Marker desMaker;
    private String latitudeString;
    private String longitudeString;
    private TextView city;
    private EditText detial;
    private TextView shangqu;

    /**
     * Shared store for the location, keyed "formatAddress", "city", "adCode", "district",
     * "province", "latitude" and "longitude", with coordinates kept as strings. requestQunQuan
     * reads the coordinates from it, SjwzOnClick forwards it to the picker and resultTvRight
     * returns it, so every path that changes the point must write it here first.
     */
    private Bundle bundle = new Bundle();

    /**
     * Read once when the activity is built. Only the geocode callback and onActivityResult
     * overwrite it, so on the "SHWZBUNDLE" path the first area request still uses HomeActivity's
     * code.
     */
    private String adcode = HomeActivity.adCode;

    /**
     * Stays -1 until a business-area response with code 1 and a non-empty list arrives; a list
     * holding only an "all" entry sets it to 0.
     */
    private int SqId = -1;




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
        return R.layout.ac_group_create_shwz;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView=findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        // An empty or missing "SHWZSTRING" extra means a fresh entry, so the point is seeded from
        // the user's current location; otherwise a previously chosen location is being edited.
        if (TextUtils.isEmpty(getIntent().getStringExtra("SHWZSTRING"))){
            String contryStr = HomeActivity.address;
            String s = HomeActivity.province + HomeActivity.city;
            // Drops the province and city prefix from the full address. For example, province "P",
            // city "C" and address "PC 5 Main St" give " 5 Main St".
            String formatAddress=contryStr.replace(s,"");
            bundle.putString("formatAddress",formatAddress);
            bundle.putString("city",HomeActivity.city);
            bundle.putString("adCode",HomeActivity.adCode);
            bundle.putString("district",HomeActivity.district);
            bundle.putString("province",HomeActivity.province);
            bundle.putString("latitude",HomeActivity.latitude);
            bundle.putString("longitude",HomeActivity.longitude);
            latitudeString = HomeActivity.latitude;
            longitudeString = HomeActivity.longitude;
        }else{
            // Replaces the default empty bundle with the caller's, so the caller must send
            // "SHWZBUNDLE" holding "latitude" and "longitude" whenever "SHWZSTRING" is non-empty.
            bundle = getIntent().getBundleExtra("SHWZBUNDLE");
            latitudeString=  bundle.getString("latitude");
            longitudeString=  bundle.getString("longitude");
        }

        // initView must run before the text views are filled below and before any area response
        // reaches shangqu. Location needs latitudeString and longitudeString already set.
        initView();

        Location();

        requestQunQuan();
        city.setText(bundle.getString("district"));
        detial.setText(bundle.getString("formatAddress"));


    }

    /**
     * Gets the AMap from the view only once and applies the UI and location-dot style. Location
     * calls it first, because every later camera and marker call uses the map field.
     */
    private void map() {
        if (map == null) {
            map = mapView.getMap();
        }
        //初始化定位蓝点样式类myLocationStyle
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位间隔为一天
        myLocationStyle.interval(1000 * 60 * 60 * 24);
        map.getUiSettings().setZoomControlsEnabled(false);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

        myLocationStyle.showMyLocation(true);//显示定位蓝点

        map.setMyLocationEnabled(false);
        map.setMyLocationStyle(myLocationStyle);
    }

    private MarkerOptions defaultMarkerOptions() {
        MarkerOptions markerOptions = new MarkerOptions();
        // An anchor of (0.5, 0.5) centres the icon on the coordinate instead of putting its bottom
        // edge there.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_address_redlm));
        return markerOptions;
    }

    private void createNavigationMarker() {
        // Removes the markers drawn for the previous point, so each redraw leaves only the current
        // pair.
        map.clear();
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

        op.setOnceLocation(true);
        mLocationClient.setLocationOption(op);
        map();
        // Double.parseDouble throws on a null or non-numeric string, so both coordinate strings
        // must be valid decimal degrees here.
        desLatLng = new LatLng(Double.parseDouble(latitudeString), Double.parseDouble(longitudeString));
        map.getUiSettings().setMyLocationButtonEnabled(false);//隐藏获取位置按钮
        // Zoom 16 with tilt and bearing 0 gives a flat, north-up close view of the point.
        CameraUpdate point = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(desLatLng, 16, 0, 0));  //缩放级别3~19
        map.moveCamera(point);
        createNavigationMarker();
    }



    @Override
    public void requestCurrencyView(int REQUEST_FLAG, String json) {
        // Flag 1 matches the requestPost call in requestQunQuan. Other flags are ignored, and a
        // code other than 1 or an empty list leaves shangqu and SqId unchanged.
        switch (REQUEST_FLAG) {
            case 1:
                GroupQuanEntity groupQuanEntity = new Gson().fromJson(json, GroupQuanEntity.class);
                if (groupQuanEntity.getCode() == 1) {
                    List<GroupQuanEntity.DataBean> data = groupQuanEntity.getData();
                    if (data != null) {
                        if (data.size() > 0) {
                            GroupQuanEntity.DataBean dataBean = data.get(0);
                            String name = dataBean.getName();
                            // A leading entry whose name contains "全部" is a catch-all, so the next
                            // entry is used. For [{"全部"}, {"X", id 5}] this shows "X" and sets
                            // SqId 5; for ["全部"] alone it shows the placeholder and sets SqId 0;
                            // for [{"Y", id 3}] it shows "Y" and sets SqId 3.
                            if (name.contains("全部")) {
                                if (data.size() > 1) {
                                    shangqu.setText(data.get(1).getName());
                                    SqId = data.get(1).getId();
                                } else {
                                    shangqu.setText("暂无商圈");
                                    SqId = 0;
                                }
                            } else {
                                shangqu.setText(name);
                                SqId = dataBean.getId();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int REQUEST_FLAG) {

    }

    @Override
    public void resultTvRight() {
        Intent intent = new Intent();
        // Stored as a string alongside the location keys. It is "-1" if no usable area response
        // has arrived yet.
        bundle.putString("SqId",SqId+"");
        // Takes the address from the edit box, so any text the user typed after the last lookup is
        // what gets returned.
        bundle.putString("formatAddress",detial.getText().toString());
        intent.putExtras(bundle);
        // The caller receives result code 127 together with the bundle as extras.
        setResult(127,intent);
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

    public void SjwzOnClick(View view) {
        // Passes the current bundle so the picker opens on the same coordinates and address.
        // Request code 227 is what onActivityResult matches.
        Intent intent = new Intent(context, GroupCreateSjwzActivitys.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,227);
    }

    private void initView() {
        city = findViewById(R.id.city);
        detial = findViewById(R.id.detial);
        shangqu = findViewById(R.id.shangqu);

        detial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a lookup. Blank or whitespace-only text is
                // ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String adress = detial.getText().toString().trim();
                    if (!TextUtils.isEmpty(adress)) {
                        getLatlon(adress);
                    }
                }
                // Returning false lets the system still apply its default handling of the action.
                return false;
            }
        });


    }

    private void getLatlon(String adress) {
        // A new search object and listener are made on each lookup, and the result arrives
        // asynchronously in onGeocodeSearched.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only rCode 1000 (success) is handled. Any other code returns without a toast.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        // Only the first, best-ranked match is used; any others are ignored.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);


                        double latitude = address.getLatLonPoint().getLatitude();//纬度
                        double longititude = address.getLatLonPoint().getLongitude();//经度

                        adcode =address.getAdcode();
                        String city =address.getCity();
                        String province =address.getProvince();
                        String district =address.getDistrict();
                        GroupCreateSjwzActivity.this.city.setText(district);

                        Logger.e("lgq地理编码",""+address.getAdcode());
                        Logger.e("lgq纬度latitude",""+latitude);
                        Logger.e("lgq经度longititude",""+longititude);

                        // Rewrites every location key, so a later confirm or picker launch uses
                        // the geocoded point rather than the old one.
                        bundle.putString("formatAddress",detial.getText().toString());
                        bundle.putString("city",city);
                        bundle.putString("adCode",adcode);
                        bundle.putString("district",district);
                        bundle.putString("province",province);
                        bundle.putString("latitude",latitude+"");
                        bundle.putString("longitude",longititude+"");

                        desLatLng = new LatLng(latitude, longititude);
                        map.getUiSettings().setMyLocationButtonEnabled(false);//隐藏获取位置按钮
                        CameraUpdate point = CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(desLatLng, 16, 0, 0));  //缩放级别3~19
                        map.moveCamera(point);
                        createNavigationMarker();
                        // The business-area request is sent again after the bundle and adcode are
                        // updated, so it carries the new point.
                        requestQunQuan();

                    } else {
                        // Reached only on a successful call that returned no addresses.
                        showToast("地名出错");
                    }
                }
            }
        });

        //通过名称查询经纬度
        GeocodeQuery query = new GeocodeQuery(adress.trim(), "27");//地名查询
        // Returns at once; the map and bundle change only when the callback runs.
        geocodeSearch.getFromLocationNameAsyn(query);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the request code is checked, not the result code. The picker sends data only on
            // confirm, and a back press gives null data, which the outer check skips.
            if (requestCode ==227){
                Bundle bundle = data.getExtras();
                String formatAddress = bundle.getString("formatAddress");
                String city1 = bundle.getString("city");
                adcode = bundle.getString("adCode");
                String district = bundle.getString("district");
                String province = bundle.getString("province");
                String latitude = bundle.getString("latitude");
                String longitude = bundle.getString("longitude");
                city.setText(district);
                String s = detial.getText().toString();
                // The address key is filled from this screen's edit box, not from the returned
                // "formatAddress", while every other key comes from the picker's result.
                this.bundle.putString("formatAddress",detial.getText().toString());
                this.bundle.putString("city",city1);
                this.bundle.putString("adCode",adcode);
                this.bundle.putString("district",district);
                this.bundle.putString("province",province);
                this.bundle.putString("latitude",latitude);
                this.bundle.putString("longitude",longitude);
                String latitudeString = latitude;
                String longitudeString = longitude;

                // The picker always sends its coordinates as strings built from doubles, so they
                // parse here.
                desLatLng = new LatLng(Double.parseDouble(latitudeString), Double.parseDouble(longitudeString));
                map.getUiSettings().setMyLocationButtonEnabled(false);//隐藏获取位置按钮
                CameraUpdate point = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(desLatLng, 16, 0, 0));  //缩放级别3~19
                map.moveCamera(point);
                // Business areas are requested again for the new point, so SqId follows it.
                createNavigationMarker();
                requestQunQuan();

            }

        }
    }

    private void requestQunQuan() {
        HashMap<String, String> map = new HashMap<>();
        // adcode comes from the field, while lat and lng come from the bundle, so both must be
        // updated before this is called.
        map.put("adcode", adcode);
        map.put("lat", bundle.getString("latitude"));
        map.put("lng", bundle.getString("longitude"));
        getP().requestPost(1, urlManage.group_qun_quan, map);
    }
}
