package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class OrderInfo extends BaseModel {
    @Bindable
    @Key("orderid")
    String orderId;

    @Bindable
    @Key("price")
    double price;

    @Bindable
    @Key("title")
    String title;

    public String getOrderId() {
        return orderId;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    protected OrderInfo() {
        super(null);
    }
}
