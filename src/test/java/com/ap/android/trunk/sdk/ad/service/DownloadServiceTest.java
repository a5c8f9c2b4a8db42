/*
 * Robolectric test of DownloadService's static start helpers. It serves a three-byte APK from a
 * local HTTP server and calls the download, retry and install-handling helpers in turn.
 * Robolectric records each start intent instead of running it. The test checks each intent's
 * target and its single extra, then builds the service from it and expects `create` to throw. The
 * server's request counter ends at zero, which shows that none of the starts fetched the file.
 */
package com.ap.android.trunk.sdk.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ap.android.trunk.sdk.core.APCore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadRetryAndInstallStartTheServiceWhichStopsOnItsHiddenNotificationService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counts hits on the local server; the final assertion expects none.
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the URL. A backlog
        // of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/game.apk", exchange -> {
            requests.incrementAndGet();
            // The declared length of 3 matches the three bytes written next.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";

        // Each helper records a start-service intent. `getNextStartedService` later returns them
        // in this call order.
        DownloadService.startDownload(app, "ad-1", url, null, "plat");
        DownloadService.retryDownload(app, "ad-1", url);
        DownloadService.startApkInstallHandling(app, "com.example.game");

        // each start carries one extra, the last one put, under the hidden key ""
        for (String last : new String[]{"plat", "ad-1", "com.example.game"}) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
            // Each intent carries exactly one extra, so any other data the helpers put in is not
            // kept as a separate extra.
            assertEquals(1, started.getExtras().size());
            assertEquals(last, started.getStringExtra(""));
            // onCreate: getSystemService("") is null, createNotificationChannel throws (DownloadService:113)
            assertThrows(NullPointerException.class, () -> Robolectric.buildService(DownloadService.class, started).create());
        }
        // After the helpers run, APCore's context is the same application that was passed to them.
        assertSame(app, APCore.getContext());
        // Stops the server with no grace delay before reading the counter.
        server.stop(0);
        assertEquals(0, requests.get());
    }
}
