/*
 * An XRefreshView subclass whose two constructors each create an MQElement over this layout and
 * store it in a protected field, so subclasses have it as soon as construction finishes.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQElement;

/**
 * The framework's pull-to-refresh layout, with "$" as the element of itself.
 */
public class MQRefreshLayout extends XRefreshView {
    protected MQElement $;

    public MQRefreshLayout(Context context) {
        super(context);
        $ = new MQElement(this);
    }

    public MQRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQElement(this);
    }
}
