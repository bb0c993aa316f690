/*
 * Runs when the user accepts the exchange prompt outside coinMode. It shows a loading indicator
 * and sends the item's action code to exchangeVip, and GoldExchangeCallback closes the indicator
 * when the reply arrives.
 */
package app.adapter;

import m.query.module.alert.MQAlert;

class GoldExchangeConfirm implements MQAlert.MQOnClickListener {
    final ExchangeClickListener exchangeListener;

    GoldExchangeConfirm(ExchangeClickListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    @Override
    public void onClick() {
        exchangeListener.adapter.$.openLoading();
        exchangeListener.adapter.exchangeService.exchangeVip(exchangeListener.item.getAction(), new GoldExchangeCallback(this));
    }
}
