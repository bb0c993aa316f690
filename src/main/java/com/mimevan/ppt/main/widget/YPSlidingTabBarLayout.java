/*
 * Declares an empty public class with no fields or methods.
 */
package com.mimevan.ppt.main.widget;

public class YPSlidingTabBarLayout {}
