/*
 * Wraps the device's default BluetoothAdapter. initAdapter must run first, because every other
 * method dereferences the adapter it stores; it returns false when the device has no Bluetooth.
 */
package pk.com.renratec.panelconfigure.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothAdapterHelper {
    private BluetoothAdapter adapter;

    public BluetoothAdapterHelper() {

    }

    /**
     * Shows the system enable prompt only when Bluetooth is off, and the result comes back with
     * request code 1.
     */
    public void requestEnable(Activity activity) {
        if (!adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1);
        }
    }

    public boolean initAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    @Nullable
    public List<BluetoothDevice> getPairedDevices() {
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        List<BluetoothDevice> list = new ArrayList<>(pairedDevices);


        // An empty bonded set comes back as null, not as an empty list.
        if (list.isEmpty())
            return null;

        return list;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }



}
