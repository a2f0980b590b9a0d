/*
 * Wraps an untitled Dialog that lists Bluetooth devices and passes a long-pressed device to a
 * listener. The constructor builds the views and the adapter once. showDevices opens the dialog
 * and switches the visibility of three views (progress bar, message, list) so that one of them is
 * shown. setListener must be called before the user long-presses a row, because the touch handler
 * calls the listener directly.
 */
package pk.com.renratec.panelconfigure.paireddevices;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pk.com.renratec.panelconfigure.R;
import pk.com.renratec.panelconfigure.util.RecyclerItemClickListener;

public class PairedDevicesDialog {

    private Dialog dialog;

    private ProgressBar progressBar;
    private TextView messageView;

    private PairedDevicesAdapter adapter;
    private RecyclerView recyclerView;

    private DeviceClickListener listener;

    public interface DeviceClickListener{
        void onClicked(BluetoothDevice device);
    }

    public PairedDevicesDialog(Context context) {
        dialog = new Dialog(context);

        // The no-title feature must be requested before setContentView, otherwise the window
        // throws.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(R.layout.dialog_paired_devices);
        recyclerView = dialog.findViewById(R.id.pd_dialog_rv);
        // The adapter starts with its own empty list. setDevices later copies devices into this
        // same list, so the caller's list is not kept.
        adapter = new PairedDevicesAdapter(new ArrayList<BluetoothDevice>());
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        progressBar = dialog.findViewById(R.id.pd_dialog_pb);
        messageView = dialog.findViewById(R.id.pd_dialog_txt);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            // A plain tap does nothing. Only a long press selects a device.
            @Override
            public void onItemLongClick(View view, int position) {
                // position comes from the touch listener and indexes the adapter's current list.
                BluetoothDevice device = adapter.getDevice(position);
                listener.onClicked(device);
            }
        }));
    }

    private void showMessage() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showDevices(List<BluetoothDevice> devices) {
        dialog.show();
        showProgress();
        // A null list shows the message view. Any non-null list, even an empty one, shows the list
        // view, which has no rows when the list is empty.
        if (devices == null) {
            showMessage();
        } else {
            adapter.setDevices(devices);
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(DeviceClickListener listener) {
        this.listener = listener;
    }
}
