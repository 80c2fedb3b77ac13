package com.pingan.daijia4customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.ui.WelcomeActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Plays the Android host for the start command and the job tests: the stand-in server, the
 * device's position, the launcher, and the screens the app itself starts.
 */
public final class Host {

    /** 人民广场, in the Baidu stand-in's place table. */
    public static final double LAT = 31.2366, LON = 121.4802;

    private Host() {
    }

    /** Starts the stand-in server and puts the device at (LAT, LON). */
    public static void boot() {
        StubServer.start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LON);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive meanwhile). */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // The looper's clock goes on with the wall clock, so delayed work runs as on a device.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen the app started, waited for, then created and resumed as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(long millis) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        if (started[0] == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Boots, launches the app and follows it (past the welcome page on a first run) to the main map. */
    public static Location3Activity mainMap() {
        boot();
        launch();
        Activity screen = next(30000);
        if (screen instanceof WelcomeActivity) {
            screen.findViewById(R.id.btn_welcome_start).performClick();
            screen = next(15000);
        }
        return (Location3Activity) screen;
    }

    /**
     * Logs the phone in as a user does: the main map's "我的", then 个人资料 opens the login screen,
     * which gets an SMS code from the server, takes it and logs in. Returns the main map.
     */
    public static Location3Activity loggedInMainMap(final String phone) {
        Location3Activity map = mainMap();
        map.findViewById(R.id.tv_mine).performClick();
        Activity my = next(15000);
        my.findViewById(R.id.rl_to_myinfo).performClick();
        final Activity login = next(15000);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_check).performClick();
        if (!waitFor(() -> StubServer.lastSmsCode(phone) != null, 15000)) {
            throw new AssertionError("no SMS code");
        }
        // The user taps the code field and types the code.
        login.findViewById(R.id.et_check).requestFocus();
        // Robolectric's activity reports the focus only as the host is told it.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.et_check));
        ((EditText) login.findViewById(R.id.et_check)).setText(StubServer.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(login::isFinishing, 30000)) {
            throw new AssertionError("login did not finish");
        }
        my.finish();
        waitFor(() -> false, 500);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return map;
    }

    /** The driver's marker, waited for (each driver's marker comes with his picture). */
    public static Marker markerOf(BaiduMap map, String driverCode) {
        double lat = 0, lon = 0;
        for (DriverBean d : Location3Activity.driverListLife) {
            if (d.getDriverCode().equals(driverCode)) {
                lat = d.getLat();
                lon = d.getLon();
            }
        }
        return markerAt(map, lat, lon);
    }

    private static Marker markerAt(BaiduMap map, double lat, double lon) {
        final Marker[] found = new Marker[1];
        waitFor(() -> {
            for (Overlay o : map.getOverlays()) {
                if (o instanceof Marker && ((Marker) o).getPosition().latitude == lat && ((Marker) o).getPosition().longitude == lon) {
                    found[0] = (Marker) o;
                }
            }
            return found[0] != null;
        }, 5000);
        if (found[0] == null) {
            throw new AssertionError("no marker at " + lat + "," + lon);
        }
        return found[0];
    }

    /** Delivers the payload as the push service does (a broadcast to the app's push receiver) and lets it land. */
    public static void push(String payload) {
        Intent intent = new Intent("com.igexin.sdk.action.daijia4customer");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task");
        intent.putExtra("messageid", "message");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitFor(() -> false, 300);
    }

    /** The page a WebView shows at the url, fetched as a browser asks for it (non-ASCII characters percent-encoded). */
    public static String page(String url) {
        try {
            InputStream in = new URL(new URI(url).toASCIIString()).openStream();
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
            return page;
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** The device's contacts app: one contact, id 7, with the given number. */
    public static void contacts(final String number) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (uri.getPath().startsWith("/contacts/7") || (a != null && "7".equals(a[0]))) {
                    c.addRow(new Object[]{7, 1, number});
                }
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Launches the app through the manifest's launcher, as the host does, and returns that screen. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
