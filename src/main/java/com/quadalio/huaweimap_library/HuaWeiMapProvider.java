/*
 * Adapts the Huawei map, location and site-search services to the app's IMapServiceProvider
 * interface. initSdk only stores the key, context and cache flag, and readInit passes them to
 * MapsInitializer once; initMap and getLocation both call readInit, so initSdk must run first.
 * initMap puts a MapView into the given FrameLayout and keeps the HuaweiMap in hMap when it is
 * ready, and the camera, zoom and marker methods all act on that map. The location and POI methods
 * get a single fix, or POST a JSON body to the site search endpoints with OkHttp. They parse the
 * reply with Gson and post results or errors to the listener on the main thread. The last fix is
 * kept in mlocationResult, and looked-up address fields can be cached in MMKV for one hour.
 */
package com.quadalio.huaweimap_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.network.base.common.MediaType;
import com.cyrofen.base.entity.LocationResultEntity;
import com.cyrofen.base.entity.PoisEntity;
import com.cyrofen.base.map.IMapServiceProvider;
import com.cyrofen.base.map.LocationListener;
import com.cyrofen.base.map.MapStateChangeListener;
import com.cyrofen.base.map.PoiDataListener;
import com.tencent.mmkv.MMKV;
import com.wangjing.utilslibrary.ApplicationHolder;
import com.wangjing.utilslibrary.CoordinateConverter;
import com.wangjing.utilslibrary.LogUtils;
import com.wangjing.utilslibrary.StringUtils;
import com.wangjing.utilslibrary.ThreadUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：map 地图服务
 */
public class HuaWeiMapProvider implements IMapServiceProvider {
    /*** 存储在本地的poi信息*/
    public static final String HUAWEIPOICACHE = "huaweipoicache";
    /*** 存储定位的poi信息*/
    public static final String HUAWEILOCATIONCACHE = "huaweilocationcache";
    /**
     * Raw key from initSdk. It goes unencoded to MapsInitializer.setApiKey and is URL-encoded with
     * UTF-8 when it is appended to each search request URL.
     */
    String apikey;
    /**
     * Most recent fix from getLocation, holding coordinates from convertGpsCoordinate. It stays
     * null until the first fix arrives, and while it is null the camera-idle listener reports no
     * map moves.
     */
    LocationResultEntity mlocationResult;//定位信息
    /**
     * Key under which initMap looks up the MapView's own saved state inside the host's
     * saved-instance Bundle.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Context from initSdk, used only by readInit for MapsInitializer. initMap builds its MapView
     * from its own context parameter, and the location clients use ApplicationHolder's context.
     */
    Context context;
    /**
     * Set by readInit so MapsInitializer runs at most once per provider instance.
     */
    boolean isrealInit = false;//是否初始化sdk
    /**
     * Text-search endpoint used by getPoiDataWithKey.
     */
    public static final String ROOT_URL_KEYSEARCH = "https://siteapi.cloud.huawei.com/mapApi/v1/siteService/searchByText";
    /**
     * Nearby-search endpoint used by getPoiData, and by getLocation when isNeedPoi is true.
     */
    public static final String ROOT_URL_NEARSEARCH = "https://siteapi.cloud.huawei.com/mapApi/v1/siteService/nearbySearch";
    /**
     * Placed between an endpoint and the URL-encoded key to form each request URL.
     */
    public static final String connection = "?key=";
    /**
     * Built with the HMS network MediaType class. The request bodies below each build an okhttp3
     * MediaType from the same string, because RequestBody.create takes that type.
     */
    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");
    /**
     * Recreated from the application context on every getLocation or getPoiDataWithKey call.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;//定位服务
    /**
     * Created by initMap. It stays null before then, which is why every lifecycle method checks it
     * first.
     */
    private MapView mMapView;//地图组件mapview
    /**
     * Set in onMapReady. move2MyLocation, the zoom methods and addMarkersToMap use it without a
     * null check, so they may only run after mapLoadFinish has been signalled.
     */
    private HuaweiMap hMap;
    /**
     * From initSdk. When true, getLocation with isNeedPoi takes address fields from a fresh MMKV
     * entry instead of searching, and saves successful search results.
     */
    private boolean mNeedCache = false;//控制是否走缓存
    /**
     * Stores the values and nothing else. The map engine is set up later by readInit, on the first
     * initMap or getLocation, so this must be called before either.
     */
    @Override
    public void initSdk(Context context, String apikey, boolean isNeedCache) {
        this.apikey = apikey;
        this.context = context;
        this.mNeedCache = isNeedCache;

    }

