/*
 * Shows shop items as selectable cards with an image, a name, the current price and a
 * struck-through old price. A bar marks the single selected index. selectIndex stores that index
 * and redraws every row so the bar moves. getSelectedItem reads the item at the stored index.
 */
package app.adapter;

import android.graphics.Paint;
import android.view.View;

import m.query.R;
import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.model.ShopItem;
import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;

public class TopTabAdapter extends MQRecyclerViewAdapter<TopTabAdapter.TopTabViewHolder, ShopItem> {
    public TopTabAdapter(MQManager $, boolean fragment) {
        super($);

        AppServices.get($).newSettingsService();
    }

    /**
     * Defaults to 0, so the first item counts as selected until selectIndex is called.
     */
    int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ShopItem getSelectedItem() {
        return getData(getSelectedIndex());
    }

    @Override
    public void onBind(TopTabViewHolder holder, int position, final ShopItem item) {
        // Every row is rebound after a selection change, so only the row whose position equals the
        // stored index shows the bar.
        holder.selectBar.visible(position == getSelectedIndex() ? View.VISIBLE : View.GONE);

        holder.nameText.text(item.getName());
        holder.priceText.text("￥" + item.getCost());
        holder.imageView.loadImageFadeIn(item.getImage());
        holder.oldPriceText.text("￥" + item.getOldCost());
        // OR-ing in the strike-through flag keeps the view's other paint flags set.
        holder.oldPriceText.toTextView().setPaintFlags(holder.oldPriceText.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void selectIndex(int index) {
        selectedIndex = index;

        notifyDataSetChanged();
    }

    @Override
    public int onLayout() {
        return R.layout.layout_tab_top;
    }

    public static class TopTabViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.layout_aspect_ratio)
        ProElement imageView;

        @MQBindElement(R.id.layout_bar_box)
        ProElement selectBar;

        @MQBindElement(com.mimevan.word.R.id.tv_name)
        ProElement nameText;

        @MQBindElement(com.mimevan.word.R.id.tv_price)
        ProElement priceText;

        @MQBindElement(com.mimevan.word.R.id.tv_old_price)
        ProElement oldPriceText;

        @MQBindElement(com.mimevan.ppt.R.id.tv_ok)
        ProElement okButton;

        /**
         * Makes the OK button, not the whole card, the row's click target.
         */
        @Override
        protected View getClickView() {
            return okButton.toView();
        }

        protected TopTabViewHolder() {
            super(null);
        }
    }
}
