/*
 * Android Application subclass that holds the user's session data and latest location in memory
 * for the life of the process. When the application starts, onCreate builds a Baidu location
 * client with the inner listener attached, a geofence client and the vibrator service. It then
 * calls initMessage, which copies stored user fields from SharedPreferences only when the
 * remember-login flag is set. Each location fix reaches MyLocationListener, which passes it
 * through logMsg into lat, lng and locationAddress. Other fields are filled only through their
 * setters.
 */
package cn.ixdetix.angel.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;

public class MyApplication extends Application{

    /**
     * Created in onCreate; null before that. No location request is started here, since onCreate
     * only attaches the listener.
     */
    public LocationClient mLocationClient ;
    public MyLocationListener mMyLocationListener;
    public GeofenceClient mGeofenceClient;
    public Vibrator mVibrator;
    /**
     * Kept as text, built from a double in the listener, e.g. "39.915"; null until the first fix
     * arrives.
     */
    private String lat; //地址的纬度
    private String lng; //地址的经度
    private String locationAddress; //地址信息
    /**
     * Defaults to 0 until initMessage restores the stored int or a setter changes it.
     */
    private int havePaypassword;//是否设置了支付密码
    private String authState;//用户认证的状态
    private String cabinetType;//快递柜的类型
    private String cabinetName;//快递柜的名称
    private String cabinetCode;//快递柜的号标

    private String lastLayout;//上一次活动的布局名称

    /**
     * 用户信息的参数定义
     */
    private String account;
    private String memberId;
    private String balance;
    private String sendNum;
    private String waybillNum;
    private String icon;





    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the application context so the client is not tied to any one activity.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        // Registered straight after creation so every fix delivered by the client reaches logMsg.
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        // getSystemService returns Object, so the cast to Vibrator is required.
        mVibrator =(Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        /**
         * 初始化数据
         *
         */
        initMessage();


    }

    public  String getLng() {
        return lng;
    }

    public  void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Called by the listener on each fix; every call overwrites all three values, so only the
     * latest location is kept.
     */
    public void logMsg(String latitude,String longitude,String addr) {
        setLat(latitude);
        setLng(longitude);
        setLocationAddress(addr);

    }

    public void setLocationAddress(String addr){
            this.locationAddress =addr;
    }
    public String getLocationAddress(){
        return this.locationAddress;
    }

    public String getLastLayout() {
        return "sendBoxActivity";
    }

    public void setLastLayout(String lastLayout) {
        this.lastLayout = lastLayout;
    }

    public int getHavePaypassword() {
        return havePaypassword;
    }

    public void setHavePaypassword(int havePaypassword) {
        this.havePaypassword = havePaypassword;
    }

    public  String getCabinetType(){
        return cabinetType;
    }
    public  void  setCabinetType(String cabinetType){
        this.cabinetType=cabinetType;
    }

    public  String getAuthState() {
        return authState;
    }

    public  void setAuthState(String authState) {
        this.authState = authState;
    }

    public  String getCabinetName() {
        return cabinetName;
    }

    public  void setCabinetName(String cabinetName) {
        this.cabinetName = cabinetName;
    }

    public  String  getCabinetCode(){
        return cabinetCode;
    }

    public  void  setCabinetCode(String cabinetCode){
        this.cabinetCode = cabinetCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getWaybillNum() {
        return waybillNum;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 当前APP数据初始化
     */
    private void  initMessage(){
        /**
         * 获取上一次记录的用户数据在进入APP时候初始化
         */

        SharedPreferences sharPreferences =getSharedPreferences("configtrue", Context.MODE_APPEND);
        // The "ok" flag is written by SaveData.setLogin; when the file or key is missing it reads
        // false, and the user fields stay null or 0.
        boolean good = sharPreferences.getBoolean("ok",false);
        if(good){
            Log.i("ok","失败失败");
            // Reads the "config" file that SaveData.saveData writes, using the same keys; missing
            // keys fall back to "" or 0. Icon and cabinet fields are not restored here.
            SharedPreferences sharPreferences1 = getSharedPreferences("config", Context.MODE_APPEND);
            String account = sharPreferences1.getString("account", "");
            String MemberId = sharPreferences1.getString("memberId", "");
            int HavePaypassword = sharPreferences1.getInt("havePaypassword",0);
            String Balanc = sharPreferences1.getString("balance", "");
            String WaybillNum = sharPreferences1.getString("waybillNum", "");
            String SendNum = sharPreferences1.getString("sendNum", "");
            String AuthState = sharPreferences1.getString("authState", "");
            this.setAccount(account);
            this.setMemberId(MemberId);
            this.setBalance(Balanc);
            this.setWaybillNum(WaybillNum);
            this.setSendNum(SendNum);
            this.setAuthState(AuthState);
            this.setHavePaypassword(HavePaypassword);
        }

    }

    /**
     * A non-static inner class, so it can call logMsg on the enclosing application instance.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i("TAG", "经纬度" + location.getLatitude());
            // Joins country, province, city, street and number with no separators; by Java string
            // concatenation, a null part appears as the text "null".
            logMsg("" + location.getLatitude(), "" + location.getLongitude(), location.getCountry() + location.getProvince()
                    + location.getCity() + location.getStreet() + location.getStreetNumber());
        }
    }

}
