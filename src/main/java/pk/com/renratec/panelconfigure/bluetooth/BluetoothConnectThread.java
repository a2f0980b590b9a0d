/*
 * Opens an RFCOMM connection to one paired device. The constructor creates the socket on the
 * caller's thread, and start() then runs the blocking connect on this thread. The outcome goes to
 * ConnectionListener, and a successful connect hands the socket to onConnected. cancel() closes
 * the socket and reports through the same listener, so a listener is required before either start
 * or cancel.
 */
package pk.com.renratec.panelconfigure.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnectThread extends Thread {

    private ConnectionListener listener;
    public interface ConnectionListener {
        void onConnected(BluetoothSocket socket);
        void onConnectFailed();
        void onSocketClosed();
        void onCloseError();
    }
    /**
     * The well-known Serial Port Profile service UUID, used for both the insecure and the secure
     * socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private final BluetoothSocket socket;
    private final BluetoothDevice device;

    // tries an insecure RFCOMM socket first, falls back to the secure one
    private BluetoothSocket createSocket(BluetoothDevice device) throws IOException {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            try {
                // Reached through reflection; any exception from the lookup or the invocation is
                // only logged before the fallback.
                final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
                return (BluetoothSocket) m.invoke(device, SPP_UUID);
            } catch (Exception e) {
                Log.d("BTConnectThread","Could not create Insecure RFComm Connection",e);
            }
        }
        return  device.createRfcommSocketToServiceRecord(SPP_UUID);
    }

    public BluetoothConnectThread(BluetoothDevice device, ConnectionListener listener) {
        this.listener = listener;
        this.device = device;

        BluetoothSocket tmp = null;

        try {
            tmp = createSocket(this.device);
        } catch (IOException e) {
            Log.e("BTConnectThread", "Socket's create() method failed", e);
        }
        // Null when socket creation failed, in which case run() reports a failed connect and
        // cancel() has no socket to close.
        socket = tmp;
    }

    /**
     * onSocketClosed fires even after a close error, so a failed close reports onCloseError and
     * then onSocketClosed. With no socket, only onSocketClosed fires.
     */
    public void cancel() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            Log.e("BTConnectThread", "Could not close the client socket", e);
            listener.onCloseError();
        }
        listener.onSocketClosed();

    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }


    public boolean isConnected() {
        if (socket != null)
            return socket.isConnected();
        else return false;
    }


    @Override
    public void run() {
        // No socket could be created, so there is nothing to connect.
        if (socket == null) {
            listener.onConnectFailed();
            return;
        }
        try {
            Log.d("BTConnectThread", "connecting...");
            // Blocks until the link is up or fails; the callbacks below run on this thread, not
            // the UI thread.
            socket.connect();
        } catch (IOException connectException) {
            Log.d("BTConnectThread", "run().... exception: " + connectException.getMessage());
            connectException.printStackTrace();
            // The listener hears of the failure before the socket is closed.
            listener.onConnectFailed();
            try {
                socket.close();
            } catch (IOException closeException) {
                Log.e("BTConnectThread", "Could not close the client socket", closeException);
            }
            return;
        }
        Log.d("BTConnectThread", "run()...Connected!");
        // The socket is left open for the listener; after this, only cancel() here closes it.
        listener.onConnected(socket);

    }


}
