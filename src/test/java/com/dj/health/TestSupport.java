package com.dj.health;

import android.os.Looper;

import com.dj.health.tools.HelpMangaer;
import com.ha.cjy.common.ui.ActivitysManager;
import com.dj.health.tools.MetadataManager;
import com.dj.health.tools.SettingManager;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.LoadApiServiceHelper;
import com.dj.health.tools.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import hospital.HospitalServer;
import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the tests: the stand-in server, waiting for work on other threads, and resetting
 * the app's singletons, which outlive one test in Robolectric's sandbox.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static HospitalServer startServer() throws Exception {
        resetSingletons();
        HospitalServer server = HospitalServer.start();
        System.setProperty(LoadApiServiceHelper.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stopServer(HospitalServer server) {
        System.clearProperty(LoadApiServiceHelper.BASE_URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the requests in flight finish and runs the main looper until it is quiet. */
    public static void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Subscribes, waits for the end and returns the first value; rethrows an error. */
    public static Object await(Observable observable) throws Exception {
        final TestSubscriber<Object> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        waitUntil("the request", () -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        if (!subscriber.getOnErrorEvents().isEmpty()) {
            Throwable error = subscriber.getOnErrorEvents().get(0);
            throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
        }
        return subscriber.getOnNextEvents().isEmpty() ? null : subscriber.getOnNextEvents().get(0);
    }

    private static void resetSingletons() throws Exception {
        setStatic(LoginManager.class, "mInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(IntentUtil.class, "operateTime", 0L);
        ActivitysManager.getActivityStack().clear();
        setStatic(HelpMangaer.class, "mInstance", null);
        setStatic(MetadataManager.class, "mInstance", null);
        setStatic(SettingManager.class, "mInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
