/*
 * Shows one article as a goods page with its image, title and view count, plus a coupon button
 * that copies a coupon command and opens Taobao. start passes the article id through the intent
 * under KEY_ID, and getId reads it back. onInit shows the nav bar and calls loadData, which
 * requests the article by that id; on success it stores the result in goods and calls inView to
 * fill the views. On failure it toasts the server message and closes the screen.
 */
package app.ui;

import android.content.Intent;

import com.mimevan.ppt.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.model.Article;
import com.mimevan.ppt.main.ProElement;

public class GoodsDetailActivity extends BaseActivity3 {

    Article goods;

    @MQBindElement(R.id.tv_quan)
    ProElement quanView;

    @MQBindElement(m.query.R.id.list_item)
    ProElement listItemView;

    @MQBindElement(com.mimevan.word.R.id.tv_click)
    ProElement clickView;

    @MQBindElement(com.mimevan.word.R.id.tv_titile)
    ProElement titleView;

    public static void start(BaseActivity2 activity, String id) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("KEY_ID", id);
        activity.startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        // The coupon view starts hidden with an empty click handler; inView replaces that handler
        // once the article has loaded.
        this.quanView.visible(8);
        quanView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
            }
        });
        showNavBar("商品详情", true);
        loadData();
    }

    public String getId() {
        return getIntent().getStringExtra("KEY_ID");
    }

    void inView() {
        listItemView.loadImageFadeIn(goods.getImage());
        titleView.text(goods.getTitle());
        clickView.text("浏览量 " + goods.getHitsText() + "次");
        // With no extend block the coupon is an empty string, so the click still copies "" and
        // still tries to launch Taobao.
        final String coupon = goods.getExtend() == null ? "" : goods.getExtend().getFile();
        // The coupon view copies the coupon command and opens Taobao, which reads it.
        quanView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                $.clipboardText(coupon);
                // getLaunchIntentForPackage returns null when no app with that package is
                // installed, which is the case the toast below handles.
                Intent taobao = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                if (taobao != null) {
                    startActivity(taobao);
                } else {
                    $.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    void loadData() {
        $.openLoading();
        final String id = getId();
        AppServices.get($).newRequestService().requestSite(id, true, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if(response.isSuccess()) {
                    // goods must be assigned and given $ before inView runs, because inView reads
                    // the image, title, hit count and extend data from it.
                    AppServices.get($).getResourceApi().recordDownload(id);
                    $.closeLoading();
                    goods = response.getData(Article.class);
                    goods.set$($);
                    inView();
                } else {
                    $.toast(response.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the coupon view on every resume, including the first one after onInit.
        this.quanView.visible(8);
    }
}
