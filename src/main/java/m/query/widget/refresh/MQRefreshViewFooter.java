/*
 * An XRefreshViewFooter subclass that adds nothing beyond its two constructors, so layouts and
 * code can refer to the footer by this type.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshViewFooter;

/**
 * The framework's load-more footer: the text footer, which can also show a message.
 */
public class MQRefreshViewFooter extends XRefreshViewFooter {
    public MQRefreshViewFooter(Context context) {
        super(context);
    }

    public MQRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
