package cn.ixdetix.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.LoginActivity;
import cn.ixdetix.angel.server.CourierServer;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test runs the app against its own stand-in courier server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String USER = "13800000001";
    protected CourierServer server;
    protected MyApplication app;

    @Before
    public void startServer() {
        server = CourierServer.start(0);
        RequestUrl.URL = server.url();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds (5 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts the next screen, checks its class, and creates it as the host does. */
    protected <T extends Activity> T waitStarted(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The extras as the host hands them to the next screen: written to a parcel and read back. */
    protected static Bundle marshalled(Bundle extras) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(AppTestCase.class.getClassLoader());
        parcel.recycle();
        return read;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A GPS fix at that point, as the device reports it. */
    protected static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Puts the device there, at 中国北京市东城区示范街1号 for its geocoder; the location client hears of it once started. */
    protected void placeDevice(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("北京市");
        address.setLocality("东城区");
        address.setThoroughfare("示范街");
        address.setSubThoroughfare("1号");
        shadowOf((Geocoder) ReflectionHelpers.getField(app.mLocationClient, "geocoder")).setFromLocation(List.of(address));
    }

    /** Logs in on the login screen as a user does, with the code the server sent by "SMS". */
    protected HomeActivityNormal login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumId_login)).setText(mobile);
        login.findViewById(R.id.tv_codeId_login).performClick();
        waitFor(() -> server.lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_codeNumId_login)).setText(server.lastCode(mobile));
        login.loginOnClick(null);
        return waitStarted(login, HomeActivityNormal.class);
    }
}
