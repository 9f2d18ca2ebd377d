/*
 * Places requests through HttpConnector's constructors against LocalHttpsServer, then checks both
 * what the server received and what the listeners were told. Each test queues an answer with
 * server.answer and builds an HttpConnector, which starts its request when constructed. It then
 * calls Recorder.await, which idles the main looper until a final report arrives, and reads the
 * received request with server.take. initialize runs before each test and points the DEV1 endpoint
 * at the server's port; the transport test initializes again on a closed port.
 */
package com.samsung.android.sdk.health.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.sdk.health.common.connectionmanager.IOnDownloadListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnUploadListener;
import com.samsung.android.sdk.health.common.connectionmanager.MethodType;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests placed through HttpConnector against LocalHttpsServer: the DEV1 host maps to this
 * machine through the build's hosts file, the port comes from the shealth.port property.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {
    /**
     * Server from LocalHttpsServer.get; each test queues its answer and takes the request it
     * received.
     */
    private LocalHttpsServer server;
    /**
     * A new Recorder for each test, since JUnit creates a new test instance for every test method.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void initialize() throws Exception {
        server = LocalHttpsServer.get();
        initializeOnPort(server.port());
    }

    private static void initializeOnPort(int port) throws NetException {
        // The property must be set before initialize, which takes the DEV1 port from it.
        System.setProperty("shealth.port", String.valueOf(port));
        // Called again on each port change; the transport test relies on this to send its request
        // to a closed port.
        HttpConnector.initialize(false, null, null, HttpConnector.EndpointAddress.DEV1);
    }

    /** The headers that ShealthServiceManager.makeQueryHeader gives every request. */
    private static HashMap<String, String> sdkHeaders() {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("reqAppId", "app-1");
        header.put("access_token", "token-1");
        header.put("deviceId", "device-1");
        // Content-Encoding gzip goes with the JSON body, which the server receives compressed, as
        // gunzip in the first test shows.
        header.put("Content-Encoding", "gzip");
        header.put("Content-Type", "application/json");
        header.put("Accept-Encoding", "gzip");
        return header;
    }

    @Test
    public void jsonRequestReachesServerWithSdkHeadersAndAnswerReachesListener() throws Exception {
        // The answer is gzip-compressed with a matching header; the listener must receive the
        // decompressed text.
        server.answer(200, gzip("{\"result\":\"ok\"}"), "Content-Encoding", "gzip");
        // With no MethodType argument the request goes out as a POST carrying the JSON body.
        new HttpConnector(RuntimeEnvironment.getApplication(), "/platform/workout/getWalkingInfo",
                sdkHeaders(), "{\"startTime\":\"20240101\"}", recorder);
        recorder.await();

        LocalHttpsServer.Request request = server.take();
        assertEquals("POST", request.method);
        assertEquals("/platform/workout/getWalkingInfo", request.uri.getPath());
        assertEquals("app-1", request.headers.getFirst("reqAppId"));
        assertEquals("token-1", request.headers.getFirst("access_token"));
        assertEquals("device-1", request.headers.getFirst("deviceId"));
        // Accept application/json is not among sdkHeaders, so the connector adds it.
        assertEquals("application/json", request.headers.getFirst("Accept"));
        assertEquals("{\"startTime\":\"20240101\"}", gunzip(request.body));
        assertEquals("{\"result\":\"ok\"}", recorder.response);
        // The tag passed to the listener is the request path.
        assertEquals("/platform/workout/getWalkingInfo", recorder.tag);
    }

    @Test
    public void errorAnswerReachesListenerWithStatusAndErrorCode() throws Exception {
        server.answer(400, "{\"httpStatus\":400,\"code\":\"SHS_4001\",\"message\":\"bad, date\"}"
                .getBytes(StandardCharsets.UTF_8));
        new HttpConnector(RuntimeEnvironment.getApplication(), "/platform/food/setIngestedFood", sdkHeaders(),
                "{\"a\":1}", recorder);
        recorder.await();

        // A 400 answer goes to onExceptionReceived; the NetException carries the HTTP status, and
        // its inner exception's message is the raw JSON body.
        assertEquals(400, recorder.exception.getHttpResCode());
        assertEquals("SHS_4001", new JSONObject(recorder.exception.getException().getMessage()).getString("code"));
        assertEquals("/platform/food/setIngestedFood", recorder.tag);
        // reRequest holds the original request body.
        assertEquals("{\"a\":1}", recorder.reRequest);
    }

    @Test
    public void getRequestReachesServerAndAnswerReachesListener() throws Exception {
        // An uncompressed answer without Content-Encoding also reaches the listener as text.
        server.answer(200, "{\"privacyPolicyAgreement\":\"Y\"}".getBytes(StandardCharsets.UTF_8));
        new HttpConnector(RuntimeEnvironment.getApplication(), "/platform/profile/getUserPrivacyPolicy",
                sdkHeaders(), "{}", MethodType.GET, recorder);
        recorder.await();

        LocalHttpsServer.Request request = server.take();
        assertEquals("GET", request.method);
        assertEquals("token-1", request.headers.getFirst("access_token"));
        // The "{}" body argument is not sent with a GET.
        assertEquals(0, request.body.length);
        assertEquals("{\"privacyPolicyAgreement\":\"Y\"}", recorder.response);
    }

    @Test
    public void transportFailureReachesListenerWithoutStatus() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        initializeOnPort(closedPort);
        new HttpConnector(RuntimeEnvironment.getApplication(), "/platform/workout/getWalkingInfo",
                sdkHeaders(), "{}", recorder);
        recorder.await();

        // A transport failure reports -1 as the HTTP status, because no response arrived.
        assertEquals(-1, recorder.exception.getHttpResCode());
    }

    @Test
    public void uploadSendsFileAsMultipartAndReportsProgress() throws Exception {
        byte[] image = randomBytes(40000);
        File file = File.createTempFile("profile", ".jpg");
        Files.write(file.toPath(), image);
        server.answer(200, "{}".getBytes(StandardCharsets.UTF_8));
        // The path-and-file constructor uploads the file as multipart form data.
        new HttpConnector("/platform/profile/setProfileImage", sdkHeaders(), file.getPath(), recorder);
        recorder.await();

        LocalHttpsServer.Request request = server.take();
        String type = request.headers.getFirst("Content-Type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // ISO-8859-1 maps each byte to one char, so the binary file bytes can be searched for
        // within the body text.
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"profileImage\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains(new String(image, StandardCharsets.ISO_8859_1)));
        // Upload reports start with STARTED, include at least one ONGOING and end with DONE; size
        // in the last report equals the file length.
        assertEquals("STARTED", recorder.statuses.get(0));
        assertTrue(recorder.statuses.toString(), recorder.statuses.contains("ONGOING"));
        assertEquals("DONE", recorder.statuses.get(recorder.statuses.size() - 1));
        assertEquals(image.length, recorder.size);
    }

    @Test
    public void downloadWritesServedBytesToStream() throws Exception {
        byte[] data = randomBytes(50000);
        server.answer(200, data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The download constructor takes host and port directly instead of the DEV1 endpoint.
        new HttpConnector(true, "localhost", server.port(), "/files/ecg.bin?v=2", out, recorder);
        recorder.await();

        // The query string reaches the server unchanged.
        assertEquals("/files/ecg.bin?v=2", server.take().uri.toString());
        assertEquals("DONE", recorder.statuses.get(recorder.statuses.size() - 1));
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void downloadErrorAnswerStopsWithStatus() throws Exception {
        server.answer(404, "{\"code\":\"SHS_4040\"}".getBytes(StandardCharsets.UTF_8));
        new HttpConnector(true, "localhost", server.port(), "/files/missing.bin", new ByteArrayOutputStream(),
                recorder);
        recorder.await();

        // An error answer ends the download with STOPPED and a NetException holding the status.
        assertEquals("STOPPED", recorder.statuses.get(recorder.statuses.size() - 1));
        assertEquals(404, recorder.exception.getHttpResCode());
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the bytes the same in every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream writes the gzip trailer before the bytes are read from out.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Takes what each listener is told; await idles the main looper until the last report. */
    private static final class Recorder implements IOnResponseListener, IOnUploadListener, IOnDownloadListener {
        Object response;
        Object tag;
        Object reRequest;
        NetException exception;
        long size;
        final List<String> statuses = new ArrayList<String>();
        /**
         * Set by a response, an exception, a cancel, or a DONE or STOPPED status; STARTED and
         * ONGOING reports leave it false.
         */
        boolean done;

        void await() throws InterruptedException {
            // Polls every 5 ms for up to 10 seconds of wall-clock time, idling the main looper on
            // each pass so callbacks posted there are delivered; on timeout it fails, listing the
            // statuses seen so far.
            for (long end = System.currentTimeMillis() + 10000; !done; Thread.sleep(5)) {
                if (System.currentTimeMillis() > end) {
                    fail("no final report; reports so far: " + statuses);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            this.response = response;
            this.tag = tag;
            done = true;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object reRequest) {
            this.exception = ex;
            this.tag = tag;
            this.reRequest = reRequest;
            done = true;
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            statuses.add("CANCELLED");
            done = true;
        }

        @Override
        public void onUpload(long requestId, int privateId, IOnUploadListener.Status status, long size,
                NetException ex, Object tag, Object response) {
            report(status.name(), size, ex);
        }

        @Override
        public void onDownload(long requestId, int privateId, IOnDownloadListener.Status status, long size,
                NetException ex, Object tag, HashMap<String, String[]> headerValues) {
            report(status.name(), size, ex);
        }

        private void report(String status, long size, NetException ex) {
            statuses.add(status);
            // Size and exception are overwritten on each report, so after await they hold the
            // final report's values.
            this.size = size;
            this.exception = ex;
            done = status.equals("DONE") || status.equals("STOPPED");
        }
    }
}
