/*
 * Runs Bluetooth LE work for a bound client: a repeating scan cycle, one GATT connection, service
 * lookup, enabling notifications or indications through the CCC descriptor, and characteristic
 * reads and writes. Every result, event and log line goes back to the client as a Message to the
 * Handler given in setActivityHandler, with its data in a Bundle. The GATT callbacks run apart
 * from the callers and share state with them: mBluetoothGatt, isConnected (set only by the
 * callbacks) and mDevice (the last device a read, write or notify call targeted). A typical order
 * is connect, LANMEDEX_CONNECT, discoverServices, LANMEDEX_SERVICE_DISCOVERY,
 * discoverCharacteristics, then one notifyValue per characteristic, waiting for each
 * LANMEDEX_NOTIFICATION_DONE. Scanning starts with scan(list, true), which stores the list and
 * posts LANMEDEX_START_SCAN, while scanCallback(false) actually starts the scan thread;
 * scanCallback(true) may instead switch the adapter off when nothing is connected.
 */
package com.lanmedex.kiqplan.slimandtrim;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.List;
import java.util.UUID;

/**
 * Fields are touched from the caller's thread, the scan thread and the GATT callbacks; only
 * scanThread is guarded, by the lock on this instance that startBleScan and onDestroy share.
 */
public class KiqplanService extends Service
{

    /**
     * Passed as the tag of every fbLog call, so it ends up under LOG_TAG in each LANMEDEX_LOG_MSG
     * bundle.
     */
    static final String TAG = "KiqplanService";

    /**
     * LOG_TAG and LOG_MSG are the Bundle keys fbLog fills for LANMEDEX_LOG_MSG messages.
     */
    public static final String LOG_TAG = "LOG_TAG";

    public static final String LOG_MSG = "LOG_MSG";


    /**
     * Fetched once in onCreate; the scan, stop and adapter reset methods all go through it.
     */
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Replaced on each connect, with the old one closed first; onDestroy closes it and sets it to
     * null. The lookup, read and write methods dereference it directly.
     */
    public BluetoothGatt mBluetoothGatt = null;
    private Handler mLanmedexHandler = null;
    /**
     * Device of the last notifyValue, readValue or writeValue call; the characteristic callbacks
     * put it in LANMEDEX_DATA instead of the device the GATT callback reports.
     */
    private BluetoothDevice mDevice = null;
    /**
     * Set by scan(list, true) and read by scanCallback(false) when it starts the scan thread;
     * stays null until that scan call has run once.
     */
    private List<UUID> mServiceUuids = null;

    /**
     * Message codes posted to mLanmedexHandler: LANMEDEX_START_SCAN asks the client to start
     * scanning, and LANMEDEX_LOG_MSG carries one fbLog line.
     */
    public static final int LANMEDEX_START_SCAN = 10;

    public static final int LANMEDEX_LOG_MSG = 99;

    /**
     * Posted by onCharacteristicChanged, onCharacteristicRead and onCharacteristicWrite with the
     * device, the characteristic UUID and the value as lowercase hex.
     */
    public static final int LANMEDEX_DATA = 100;

    /**
     * Codes 101 to 107 are modes returned by getLanmedexMode and switched on in onDescriptorRead;
     * the shown code never posts them as message codes.
     */
    public static final int LANMEDEX_STREAMING_VALUE = 101;

    public static final int LANMEDEX_PUSH_VALUE = 102;

    public static final int LANMEDEX_READ_VALUE = 103;

    public static final int LANMEDEX_SETUP_VALUE = 104;

    public static final int LANMEDEX_SCALE_VALUE = 105;

    public static final int LANMEDEX_FW_VALUE = 106;

    public static final int LANMEDEX_FWInd_VALUE = 107;

    /**
     * LANMEDEX_CHARACTERISTICS_DONE is posted only when discoverCharacteristics finds no such
     * service; LANMEDEX_NOTIFICATION_DONE ends each notifyValue attempt, on failure or after the
     * descriptor write.
     */
    public static final int LANMEDEX_CHARACTERISTICS_DONE = 201;

    public static final int LANMEDEX_NOTIFICATION_DONE = 200;

    /**
     * Posted from onLeScan for each scan result, with device, RSSI and source in the bundle.
     */
    public static final int LANMEDEX_DEVICE_FOUND_MSG = 5;

    /**
     * Connection codes: LANMEDEX_CONNECT and LANMEDEX_DISCONNECT come from
     * onConnectionStateChange, LANMEDEX_SERVICE_DISCOVERY from onServicesDiscovered, and
     * LANMEDEX_SERVICE_DISCOVERY_SPEC from discoverCharacteristics.
     */
    public static final int LANMEDEX_CONNECT = 0;

    public static final int LANMEDEX_CONNECTING = 1;

