/*
 * Stand-in for the Samsung account app's AIDL callback interface, which no registry serves: the six
 * methods ShealthServiceManager's callback overrides; Stub is the local Binder it extends.
 */
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISACallback extends IInterface {
    void onReceiveAccessToken(int requestID, boolean success, Bundle result) throws RemoteException;

    void onReceiveChecklistValidation(int requestID, boolean success, Bundle result) throws RemoteException;

    void onReceiveDisclaimerAgreement(int requestID, boolean success, Bundle result) throws RemoteException;

    void onReceiveAuthCode(int requestID, boolean success, Bundle result) throws RemoteException;

    void onReceiveSCloudAccessToken(int requestID, boolean success, Bundle result) throws RemoteException;

    void onReceivePasswordConfirmation(int requestID, boolean success, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        private static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
