/*
 * Stand-in for the Samsung account app's AIDL service interface, which no registry serves: only
 * the members that ShealthServiceManager calls. Stub.asInterface answers with the binder's local
 * ISAService (an ISAService.Stub in this process), or null; there is no proxy to another process.
 */
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISAService extends IInterface {
    String registerCallback(String clientId, String clientSecret, String packageName, ISACallback callback)
            throws RemoteException;

    boolean requestAccessToken(int requestId, String callbackId, Bundle data) throws RemoteException;

    void unregisterCallback(String callbackId) throws RemoteException;

    abstract class Stub extends Binder implements ISAService {
        private static final String DESCRIPTOR = "com.msc.sa.aidl.ISAService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISAService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISAService ? (ISAService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
