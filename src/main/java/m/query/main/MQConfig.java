package m.query.main;

import m.query.module.alert.MQAlert;
import m.query.module.alert.MQDefaultAlert;

/**
 * Settings of the framework shared by the whole process.
 */
public class MQConfig {
    /** Class the binders wrap each found view in; it needs a (View) constructor. */
    public static Class<? extends MQElement> elementClass = MQElement.class;
    /** Class of the alerts; it needs a (Context) constructor. */
    public static Class<? extends MQAlert> alertClass = MQDefaultAlert.class;
}
