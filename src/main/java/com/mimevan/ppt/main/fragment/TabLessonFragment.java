/*
 * Lesson tab that only supplies its layout; onInit does nothing, so the layout is shown as it is.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;

import m.query.main.MQElement;

public class TabLessonFragment extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_lesson;
    }

    @Override
    public void onInit(MQElement element) {
    }

}
