/*
 * The binder interface through which the service reaches a registered client. A client passes
 * its Stub to MySpinService.registerClient; in the same process the service gets that very Stub
 * back (queryLocalInterface), otherwise a Proxy over the client's binder.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MySpinServiceClient extends IInterface {

    abstract static class Stub extends Binder implements MySpinServiceClient {

        public Stub() {
            attachInterface(this, "com.bosch.myspin.serversdk.service.IMySpinServiceClient");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy implements MySpinServiceClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
