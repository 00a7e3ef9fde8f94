/*
 * Defines a Binder remote interface for a service, with a server-side Stub and a client-side Proxy
 * that carry its seven calls across processes. A client gets a MySpinService from asInterface: the
 * local object itself when it lives in the same process, otherwise a Proxy. The Proxy writes each
 * call's arguments into a Parcel and sends it with a numeric code. Stub.onTransact reads the same
 * values in the same order and calls the matching abstract method. setDimensions, registerClient
 * and setParameters are one-way and return nothing, while getInfo, isActive, getStatus and execute
 * wait for a reply.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MySpinService extends IInterface {


    void setDimensions(int orientation, int width, int height) throws RemoteException;

    void registerClient(MySpinServiceClient client, int pid, String packageName, String appName, int capability, Bundle extras)
            throws RemoteException;

    Bundle getInfo() throws RemoteException;

    boolean isActive() throws RemoteException;

    Bundle getStatus() throws RemoteException;

    void setParameters(int id, Bundle params) throws RemoteException;

    Bundle execute(int id, Bundle params) throws RemoteException;

    /**
     * Subclasses implement the seven methods and onTransact dispatches incoming transactions to
     * them, so the codes and argument order here must match Proxy exactly.
     */
    abstract static class Stub extends Binder implements MySpinService {

        public static MySpinService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder belongs to this process;
            // calls then go straight to it without any Parcel.
            IInterface iin = obj.queryLocalInterface("com.bosch.myspin.serversdk.service.IMySpinService");
            if ((iin != null) && (iin instanceof MySpinService)) {
                return (MySpinService) iin;
            }
            // A remote binder is wrapped so that each method call becomes a transact.
            return new Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundleArg;
            switch (code) {
                // Replies with the interface descriptor string, so a caller can check which
                // interface this binder implements.
                case 1598968902: {
                    reply.writeString("com.bosch.myspin.serversdk.service.IMySpinService");
                    return true;
                }
                case 1: {
                    // enforceInterface checks that the token written by Proxy matches this
                    // descriptor, and rejects a caller using a different interface before any
                    // argument is read.
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    // No reply is written because Proxy sends this code one-way with a null reply
                    // Parcel.
                    setDimensions(arg0, arg1, arg2);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    // The client arrives as a binder. As in asInterface, a local object is used
                    // directly; otherwise a MySpinServiceClient proxy is built, so the service can
                    // call back into the client's process.
                    IBinder clientBinder = data.readStrongBinder();
                    MySpinServiceClient client;
                    if (clientBinder == null) {
                        client = null;
                    } else {
                        IInterface clientInterface = clientBinder.queryLocalInterface("com.bosch.myspin.serversdk.service.IMySpinServiceClient");
                        client = clientInterface != null && clientInterface instanceof MySpinServiceClient
                                ? (MySpinServiceClient) clientInterface
                                : new MySpinServiceClient.Stub.Proxy(clientBinder);
                    }

                    int pid = data.readInt();
                    String packageName = data.readString();
                    String appName = data.readString();
                    int capability = data.readInt();
                    // A leading int says whether a Bundle follows: 0 means the caller passed null,
                    // and any other value means the Bundle is read from the bytes that follow.
                    if (data.readInt() != 0) {
                        bundleArg = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundleArg = null;
                    }
                    registerClient(client, pid, packageName, appName, capability, bundleArg);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    Bundle _result = getInfo();
                    // writeNoException comes first, so Proxy's readException finds no error before
                    // it reads the result.
                    reply.writeNoException();
                    // The result uses the same presence flag as the arguments: 1 followed by the
                    // Bundle, or only 0 for a null result, which Proxy turns back into null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    boolean _result = isActive();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    Bundle _result = getStatus();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    int id = data.readInt();
                    if (data.readInt() != 0) {
                        bundleArg = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundleArg = null;
                    }
                    // Like setDimensions, this call is one-way, so no reply is written.
                    setParameters(id, bundleArg);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.bosch.myspin.serversdk.service.IMySpinService");
                    int id = data.readInt();
                    if (data.readInt() != 0) {
                        bundleArg = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundleArg = null;
                    }
                    // execute is the one call that both takes an optional Bundle and returns one,
                    // so it combines the argument handling of setParameters with the reply of
                    // getStatus.
                    Bundle _result = execute(id, bundleArg);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements MySpinService {
            /**
             * Every call is sent through this binder; asBinder returns it so the proxy itself can
             * be passed to another process.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void setDimensions(int orientation, int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The interface token must come first because onTransact checks it before
                    // reading arguments; the ints follow in the order onTransact reads them.
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    _data.writeInt(orientation);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // The one-way flag with a null reply means transact returns without waiting
                    // for the service, and no exception from the service comes back.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public final void registerClient(MySpinServiceClient client, int pid, String packageName, String appName, int capability, Bundle extras)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    // A null client is sent as a null binder, which onTransact turns back into a
                    // null client.
                    _data.writeStrongBinder(client != null ? client.asBinder() : null);
                    _data.writeInt(pid);
                    _data.writeString(packageName);
                    _data.writeString(appName);
                    _data.writeInt(capability);
                    // Writes the presence flag that onTransact reads before it decides whether to
                    // read a Bundle.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public final Bundle getInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    // Flag 0 makes this call wait until the service has filled the reply.
                    this.remote.transact(3, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply;
                    // otherwise the next int is the presence flag written by onTransact.
                    _reply.readException();
                    Bundle _result;
                    if (_reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true.
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    // Both Parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final Bundle getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result;
                    if (_reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void setParameters(int id, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    _data.writeInt(id);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way like setDimensions: a RemoteException can come only from sending,
                    // never from the service's handling.
                    this.remote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public final Bundle execute(int id, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serversdk.service.IMySpinService");
                    _data.writeInt(id);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Waits for the reply like getInfo; null params are sent as a presence flag of
                    // 0 with no Bundle after it.
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result;
                    if (_reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
