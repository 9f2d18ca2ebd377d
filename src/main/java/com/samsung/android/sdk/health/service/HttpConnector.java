/*
 * Sets up a shared ConnectionManager registered under TAG and uses it to send API requests and
 * file uploads, plus downloads through per-server managers. initialize must run first: it sets the
 * TLS flag, creates and initialises the TAG manager and points it at a host chosen either from
 * region codes in production or from the EndpointAddress value. Each constructor then places one
 * request and returns, with results arriving through the listener passed in. For requests and
 * uploads, caller headers are turned into the multi-value map the manager expects, with a JSON
 * Accept header added first. Failures are rethrown as NetException with -1 as the first argument.
 * Download managers are keyed by server name and created on first use.
 */
package com.samsung.android.sdk.health.service;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.health.common.connectionmanager.ConnectionManager;
import com.samsung.android.sdk.health.common.connectionmanager.ConnectionManagerFactory;
import com.samsung.android.sdk.health.common.connectionmanager.IOnDownloadListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnUploadListener;
import com.samsung.android.sdk.health.common.connectionmanager.MethodType;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import com.samsung.android.sdk.health.common.connectionmanager.RequestParam;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

class HttpConnector {
    /**
     * Chooses a fixed host when initialize does not get production region codes.
     */
    protected enum EndpointAddress {
        DEV1,
        STG1,
        STG2,
        PRD_US,
        PRD_EU,
        PRD_KR,
        PRD_CN,
    };

    private final static String TAG = "ShealthNetworkConnector";
    /**
     * Holds the last value passed to initialize; STG2 until then.
     */
    protected static EndpointAddress endpointAddress = EndpointAddress.STG2;

    /**
     * Matches the country code first and falls back to the numeric code only when the country code
     * is null or empty; no match, or no code at all, gives the last address.
     */
    private static String getEndpointAddress(String countryCode, String countryNumberCode) {
        // Index i of each group list pairs with addressList[i].
        String[] addressList = {"openapi.samsungshealth.com",
                                       "kr-openapi.samsungshealth.com",
                                       "cn-openapi.samsungshealth.com",
                                       "eu-openapi.samsungshealth.com",      // use EU
                                };

        String[] countryGroupList = {"AIA|ATG|ABW|BHS|BRB|BLZ|BMU|VGB|CAN|CYM|CRI|CUW|DMA|DOM|GUM|"
                                        + "SLV|GRL|GRD|GLP|GTM|HTI|HND|JAM|MTQ|MEX|SPM|MSR|ANT|KNA|NIC|"
                                        + "PAN|PRI|KNA|LCA|SPM|VCT|TTO|TCA|VIR|USA|SXM|ARG|BOL|BRA|CHL|"
                                        + "COL|ECU|FLK|GUF|GUF|GUY|PRY|PER|SUR|URY|VEN|MNP|",
                                        "KOR|PRK|",
                                        "CHN|HKG|MAC|",
                                        "OTHER"
                                    };

        String[] countryGroupNumberList = {"302|310|311|316|330|332|334|338|342|344|352|356|358|"
                                            + "360|364|366|368|370|372|374|534|535|702|704|706|708|"
                                            + "710|712|714|716|722|724|730|732|734|736|738|740|742"
                                            + "|744|746|748|750|",
                                            "450|467|",
                                            "454|455|460|",
                                            "OTHER"
                                          };
        String address = null;

        // The country code is upper-cased, and the first group whose pipe-joined text contains it
        // wins: "kor" becomes "KOR", misses group 0, is found in group 1 and selects
        // addressList[1].
        if (!Util.isNull(countryCode) && !"".equals(countryCode)) {
            countryCode = countryCode.toUpperCase();
            for (int i = 0; i < countryGroupList.length; i++) {
                String countryGroup = countryGroupList[i];
                if (countryGroup.contains(countryCode)) {
                    address = addressList[i];
                    break;
                }
            }
        } else if (!Util.isNull(countryNumberCode) && !"".equals(countryNumberCode)) {
            // Numeric codes are matched the same way without a case change: "450" lies in the
            // second group, so addressList[1] is chosen.
            for (int i = 0; i < countryGroupNumberList.length; i++) {
                String countryGroup = countryGroupNumberList[i];
                if (countryGroup.contains(countryNumberCode)) {
                    address = addressList[i];
                    break;
                }
            }
        }

        // No match leaves address null, so the last entry is used.
        if (Util.isNull(address)) {
            address = addressList[addressList.length-1];
        }

        Log.verbose(TAG, "endpoint address : " + address);

        return address;
    }

