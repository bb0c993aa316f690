package com.mimevan.ppt;

import com.mimevan.ppt.main.MainApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import m.query.manager.MQHttpRequestManager;

/**
 * The app under test (robolectric.properties). Each test gets a new application with a new data folder, as a
 * new process would; the HTTP manager is one per process and keeps the first context, so it is let go
 * before each test instead of writing its cache into a folder an earlier test took away.
 */
public class TestMainApplication extends MainApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            Field manager = MQHttpRequestManager.class.getDeclaredField("manager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