    /**
     * Runs SDK setup if it is still needed and attaches a new MapView that fills fl_map. It
     * restores the view's state, then configures the map asynchronously and signals mapLoadFinish
     * once the map exists.
     */
    @Override
    public void initMap(Bundle savedInstanceState, Context context, FrameLayout fl_map, final MapStateChangeListener mapStateChangeListener) {
        readInit();
        mMapView = new MapView(context);
        // The map fills the container.
        fl_map.addView(mMapView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Stays null on a fresh start, so the view is created without prior state.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        // The saved state, or null, is handed to the view before the map is requested
        // asynchronously.
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap huaweiMap) {
                hMap = huaweiMap;
                // Turns off the built-in location layer and zoom buttons. The host moves the
                // camera and zooms through move2MyLocation and zoomInMapView/zoomOutMapView
                // instead.
                hMap.setMyLocationEnabled(false);
                hMap.getUiSettings().setZoomControlsEnabled(false);
                hMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);
                hMap.setOnCameraIdleListener(new HuaweiMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Before the first fix nothing is reported. After it, the listener
                        // receives the new camera target whenever the target's latitude differs
                        // from the stored fix, for example after the user pans the map.
                        if (mlocationResult != null) {
                            if (hMap.getCameraPosition().target.latitude != mlocationResult.getLatitude()) {
                                //移动地图后走回调
                                mapStateChangeListener.getData(hMap.getCameraPosition().target.latitude, hMap.getCameraPosition().target.longitude);
                            }
                        }
                    }
                });
                // Called right after the map is configured, so by then hMap is set and the camera,
                // zoom and marker methods can be used.
                mapStateChangeListener.mapLoadFinish();
            }
        });
    }

    /**
     * Rewrites the entity's coordinates in place using
     * CoordinateConverter.convertToBaiduCoordinate. Index 0 of the result becomes latitude and
     * index 1 becomes longitude, and the caller's object is changed rather than copied.
     */
    @Override
    public void convertLocationData(LocationResultEntity locationResultEntity) {
        Double latitude = locationResultEntity.getLatitude();
        Double longitude = locationResultEntity.getLongitude();
        double[] xy = CoordinateConverter.convertToBaiduCoordinate(latitude, longitude);
        locationResultEntity.setLatitude(xy[0]);
        locationResultEntity.setLongitude(xy[1]);
    }

    /**
     * Same conversion as convertLocationData, but it leaves the inputs alone and returns a new
     * two-element list in the order latitude, longitude.
     */
    @Override
    public List<Double> locationDataConvertBaiDuCoordinate(Double latitude, Double longitude) {
        double[] xy = CoordinateConverter.convertToBaiduCoordinate(latitude, longitude);
        List<Double> bdPoints = new ArrayList<>();
        bdPoints.add(xy[0]);
        bdPoints.add(xy[1]);
        return bdPoints;
    }

    /**
     * x is latitude and y is longitude, in LatLng's order. The camera jumps to zoom level 15
     * without animation.
     */
    @Override
    public void move2MyLocation(double x, double y) {
        hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(x, y), 15));
    }

    /**
     * Zooms in one step with an immediate camera move, with no animation.
     */
    @Override
    public void zoomInMapView() {
        //放大地图
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
        hMap.moveCamera(cameraUpdate);
    }

    /**
     * Zooms out one step with an immediate camera move, mirroring zoomInMapView.
     */
    @Override
    public void zoomOutMapView() {
        //缩小地图
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomOut();
        hMap.moveCamera(cameraUpdate);
    }

    /**
     * Gets one high-accuracy fix, then runs a text search for key around that fix. Results or
     * errors go to poiDataListener on the main thread.
     */
    @Override
    public void getPoiDataWithKey(final Context context, final String key, String cityName, final PoiDataListener poiDataListener) {
        // setNumUpdates(1) limits the callback to a single fix per call, and setNeedAddress asks
        // for the fix to carry address fields.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setNeedAddress(true);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ApplicationHolder.getContext());
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        HWLocation location = locationResult.getLastHWLocation();
                        Double lat = location.getLatitude();
                        Double lon = location.getLongitude();
                        // Index 0 of the converted pair goes into the request's lat and index 1
                        // into its lng.
                        double[] bd = CoordinateConverter.convertGpsCoordinate(lat, lon);
                        //language=zh 搜索中文的，children=true 建筑物层级
                        JSONObject json = new JSONObject();
                        JSONObject locationObject = new JSONObject();
                        try {
                            locationObject.put("lng", bd[1]);
                            locationObject.put("lat", bd[0]);
                            json.put("query", key);
                            json.put("location", locationObject);
                            json.put("language", "zh");
                            json.put("children", true);
                            // The fastjson object is serialized with String.valueOf, giving a body
                            // of the form
                            // {"query":key,"location":{"lng":..,"lat":..},"language":"zh","children":true}.
                            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
                            // Each search builds its own OkHttpClient; nothing is shared between
                            // requests.
                            OkHttpClient mOkHttpClient = new OkHttpClient();
                            // URLEncoder.encode declares UnsupportedEncodingException. It and any
                            // other exception from building the request are caught below and
                            // reported through getPoiDateError.
                            String url = ROOT_URL_KEYSEARCH + connection + URLEncoder.encode(apikey, "UTF-8");
                            final Request request = new Request.Builder()
                                    .url(url)
                                    .post(requestBody)
                                    .build();
                            Call call = mOkHttpClient.newCall(request);
                            // OkHttp runs these callbacks on its own background threads, so each
                            // listener call is posted to the main thread through
                            // ThreadUtils.MainThread.
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, final IOException e) {
                                    ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            poiDataListener.getPoiDateError("onFailure:" + e.toString());
                                        }
                                    });

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (!response.isSuccessful()) {
                                        // A non-2xx status takes the same path as a network
                                        // failure. For example, a 403 reply reaches the listener
                                        // as "onFailure:java.io.IOException: HTTP 403".
                                        onFailure(call, new IOException("HTTP " + response.code()));
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    // string() reads the whole body, and returnCode from the
                                    // parsed object decides between success and error.
                                    final HuaWeiPoiResponse huaWeiPoiResponse = gson.fromJson(response.body().string(), HuaWeiPoiResponse.class);
                                    final String code = huaWeiPoiResponse.getReturnCode();
                                    // Only returnCode "0" counts as success. Any other code,
                                    // including a missing one, is reported together with
                                    // returnDesc.
                                    if ("0".equals(code)) {
                                        List<HuaWeiPoiResponse.SitesDTO> sitesDTOList = huaWeiPoiResponse.getSites();
                                        final List<PoisEntity> poiList = new ArrayList<>();
                                        // Each site becomes a PoisEntity with its name and
                                        // formatted address. Its point stores longitude as x and
                                        // latitude as y.
                                        for (HuaWeiPoiResponse.SitesDTO sitesDTO : sitesDTOList) {
                                            PoisEntity poisEntity = new PoisEntity();
                                            poisEntity.setName(sitesDTO.getName());
                                            poisEntity.setAddr(sitesDTO.getFormatAddress());
                                            PoisEntity.PointEntity pointEntity = new PoisEntity.PointEntity();
                                            pointEntity.setY(sitesDTO.getLocation().getLat());
                                            pointEntity.setX(sitesDTO.getLocation().getLng());
                                            poisEntity.setPoint(pointEntity);
                                            poiList.add(poisEntity);
                                        }
                                        ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                poiDataListener.getPoiDataSuccess(poiList);
                                            }
                                        });

                                    } else {
                                        ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                poiDataListener.getPoiDateError("poi搜索返回错误code" + code + " " + huaWeiPoiResponse.getReturnDesc());
                                            }
                                        });

                                    }


                                }
                            });


                        } catch (Exception e) {
                            // Reports exceptions thrown while building or enqueuing the request.
                            // Failures inside the HTTP callbacks are not caught here.
                            ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    poiDataListener.getPoiDateError("try异常信息:" + e.toString());
                                }
                            });

                        }

                        // Runs as soon as the request is enqueued, before the search reply has
                        // arrived.
                        fusedLocationProviderClient.disableBackgroundLocation();
                    }
                }, Looper.getMainLooper()).addOnSuccessListener(new OnSuccessListener<Void>() {
            // Success here only means the location request was registered. The fix itself arrives
            // later in onLocationResult.
            @Override
            public void onSuccess(Void aVoid) {
                fusedLocationProviderClient.disableBackgroundLocation();
            }
        }).addOnFailureListener(new OnFailureListener() {
            // The location request could not be registered, so no fix or search follows. The error
            // is posted to the main thread like the other errors.
            @Override
            public void onFailure(Exception e) {
                ThreadUtils.MainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        poiDataListener.getPoiDateError("onFailure:" + e.toString());
                    }
                });
                fusedLocationProviderClient.disableBackgroundLocation();
            }
        });
    }

    /**
     * Nearby search with radius 50000 around (x, y), with x sent as lat and y as lng, limited to
     * HwLocationType.BUSINESS. It needs no fix, and its reply handling matches getPoiDataWithKey.
     */
    @Override
    public void getPoiData(Context context, String key, double x, double y, final PoiDataListener poiDataListener) {
        JSONObject json = new JSONObject();
        JSONObject locationObject = new JSONObject();
        try {
            locationObject.put("lng", y);
            locationObject.put("lat", x);
            json.put("radius", 50000);
            json.put("hwPoiType", HwLocationType.BUSINESS);
            json.put("location", locationObject);
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
            OkHttpClient mOkHttpClient = new OkHttpClient();
            String url = ROOT_URL_NEARSEARCH + connection + URLEncoder.encode(apikey, "UTF-8");
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    ThreadUtils.MainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            poiDataListener.getPoiDateError("onFailure:" + e.toString());
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    final HuaWeiPoiResponse huaWeiPoiResponse = gson.fromJson(response.body().string(), HuaWeiPoiResponse.class);
                    final String code = huaWeiPoiResponse.getReturnCode();
                    if ("0".equals(code)) {
                        List<HuaWeiPoiResponse.SitesDTO> sitesDTOList = huaWeiPoiResponse.getSites();
                        final List<PoisEntity> poiList = new ArrayList<>();
                        for (HuaWeiPoiResponse.SitesDTO sitesDTO : sitesDTOList) {
                            PoisEntity poisEntity = new PoisEntity();
                            poisEntity.setName(sitesDTO.getName());
                            poisEntity.setAddr(sitesDTO.getFormatAddress());
                            PoisEntity.PointEntity pointEntity = new PoisEntity.PointEntity();
                            pointEntity.setY(sitesDTO.getLocation().getLat());
                            pointEntity.setX(sitesDTO.getLocation().getLng());
                            poisEntity.setPoint(pointEntity);
                            poiList.add(poisEntity);
                        }
                        ThreadUtils.MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                poiDataListener.getPoiDataSuccess(poiList);
                            }
                        });

                    } else {
                        ThreadUtils.MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                poiDataListener.getPoiDateError("poi搜索返回错误code" + code + " " + huaWeiPoiResponse.getReturnDesc());
                            }
                        });

                    }


                }
            });


        } catch (Exception e) {
            ThreadUtils.MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Reports getMessage rather than toString, so unlike the key search the
                    // exception class name is not included.
                    poiDataListener.getPoiDateError("try异常信息:" + e.getMessage());
                }
            });

        }
    }

    /**
     * Plain fix without the nearby-search address lookup.
     */
    @Override
    public void getLocation(Context context, final LocationListener locationListenerCallBack) {
        getLocation(context, locationListenerCallBack, false);
    }

    /**
     * Requests one fix, converts its coordinates, fills the entity from the fix's own address
     * fields and stores it in mlocationResult. With isNeedPoi, city, address, province and
     * district are then replaced, from a cache entry under an hour old when caching is on, or else
     * from the first nearby search result.
     */
    @Override
    public void getLocation(Context context, final LocationListener locationListenerCallBack, final boolean isNeedPoi) {
        readInit();
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);
        //位置信息是否关联名称、区域
        mLocationRequest.setNeedAddress(true);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ApplicationHolder.getContext());
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        HWLocation location = locationResult.getLastHWLocation();
                        final LocationResultEntity locationResultEntity = new LocationResultEntity();
                        // Coordinates are set only when the converter returns at least two values.
                        // The nearby request later reads bd[1] inside its try block, so a shorter
                        // array ends up as a locationError there.
                        double[] bd = CoordinateConverter.convertGpsCoordinate(location.getLatitude(), location.getLongitude());
                        if (bd.length > 1) {
                            locationResultEntity.setLatitude(bd[0]);
                            locationResultEntity.setLongitude(bd[1]);
                        }
                        // City code and ad code are always "0", and district takes the fix's
                        // street value.
                        locationResultEntity.setCity(location.getCity());
                        locationResultEntity.setCityCode("0");
                        locationResultEntity.setAddress(location.getFeatureName());
                        locationResultEntity.setProvince(location.getState());
                        locationResultEntity.setDistrict(location.getStreet());
                        locationResultEntity.setAdCode("0");
                        // Stored before any listener call, so from now on the camera-idle check in
                        // initMap compares against this fix. Later address changes land on this
                        // same object.
                        mlocationResult = locationResultEntity;
                        if (isNeedPoi) {
                            // Read even when mNeedCache is false, but used only when caching is
                            // on.
                            final HuaWeiLoactionCacheData loactionCacheData = getLoactionCacheData();
                            // On a cache hit only the four text fields come from the cache, and
                            // the coordinates stay those of the current fix. An entry saved 30
                            // minutes ago is used, while one saved 61 minutes ago reads as null
                            // and the search runs.
                            if (mNeedCache && loactionCacheData != null) {
                                LogUtils.d("当前poi走缓存");
                                final LocationResultEntity locationResultEntityCache = loactionCacheData.locationResultEntity;
                                locationResultEntity.setCity(locationResultEntityCache.getCity());
                                locationResultEntity.setAddress(locationResultEntityCache.getAddress());
                                locationResultEntity.setProvince(locationResultEntityCache.getProvince());
                                locationResultEntity.setDistrict(locationResultEntityCache.getDistrict());
                                ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        locationListenerCallBack.locationSuccess(locationResultEntity);
                                    }
                                });

                            } else {
                                LogUtils.d("当前poi不走缓存");
                                JSONObject json = new JSONObject();
                                JSONObject locationObject = new JSONObject();
                                try {
                                    locationObject.put("lng", bd[1]);
                                    locationObject.put("lat", bd[0]);
                                    // Same request shape as getPoiData, but centred on the
                                    // converted fix and typed HwLocationType.MISCELLANEOUS.
                                    json.put("radius", 50000);
                                    json.put("hwPoiType", HwLocationType.MISCELLANEOUS);
                                    json.put("location", locationObject);
                                    RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
                                    OkHttpClient mOkHttpClient = new OkHttpClient();
                                    String url = ROOT_URL_NEARSEARCH + connection + URLEncoder.encode(apikey, "UTF-8");
                                    final Request request = new Request.Builder()
                                            .url(url)
                                            .post(requestBody)
                                            .build();
                                    Call call = mOkHttpClient.newCall(request);
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, final IOException e) {
                                            ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    locationListenerCallBack.locationError("onFailure" + e.getMessage());
                                                }
                                            });

                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            if (!response.isSuccessful()) {
                                                onFailure(call, new IOException("HTTP " + response.code()));
                                                return;
                                            }
                                            Gson gson = new Gson();
                                            final HuaWeiPoiResponse huaWeiPoiResponse = gson.fromJson(response.body().string(), HuaWeiPoiResponse.class);
                                            final String code = huaWeiPoiResponse.getReturnCode();
                                            if ("0".equals(code)) {
                                                List<HuaWeiPoiResponse.SitesDTO> sitesDTOList = huaWeiPoiResponse.getSites();
                                                // With no sites returned, the entity keeps the fix's
                                                // own address fields and is still delivered as a
                                                // success.
                                                if (sitesDTOList.size() > 0) {
                                                    HuaWeiPoiResponse.SitesDTO.AddressDTO addressDTO = sitesDTOList.get(0).getAddress();
                                                    // Takes the first site's address: sub admin area to
                                                    // city, sub locality to address, admin area to
                                                    // province, tertiary admin area to district.
                                                    locationResultEntity.setCity(addressDTO.getSubAdminArea());
                                                    locationResultEntity.setAddress(addressDTO.getSubLocality());
                                                    locationResultEntity.setProvince(addressDTO.getAdminArea());
                                                    locationResultEntity.setDistrict(addressDTO.getTertiaryAdminArea());
                                                }
                                                ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        locationListenerCallBack.locationSuccess(locationResultEntity);
                                                        // Only search results are saved. A cache hit writes
                                                        // nothing, so an entry expires one hour after the
                                                        // search that produced it, however often it is read.
                                                        if (mNeedCache) {
                                                            saveLocationCacheData(locationResultEntity);
                                                        }
                                                    }
                                                });
                                            } else {
                                                ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        locationListenerCallBack.locationError("poi搜索返回错误code" + code + " " + huaWeiPoiResponse.getReturnDesc());
                                                    }
                                                });

                                            }
                                        }
                                    });


                                } catch (Exception e) {
                                    ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            locationListenerCallBack.locationError(e.getMessage());
                                        }
                                    });
                                }
                            }
                        } else {
                            // Without isNeedPoi, the entity is delivered at once with only the
                            // fix's own fields.
                            ThreadUtils.MainThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    locationListenerCallBack.locationSuccess(locationResultEntity);
                                }
                            });
                        }

                        // Runs once the result has been posted or the search enqueued, before any
                        // search reply arrives.
                        fusedLocationProviderClient.disableBackgroundLocation();
                    }
                }, Looper.getMainLooper()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                fusedLocationProviderClient.disableBackgroundLocation();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Unlike the other error paths, this call goes straight to the listener rather
                // than being posted through ThreadUtils.MainThread.
                locationListenerCallBack.locationError(e.getMessage());

                fusedLocationProviderClient.disableBackgroundLocation();
            }
        });
    }

    /**
     * Sets up the SDK once, using context and apikey from initSdk. The flag is set only after both
     * calls return, so if either throws it stays false and the next call tries again.
     */
    public void readInit() {
        if (isrealInit) {
            return;
        }
        MapsInitializer.initialize(context);
        MapsInitializer.setApiKey(apikey);
        isrealInit = true;

    }

    @Override
    public void addMarkersToMap(double x, double y, int resId) {
        // x is latitude and y is longitude. resId is a drawable resource turned into the marker
        // icon by BitmapDescriptorFactory.
        hMap.addMarker(new MarkerOptions()
                .position(new LatLng(x, y))
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    /**
     * Each lifecycle method forwards to the MapView and does nothing until initMap has created it.
     */
    @Override
    public void onStart() {
        if (mMapView != null) {
            mMapView.onStart();
        }

    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The view and map references are kept after destroy; only the MapView is told.
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    /*存储定位信息到缓存----华为地图定位方式
     */
    public void saveLocationCacheData(LocationResultEntity locationResultEntity) {
        // The entry holds the whole entity plus the current time in milliseconds, serialized with
        // fastjson. It is written to MMKV's default instance under HUAWEILOCATIONCACHE and
        // replaces any earlier entry.
        HuaWeiLoactionCacheData huaWeiLoactionCacheData = new HuaWeiLoactionCacheData();
        huaWeiLoactionCacheData.locationResultEntity = locationResultEntity;
        huaWeiLoactionCacheData.time = new Date().getTime();
        String result = JSON.toJSONString(huaWeiLoactionCacheData);
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(HUAWEILOCATIONCACHE, result);
    }

    /*获取缓存数据 ----定位使用缓存数据
     */
    public HuaWeiLoactionCacheData getLoactionCacheData() {
        // A missing entry yields the default, which StringUtils.isEmpty treats as no cache.
        String result = MMKV.defaultMMKV().getString(HUAWEILOCATIONCACHE, "");
        if (!StringUtils.isEmpty(result)) {
            try {
                HuaWeiLoactionCacheData huaWeiLoactionCacheData = JSON.parseObject(result, HuaWeiLoactionCacheData.class);
                long curTime = new Date().getTime();
                // The age check uses this saved time.
                long cacheTime = huaWeiLoactionCacheData.time;
                //判断缓存是否超过一小时，超过则失效
                if (curTime - cacheTime > 60 * 60 * 1000) {
                    return null;
                } else {
                    return huaWeiLoactionCacheData;
                }
            } catch (Exception e) {
                // JSON that cannot be parsed counts as a miss instead of raising an error.
                return null;
            }
        } else {
            return null;
        }

    }

    /*获取URL编码后的apikey
 */
    public String getApiKey() {
        // Applies the same UTF-8 URL encoding as the request URLs, and returns null if the
        // encoding is reported as unsupported.
        String apiKey = apikey;
        try {
            apiKey = URLEncoder.encode(apiKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return apiKey;
    }

}
