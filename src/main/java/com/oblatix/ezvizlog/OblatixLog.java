package com.oblatix.ezvizlog;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Records the events the app logs, each as one JSON text, and sends them to the log server in
 * batches: when {@link #BATCH_SIZE} are waiting, or at once for an {@link LogType#INSTANT} event or
 * a group. Nothing is sent until the server is set and logging is enabled; until then at most
 * {@link #MAX_PENDING} records wait, the oldest dropped first.
 */
public final class OblatixLog {
    static final int BATCH_SIZE = 20;
    static final int MAX_PENDING = 500;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Gson GSON = new Gson();
    private static final List<String> sPending = new ArrayList<>();
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor();
    private static OkHttpClient sClient;
    private static Context sContext;
    private static volatile boolean sEnabled;
    private static volatile String sServer;
    private static volatile String sUserId;
    private static volatile String sSessionId;

    private OblatixLog() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void enable(boolean enable) {
        sEnabled = enable;
        flush();
    }

    public static void setLogServer(String url) {
        sServer = url;
        flush();
    }

    public static void login(String userId, String sessionId) {
        sUserId = userId;
        sSessionId = sessionId;
    }

    public static void logout() {
        sUserId = null;
        sSessionId = null;
    }

    /** Logs an event object, or a JSON text as it stands. */
    public static void log(Object event) {
        log(event, LogType.BATCH);
    }

    public static void log(Object event, LogType type) {
        if (event == null) {
            return;
        }
        int waiting = record(event instanceof String ? (String) event : GSON.toJson(event));
        if (type == LogType.INSTANT || waiting >= BATCH_SIZE) {
            flush();
        }
    }

    /** Logs texts that belong together and sends them at once. */
    public static void group(String[] jsons) {
        if (jsons == null) {
            return;
        }
        for (String json : jsons) {
            if (json != null) {
                record(json);
            }
        }
        flush();
    }

    private static int record(String json) {
        synchronized (sPending) {
            sPending.add(json);
            while (sPending.size() > MAX_PENDING) {
                sPending.remove(0);
            }
            return sPending.size();
        }
    }

    private static void flush() {
        if (!sEnabled || sServer == null) {
            return;
        }
        sSender.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private static void send() {
        List<String> batch;
        synchronized (sPending) {
            if (sPending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(sPending);
        }
        StringBuilder body = new StringBuilder("[");
        for (int i = 0; i < batch.size(); i++) {
            body.append(i == 0 ? "" : ",").append(batch.get(i));
        }
        body.append(']');
        Request.Builder request = new Request.Builder()
                .url(sServer + "/log")
                .post(RequestBody.create(JSON, body.toString()));
        if (sUserId != null) {
            request.header("userId", sUserId);
        }
        if (sSessionId != null) {
            request.header("sessionId", sSessionId);
        }
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        try (Response response = sClient.newCall(request.build()).execute()) {
            if (response.isSuccessful()) {
                synchronized (sPending) {
                    sPending.subList(0, Math.min(batch.size(), sPending.size())).clear();
                }
            }
        } catch (IOException e) {
            // kept for the next batch
        }
    }
}
