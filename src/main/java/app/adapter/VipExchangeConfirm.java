/*
 * Runs when the user accepts the exchange prompt in coinMode. It shows a loading indicator and
 * sends the item's action code to exchangeVip, and VipExchangeCallback closes the indicator and
 * logs when the reply arrives.
 */
package app.adapter;

import m.query.module.alert.MQAlert;

class VipExchangeConfirm implements MQAlert.MQOnClickListener {
    final ExchangeClickListener exchangeListener;

    VipExchangeConfirm(ExchangeClickListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    @Override
    public void onClick() {
        exchangeListener.adapter.$.openLoading();
        exchangeListener.adapter.exchangeService.exchangeVip(exchangeListener.item.getAction(), new VipExchangeCallback(this));
    }
}
