/*
 * Gathers the helper singletons behind one shared object, so a caller reaches each helper through
 * one accessor such as str() or json(). Each accessor only forwards to that helper's own static
 * instance(). This class keeps no state of its own, so every caller gets the same helper objects.
 */
package m.query.main;

import m.query.utils.Base64Utils;
import m.query.utils.ByteUtils;
import m.query.utils.CacheUtils;
import m.query.utils.ColorUtils;
import m.query.utils.DateUtils;
import m.query.utils.FileUtils;
import m.query.utils.ImageUtils;
import m.query.utils.JsonUtils;
import m.query.utils.LogUtils;
import m.query.utils.StringUtils;
import m.query.utils.ThreadUtils;
import m.query.utils.UrlUtils;

/**
 * Entry to the helpers: $.util().str(), .date(), .json(), ...
 */
public class MQUtility {
    /**
     * Created once when the class loads; instance() always returns this same object.
     */
    static final MQUtility instance = new MQUtility();

    public static MQUtility instance() {
        return instance;
    }

    public StringUtils str() {
        // Forwards to StringUtils.instance(), which returns that class's single static instance
        // rather than a new one.
        return StringUtils.instance();
    }

    public ColorUtils color() {
        return ColorUtils.instance();
    }

    public DateUtils date() {
        return DateUtils.instance();
    }

    public FileUtils file() {
        return FileUtils.instance();
    }

    public ImageUtils image() {
        return ImageUtils.instance();
    }

    public JsonUtils json() {
        return JsonUtils.instance();
    }

    public LogUtils log() {
        return LogUtils.instance();
    }

    public ThreadUtils thread() {
        return ThreadUtils.instance();
    }

    public UrlUtils url() {
        return UrlUtils.instance();
    }

    public CacheUtils cache() {
        return CacheUtils.instance();
    }

    public ByteUtils bytes() {
        return ByteUtils.instance();
    }

    public Base64Utils base64() {
        return Base64Utils.instance();
    }
}