    /**
     * Must run before the request and upload constructors, which throw a NetException with -8 when
     * no TAG manager exists.
     */
    public static void initialize(boolean isPRD, String countryCode,
            String countryNumberCode, EndpointAddress address) throws NetException {
        Log.verbose(TAG, "create connectionManager");
        Log.verbose(TAG, "countryCode : " + countryCode);

        // The factory's static TLS 1.2 flag is set before the manager is created; only a
        // non-production STG1 setup turns it off.
        ConnectionManagerFactory.TLSv12  = true;
        if((isPRD == false)  && (address == EndpointAddress.STG1)) {
            ConnectionManagerFactory.TLSv12 = false;
        }

        ConnectionManagerFactory.createInstance(TAG);
        ConnectionManager connectionManager = ConnectionManagerFactory.getInstance(TAG);
        connectionManager.initConnectionManager(true, null, null);

        String strEndpointAddress = "";
        endpointAddress = address;
        // In production with at least one code, the region lookup picks the host and the enum is
        // only stored. Production without codes falls through to the enum chain, where PRD_US and
        // the other PRD values name the host directly; a null address with no codes leaves the
        // host empty.
        if (isPRD && (countryCode != null || countryNumberCode != null)) {
            strEndpointAddress = getEndpointAddress(countryCode, countryNumberCode);
        }
        else if (endpointAddress == EndpointAddress.DEV1) {
            strEndpointAddress = "alpha-host.example";
        } else if (endpointAddress == EndpointAddress.STG1) {
            strEndpointAddress = "beta-host.example";
        } else if (endpointAddress == EndpointAddress.STG2) {
            strEndpointAddress = "gamma-host.example";
        } else if (endpointAddress == EndpointAddress.PRD_US) {
            strEndpointAddress = "openapi.samsungshealth.com";
        } else if (endpointAddress == EndpointAddress.PRD_EU) {
            strEndpointAddress = "eu-openapi.samsungshealth.com";
        } else if (endpointAddress == EndpointAddress.PRD_CN) {
            strEndpointAddress = "cn-openapi.samsungshealth.com";
        } else if (endpointAddress == EndpointAddress.PRD_KR) {
            strEndpointAddress = "kr-openapi.samsungshealth.com";
        }
        Log.verbose(TAG, "Address : " + strEndpointAddress);
        // Port 443 for the TAG manager, unless the system property shealth.port names another.
        connectionManager.setAddressWithoutLookUp(strEndpointAddress, Integer.getInteger("shealth.port", 443));
    }

    /**
     * Shorthand for an HTTPS POST.
     */
    HttpConnector(Context context, String API, HashMap<String, String> header, String bodyData,
            IOnResponseListener listener) throws NetException {
        this(context, API, header, bodyData, true, MethodType.POST, listener);
    }

    /**
     * Shorthand for HTTPS with the given method.
     */
    HttpConnector(Context context, String API, HashMap<String, String> header, String bodyData,
            MethodType methodType, IOnResponseListener listener) throws NetException {
        this(context, API, header, bodyData, true, methodType, listener);
    }

