/*
 * Per-screen helper that holds a context, and for fragments the fragment, through which callers
 * reach views, resources, navigation, dialogs, stored props, HTTP, events and images. Most methods
 * are thin forwards to singleton or factory managers, passing on the held context. The activity a
 * call acts on is found by unwrapping that context. Methods that need an activity (result starts,
 * permissions, finishing, fragment manager, image picking) assume one is found and otherwise throw
 * NullPointerException or ClassCastException. The alert class is read from MQConfig at each use,
 * so changing that static field changes every manager in the process.
 */
package m.query.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import m.query.R;
import m.query.activity.MQActivity;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQImageRequestManager;
import m.query.manager.MQIntervalManager;
import m.query.manager.MQPickImageManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQPropManager;
import m.query.manager.MQRefreshManager;
import m.query.manager.MQRefreshRecycleManager;
import m.query.module.alert.MQAlert;
import m.query.model.MQSize;

/**
 * The "$" object of a screen: looks up and wraps views, reads resources, shows toasts, alerts and
 * the loading HUD, keeps props, sends HTTP requests and events, binds annotated fields.
 */
public class MQManager {
    /**
     * Mutable public statics copied from the View constants; visible() and visibleGone() return
     * the same values.
     */
    public static int VISIBLE = View.VISIBLE;
    public static int GONE = View.GONE;

    public interface MQOnPickImageListener {
        void onResult(Uri uri);
    }

    /**
     * For a manager built from a fragment this is the fragment's activity, which is null if the
     * fragment is not attached.
     */
    Context context;
    /** Set when this manager belongs to a fragment: its own fragments go to its child manager. */
    Fragment fragment;

    public MQManager(Context context) {
        this.context = context;
    }

    public MQManager(Fragment fragment) {
        // The activity is taken at construction, so a manager made before the fragment attaches
        // holds a null context.
        this(fragment.getActivity());
        this.fragment = fragment;
    }

    public static MQManager instence(Context context) {
        return new MQManager(context);
    }