    public static final int LANMEDEX_DISCONNECT = 2;
    public static final int LANMEDEX_SERVICE_DISCOVERY = 3;
    public static final int LANMEDEX_SERVICE_DISCOVERY_SPEC = 4;

    /**
     * Value of EXTRA_SOURCE, not a message code, so sharing 0 with LANMEDEX_CONNECT is harmless.
     */
    public static final int DEVICE_SOURCE_SCAN = 0;

/*  TEST LanmeDex  */
 	public static final String LanmedexBattery = "00002a19-0000-1000-8000-00805f9b34fb";
 	/**
 	 * All UUID strings are lowercase, because getLanmedexMode lowercases its input before
 	 * comparing with them.
 	 */
 	public static final String LanmedexStreaming = "00002a35-0000-1000-8000-00805f9b34fb";
    public static final String LanmedexPush = "c231ff02-8d74-4fa9-a7dd-13abdfe5cbff";
    public static final String LanmedexSetup = "c231ff08-8d74-4fa9-a7dd-13abdfe5cbff";
    public static final String LanmedexScale = "00002a36-0000-1000-8000-00805f9b34fb";
    /**
     * LanmedexFW02 and LanmedexFW08 map to the same modes as LanmedexPush and LanmedexSetup;
     * LanmedexFW03 has its own LANMEDEX_FW_VALUE.
     */
    public static final String LanmedexFW02	= "0724ff02-0159-483b-ba9f-608b716c253e";
    public static final String LanmedexFW03	= "0724ff03-0159-483b-ba9f-608b716c253e";
    public static final String LanmedexFW08	= "0724ff08-0159-483b-ba9f-608b716c253e";
/* END TEST LanmeDex */

    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The bundles built in this class use the platform key
     * android.bluetooth.BluetoothDevice.EXTRA_DEVICE, not this constant, so receivers must read
     * the device with the platform key.
     */
    public static final String EXTRA_DEVICE = "DEVICE";

    public static final String EXTRA_SERVICE = "SERVICE";

    public static final String EXTRA_RSSI = "RSSI";

    /**
     * Keys of the characteristic UUID string and the hex value in LANMEDEX_DATA bundles.
     */
    public static final String EXTRA_LANMEDEX_UUID = "UUID";

    public static final String EXTRA_LANMEDEX_DATA = "DATA";

    public static final String EXTRA_SOURCE = "SOURCE";

    /**
     * Current scan cycle thread; each cycle replaces it with a new thread instead of looping in
     * one.
     */
    private Thread scanThread;

    /**
     * Milliseconds for both the scan window and the pause after it, so one cycle lasts about 8 s;
     * with the adapter off the retry waits 2 * 4000 = 8000 ms.
     */
    private static final int scaninterval = 4000;

    /**
     * Set true or false only by onConnectionStateChange; connect, disconnect, notifyValue and
     * btOff all depend on it.
     */
    public boolean isConnected = false;

    public boolean isBleOff = false;

    /**
     * Static, so it outlives the service instance; btOff sets it once it has disabled the adapter
     * and btOn clears it.
     */
    public static boolean btappdisabled = false;

    // Define and create a Binder object, this will be passed to the client
    private final IBinder binder = new LocalBinder();
    /**
     * Local binding only: the client gets this instance directly, with no IPC.
     */
    public class LocalBinder extends Binder
    {
        /**
         * Package-private, so only classes in this package can reach the service through the
         * binder.
         */
        KiqplanService getService()
        {
            return KiqplanService.this;
        }
    }


    /**
     * Every bind gets the same binder and thus the same service instance.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }


    /**
     * This same callback object must be handed to stopLeScan, which is why it is kept in a field.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {

        // Runs for each scan result and forwards it to the handler; it neither filters by service
        // UUID nor stops the scan.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord)
        {
            // ignore these devices
            if( device.toString().equals("02:00:00:00:00:01") ||
                    device.toString().equals("02:00:00:00:00:02") ||
                    device.toString().equals("02:00:00:00:00:03") )
                return;

            // The log line shows the device, its RSSI in brackets and its advertised name, which
            // may be null.
            fbLog(TAG, ">>> LANMEDEX SERVCE >>> BLE SCAN RESULT >>> DEVICE: " + device + " [" +  rssi + "] >>> " + device.getName());

            Bundle bundle = new Bundle();
            // Unlike fbLog, this post does not check for a handler, so setActivityHandler must
            // have been called before scanning starts.
            Message msg = Message.obtain(mLanmedexHandler, LANMEDEX_DEVICE_FOUND_MSG);
            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device);
            bundle.putInt(EXTRA_RSSI, rssi);
            // Marks this device as coming from a scan; DEVICE_SOURCE_SCAN is the only source value
            // this class sets.
            bundle.putInt(EXTRA_SOURCE, DEVICE_SOURCE_SCAN);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    };

    /** Called when the service is first created. */
    @Override
    public void onCreate()
    {
        // fbLog only sends once a handler is set, and no client can have set one this early, so
        // this line is normally dropped.
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> ON CREATE");

        if( mBtAdapter == null )
        {
            // Only the default adapter is used; if there is none, mBtAdapter stays null.
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();

            if( mBtAdapter == null )
            {
            }
        }
    }

