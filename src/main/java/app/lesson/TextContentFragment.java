/*
 * Shows a VideoLesson's description in a web element through the detail.html template. setTextItem
 * always stores the item but renders only once the web element is set, and onInit renders whatever
 * was stored.
 */
package app.lesson;

import com.mimevan.word.R;

import app.request.AppServices;
import app.model.VideoLesson;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import app.settings.AppFlags;

import com.mimevan.ppt.main.ProElement;

public class TextContentFragment extends BaseFragment {

    @MQBindElement(R.id.wv_welesson_text)
    ProElement textWeb;

    VideoLesson textItem;

    public void setTextItem(VideoLesson textItem) {
        this.textItem = textItem;

        if(textItem == null || textWeb == null) return;

        String html = $.assetsFile("detail.html").replace("{CONTENT}", textItem.getDescript());

        textWeb.webLoadHtml(html);
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.widge_top_layout_tab_bar;
    }

    @Override
    public void onInit(MQElement _$) {
        textWeb.webResponsive();
        // Configured before setTextItem so the first load has responsive settings and the JS
        // interface.
        textWeb.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);

        setTextItem(textItem);
    }
}
