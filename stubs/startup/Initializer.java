// A plain stand-in for the start-up hook of an outside SDK that MainApplication calls first in
// onCreate (the code names no library behind it): nothing here needs setting up before the app.
package startup;

import android.app.Application;

public class Initializer {
    public static void start(Application application) {
    }
}