    HttpConnector(Context context, String API, HashMap<String, String> header, String bodyData,
            boolean httpsEnabled, MethodType methodType, IOnResponseListener listener) throws NetException {
        try {
            ConnectionManager connectionManager = ConnectionManagerFactory.getInstance(TAG);

            // If connection manager is not initialized or destroyed then return Error
            if (Util.isNull(connectionManager)) {
                throw new NetException(-1, -8,
                        "ConnectionManager was not initialized");
            }

            RequestParam param = new RequestParam();
            // Accept is put first, so a caller header named Accept replaces it; each value becomes
            // a one-element array.
            HashMap<String, String[]> hd = new HashMap<String, String[]>();
            String[] accept = {"application/json"};
            hd.put("Accept", accept);

            // A null header map throws here and is rethrown below with code -6.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String[] value = {entry.getValue()};
                hd.put(entry.getKey(), value);
            }

            long requestid = connectionManager.placeRequest(context, 101, methodType, API,
                    param, bodyData, listener, API, hd);
            // If your request is not placed then ConnectionManager will return zero.
            if (requestid == 0) {
                // A request that was not placed is reported through onRequestCancelled with id 0
                // instead of as an exception, unlike the upload and download constructors.
                listener.onRequestCancelled(requestid, 101, null, null);
            }
        } catch (NetException e) {
            // Rewrapping keeps the inner code and cause but sets the first argument to -1; any
            // other exception becomes code -6.
            throw new NetException(-1, e.getCode(), e.getException());
        } catch (Exception e) {
            throw new NetException(-1, -6, e);
        }
    }

    /**
     * Uploads one file under the part name "profileImage", naming it after the last segment of its
     * file Uri.
     */
    HttpConnector(String API, HashMap<String, String> header, String completeFilePath,
            IOnUploadListener listener) throws NetException {
        try {
            // get connection manager
            ConnectionManager connectionManager = ConnectionManagerFactory.getInstance(TAG);

            // If connection manager is not initialized or destroyed then return Error
            if (Util.isNull(connectionManager)) {
                throw new NetException(-1, -8,
                        "ConnectionManager was not initialized");
            }

            HashMap<String, String[]> hd = new HashMap<String, String[]>();

            String[] accept = {"application/json"};
            hd.put("Accept", accept);
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String[] value = {entry.getValue()};
                hd.put(entry.getKey(), value);
            }

            // A missing file fails here with -6 and "file not exists", before the manager is
            // asked.
            File f = new File(completeFilePath);
            if(!f.exists()) {
                throw new NetException(-1, -6, "file not exists");
            }

            Uri path = Uri.fromFile(f);
            long requestId = connectionManager.upload(101, listener, API,
                    completeFilePath, API, path.getLastPathSegment(), "profileImage", hd);

            // A zero id from the manager means the upload was not placed; it is reported as -6
            // with an empty message.
            if (requestId == 0) {
                throw new NetException(-1, -6, "");
            }
        } catch (NetException e) {
            throw new NetException(-1, e.getCode(), e.getException());
        } catch (Exception e) {
            throw new NetException(-1, -6, e);
        }
    }

    /**
     * Works like the previous constructor, but with a caller-chosen part name and query parameters
     * appended to the upload URL.
     */
    HttpConnector(String API, HashMap<String, String> header, String[] arParam, String completeFilePath,
            String entityname, IOnUploadListener listener) throws NetException {
        long requestId;
        try {
            // get connection manager
            ConnectionManager connectionManager = ConnectionManagerFactory.getInstance(TAG);

            // If connection manager is not initialized or destroyed then return Error
            if (Util.isNull(connectionManager)) {
                throw new NetException(-1, -8,
                        "ConnectionManager was not initialized");
            }

            // Builds "API?p1&p2&" and then drops the final character: API "a" with {"x=1","y=2"}
            // gives "a?x=1&y=2", and an empty array gives "a?" and then "a". Parameters are
            // appended as given, without encoding.
            StringBuffer sbParam = new StringBuffer();
            sbParam.append(API).append("?");
            for (String param : arParam) {
                sbParam.append(param).append("&");
            }

            HashMap<String, String[]> hd = new HashMap<String, String[]>();

            String[] accept = {"application/json"};
            hd.put("Accept", accept);
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String[] value = {entry.getValue()};
                hd.put(entry.getKey(), value);
            }

            File f = new File(completeFilePath);
            if(!f.exists()) {
                throw new NetException(-1, -6, "file not exists");
            }

            Uri path = Uri.fromFile(f);
            // The bare API is passed separately from the URL that carries the parameters.
            requestId = connectionManager.upload(101, listener,
                    sbParam.toString().substring(0, sbParam.toString().length() - 1), completeFilePath, API,
                    path.getLastPathSegment(), entityname, hd);

            if (requestId == 0) {
                throw new NetException(-1, -6, "");
            }
        } catch (NetException e) {
            throw new NetException(-1, e.getCode(), e.getException());
        } catch (Exception e) {
            throw new NetException(-1, -6, e);
        }
    }

    /**
     * Downloads from any server into the given stream, through a manager registered under the
     * server name rather than TAG.
     */
    HttpConnector(boolean isHttps, String server, int port, String apiWithParams,
            OutputStream fileStream, IOnDownloadListener listener) throws NetException {
        try {
            ConnectionManager connectionManager = ConnectionManagerFactory.getInstance(server);

            // The first download to a server creates and configures its manager; later calls reuse
            // it, so their isHttps and port are ignored.
            if (connectionManager == null) {
                ConnectionManagerFactory.createInstance(server);
                connectionManager = ConnectionManagerFactory.getInstance(server);
                connectionManager.initConnectionManager(isHttps, null, null);
                // A port of -1 picks the default: 443 for HTTPS, 80 otherwise.
                if (port == -1) {
                    if (isHttps) {
                        port = 443;
                    } else {
                        port = 80;
                    }
                }
                connectionManager.setAddressWithoutLookUp(server, port);
            }

            long requestId = connectionManager.download(101, listener, apiWithParams,
                    fileStream, server);

            // A zero id means the download was not placed; it is rethrown below with code -6.
            if (requestId == 0) {
                throw new NetException(-1, -6, "");
            }

        } catch (NetException e) {
            throw new NetException(-1, e.getCode(), e.getException());
        } catch (Exception e) {
            throw new NetException(-1, -6, e);
        }

    }
}
