package pk.com.renratec.panelconfigure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;

import pk.com.renratec.panelconfigure.bluetooth.BluetoothConnectThread;
import pk.com.renratec.panelconfigure.prefs.CityPreferences;
import pk.com.renratec.panelconfigure.prefs.HijriPreferences;
import pk.com.renratec.panelconfigure.prefs.JamaatPreferences;
import pk.com.renratec.panelconfigure.prefs.SettingsPreferences;
import pk.com.renratec.panelconfigure.prefs.TimePreferences;

/**
 * Shared steps of the tests: the panel is a bonded device of Robolectric's Bluetooth shadows,
 * connected through the main screen as a user does it.
 */
final class PanelTestSupport {

    private PanelTestSupport() {
    }

    /**
     * The app keeps its connection and preference stores in static fields, which outlive a test
     * in Robolectric's shared class loader: start each test from a fresh process state.
     */
    static void resetAppState() throws Exception {
        MainActivity2.connectThread = null;
        MainActivity2.packetSender = null;
        for (Class<?> prefs : new Class<?>[]{CityPreferences.class, HijriPreferences.class,
                JamaatPreferences.class, SettingsPreferences.class, TimePreferences.class}) {
            Field instance = prefs.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bluetooth on, with one bonded device named "Panel". */
    static void bondPanel() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice panel = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(panel).setName("Panel");
        shadowOf(adapter).setBondedDevices(Set.of(panel));
    }

    /** Connect, then a long press on the first row of the paired-devices dialog; waits for it. */
    static void connectByLongPress(Activity main) throws InterruptedException {
        longPressFirstDevice(main);
        MainActivity2.connectThread.join(5000);
        idle();
    }

    static void longPressFirstDevice(Activity main) {
        main.findViewById(R.id.btn_connect).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.pd_dialog_rv);
        View row = list.getChildAt(0);
        assertNotNull("no device row", row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The main screen after a long press on the bonded panel, once the connect attempt ends. */
    static Activity connectedMain() throws InterruptedException {
        bondPanel();
        Activity main = Robolectric.setupActivity(MainActivity2.class);
        connectByLongPress(main);
        return main;
    }

    /**
     * The main screen connected to the panel, then the screen that its button starts, as a user
     * opens it.
     */
    static <T extends Activity> ActivityController<T> openConnected(int button, Class<T> screen)
            throws InterruptedException {
        Activity main = connectedMain();
        main.findViewById(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** Opens the date-picker dialog with its button, picks the date (month 0-based) and OKs it. */
    static void pickDate(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findView(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The socket of the current connection. */
    static BluetoothSocket socket() throws Exception {
        Field socket = BluetoothConnectThread.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(MainActivity2.connectThread);
    }

    /** Everything the app has written to the panel since the last call. */
    static String sent() throws Exception {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        int read = sink.read(bytes);
        return new String(bytes, 0, Math.max(read, 0), StandardCharsets.US_ASCII);
    }
}
