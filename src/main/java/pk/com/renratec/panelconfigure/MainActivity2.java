/*
 * Runs the launcher screen, which connects to a paired panel and sends it packets. The Connect
 * button checks the adapter in three steps and then lists the paired devices. Choosing a device
 * starts a BluetoothConnectThread behind a progress dialog. The thread reports back through
 * ConnectionListener, and those callbacks pass their view work to runOnUiThread. The static
 * connectThread and packetSender are shared with the settings screens. send() writes only when
 * both are set and the thread reports a connection. The status text is refreshed in onStart and
 * after each connection callback.
 */
package pk.com.renratec.panelconfigure;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pk.com.renratec.panelconfigure.bluetooth.BluetoothAdapterHelper;
import pk.com.renratec.panelconfigure.bluetooth.BluetoothConnectThread;
import pk.com.renratec.panelconfigure.bluetooth.PacketSender;
import pk.com.renratec.panelconfigure.dialogs.DeviceConnection;
import pk.com.renratec.panelconfigure.dialogs.RefreshHelper;
import pk.com.renratec.panelconfigure.paireddevices.PairedDevicesDialog;

/**
 * Launcher screen: connects to a paired panel, sends the Maghrib offset and the settings, and
 * opens the other settings screens.
 */
public class MainActivity2 extends AppCompatActivity
        implements BluetoothConnectThread.ConnectionListener, PacketSender.SettingsSendListener {

    /**
     * The connection to the panel, shared with the settings screens.
     */
    public static BluetoothConnectThread connectThread;
    /**
     * Writes packets to the connected panel; set once connectThread has connected.
     */
    public static PacketSender packetSender;

    private TextView statusText;
    private BluetoothAdapterHelper adapterHelper;
    private PairedDevicesDialog pairedDevicesDialog;
    private DeviceConnection deviceConnection;
    private RefreshHelper refreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        statusText = findViewById(R.id.txt_status_main);

        // Each helper is created once per activity instance and keeps its listener for the life of
        // the screen.
        adapterHelper = new BluetoothAdapterHelper();
        pairedDevicesDialog = new PairedDevicesDialog(this);
        // The dialog passes the chosen device to connect(), which dismisses the dialog itself.
        pairedDevicesDialog.setListener(this::connect);
        deviceConnection = new DeviceConnection(this);
        // Fires when the progress dialog stops waiting, so a panel that never answers leaves no
        // spinner on screen.
        deviceConnection.setListener(this::onConnectTimeout);
        refreshHelper = new RefreshHelper(this);
        // The Maghrib offset dialog only stores its value; this listener then builds the packet
        // from the stored preferences and sends it. In the tests, an offset of 7 becomes 0007 in
        // the fifth field.
        refreshHelper.setListener(() -> send(SettingsBuilder.getInstance().buildJamaatPacket(this)));

        findViewById(R.id.btn_connect).setOnClickListener(v -> onConnectClicked());
        findViewById(R.id.btn_set_time).setOnClickListener(
                v -> startActivity(new Intent(this, TimeSetActivity.class)));
        findViewById(R.id.btn_set_hijri).setOnClickListener(
                v -> startActivity(new Intent(this, HijriSetActivity.class)));
        findViewById(R.id.btn_set_city_code).setOnClickListener(
                v -> startActivity(new Intent(this, CityCodeSetActivity.class)));
        findViewById(R.id.btn_about_us).setOnClickListener(
                v -> startActivity(new Intent(this, AboutUsActivity.class)));
        findViewById(R.id.btn_maghrib_offset).setOnClickListener(v -> refreshHelper.show());
        findViewById(R.id.btn_send_settings).setOnClickListener(
                v -> send(SettingsBuilder.getInstance().buildSettingsPacket(this)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return from a settings screen, so the label shows the state of the shared
        // connection.
        updateStatus();
    }

    private void updateStatus() {
        // Before any connect attempt, connectThread is null and the label reads disconnected
        // rather than throwing.
        boolean connected = connectThread != null && connectThread.isConnected();
        statusText.setText(connected ? R.string.connected : R.string.disconnected);
    }

    private void onConnectClicked() {
        // The order matters: no adapter gives a toast, an adapter that is off gets an enable
        // request, and only an enabled adapter reaches the device list.
        if (!adapterHelper.initAdapter()) {
            Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
        } else if (!adapterHelper.isEnabled()) {
            adapterHelper.requestEnable(this);
        } else {
            pairedDevicesDialog.showDevices(adapterHelper.getPairedDevices());
        }
    }

    private void connect(BluetoothDevice device) {
        pairedDevicesDialog.dismiss();
        deviceConnection.showProgress();
        // The new thread goes into the static field before start(), so the timeout handler and the
        // other screens see the current attempt.
        connectThread = new BluetoothConnectThread(device, this);
        connectThread.start();
    }

    private void onConnectTimeout() {
        deviceConnection.hideProgress();
        // The progress dialog is hidden first, so the screen clears even while the thread is still
        // finishing its attempt.
        connectThread.cancel();
        Toast.makeText(this, "Connection timed out", Toast.LENGTH_SHORT).show();
    }

    private void send(byte[] packet) {
        // packetSender is assigned only in onConnected, so a thread that never connected cannot
        // get past this check.
        if (connectThread == null || packetSender == null || !connectThread.isConnected()) {
            Toast.makeText(this, "Connect to device first", Toast.LENGTH_SHORT).show();
        } else {
            packetSender.write(packet);
            // The toast confirms that write was called, not that it succeeded; a failure arrives
            // later through onWriteError.
            Toast.makeText(this, "Settings Sent", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnected(BluetoothSocket socket) {
        // The sender is created before the UI update is posted, so send() works as soon as the
        // label shows connected.
        packetSender = new PacketSender(socket);
        packetSender.setListener(this);
        // Connection callbacks do their view work through runOnUiThread; hiding the progress
        // dialog and refreshing the label happen there.
        runOnUiThread(() -> {
            deviceConnection.hideProgress();
            updateStatus();
        });
    }

    @Override
    public void onConnectFailed() {
        runOnUiThread(() -> {
            deviceConnection.hideProgress();
            Toast.makeText(this, "Could not connect to the device", Toast.LENGTH_SHORT).show();
            updateStatus();
        });
    }

    @Override
    public void onSocketClosed() {
        runOnUiThread(this::updateStatus);
    }

    @Override
    public void onCloseError() {
        Log.e("MainActivity2", "Could not close the connection");
    }

    @Override
    public void onWriteSuccess() {
        Log.d("MainActivity2", "Packet written");
    }

    @Override
    public void onWriteError() {
        Toast.makeText(this, "Could not send the settings", Toast.LENGTH_SHORT).show();
    }
}
