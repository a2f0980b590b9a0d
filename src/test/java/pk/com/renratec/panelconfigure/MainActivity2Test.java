/*
 * Robolectric tests drive the main screen only through clicks and touches. PanelTestSupport bonds
 * a fake panel and connects with a long press on its row. Two BluetoothSocket shadows replace
 * connect(): one fails at once and one blocks until the socket is closed, covering refusal and
 * timeout. Each test first clears the static connection and the preference singletons, so nothing
 * carries over between tests.
 */
package pk.com.renratec.panelconfigure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.com.renratec.panelconfigure.PanelTestSupport.bondPanel;
import static pk.com.renratec.panelconfigure.PanelTestSupport.connectedMain;
import static pk.com.renratec.panelconfigure.PanelTestSupport.idle;
import static pk.com.renratec.panelconfigure.PanelTestSupport.sent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import android.bluetooth.BluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /** A panel that does not answer: every connect attempt fails. */
    @Implements(BluetoothSocket.class)
    public static class ShadowRefusingSocket extends ShadowBluetoothSocket {
        /**
         * Throws on every attempt, so the connect thread goes straight to its failure path.
         */
        @Override
        protected void connect() throws IOException {
            throw new IOException("refused");
        }
    }

    /** A panel that never answers: connect() waits until the socket is closed. */
    @Implements(BluetoothSocket.class)
    public static class ShadowSilentSocket extends ShadowBluetoothSocket {
        /**
         * A one-count latch: close() releases a connect() still waiting here, and connect() then
         * throws, as a real socket does when closed mid-connect.
         */
        private final CountDownLatch closed = new CountDownLatch(1);

        @Override
        protected void connect() throws IOException {
            try {
                closed.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method still throws below, so the thread
                // ends with a failure either way.
                Thread.currentThread().interrupt();
            }
            throw new IOException("closed");
        }

        @Override
        protected void close() {
            closed.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        PanelTestSupport.resetAppState();
    }

    private static Intent launcherIntent() {
        // The launcher intent is resolved from the manifest, so the first test checks which
        // activity the app really opens.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pk.com.renratec.panelconfigure");
    }

    private static Activity launch() {
        // setup() runs create, start and resume, so onStart has already set the status label.
        return Robolectric.buildActivity(MainActivity2.class, launcherIntent()).setup().get();
    }

    private static String status(Activity main) {
        return ((TextView) main.findViewById(R.id.txt_status_main)).getText().toString();
    }

    @Test
    public void launcherStartsMainScreenDisconnected() {
        assertEquals(MainActivity2.class.getName(), launcherIntent().getComponent().getClassName());
        // With no connect attempt, connectThread is null and the label reads Disconnected.
        assertEquals("Disconnected", status(launch()));
    }

    @Test
    public void longPressOnBondedDeviceConnects() throws Exception {
        // Bonds the panel, long-presses its row and waits up to 5 seconds for the connect thread
        // to end.
        Activity main = connectedMain();
        assertTrue(MainActivity2.connectThread.isConnected());
        assertEquals("Connected", status(main));
    }

    @Test
    public void noBondedDeviceShowsMessage() {
        bondPanel();
        // bondPanel also turns the adapter on; emptying the bonded set then makes the dialog show
        // its message instead of the list.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter())
                .setBondedDevices(java.util.Collections.emptySet());
        Activity main = launch();
        main.findViewById(R.id.btn_connect).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pd_dialog_txt).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pd_dialog_rv).getVisibility());
    }

    @Test
    public void bluetoothOffAsksToEnable() {
        // Without bondPanel, the click reaches requestEnable, which starts the system's
        // enable-Bluetooth action.
        Activity main = launch();
        main.findViewById(R.id.btn_connect).performClick();
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE",
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void maghribOffsetSendsJamaatPacket() throws Exception {
        Activity main = connectedMain();
        main.findViewById(R.id.btn_maghrib_offset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sb_maghrib)).setProgress(7);
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals("(12,0000,0000,0000,0007,0000,0000)", sent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sendSettingsSendsSettingsPacket() throws Exception {
        Activity main = connectedMain();
        main.findViewById(R.id.btn_send_settings).performClick();
        // These are the settings values after the reset, so the packet pins the defaults.
        assertEquals("(15,000,00000000,00000001010,0000)", sent());
    }

    @Test
    public void sendWithoutConnectionAsksToConnect() {
        Activity main = launch();
        main.findViewById(R.id.btn_send_settings).performClick();
        assertEquals("Connect to device first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowRefusingSocket.class)
    public void failedConnectShowsToastAndStaysDisconnected() throws Exception {
        // With the refusing shadow, connectedMain still returns once the thread ends, and the
        // label must stay Disconnected.
        Activity main = connectedMain();
        assertEquals("Could not connect to the device", ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnected", status(main));
    }

    @Test
    @Config(shadows = ShadowSilentSocket.class)
    public void silentPanelTimesOutAfter15Seconds() throws Exception {
        bondPanel();
        Activity main = launch();
        // Only the long press happens here: joining now would block, because the silent socket
        // waits for close().
        PanelTestSupport.longPressFirstDevice(main);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Sixteen seconds of main-looper time passes the timeout the test name gives; join then
        // waits for the thread to finish, and idle runs the UI work it posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        MainActivity2.connectThread.join(5000);
        idle();
        assertTrue(ShadowToast.showedToast("Connection timed out"));
        assertFalse(progress.isShowing());
        assertEquals("Disconnected", status(main));
    }
}
