/*
 * An XRefreshViewHeader subclass that adds nothing beyond its two constructors, so layouts and
 * code can refer to the header by this type.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshViewHeader;

/**
 * The framework's refresh header: the text header, which can also show a message (the reason a
 * load ended).
 */
public class MQRefreshViewHeader extends XRefreshViewHeader {
    public MQRefreshViewHeader(Context context) {
        super(context);
    }

    public MQRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
