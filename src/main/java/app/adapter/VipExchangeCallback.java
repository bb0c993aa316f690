/*
 * Completes an exchange started by VipExchangeConfirm in coinMode. It closes the loading indicator
 * first. On success it logs a completion event for known action codes and calls reloadGoldInfo if
 * the host is a CoinExchangeActivity. The server message is toasted whatever the outcome.
 */
package app.adapter;

import app.result.Result;
import app.callback.ResponseCallback;
import app.request.AppServices;
import app.ui.CoinExchangeActivity;

class VipExchangeCallback implements ResponseCallback {
    final VipExchangeConfirm confirm;

    VipExchangeCallback(VipExchangeConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResult(Result response) {
        // Closed before anything else so that a failed reply does not leave the indicator showing.
        confirm.exchangeListener.adapter.$.closeLoading();
        if (response.isSuccess()) {


            // These success events pair with the tap events in ExchangeClickListener and are keyed
            // by the same action codes. A code with no match logs nothing, but reloadGoldInfo
            // still runs.
            if(confirm.exchangeListener.item.getAction().equals("buy_vip_7")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("605","成功兑换VIP7天");
            }
            if(confirm.exchangeListener.item.getAction().equals("buy_vip_30")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("606","成功兑换VIP1个月");
            }
            if(confirm.exchangeListener.item.getAction().equals("buy_vip_90")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("607","成功兑换VIP3个月");
            }
            if(confirm.exchangeListener.item.getAction().equals("buy_vip_365")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("608","成功兑换VIP1年");
            }

            if(confirm.exchangeListener.item.getAction().equals("download_coin_1")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("614","成功兑换1个下载币");
            }
            if(confirm.exchangeListener.item.getAction().equals("download_coin_6")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("615","成功兑换6个下载币");
            }
            if(confirm.exchangeListener.item.getAction().equals("download_coin_13")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("616","成功兑换13个下载币");
            }
            if(confirm.exchangeListener.item.getAction().equals("download_coin_30")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("617","成功兑换30个下载币");
            }
            if(confirm.exchangeListener.item.getAction().equals("download_coin_50")){
                AppServices.get(confirm.exchangeListener.adapter.$).analytics().logEvent("618","成功兑换50个下载币");
            }
            
            
            

            // The instanceof check lets the same adapter run in other activities, where nothing is
            // reloaded.
            if (confirm.exchangeListener.adapter.$.getActivity() instanceof CoinExchangeActivity) {
                confirm.exchangeListener.adapter.$.getActivity(CoinExchangeActivity.class).reloadGoldInfo();
            }
        }
        // Sits outside the success check, so failures toast their message too.
        confirm.exchangeListener.adapter.$.toast(response.getMessage());
    }
}
