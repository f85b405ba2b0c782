package com.dalnetra.treephotocollage.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.server.AppServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;

/**
 * DeviceTokenTask, called as code holding a device token would: it registers the token with the
 * server stand-in and keeps the reply, or keeps nothing when no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTaskTest {

    private static DeviceTokenTask send(String token) throws Exception {
        DeviceTokenTask task = new DeviceTokenTask(RuntimeEnvironment.getApplication());
        task.execute(token).get();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void registersTokenAndKeepsReply() throws Exception {
        AppServerStandIn server = new AppServerStandIn(new File("src/test/resources/exit_apps.json"), 0);
        try {
            AppConfig.tokenServerUrl = server.url(AppServerStandIn.REGISTER_TOKEN_PATH);
            DeviceTokenTask task = send("tok-1");

            assertEquals(1, server.registrations().size());
            Map<String, String> received = server.registrations().get(0);
            assertEquals(AppConfig.appId, received.get("app_id"));
            assertEquals("tok-1", received.get("device_token"));
            assertEquals(200, task.statusCode);
            assertEquals(AppConfig.appId, task.jsonResult.getString("app_id"));
            assertEquals("tok-1", task.jsonResult.getString("device_token"));
            assertEquals("registered", task.jsonResult.getString("status"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void nothingListeningLeavesStatusZero() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            AppConfig.tokenServerUrl = "http://127.0.0.1:" + free.getLocalPort() + "/service/register_token";
        }
        DeviceTokenTask task = send("tok-1");
        assertEquals(0, task.statusCode);
        assertNull(task.jsonResult);
    }
}
