/*
 * A RecyclerView subclass with the three standard constructors and no added behaviour, so layouts
 * and casts can refer to it by this type.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The framework's RecyclerView (MQElement.toMQRecycleView()).
 */
public class MQRecyclerView extends RecyclerView {
    public MQRecyclerView(Context context) {
        super(context);
    }

    public MQRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MQRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