    //region context

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        Context c = context;
        // Walks the wrapper chain through getBaseContext until an Activity turns up; an
        // application context ends the walk at a non-wrapper base and yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getActivity(Class<? extends T> cls) {
        Activity activity = getActivity();
        // isInstance is false for null, so both a missing activity and one of another class give
        // null.
        return cls.isInstance(activity) ? (T) activity : null;
    }

    public boolean isActivity() {
        return getActivity() != null;
    }

    //endregion

    //region navigation

    public void startActivity(Intent intent) {
        if (isActivity()) {
            getActivity().startActivity(intent);
        } else {
            // Without an activity the start must open a new task, which Android requires when
            // starting from a non-activity context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void startActivity(Intent intent, int animType) {
        startActivity(intent);
        // overridePendingTransition only takes effect right after startActivity or finish, so it
        // has to follow the start.
        activityAnimateType(animType);
    }

    public void startActivity(Class<?> cls, int animType) {
        startActivity(new Intent(context, cls), animType);
    }

    public void startActivityResult(Intent intent, int requestCode) {
        // Needs an activity; throws NullPointerException when the context has none.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the transition of the activity change just asked for: 0 none, an odd type slides, an
     * even type fades.
     */
    public void activityAnimateType(int type) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (type == 0) {
            activity.overridePendingTransition(0, 0);
        } else if (type % 2 == 1) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The transition of a screen that is finishing; the caller finishes it (its finish() calls this).
     */
    public void activityAnimateType(int type, boolean isFinish) {
        activityAnimateType(type);
    }

    public void finishActivity(int resultCode) {
        Activity activity = getActivity();
        activity.setResult(resultCode);
        activity.finish();
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    public FragmentManager supportFragmentManager() {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    public void replaceFragment(int containerId, Fragment f) {
        // Inside a fragment the child manager is used so the new fragment nests in this one;
        // commit is asynchronous, so f is not yet attached when this returns.
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : supportFragmentManager();
        fm.beginTransaction().replace(containerId, f).commit();
    }

    //endregion

    //region elements

    public MQElement element(int id) {
        Activity activity = getActivity();
        // Searches the whole activity's view tree, not a fragment's, and returns null when there
        // is no activity or no view with that id.
        return activity == null ? null : element(activity.findViewById(id));
    }

    public MQElement element(View view) {
        return view == null ? null : MQBinderManager.createElement(view);
    }

    public MQElement layoutInflateResId(int layoutId) {
        // Inflated with no parent, so the root layout params in the XML are dropped and the view
        // is attached nowhere.
        return element(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public MQElement layoutInflateResId(int layoutId, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params; the
        // explicit addView then attaches the view once.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        parent.addView(view);
        return element(view);
    }

    public MQElement layoutInflateResId(int layoutId, MQElement parent) {
        // parent must wrap a ViewGroup or the cast throws.
        return layoutInflateResId(layoutId, (ViewGroup) parent.toView());
    }

    public MQElement layoutInflateName(String layoutName) {
        // An unknown name resolves to id 0, and inflating id 0 throws Resources.NotFoundException.
        return layoutInflateResId(resource(layoutName, "layout"));
    }

    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return attrs == null ? null : context.obtainStyledAttributes(attrs, styleable);
    }

    //endregion

    //region binding

    public void binder(Object target) {
        // When this manager is itself an element, its view is the bind source; otherwise the
        // target is its own source.
        binder(this instanceof MQElement ? ((MQElement) this).toView() : target, target);
    }

    public void binder(Object source, Object target) {
        MQBinderManager.bind(this, source, target);
    }

    public void binderElementClass(Class<? extends MQElement> elementClass) {
        // Writes a process-wide static, so every later binding on every screen uses the new class.
        MQConfig.elementClass = elementClass;
    }

    //endregion

    //region resources

    public int px(float dp) {
        // Rounds to nearest by adding 0.5 before truncating: 50dp at density 2.75 is 137.5, plus
        // 0.5 gives 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int px(int dp) {
        return px((float) dp);
    }

    public int statusHeight() {
        // Looks up the system dimension by name and gives 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public MQSize displaySize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new MQSize(dm.widthPixels, dm.heightPixels);
    }

    public String stringResId(int resId) {
        return context.getString(resId);
    }

    public int colorResId(int resId) {
        return context.getResources().getColor(resId);
    }

    public int dimenResId(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public int resource(String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /** The text of a file in the assets, or "" when it can't be read. */
    public String assetsFile(String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count that is not above
            // 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are gathered whole before decoding, so a multi-byte character split across
            // two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, a missing file included, gives an empty result instead of an exception.
            return "";
        }
    }

    public String readAssetsFile(String fileName) {
        return assetsFile(fileName);
    }

    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String packageName() {
        return context.getPackageName();
    }

    public String metaDataApplication(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null both when the manifest has no meta-data and when the key is absent or not a
            // string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String dirCache() {
        File dir = context.getExternalCacheDir();
        // The external cache can be null when that storage is unavailable; the internal cache is
        // then used.
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public int visible() {
        return View.VISIBLE;
    }

    public int visibleGone() {
        return View.GONE;
    }

    //endregion

    //region feedback

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void openLoading() {
        openLoading(null);
    }

    public void openLoading(MQProgressManager.MQLoadingOption option) {
        MQProgressManager.instance().openLoading(this, null, option);
    }

    public void closeLoading() {
        MQProgressManager.instance().closeLoading();
    }

    public void loadingOption(MQProgressManager.MQLoadingOption option) {
        MQProgressManager.setOption(option);
    }

    MQAlert createAlert() {
        try {
            // Reflection needs a public (Context) constructor on the configured class; any failure
            // becomes an unchecked IllegalStateException carrying the cause.
            return MQConfig.alertClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void alert(String message) {
        alert("", message);
    }

    public void alert(String title, String message) {
        alert(title, message, null);
    }

    public void alert(String message, MQAlert.MQOnClickListener listener) {
        createAlert().alert("", message, stringResId(R.string.mq_ok), listener);
    }

    private void alert(String title, String message, MQAlert.MQOnClickListener listener) {
        createAlert().alert(title, message, stringResId(R.string.mq_ok), listener);
    }

    public void confirm(String message, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        // Both labels come from string resources, so they follow the device language.
        confirm("", message, stringResId(R.string.mq_ok), stringResId(R.string.mq_cancel), ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        createAlert().confirm(title, message, okText, cancelText, ok, cancel);
    }

    //endregion

    //region clipboard / input

    public void clipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and its text replaces whatever was on the clipboard before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public void inputHide(MQElement element) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the element's view, so element must wrap a view.
        imm.hideSoftInputFromWindow(element.toView().getWindowToken(), 0);
    }

    //endregion

    public MQUtility util() {
        return MQUtility.instance();
    }

    //region props

    public <T> T prop(String key, Class<T> cls) {
        // A prop manager is created from the context on each call; this manager keeps no props of
        // its own.
        return MQPropManager.create(context).prop(key, cls);
    }

    public void prop(String key, Object value) {
        MQPropManager.create(context).prop(key, value);
    }

    public boolean propExist(String key) {
        return MQPropManager.create(context).propExist(key);
    }

    public void propRemove(String key) {
        MQPropManager.create(context).propRemove(key);
    }

    //endregion

    //region http

    public void get(String url, MQHttpRequestManager.MQHttpRequestListener listener) {
        // Each request builds its own request manager from this context.
        MQHttpRequestManager.create(context).get(url, listener);
    }

    public void get(String url, Map<String, String> header, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.create(context).get(url, header, listener);
    }

    public void post(String url, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.create(context).post(url, params, listener);
    }

    public void post(String url, Map<String, String> header, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.create(context).post(url, header, params, listener);
    }

    public void put(String url, Map<String, String> header, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.create(context).put(url, header, params, listener);
    }

    //endregion

    //region events

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.instance().setEvent(name, listener);
    }

    public void fireEvent(String name) {
        // Fires with no data and mainThread false, the same flag fireEvent(name, data) uses.
        MQEventManager.instance().fireEvent(name, null, false);
    }

    public void fireEvent(String name, boolean mainThread) {
        MQEventManager.instance().fireEvent(name, null, mainThread);
    }

    public void fireEvent(String name, Object data) {
        MQEventManager.instance().fireEvent(name, data, false);
    }

    //endregion

    //region other managers

    public MQIntervalManager interval() {
        // Returns a new interval manager on every call, so two calls give two independent
        // instances.
        return new MQIntervalManager();
    }

    public MQImageRequestManager imageRequest() {
        return MQImageRequestManager.instance(this);
    }

    public RequestManager imageRequestManager() {
        // Glide picks the lifecycle its requests follow from the context given.
        return Glide.with(context);
    }

    /** The refresh layout is the recycler view's parent. */
    public <A extends m.query.main.optimize.MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerView, int pageSize, MQRefreshManager.MQRefreshListener<A> listener) {
        // Same as the overload below, with no custom footer view.
        return createRefreshManager(adapterClass, recyclerView, pageSize, listener, null);
    }

    @SuppressWarnings("unchecked")
    public <A extends m.query.main.optimize.MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerView, int pageSize, MQRefreshManager.MQRefreshListener<A> listener, View customFooterView) {
        return MQRefreshRecycleManager.create(adapterClass, recyclerView.parent(), recyclerView, pageSize, listener, customFooterView);
    }

    @SuppressWarnings("unchecked")
    public <A extends m.query.main.optimize.MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerView, MQRefreshManager.MQRefreshListener<A> listener, View customFooterView) {
        return MQRefreshRecycleManager.create(adapterClass, recyclerView.parent(), recyclerView, listener, customFooterView);
    }

    //endregion

    //region images

    public Uri bitmapToUri(Bitmap bitmap) {
        return bitmapToUri(bitmap, Bitmap.CompressFormat.JPEG);
    }

    public Uri bitmapToUri(Bitmap bitmap, Bitmap.CompressFormat format) {
        // The file name is the current time in milliseconds plus an extension chosen by format:
        // every format other than PNG, WEBP included, gets .jpg. Two calls in the same millisecond
        // with the same format write the same file.
        File file = new File(dirCache(), System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; PNG is lossless and ignores the value.
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public Bitmap uriToBitmap(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode, so null covers both read
            // failures and non-images.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void pickPhoto(final MQOnPickImageListener listener) {
        pickImage(listener, false);
    }

    public void takePhoto(final MQOnPickImageListener listener) {
        pickImage(listener, true);
    }

    void pickImage(final MQOnPickImageListener listener, final boolean take) {
        final MQPickImageManager pickImageManager = MQPickImageManager.create(context);
        // The activity must be an MQActivity, or getActivity(Class) gives null and this throws
        // NullPointerException. The result callback is registered before the picker starts, so it
        // is in place when the result comes back.
        getActivity(MQActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only an OK result with the pick request code reaches the listener; a cancelled
                // pick calls nothing.
                if (requestCode == MQPickImageManager.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
                    // A taken photo comes from the uri the pick manager holds, a picked one from
                    // the result intent's data.
                    listener.onResult(take ? pickImageManager.getImageUri() : data.getData());
                }
            }
        });
        if (take) {
            pickImageManager.takeImage(getActivity());
        } else {
            pickImageManager.pickImage(getActivity());
        }
    }

    //endregion
}
