/*
 * Obtains a SharedMemory region from a remote binder service through one raw synchronous
 * transaction and maps it into a MemoryBuffer. The request carries only an interface token. The
 * reply must start with an int status of 0, followed by a parcelable SharedMemory.
 */
package com.bosch.myspin.keyboardlib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

public final class SharedMemoryManager {

    private static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    private static SharedMemory requestSharedMemory(IBinder binder) throws IOException {
        Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromService()");
        SharedMemory sharedMemory = null;
        // Checked before any parcel is obtained, so a null binder leaves nothing to recycle.
        if (binder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }

        Parcel requestedSharedMemoryDataD = Parcel.obtain();
        Parcel requestedSharedMemoryDataE = Parcel.obtain();
        try {
            requestedSharedMemoryDataD.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // Transaction code 4097 with flags 0 blocks until the reply parcel is filled.
            binder.transact(4097, requestedSharedMemoryDataD, requestedSharedMemoryDataE, 0);

            if (requestedSharedMemoryDataE == null) {
                throw new IOException("Reply parcel is null");
            }
            // The status int must be read before the parcelable because the reply is consumed in
            // order. Any non-zero status aborts with IOException.
            int methodPrefix = requestedSharedMemoryDataE.readInt();
            if (methodPrefix != 0) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + methodPrefix + " ]");
            }

            sharedMemory = requestedSharedMemoryDataE.readParcelable(android.os.SharedMemory.class.getClassLoader());

            Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromService"
                    + ":  (AppSDK => Service) found ? " + (sharedMemory != null));
        } catch (RemoteException e) {
            // A RemoteException is only logged; sharedMemory stays null, and the check below turns
            // that into an IOException.
            Logger.logError(logComponent, "SharedMemoryManager/requestSharedMemoryFromService. ", e);
        } finally {
            // Runs on every path, including the IOExceptions thrown above, so both parcels always
            // go back to the pool.
            if (requestedSharedMemoryDataE != null) {
                requestedSharedMemoryDataE.recycle();
            }
            requestedSharedMemoryDataD.recycle();
        }

        if (sharedMemory == null) {
            throw new IOException("SharedMemory is null");
        }

        return sharedMemory;
    }

    public static MemoryBuffer openSharedBuffer(IBinder binder) throws IOException {
        SharedMemory sharedMemory = requestSharedMemory(binder);
        return MemoryBufferFactory.createSharedBuffer(sharedMemory);
    }
}
