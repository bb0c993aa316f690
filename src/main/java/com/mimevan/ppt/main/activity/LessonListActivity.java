/*
 * Hosts a LessonListFragment under a nav bar titled for featured lessons. It uses a replace
 * transaction on fl_main, so any fragment already in that container is swapped out rather than
 * stacked.
 */
package com.mimevan.ppt.main.activity;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.fragment.LessonListFragment;

public class LessonListActivity extends BaseMainActivity{

    public static void open(BaseActivity $) {
        $.startActivityAnimate(LessonListActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("精选课程", true);

        FragmentTransaction transaction = $.supportFragmentManager().beginTransaction();

        LessonListFragment fragment = new LessonListFragment();
        transaction.replace(R.id.fl_main, fragment);
        // commit schedules the transaction rather than running it at once, so the fragment
        // attaches after onInit returns.
        transaction.commit();

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_list;
    }

}