    /**
     * Must be called before any scan, connect or GATT call, since every result and log line is
     * posted to this handler.
     */
    public void setActivityHandler ( Handler mHandler ) {
        mLanmedexHandler = mHandler;
    }

    @Override
    public void onDestroy ( ) {
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> ON DESTROY");

        // Same lock as startBleScan, so the interrupt cannot hit a thread that is just being
        // replaced.
        synchronized( this ) {
            if( scanThread != null )
                scanThread.interrupt();
        }
        // Stops any scan still running, whether the interrupted thread got to stop it or not.
        if( mBtAdapter != null )
            mBtAdapter.stopLeScan(mLeScanCallback);
        // Releases the GATT client; setting the field to null keeps a later connect from closing
        // it a second time.
        if( mBluetoothGatt != null ) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        super.onDestroy();
    }

    public KiqplanService() {
    }

    /**
     * Sends the log line to the handler as LANMEDEX_LOG_MSG with LOG_TAG and LOG_MSG set; without
     * a handler the line is dropped.
     */
    private void fbLog( String TAG, String logMsg ) {
        if( mLanmedexHandler != null ) {
            Bundle bundle = new Bundle();
            Message msg = Message.obtain(mLanmedexHandler, LANMEDEX_LOG_MSG);
            bundle.putString(LOG_MSG, logMsg);
            bundle.putString(LOG_TAG, TAG);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }


    /**
     * Turns on local delivery for the characteristic, then writes the indication value to its CCC
     * descriptor. It returns true only when the descriptor write was queued, and false when there
     * is no GATT, the local enable fails or the characteristic has no CCC. Completion arrives in
     * onDescriptorWrite.
     */
    public boolean enableIndication( BluetoothGattCharacteristic characteristic )
    {
        boolean result = false;
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> enableIndication");

        if (mBluetoothGatt != null)
        {
            // The local enable is checked first; if it fails, no descriptor write is attempted.
            boolean check = mBluetoothGatt.setCharacteristicNotification(characteristic, true);

            if (!check)
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET INDICATION >>> SET CHARACTERISTIC CHECK: FALSE");
            else {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET INDICATION >>> SET CHARACTERISTIC CHECK: TRUE");
                BluetoothGattDescriptor clientConfig = characteristic
                        .getDescriptor(CCC);

                if (clientConfig != null)
                {
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    fbLog(TAG, ">>> LANMEDEX SERVICE >>> enableIndication >>> ENABLE INDICATION >>> CCC SET VALUE");
                    // Only queues the write; the result comes later in onDescriptorWrite as
                    // LANMEDEX_NOTIFICATION_DONE.
                    result = mBluetoothGatt.writeDescriptor(clientConfig);
                }
            }
        }
        return result;
    }

    /**
     * Like enableIndication, but enable picks the notification or disable value for the CCC write;
     * the same flag goes to setCharacteristicNotification so local delivery matches what is
     * written.
     */
    public boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic )
    {
        boolean result = false;
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> enableNotification");

        if (mBluetoothGatt != null)
        {
            boolean check = mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
            if (!check)
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> SET CHARACTERISTIC CHECK: FALSE");
            else {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> SET CHARACTERISTIC CHECK: TRUE");
                BluetoothGattDescriptor clientConfig = characteristic
                        .getDescriptor(CCC);

                if (clientConfig != null)
                {
                    // With enable false the same path writes the disable value, so one method
                    // covers both directions.
                    if (enable)
                    {
                        fbLog(TAG, ">>> LANMEDEX SERVICE >>> enableNotification >>> ENABLE NOTIFICATION");
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    else
                    {
                        fbLog(TAG, ">>> LANMEDEX SERVICE >>> enableNotification >>> DISABLE");
                        clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    result = mBluetoothGatt.writeDescriptor(clientConfig);
                }
            }
        }
        return result;
    }


    /**
     * Opens a new GATT connection unless one is already up. The outcome arrives in
     * onConnectionStateChange as LANMEDEX_CONNECT or LANMEDEX_DISCONNECT.
     */
    public void connect(final BluetoothDevice device, final boolean autoconnect)
    {
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> connect >>> " + device.getAddress());

        // While isConnected is true the call is ignored, so it cannot replace a live connection.
        if (!isConnected)
        {
            // The previous GATT client is closed before a new one is made, so only one stays open.
            if (mBluetoothGatt != null)
                mBluetoothGatt.close();
            mBluetoothGatt = device.connectGatt(this, false, mGattCallbacks);
        }
    }


    /**
     * Asks a connected GATT to disconnect, then attempts the adapter reset through
     * scanCallback(true).
     */
    public void disconnect(final BluetoothDevice device )
    {

        fbLog(TAG, ">>> LANMEDEX SERVICE >>> disconnect >>> " + device.getAddress());

        if (mBluetoothGatt != null && isConnected)
            mBluetoothGatt.disconnect();

        // isConnected is cleared only in onConnectionStateChange, so when a connected link was
        // just asked to disconnect, btOff still sees it true and leaves the adapter on.
        scanCallback(true);
    }

//  START BLE SCAN
    public void scan( final boolean start )
    {
        fbLog(TAG, ">>> MSERVICE SCAN >>> START (" + start + ")");

        // Starting only posts LANMEDEX_START_SCAN to the handler. No scan begins here.
        if( start )
        {
            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_START_SCAN );
            msg.setData(bundle);
            msg.sendToTarget();
        }
        else
        {
            // Interrupting the thread during its sleep ends its run through the
            // InterruptedException catch, and no next cycle is started.
            synchronized( this ) {
                if( scanThread != null && scanThread.isAlive() )
                    scanThread.interrupt();
            }

            // Stops a scan window that may be open right now; the interrupt alone would not stop
            // it.
            mBtAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Stores the UUID list that scanCallback(false) later hands to the scan thread, then posts the
     * start request.
     */
    public void scan( final List<UUID> serviceUuids, final boolean start )
    {
        fbLog(TAG, ">>> MSERVICE SCAN >>> LIST >>> START (" + start + ")");

        if( start )
        {
            // Replaces any list stored before; a null list is stored as is, and the scan thread
            // then fails on it.
            mServiceUuids = serviceUuids;
            scan( true );
        }
        else
        {
            scan( false );
        }
    }

    /**
     * With restart true, stopping only ends the current LE scan and leaves the scan thread
     * running; the thread uses this between windows, because a full stop would interrupt the
     * thread itself.
     */
    public void scan( final List<UUID> serviceUuids, final boolean start, final boolean restart )
    {
        fbLog(TAG, ">>> MSERVICE SCAN >>> LIST >>> START (" + start + ") >>> RESTART" + "start" + " (" + restart + ")");

        if( start )
        {
            scan( serviceUuids, true );
        }
        else
        {
            // Full stop goes through scan(null, false), which reaches scan(false); the null list
            // is not stored, because only starting stores it.
            if( restart ) {
                mBtAdapter.stopLeScan(mLeScanCallback);
            } else {
                scan( null, false );
            }
        }
    }

    /**
     * Entry point after LANMEDEX_START_SCAN or a disconnect: true tries to switch the adapter off
     * through btOff, false starts the scan cycle with the stored mServiceUuids.
     */
    public void scanCallback ( final boolean fixBle )
    {

        if( fixBle )
        {
            fbLog(TAG, ">>> START BLE SCAN! >>> RESETTING BLUETOOTH ADAPTER");
            btOff();
        }
        else
        {
            startBleScan( mServiceUuids );
        }
    }

    /**
     * Replaces the scan thread with a new one that starts itself in its constructor. Synchronized
     * on this, so two callers cannot each leave a thread running.
     */
    private synchronized void startBleScan( final List<UUID> serviceUuids ) {

        // A scan thread that was interrupted after its last sleep returns here without making a
        // successor, so a stop that lands at that point still ends the cycle.
        if( Thread.currentThread() instanceof scanHandler && Thread.currentThread().isInterrupted() ) {
            return;
        }

        // When the cycle restarts from inside run, scanThread is the calling thread itself, so it
        // interrupts itself here and ends after its last log line, leaving the new thread to carry
        // on.
        if( scanThread!=null && scanThread.isAlive() && !scanThread.isInterrupted() ) {
            scanThread.interrupt();
        }

        scanThread = new scanHandler( serviceUuids );
        if( scanThread.isInterrupted() ) {
            scanThread.start();
        }
    }

    /**
     * One scan cycle per thread: scan for scaninterval ms, stop, pause for scaninterval ms, then
     * hand over to a new thread through startBleScan.
     */
    private class scanHandler extends Thread
    {

        public List<UUID> serviceUuidsList;

        scanHandler ( final List<UUID> serviceUuidsList ) {
            super( "ScanHandler" );

            this.serviceUuidsList = serviceUuidsList;
            // The thread starts here, during construction, before startBleScan has stored it in
            // scanThread.
            start();
        }

        @Override
        public void run() {

            try {
                // The list is copied into an array, but only its length is used, in the log;
                // startLeScan gets no UUID filter. A null list throws at size(), which the generic
                // catch logs, and the cycle ends.
                UUID[] suuids = new UUID[serviceUuidsList.size()];
                for( int i=0;i<serviceUuidsList.size();i++ ) {
                    suuids[i] = serviceUuidsList.get(i);
                };

                // With the adapter off or missing, nothing is scanned and the thread only waits
                // and retries.
                if( mBtAdapter != null && mBtAdapter.isEnabled() ) {

                    mBtAdapter.startLeScan(mLeScanCallback);

                    fbLog(TAG, ">>> scanHandler >>> SCAN ON (" + suuids.length + ") >>> ");

                    // Window of 4000 ms; an interrupt here from scan(false) or onDestroy lands in
                    // the InterruptedException catch and skips the restart.
                    Thread.sleep( scaninterval );

                    // restart true stops only the LE scan, so this thread is not interrupted by
                    // its own stop.
                    scan( null, false, true );
                    fbLog(TAG, ">>> scanHandler >>> SCAN OFF <<<");

                    Thread.sleep( scaninterval );
                    // Hands the cycle to a new thread; this one then finishes its run.
                    startBleScan( serviceUuidsList );
                    fbLog(TAG, ">>> scanHandler >>> END >>> re-start");
                }
                else
                {
                    fbLog(TAG, ">>> scanHandler >>> BLUETOOTH IS OFF >>> NO SCAN <<<");

                    // Retries after 8000 ms, so scanning resumes by itself once the adapter is
                    // back on.
                    Thread.sleep( 2*scaninterval);
                    startBleScan( serviceUuidsList );
                }
            }
            catch ( InterruptedException e ) {
                // An interrupt ends the cycle here: the thread finishes without calling
                // startBleScan.
                fbLog(TAG, "startBleScan >>> InterruptedException >>> " + e);
            }
            catch ( Exception e ) {
                fbLog(TAG, "startBleScan >>> EXCEPTION >>> " + e);
            }
        }
    };


    /**
     * Returns true when the profile is connected or connecting, false for any other state; the
     * result is also logged.
     */
    public boolean checkBtConnected( final int btProfile ) {

        int status = mBtAdapter.getProfileConnectionState( btProfile );
        boolean connected = true;

        if (status == BluetoothProfile.STATE_CONNECTED || status == BluetoothProfile.STATE_CONNECTING) {
            fbLog(TAG, ">>> RESETING BLE ADAPTER >>> checkBtConnected >>> CONNECTED");
        }
        else {
            fbLog(TAG, ">>> RESETING BLE ADAPTER >>> checkBtConnected >>> NOT connected");
            connected = false;
        }

        return connected;
    }


    /**
     * Switches the Bluetooth adapter off only when nothing seems to be using it, to reset it.
     */
    public void btOff() {

        fbLog(TAG, ">>> RESETING BLE ADAPTER >>> isConnected ??? " + isConnected);

        // Checks run left to right and stop at the first true condition, so a connected A2DP link
        // means the later profiles are never queried.
        if( !isConnected && !isBleOff && !checkBtConnected( BluetoothProfile.A2DP ) &&
                !checkBtConnected( BluetoothProfile.HEADSET ) &&
                !checkBtConnected( BluetoothProfile.HEALTH ) &&
                !checkBtConnected( BluetoothProfile.GATT ) ) {



            // Stops the scan thread and the LE scan before the adapter goes off.
            scan( null, false );

            fbLog(TAG, ">>> RESETING BLE ADAPTER >>> DISABLING >>> NOTHING CONNECTED!!!");

            // disable only starts switching the adapter off; btappdisabled records that this
            // service did it.
            mBtAdapter.disable();

            btappdisabled = true;

        }
    }

    /**
     * Switches the adapter back on only when isBleOff is true, and clears btappdisabled.
     */
    public void btOn() {

        if( isBleOff ) {
            fbLog(TAG, ">>> RESETING BLE ADAPTER >>> ENABLING");

            mBtAdapter.enable();

            btappdisabled = false;
        }
    }

    // return 0 if that operation is not present!
    public int getLanmedexMode( final String cuuid  ) {

        // Result when cuuid matches none of the known UUIDs; onDescriptorRead then takes its
        // default branch.
        int mode = 0;

        // Lowercasing makes the match case-insensitive: an uppercase form of LanmedexStreaming
        // still gives LANMEDEX_STREAMING_VALUE. A null cuuid throws here.
        if( cuuid.toLowerCase().equals( LanmedexStreaming ) )
            mode = LANMEDEX_STREAMING_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexScale ) )
            mode = LANMEDEX_SCALE_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexPush ) )
            mode = LANMEDEX_PUSH_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexBattery ) )
            mode = LANMEDEX_READ_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexSetup ) )
            mode = LANMEDEX_SETUP_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexFW02 ) )
            mode = LANMEDEX_PUSH_VALUE;
        else
        if( cuuid.toLowerCase().equals( LanmedexFW08 ) )
            mode = LANMEDEX_SETUP_VALUE;
        else
            if( cuuid.toLowerCase().equals( LanmedexFW03 ) )
                mode = LANMEDEX_FW_VALUE;

        return mode;
    }


    /**
     * Requires a prior connect, because mBluetoothGatt is dereferenced without a null check. The
     * result arrives in onServicesDiscovered as LANMEDEX_SERVICE_DISCOVERY.
     */
    public void discoverServices( final BluetoothDevice device )
    {
            mBluetoothGatt.discoverServices();
    }

    /**
     * Despite the name, it only checks that the service exists and reports its UUID; the client
     * then decides which characteristics to call notifyValue, readValue or writeValue on.
     */
    public void discoverCharacteristics( final BluetoothDevice device, final String suuid )
    {
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(suuid));

        // A missing service still posts LANMEDEX_CHARACTERISTICS_DONE, with an empty bundle, so the
        // caller is not left waiting.
        if( service == null ) {
            fbLog(TAG, ">>> LANMEDEX SERVICE >>> GET SERVICE [" + suuid + "] on " + device.getName() + " FAILED ???");

            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_CHARACTERISTICS_DONE );
            msg.setData(bundle);
            msg.sendToTarget();
        }
        else
        {

            fbLog(TAG, ">>> LANMEDEX SERVICE >>> DISCOVER CHARACTERISTICS on " + device.getName() + " >>> " + service);

            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_SERVICE_DISCOVERY_SPEC );
            Bundle bundle = new Bundle();
            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device);
            // UUID.toString gives the lowercase form, so the client gets the service UUID
            // normalized whatever the case of suuid.
            bundle.putString(EXTRA_SERVICE, service.getUuid().toString());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    };


    /**
     * Starts the enable sequence by reading the CCC descriptor. Nothing happens at all while
     * isConnected is false, and in that case no LANMEDEX_NOTIFICATION_DONE is posted. Each lookup or
     * read failure below posts LANMEDEX_NOTIFICATION_DONE with an empty bundle, so the caller can
     * move on to the next characteristic.
     */
    public void notifyValue( final BluetoothDevice device, final String suuid, final String cuuid )
    {

        if( isConnected ) {

            BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(suuid));

            if( service == null ) {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET SERVICE [" + suuid + "] on " + device.getName() + " FAILED ???");

                Bundle bundle = new Bundle();
                Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_NOTIFICATION_DONE );
                msg.setData(bundle);
                msg.sendToTarget();
            }
            else
            {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(cuuid));

                if( characteristic == null ) {
                    fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName() + " FAILED ???");

                    Bundle bundle = new Bundle();
                    Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_NOTIFICATION_DONE );
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
                else
                {
                    fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName());

                    BluetoothGattDescriptor ccc = characteristic.getDescriptor( CCC );

                    if( ccc == null ) {
                        fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET CCC [" + CCC + "] on " + device.getName() + " FAILED ???");

                        Bundle bundle = new Bundle();
                        Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_NOTIFICATION_DONE );
                        msg.setData(bundle);
                        msg.sendToTarget();
                    }
                    else {

                        fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET CCC [" + CCC + "] on " + device.getName());

                        boolean result = mBluetoothGatt.readDescriptor( ccc );

                        if( !result ) {
                            fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> READ DESCRIPTOR [" + result + "] on " + device.getName() + " FAILED ???");
                            fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> GET CCC [" + CCC + "] on " + device.getName() + " FAILED ???");

                            Bundle bundle = new Bundle();
                            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_NOTIFICATION_DONE );
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                        else {
                            fbLog(TAG, ">>> LANMEDEX SERVICE >>> SET NOTIFICATION >>> READ DESCRIPTOR [" + result + "] on " + device.getName());
                            // Kept so the LANMEDEX_DATA bundles sent later name this device.
                            mDevice = device;
                        }
                    }
                }
            }
        }
    }


    /**
     * Starts an asynchronous read; the value arrives in onCharacteristicRead as LANMEDEX_DATA. A
     * missing service or characteristic is only logged, so no message follows it.
     */
    public void readValue( final BluetoothDevice device, final String suuid, final String cuuid )
    {

        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(suuid));

        if( service == null ) {
            fbLog(TAG, ">>> LANMEDEX SERVICE >>> READ VALUE >>> GET SERVICE [" + suuid + "] on " + device.getName() + " FAILED ???");
        }
        else
        {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(cuuid));

            if( characteristic == null ) {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> READ VALUE >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName() + " FAILED ???");
            }
            else
            {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> READ VALUE >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName());

                // Only one GATT operation can be pending at a time, so the client should wait for
                // its LANMEDEX_DATA before starting another read or write.
                mBluetoothGatt.readCharacteristic( characteristic );
                // Later callbacks report this device in their bundles.
                mDevice = device;
            }
        }
    }


    /**
     * Writes a hex command to a characteristic; a missing service or characteristic is only logged
     * and no message follows.
     */
    public void writeValue( final BluetoothDevice device, final String suuid, final String cuuid, final String writeCmd, final String response)
    {
        fbLog(TAG, ">>> LANMEDEX SERVICE >>> WRITE VALUE on " + device.getName() + " >>> writeCmd: " + writeCmd + " >>> response: " + response);

        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(suuid));

        if( service == null ) {
            fbLog(TAG, ">>> LANMEDEX SERVICE >>> WRITE VALUE >>> GET SERVICE [" + suuid + "] on " + device.getName() + " FAILED ???");
        }
        else
        {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(cuuid));

            if( characteristic == null ) {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> WRITE VALUE >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName() + " FAILED ???");
            }
            else
            {
                fbLog(TAG, ">>> LANMEDEX SERVICE >>> WRITE VALUE >>> GET CHARACTERISTIC [" + cuuid + "] on " + device.getName());

                // Only the exact string "false" picks a write without response; any other value,
                // "true" included, keeps the default acknowledged write. A null response throws
                // here.
                if( response.equals( "false") )
                    characteristic.setWriteType( BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE );
                else
                    characteristic.setWriteType( BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT );

                // The hex text from the client becomes the raw bytes written, through
                // StringCodec.hexStringToByteArray.
                byte[] writeCmdByte = StringCodec.hexStringToByteArray( writeCmd );

                characteristic.setValue( writeCmdByte );

                // Only a write that was accepted for queuing is logged. Completion arrives in
                // onCharacteristicWrite as LANMEDEX_DATA.
                if( mBluetoothGatt.writeCharacteristic( characteristic ) ) {
                    fbLog(TAG, ">>> LANMEDEX SERVICE >>> WRITE VALUE >>> WRITE SUCCESSFUL >>> " + StringCodec.byteArrayToHexString(characteristic.getValue()));
                }

                // Set even when the write was not queued, so a later callback still names this
                // device.
                mDevice = device;
            }
        }
    }

    /**
     * Callbacks for the one GATT client; each turns an event into a handler message, and the
     * descriptor callbacks carry on the notifyValue sequence.
     */
    private final BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            BluetoothDevice device = gatt.getDevice();
            fbLog(TAG, "onConnectionStateChange (" + device.getAddress() + ")" +"status:" + status + " newState:" + newState);

            // The null check skips events that arrive after onDestroy has cleared mBluetoothGatt.
            if (newState == BluetoothProfile.STATE_CONNECTED && mBluetoothGatt != null )
            {
                isConnected = true;

                fbLog(TAG, "onConnectionStateChange >>> CONNECTED >>> isConnected ??? " + isConnected + "(" + device.getAddress() + ")" );

                Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_CONNECT );
                Bundle bundle = new Bundle();
                bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device);
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // DISCONNECTING!!!
            if ( newState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothGatt != null )
            {
                // Cleared before the post, so a connect called from the handler on
                // LANMEDEX_DISCONNECT is not ignored. The GATT client stays open until the next
                // connect or onDestroy closes it.
                isConnected = false;

                fbLog(TAG, "onConnectionStateChange >>> DISCONNECTED >>> isConnected ??? " + isConnected + "(" + device.getAddress() + ")" );

                // SAMSUNG AND MOTOROLA SMARTPHONES - DIFFERENT BEHAVIOR!

                if( Build.MANUFACTURER.toLowerCase().equals("samsung") || Build.MANUFACTURER.toLowerCase().equals("motorola") )
                    // resetting BLE adapter!
                    btOff();

                // Posted after any adapter reset, with the device from the callback.
                Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_DISCONNECT );
                Bundle bundle = new Bundle();
                bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        // Posts LANMEDEX_SERVICE_DISCOVERY whatever the status; the client learns of a failed
        // discovery only when discoverCharacteristics cannot find the service.
        @Override
        public void onServicesDiscovered( BluetoothGatt gatt, int status ) {

            BluetoothDevice device = gatt.getDevice();

            fbLog(TAG, "LANMEDEX SERVICE >>> SERVICE DISCOVERED >>> (" + device.getAddress() + ")" );

            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_SERVICE_DISCOVERY );
            Bundle bundle = new Bundle();
            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device );
            msg.setData(bundle);
            msg.sendToTarget();
        }

        // Handles notified or indicated values, which arrive after notifyValue has enabled the
        // characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            fbLog(TAG, "LANMEDEX SERVICE >>> onCharacteristicChanged <<< <<< <<< <<< <<< <<<" );

            // Each byte is masked with 0xFF, turned to hex and padded to two digits: bytes 0x05
            // and -1 become "05" and "ff", giving "05ff". An empty value gives "".
            String data = "";
            for (int i =0; i < characteristic.getValue().length; i++) {

                String tmpData = Integer.toHexString( characteristic.getValue()[i] & 0xFF );

                if( tmpData.length() < 2)
                    tmpData = "0"+tmpData;

                data = data + tmpData;
            }

            fbLog(TAG, "LANMEDEX SERVICE >>> onCharacteristicChanged >>> " + data + " >>> " + characteristic.getUuid());

            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_DATA );

            // mDevice is the device of the last notifyValue, readValue or writeValue call, and is
            // null if none has run yet.
            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, mDevice );
            bundle.putString(EXTRA_LANMEDEX_UUID, characteristic.getUuid().toString() );
            bundle.putString(EXTRA_LANMEDEX_DATA, data );
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {

            // Same hex encoding as onCharacteristicChanged; the status is not checked, so a failed
            // read also posts whatever value the characteristic holds.
            String data = "";
            for (int i =0; i < characteristic.getValue().length; i++) {

                String tmpData = Integer.toHexString( characteristic.getValue()[i] & 0xFF );

                if( tmpData.length() < 2 )
                    tmpData = "0"+tmpData;

                data = data + tmpData;
            }

            fbLog(TAG, "LANMEDEX SERVICE >>> onCharacteristicRead >>> " + data + " >>> " + characteristic.getUuid());

            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_DATA );

            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, mDevice );
            bundle.putString(EXTRA_LANMEDEX_UUID, characteristic.getUuid().toString() );
            bundle.putString(EXTRA_LANMEDEX_DATA, data );
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {

            fbLog(TAG, "LANMEDEX SERVICE >>> onCharacteristicWrite >>> uuid: " + characteristic.getUuid() + " >>> value: " + characteristic.getValue());

            // Reports the value held in the characteristic object, which writeValue set before
            // writing, as hex in LANMEDEX_DATA.
            String data = "";
            for (int i =0; i < characteristic.getValue().length; i++) {

                String tmpData = Integer.toHexString( characteristic.getValue()[i] & 0xFF );

                if( tmpData.length() < 2 )
                    tmpData = "0"+tmpData;

                data = data + tmpData;
            }

            fbLog(TAG, "LANMEDEX SERVICE >>> onCharacteristicWrite >>> " + data + " >>> " + characteristic.getUuid());

            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_DATA );

            bundle.putParcelable(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, mDevice );
            bundle.putString(EXTRA_LANMEDEX_UUID, characteristic.getUuid().toString() );
            bundle.putString(EXTRA_LANMEDEX_DATA, data );
            msg.setData(bundle);
            msg.sendToTarget();

        }

        // Every descriptor write completion, whatever its status, is reported as
        // LANMEDEX_NOTIFICATION_DONE.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {

            fbLog(TAG, "LANMEDEX SERVICE >>> onDescriptorWrite >>> " + descriptor );

            // The hex form is built only for the log; the LANMEDEX_NOTIFICATION_DONE bundle stays
            // empty.
            String data ="";
            for (int i =0; i < descriptor.getValue().length; i++) {

                String tmpData =  Integer.toHexString( descriptor.getValue()[i] & 0xFF );

                if( tmpData.length() < 2)
                    tmpData = "0"+tmpData;

                data = data + tmpData;
            }

            fbLog(TAG, "LANMEDEX SERVICE >>> onDescriptorWrite >>> " + data + " >>> " + descriptor.getUuid());

            Bundle bundle = new Bundle();
            Message msg = Message.obtain( mLanmedexHandler, LANMEDEX_NOTIFICATION_DONE );

            msg.setData(bundle);
            msg.sendToTarget();
        }

        // Second step of notifyValue. The CCC read it issued arrives here, and only now is the
        // characteristic enabled, with indication or notification picked by getLanmedexMode. The
        // resulting descriptor write completes in onDescriptorWrite, which posts
        // LANMEDEX_NOTIFICATION_DONE.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            // The descriptor's own characteristic decides the mode, so one callback serves every
            // notifyValue call.
            BluetoothGattCharacteristic bleChar = descriptor.getCharacteristic();
            int mode = getLanmedexMode(bleChar.getUuid().toString());

            fbLog(TAG, ">>> LANMEDEX SERVICE >>> onDescriptorRead >>> " + bleChar.getUuid() + " >>> mode: " + mode );

            // Of the UUIDs getLanmedexMode knows, only LanmedexStreaming leads to
            // enableIndication; every other mode enables notifications.
            switch (mode) {
                case LANMEDEX_STREAMING_VALUE:
                    enableIndication(bleChar);
                    break;
                case LANMEDEX_PUSH_VALUE:
                    enableNotification(true, bleChar);
                    break;
                case LANMEDEX_SCALE_VALUE:
                    enableNotification(true, bleChar);
                    break;
                case LANMEDEX_FW_VALUE:
                    enableNotification(true, bleChar);
                    break;
                case LANMEDEX_FWInd_VALUE:
                    enableIndication(bleChar);
                    break;
                case LANMEDEX_SETUP_VALUE:
                    enableNotification(true, bleChar);
                    break;
                // Unknown characteristics (mode 0) and the battery mode LANMEDEX_READ_VALUE fall
                // through to a plain notification enable.
                default:
                    enableNotification(true, bleChar);;
                    break;
            }

        }
    };

}
