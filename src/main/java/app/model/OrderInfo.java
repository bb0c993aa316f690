/*
 * An order returned by the server: its id, its title and a price held as a double, so the amount
 * can carry a fractional part and is returned as decoded.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo extends BaseModel {
    @Expose
    @SerializedName("orderid")
    String orderId;

    @Expose
    @SerializedName("price")
    double price;

    @Expose
    @SerializedName("title")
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
