/*
 * Starts a StandInServer before each test and stops it after. In between, the test points the
 * app's cached global setting at the server's HTTP port, so requests from LogLoader and UserLoader
 * reach it. Each test blocks on an Observable with await and then inspects what the server stored.
 * One test checks the headers recorded with an uploaded log. The other checks that the uuid
 * returned by guestLogin is sent as X-Uid on a later request.
 */
package com.yx.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.GuestRequestBody;
import com.yx.basic.model.http.api.user.response.GuestLoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogRequest;
import com.yx.basic.utils.log.LogLoader;

import io.reactivex.rxjava3.core.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * Requests of the base library's HTTP stack against the stand-in server, which the app finds
 * through its own global setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class)
public class ServerRequestTest {

    /**
     * A new instance is created for each test, so getStore() reads only what this test's requests
     * produced.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Both ports are set before start(). The HTTP port actually in use is read back with
        // getHttpPort below rather than assumed.
        System.setProperty("standin.http.port", "0");
        System.setProperty("standin.tcp.port", "0");
        server = new StandInServer().start();
        // The cached global setting of the connection environment names the server's port.
        String host = "{\"url\":\"http://localhost:" + server.getHttpPort() + "\"}";
        // All six server URL entries name the same host, so a request through any of these centers
        // reaches this one server.
        String setting = "{\"paramConfig\":{},\"serverUrls\":{\"jyCenter\":" + host + ",\"jyCenterInner\":" + host
                + ",\"quoteInfoCenter\":" + host + ",\"wjCenter\":" + host + ",\"webCenter\":" + host
                + ",\"webCenterInner\":" + host + "}}";
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_global_setting_open", true);
        // The setting is stored under the key for the current connection environment, and the
        // switch above turns the cached setting on. loadSetting runs after both puts so that it
        // picks them up.
        SharedPrefsHolder.getSharedPrefs().putString("global_setting_" + AppEnv.getConnEnv(), setting);
        GlobalSettingManager.getInstance().loadSetting();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Subscribes, then polls up to 500 times with 10 ms sleeps (about 5 s). On each pass it idles
     * the main looper so that callbacks posted there get to run. A delivered error fails the test
     * as an AssertionError wrapping it; a timeout fails the assertNotNull.
     */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value::set, error::set);
        for (int i = 0; i < 500 && value.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        assertNotNull("no answer from the stand-in server", value.get());
        return value.get();
    }

    @Test
    public void loaderRequestCarriesTheAppHeadersAndParsesTheEnvelope() throws Exception {
        ElkLog log = new ElkLog();
        log.setType("ApiError");
        log.setCode("500");
        log.setUrl("/some/api");
        ElkLogRequest request = new ElkLogRequest();
        request.setList(Collections.singletonList(log));

        // The envelope the server answers with is parsed into BaseResponse. isSuccess shows that
        // it was read as a success.
        BaseResponse<Object> response = await(new LogLoader().uploadLogJson(request));

        assertTrue(response.isSuccess());
        // The server keeps each uploaded log in its "elkLogs" list, with the headers it received
        // under "sender". One log sent gives one record.
        JsonArray stored = server.getStore().list("elkLogs");
        assertEquals(1, stored.size());
        JsonObject record = stored.get(0).getAsJsonObject();
        assertEquals("ApiError", record.get("type").getAsString());
        JsonObject sender = record.getAsJsonObject("sender");
        // X-Dev-Id must equal the device id AppInfo gives for this application instance. X-Token
        // and X-Trans-Id are checked only for being non-empty, because their values are not fixed
        // by the test.
        assertEquals(AppInfo.getDeviceId(BaseApplication.getInstance()), sender.get("X-Dev-Id").getAsString());
        assertFalse(sender.get("X-Token").getAsString().isEmpty());
        assertFalse(sender.get("X-Trans-Id").getAsString().isEmpty());
    }

    @Test
    public void guestIdentityIsKeptAndSentOnLaterRequests() throws Exception {
        // The server ties the uuid it returns to the caller's device id, which
        // store.guest(deviceId) reads back below.
        BaseResponse<GuestLoginResponse> guest = await(new UserLoader().guestLogin(new GuestRequestBody()));

        assertTrue(guest.isSuccess());
        long uuid = guest.getData().getUuid();
        String deviceId = AppInfo.getDeviceId(BaseApplication.getInstance());
        assertEquals(server.getStore().guest(deviceId), uuid);

        // Setting the uuid on the shared user info is enough for later requests to carry it as
        // X-Uid. As the last assertion shows, it does not make the user logged in.
        SingleManager.getUserInfo().setUuid(uuid);
        ElkLogRequest request = new ElkLogRequest();
        request.setList(Collections.singletonList(new ElkLog()));
        await(new LogLoader().uploadLogJson(request));

        // get(0) is this test's only log, because the server and its store are new for each test.
        JsonObject sender = server.getStore().list("elkLogs").get(0).getAsJsonObject().getAsJsonObject("sender");
        assertEquals(String.valueOf(uuid), sender.get("X-Uid").getAsString());
        assertFalse(SingleManager.getUserInfo().isLoggedIn());
    }
}
