/*
 * Robolectric builds this application for every test. onCreate starts the stub backend, clears the
 * HTTP manager's static singleton by reflection, and only then runs the real start-up. The
 * lifecycle hooks are left empty.
 */
package com.mimevan.ppt;

import com.mimevan.ppt.main.MainApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import m.query.manager.MQHttpRequestManager;

import server.StubServer;

/**
 * The app under test (robolectric.properties). Each test gets a new application with a new data folder, as a
 * new process would; the HTTP manager is one per process and keeps the first context, so it is let go
 * before each app starts instead of writing its cache into a folder an earlier test took away. The stub server
 * runs before the app starts (which loads group C's config), as the backend would.
 */
public class TestMainApplication extends MainApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        StubServer.start();
        try {
            Field manager = MQHttpRequestManager.class.getDeclaredField("manager");
            manager.setAccessible(true);
            // For a static field the first argument of set is ignored, so null, null clears the
            // static "manager" field.
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails every test at start-up rather than silently keeping
            // the old manager.
            throw new AssertionError(e);
        }
        // The real start-up runs last, after the server is up and the manager is cleared.
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
