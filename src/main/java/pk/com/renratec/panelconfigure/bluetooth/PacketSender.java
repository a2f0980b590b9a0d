/*
 * Writes raw packets to a connected BluetoothSocket and reports the result of each write to a
 * SettingsSendListener. Both streams are fetched once in the constructor. If fetching throws, the
 * exception is only printed and a stream can stay null.
 */
package pk.com.renratec.panelconfigure.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PacketSender {

    private Callback callback;
    private SettingsSendListener listener;
    private final OutputStream outputStream;
    private final InputStream inputStream;
    private final BluetoothSocket socket;
    private boolean active = true;

    public PacketSender(BluetoothSocket socket) {
        this.socket = socket;
        OutputStream tmpOut = null;
        InputStream tmpIn  = null;


        try {
            tmpOut = this.socket.getOutputStream();
            tmpIn = this.socket.getInputStream();

        } catch (IOException e) {
            e.printStackTrace();
        }
        outputStream = tmpOut;
        inputStream = tmpIn;
    }


    public void reset() {
        callback = null;
        this.listener = null;
    }


    public void setListener(SettingsSendListener listener) {
        this.listener = listener;
    }


    /**
     * Writes synchronously on the caller's thread. A listener must be set before calling, and set
     * again after reset, because both outcomes call it without a check.
     */
    public void write(byte[] buffer) {
        try {
            Log.v("PacketSender","Inside write function inside try");
            outputStream.write(buffer);
            this.listener.onWriteSuccess();
        } catch (IOException e) {
            this.listener.onWriteError();
            e.printStackTrace();
        }
    }


    public interface Callback {
    }

    public interface SettingsSendListener {
        void onWriteSuccess();
        void onWriteError();
    }
}
