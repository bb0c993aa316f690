/*
 * Base activity that builds an MQManager for each screen. It forwards activity results and
 * permission results to at most one listener of each kind.
 */
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import m.query.application.MQApplication;
import m.query.main.MQManager;

/**
 * Activity base: creates "$", shows onLayout(), binds the annotated fields, then calls onInit().
 */
public abstract class MQActivity extends FragmentActivity {

    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface MQOnActivityRequestPermissionsResult {
        void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Created in onCreate, so it is null before then.
     */
    protected MQManager $;
    /**
     * One listener per kind: a second set call replaces the first, and null turns forwarding off.
     */
    MQOnActivityResult onActivityResult;
    MQOnActivityRequestPermissionsResult onRequestPermissionsResult;

    protected abstract int onLayout();

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first activity created records itself as the app context when none has been set.
        if (MQApplication.getAppContext() == null) {
            MQApplication.setAppContext(this);
        }
        $ = new MQManager(this);
        // The layout must be set before binding, because the annotated fields are looked up in it.
        setContentView(onLayout());
        $.binder(this);
        // Runs last, so the subclass sees both $ and the bound views.
        onInit();
    }

    public void setActivityResult(MQOnActivityResult onActivityResult) {
        this.onActivityResult = onActivityResult;
    }

    public void setActivityRequestPermissionsResult(MQOnActivityRequestPermissionsResult result) {
        this.onRequestPermissionsResult = result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the listener runs if one is set.
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResult != null) {
            onActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onRequestPermissionsResult != null) {
            onRequestPermissionsResult.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
