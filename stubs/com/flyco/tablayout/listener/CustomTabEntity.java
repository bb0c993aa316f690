// A small replacement for FlycoTabLayout's tab entry (com.flyco.tablayout, not on Maven Central).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
