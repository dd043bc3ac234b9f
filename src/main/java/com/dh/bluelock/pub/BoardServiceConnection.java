/*
 * Holds the bound board service for BlueLockPub. On connect it stores the service in the shared
 * pub.boardService field and initializes it, then connects to the device address if one is
 * present. On disconnect it closes the service, releases the pub's resources and clears the field.
 */
package com.dh.bluelock.pub;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.LocalBinder;

final class BoardServiceConnection implements ServiceConnection {
    final BlueLockPub pub;
    private final String tag;
    private LEDevice device;

    public BoardServiceConnection(BlueLockPub pub, LEDevice device) {
        this.pub = pub;
        this.tag = "ServiceConn";
        this.device = device;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.pub.boardService = ((LocalBinder) service).getService();
        // A failed initialize is only logged, and the connect below still runs.
        if (!this.pub.boardService.initialize()) {
            Log.e(this.tag, "Unable to initialize Bluetooth");
        }
        if (this.device != null && this.device.getDeviceAddr() != null
                && !this.device.getDeviceAddr().isEmpty()) {
            this.pub.boardService.connect(this.device.getDeviceAddr());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (this.pub.boardService != null) {
            this.pub.boardService.close();
        }
        this.pub.releaseResources();
        // The field is cleared last, after close and releaseResources, so later null checks on
        // pub.boardService see no service.
        this.pub.boardService = null;
    }
}
