/*
 * Shows an Article's content in a web element by inserting it into the detail.html template.
 * setLesson may arrive before or after onInit: it always stores the lesson but renders only once
 * the web element is set, and onInit renders whatever was stored.
 */
package app.lesson;

import com.mimevan.word.R;

import app.request.AppServices;
import app.model.Article;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import app.settings.AppFlags;

import com.mimevan.ppt.main.ProElement;

public class LessonContentFragment extends BaseFragment {

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement contentWeb;

    Article lesson;

    public void setLesson(Article lesson) {
        this.lesson = lesson;

        if(lesson == null || contentWeb == null) return;

        // String.replace swaps every {CONTENT} occurrence in the template text.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", lesson.getContent());

        contentWeb.webLoadHtml(html);
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.view_refreshview_footer;
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(MQElement _$) {
        // Responsive settings and the JS interface are applied before setLesson, so the first page
        // load already uses them.
        contentWeb.webResponsive();
        contentWeb.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);

        setLesson(lesson);
    }
}
