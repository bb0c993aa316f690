/*
 * Finishes a coin exchange started by GoldExchangeConfirm. It closes the loading indicator, calls
 * reloadGoldInfo when the call succeeded and the host is a CoinExchangeActivity, and toasts the
 * server message whatever the outcome.
 */
package app.adapter;

import app.result.Result;
import app.callback.ResponseCallback;
import app.ui.CoinExchangeActivity;

class GoldExchangeCallback implements ResponseCallback {
    final GoldExchangeConfirm confirm;

    GoldExchangeCallback(GoldExchangeConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResult(Result response) {
        confirm.exchangeListener.adapter.$.closeLoading();
        if (response.isSuccess()) {
            if (confirm.exchangeListener.adapter.$.getActivity() instanceof CoinExchangeActivity) {
                confirm.exchangeListener.adapter.$.getActivity(CoinExchangeActivity.class).reloadGoldInfo();
            }
        }
        confirm.exchangeListener.adapter.$.toast(response.getMessage());
    }
}
