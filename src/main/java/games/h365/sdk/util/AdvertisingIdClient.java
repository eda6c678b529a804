/*
 * getAdvertisingIdInfo binds to the service by action and package, then waits up to ten seconds
 * for the binder to arrive through a queue. It sends one transaction carrying the interface token,
 * reads the service's exception status and then the id string, and unbinds on every path once the
 * bind has succeeded. Info only carries that id.
 */
package games.h365.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising id from the advertising-id service of Google Play services on the device.
 * The service answers on the main thread, so the call blocks and must be made from another thread.
 */
public class AdvertisingIdClient {
    private static final String ACTION_START = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE_GMS = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        // The check comes first because the connection callback is delivered on the main thread;
        // blocking that thread in poll below would always end in the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Carries the binder from the main-thread callback to the thread waiting in poll.
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION_START).setPackage(PACKAGE_GMS);
        // A false return means nothing was bound, so the method fails before waiting and without
        // unbinding.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Advertising id service is not available");
        }
        try {
            // Returns null after BIND_TIMEOUT_SECONDS, which becomes the TimeoutException below.
            // An interrupt while waiting is thrown as InterruptedException.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new TimeoutException("Advertising id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The service checks this token, as the fake service in DeviceJobsTest does with
                // enforceInterface.
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // Rethrows an exception the service wrote into the reply; otherwise it steps past
                // the no-exception header, so readString reads the id.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs after a timeout or a failed transaction as well as after success.
            context.unbindService(connection);
        }
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
