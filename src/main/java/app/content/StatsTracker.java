/*
 * Forwards launch, page and custom analytics events to StatsSdk, gating most of them on
 * AppFlags.statsEnabled. onHomeEnter compares a stored date with today's date, so home-page events
 * are logged at most once per calendar day, split into new and returning users.
 */
package app.content;

import m.query.main.MQManager;

import app.settings.AppFlags;
import app.request.AppServices;
import api.BaseApi;
import managers.AppManager;
import manager.AppPropManager;
import api.AppStatsApi;
import app.util.StatsSdk;

public class StatsTracker extends BaseApi implements AppStatsApi {
    public StatsTracker(MQManager manager) {
        super(manager);
    }

    @Override
    public void onAppLaunch() {
        AppManager appManager = AppServices.get(manager).appManager();
        String machineId = appManager.getMachineId();

        // The log level, the start call and the launch page event are sent whether or not stats
        // are enabled; only the user id depends on the flag.
        StatsSdk.setLogLevel(manager.getContext(), 1);

        if (AppFlags.statsEnabled) {
            if (machineId != null) {
                StatsSdk.setUserId(manager.getContext(), machineId, true);
            }
        }

        StatsSdk.start(manager.getContext());

        // 启动
        StatsSdk.logPageEvent(manager.getContext(), "1", "用户启动APP");
    }

    @Override
    public void logEvent(String event, String label) {
        if (AppFlags.statsEnabled) {
            StatsSdk.logEvent(manager.getContext(), event, label);
        }
    }

    @Override
    public void onHomeEnter() {
        AppPropManager appProps = AppServices.get(manager).storage();
        String lastEnterHomeDay = appProps.getOpenAppDate();
        String today = manager.util().date().toString(manager.util().date().now(), "yyyy-MM-dd");

        // A blank stored date marks a new user. A date equal to today returns before anything is
        // logged or saved; a different date logs events 2 and 4; no date logs events 2 and 3.
        if (manager.util().str().isNotBlank(lastEnterHomeDay)) {
            if (lastEnterHomeDay.equals(today)) {
                // 不输出日志
                return;
            } else {
                // 进入首页
                logPageEvent("2", "进入首页");

                // 老用户
                logPageEvent("4", "老用户进入首页");
            }
        } else {
            // 进入首页
            logPageEvent("2", "进入首页");
            // 新用户
            logPageEvent("3", "新用户进入首页");
        }

        // Saved only after logging, so a later entry on the same day is skipped.
        appProps.setOpenAppDate(today);
    }

    @Override
    public void logPageEvent(String event, String label) {
        if (AppFlags.statsEnabled) {
            StatsSdk.logPageEvent(manager.getContext(), event, label);
        }
    }

    @Override
    public void logCustomEvent(String type, String data) {
        if (AppFlags.statsEnabled) {
            StatsSdk.logCustomEvent(manager.getContext(), type, data);
        }
    }
}
