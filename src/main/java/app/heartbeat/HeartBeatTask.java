/*
 * Background job over the heartbeat store that, depending on mode, either records a heartbeat or
 * drains the stored ones into an upload string. Both paths lock on the owning HeartBeatController,
 * so a drain and a record never interleave on the store.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import app.web.shared.UserAgentSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatTask implements Callable {
    public final HeartBeatController controller;
    public final int mode;

    public HeartBeatTask(HeartBeatController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    public Object call() throws IOException, JSONException {
        switch (mode) {
            // Mode 0 reads every stored result, clears the store, and encodes the results as JSON.
            // Each entry has an agent and its dates, and the root holds a heartbeats array plus
            // version 2.
            case 0:
                synchronized (this.controller) {
                    HeartBeatStore store = (HeartBeatStore) controller.database.get();
                    ArrayList<HeartBeatResult> heartBeatResults = store.getAllResults();
                    store.clearStored();
                    JSONArray heartBeatsArray = new JSONArray();
                    for (int i = 0; i < heartBeatResults.size(); i++) {
                        HeartBeatResult heartBeatResult = heartBeatResults.get(i);
                        JSONObject singleHeartBeatObject = new JSONObject();
                        singleHeartBeatObject.put("agent", heartBeatResult.userAgent);
                        singleHeartBeatObject.put("dates", new JSONArray(heartBeatResult.usedDates));
                        heartBeatsArray.put(singleHeartBeatObject);
                    }
                    JSONObject root = new JSONObject();
                    root.put("heartbeats", heartBeatsArray);
                    root.put("version", "2");
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Flags 11 combine Base64 NO_PADDING, NO_WRAP and URL_SAFE, giving one
                    // unpadded URL-safe line. Resources close in reverse order, so the GZIP
                    // trailer flushes into the Base64 stream before that stream writes its last
                    // characters, and the output is read only after both are closed.
                    try (Base64OutputStream base64OutputStream = new Base64OutputStream(output, 11);
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                        gzipOutputStream.write(root.toString().getBytes("UTF-8"));
                    }
                    return output.toString("UTF-8");
                }
            // Any mode other than 0, including the 1 used by HeartBeatController, stores the
            // current user agent with the current wall-clock time in milliseconds.
            default:
                synchronized (this.controller) {
                    HeartBeatStore store2 = (HeartBeatStore) controller.database.get();
                    long currentTimeMs = System.currentTimeMillis();
                    store2.recordUserAgent(((UserAgentSource) controller.infoProvider.get()).getUserAgent(), currentTimeMs);
                    return null;
                }
        }
    }
}
