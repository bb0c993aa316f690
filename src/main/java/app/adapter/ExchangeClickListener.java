/*
 * Handles a tap on a shop item's button by logging an analytics event for known action codes, then
 * asking the user to confirm spending the item's coins. On confirm, control passes to
 * VipExchangeConfirm or GoldExchangeConfirm according to the adapter's coinMode, and that object
 * calls the exchange service. The cancel button does nothing.
 */
package app.adapter;

import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

import app.model.ShopItem;
import app.request.AppServices;

class ExchangeClickListener implements MQElement.MQOnClickListener {
    /**
     * Both fields are read later by the confirm and callback objects, which reach the manager, the
     * service and the item through this listener.
     */
    final BookListAdapter adapter;
    final ShopItem item;

    ExchangeClickListener(BookListAdapter adapter, ShopItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(MQElement view) {

        // Each action code is compared on its own, and a code not listed logs nothing but still
        // reaches the confirm prompt. getAction() must not be null here, or equals throws before
        // the prompt appears.
        if(item.getAction().equals("buy_vip_7")){
            AppServices.get(adapter.$).analytics().logEvent("601","点击兑换VIP7天");
        }
        if(item.getAction().equals("buy_vip_30")){
            AppServices.get(adapter.$).analytics().logEvent("602","点击兑换VIP1个月");
        }
        if(item.getAction().equals("buy_vip_90")){
            AppServices.get(adapter.$).analytics().logEvent("603","点击兑换VIP3个月");
        }
        if(item.getAction().equals("buy_vip_365")){
            AppServices.get(adapter.$).analytics().logEvent("604","点击兑换VIP1年");
        }



        if(item.getAction().equals("download_coin_1")){
            AppServices.get(adapter.$).analytics().logEvent("609","点击兑换1个下载币");
        }
        if(item.getAction().equals("download_coin_6")){
            AppServices.get(adapter.$).analytics().logEvent("610","点击兑换6个下载币");
        }
        if(item.getAction().equals("download_coin_13")){
            AppServices.get(adapter.$).analytics().logEvent("611","点击兑换13个下载币");
        }
        if(item.getAction().equals("download_coin_30")){
            AppServices.get(adapter.$).analytics().logEvent("612","点击兑换30个下载币");
        }
        if(item.getAction().equals("download_coin_50")){
            AppServices.get(adapter.$).analytics().logEvent("613","点击兑换50个下载币");
        }


        if (this.adapter.coinMode) {
            // The prompt shows the absolute coin value, so an item whose getCoin() is -20 reads
            // the same as one whose value is 20.
            adapter.$.confirm("确定要消耗" + Math.abs(item.getCoin()) + "学习币，" + item.getName() + "吗？",
                    new VipExchangeConfirm(this),
                    new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        } else {
            // The prompt text is the same as in the coinMode branch; only the confirm handler
            // differs.
            adapter.$.confirm("确定要消耗" + Math.abs(item.getCoin()) + "学习币，" + item.getName() + "吗？",
                    new GoldExchangeConfirm(this),
                    new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        }

    }
}
