/*
 * Shows Bluetooth devices in a RecyclerView, one row per device that holds only its name.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, and these pass the work to
 * inflateViewHolder and bindDeviceView. setDevices replaces the whole contents and tells the view
 * how many rows were removed and then inserted. The adapter keeps the list it is given and changes
 * that same list in place.
 */
package pk.com.renratec.panelconfigure.paireddevices;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pk.com.renratec.panelconfigure.R;

public class PairedDevicesAdapter extends RecyclerView.Adapter<PairedDevicesAdapter.DeviceViewHolder> {

    private List<BluetoothDevice> devices;

    public PairedDevicesAdapter(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        bindDeviceView(holder, position);
    }

    void setDevices(List<BluetoothDevice> newDevices) {
        Log.d("PDAdaptor", "addAllPairedDevices invoked");
        // The old size must be read before clear(), because it is the count passed to
        // notifyItemRangeRemoved. After clear() it would be zero and no rows would be removed.
        int removedCount = devices.size();
        devices.clear();
        notifyItemRangeRemoved(0, removedCount);
        // newDevices must not be this same list: clear() would have emptied it first and nothing
        // would be added.
        devices.addAll(newDevices);
        notifyItemRangeInserted(0, newDevices.size());
    }

    public void bindDeviceView(DeviceViewHolder holder, int position) {
        Log.d("PDAdaptor", "onBindViewHolder invoked");
        BluetoothDevice bluetoothDevice = getDevice(position);

        // getName() can return null for a device, and setText then shows an empty row.
        String name = bluetoothDevice.getName();
        holder.nameText.setText(name);
    }

    public BluetoothDevice getDevice(int position) {
        // Positions outside 0..size-1 throw IndexOutOfBoundsException. Positions come from
        // RecyclerView binding or from the dialog's long-press handler.
        return devices.get(position);
    }

    public DeviceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Log.d("PDAdaptor", "onCreateViewHolder invoked");
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row gets layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paired_devices_item, parent, false);
        return new DeviceViewHolder(view);

    }


    /**
     * Holds the name TextView so that binding does not look it up again for each row.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public DeviceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_file_name);
        }
    }
}
