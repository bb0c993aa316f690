/*
 * Base for a LinearLayout subclass that builds its own content while it is being constructed. Each
 * constructor ends in init, which wraps this view in an MQElement, inflates the onLayout resource
 * into it, hands the view to binder, and then calls onInit. The subclass supplies only onLayout
 * and onInit.
 */
package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import m.query.main.MQElement;

/**
 * A view made of its own layout: the constructor inflates onLayout() into it, binds the annotated
 * fields, then calls onInit().
 */
public abstract class MQLinearLayout extends LinearLayout {
    protected MQElement $;

    public MQLinearLayout(Context context) {
        super(context);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        $ = new MQElement(this);
        // onLayout and onInit run from the superclass constructor, before the subclass's field
        // initialisers, so they must not rely on subclass fields having values yet.
        if (onLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(onLayout(), this, true);
        }
        // Runs after inflation, so the inflated children are already inside this view when binder
        // looks at it.
        $.binder(this);
        onInit();
    }

    /** The layout inflated into this view; 0 for none. */
    public abstract int onLayout();

    public abstract void onInit();
}
