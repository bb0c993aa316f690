/*
 * Shows shop items as rows with name, coin cost, description and image, and wires each row's
 * button to an ExchangeClickListener for that item. The adapter holds the mode flag and one order
 * service. Every row's exchange flow later reaches both through the listener and confirm objects.
 */
package app.adapter;

import com.mimevan.ppt.R;

import app.api.OrderApi;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.model.ShopItem;
import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;

public class BookListAdapter extends MQRecyclerViewAdapter<BookListAdapter.BookViewHolder, ShopItem> {

    /**
     * Read by ExchangeClickListener: true picks VipExchangeConfirm and false picks
     * GoldExchangeConfirm.
     */
    boolean coinMode = false;

    OrderApi exchangeService;

    public BookListAdapter(MQManager $, boolean coinMode) {
        super($);

        this.coinMode = coinMode;
        // Built once per adapter and shared by every row's confirm step.
        exchangeService = AppServices.get($).newSettingsService();
        
    }

    @Override
    public void onBind(BookViewHolder holder, int index, ShopItem shopItem) {
        holder.nameText.text(shopItem.getName());
        holder.priceText.text("消耗学习币 " + shopItem.getCoin());
        holder.descriptionText.text(shopItem.getDescription());

        holder.aspectLayout.loadImageFadeIn(shopItem.getImage());
        // A fresh listener is made on each bind, so a recycled row acts on the item it now shows
        // and not on the one it showed before.
        holder.downloadButton.click(new ExchangeClickListener(this, shopItem));
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_book_list;
    }

    public static class BookViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(com.mimevan.word.R.id.tv_name)
        ProElement nameText;
        @MQBindElement(com.mimevan.word.R.id.tv_detail)
        ProElement priceText;
        @MQBindElement(com.mimevan.word.R.id.tv_description)
        ProElement descriptionText;
        @MQBindElement(m.query.R.id.layout_aspect_ratio)
        ProElement aspectLayout;
        @MQBindElement(R.id.btn_download)
        ProElement downloadButton;

        protected BookViewHolder() {
            super(null);
        }
    }
}
