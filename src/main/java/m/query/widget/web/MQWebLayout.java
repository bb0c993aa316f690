/*
 * Wraps a WebView in a pull-to-refresh layout and adds an animated progress strip, image upload
 * from camera or gallery, fullscreen custom views, geolocation prompts and page callbacks
 * forwarded to optional listeners. initView inflates the layout and installs a WebChromeClient
 * whose callbacks drive most of the rest. A file chooser request stores the page's callback in
 * mFilePathCallback and starts a chooser for a result. The registered activity-result handler then
 * passes the chosen file to cutImage, which decodes it, rotates it by its EXIF tag and hands a Uri
 * back to the page. The touch listener and setRefreshEnable share the refresh flags that decide
 * what is passed to disallowInterceptTouchEvent.
 */
package m.query.widget.web;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.andview.refreshview.XRefreshView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import m.query.R;
import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQWebView;
import m.query.widget.refresh.MQRefreshLayout;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class MQWebLayout extends MQRefreshLayout {
    
    // Single-Uri upload callback checked by the FILECHOOSER_RESULTCODE branch of the result
    // handler; that branch returns early while this is null.
    private ValueCallback<Uri> mUploadMessage;
    // Request code matched in setActivityResult for the single-Uri branch; the chooser started
    // here uses INPUT_FILE_REQUEST_CODE instead.
    private static final int FILECHOOSER_RESULTCODE = 2;
    
    
    // Request code passed to startActivityForResult by onShowFileChooser and matched again when
    // the result arrives.
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    MQElement $box;
    MQElement $wv, $progress;
    OnLoadListener onLoadListener;
    OnCutImageListener onCutImageListener;
    OnSelectImageListener onSelectImageListener;
    OnLoadFinishListener onLoadFinishListener;
    OnReceivedTitleListener onReceivedTitleListener;
    OnProgressChangedListener onProgressChangedListener;
    MQOnPullRefreshListener onPullRefreshListener;
    OnWindowListener onWindowListener;
    
    // Progress animator currently running; onProgressChanged cancels it before starting the next
    // so two animations never fight over the strip width.
    ValueAnimator animation;
    // Path of the camera output file, first set as a plain absolute path by createImageFile, then
    // given a "file:" prefix so Uri.parse reads it as a file Uri.
    private String mCameraPhotoPath;
    // Pending multi-Uri callback from the page; it must receive exactly one value, including null
    // for a cancel, before the page can ask again.
    private ValueCallback<Uri[]> mFilePathCallback;
    // Callback of the fullscreen view being shown, told in hideCustomView that the view is gone.
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    // Black holder added to the window's decor view while a custom view is fullscreen; null when
    // none is shown.
    private FrameLayout fullscreenContainer;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Y position of the last ACTION_DOWN, used to tell a drag's direction on ACTION_MOVE.
    float mCurrY;
    // Mirrors the last value given to setAllowRefresh; its inverse is what goes to
    // disallowInterceptTouchEvent.
    boolean mAllowRefresh = true;
    // When false the touch listener returns at once and does no refresh bookkeeping.
    boolean mRefreshEnable = true;
    
    // Gates the progress strip animation; read only through isEnableProgress.
    boolean enableProgress = true;
    
    // Each constructor runs initView after the superclass is set up, so the WebView and its
    // clients exist as soon as the view is built.
    public MQWebLayout(Context context) {
        super(context);
        initView();
    }
    
    public MQWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    // Uses one fixed file, tmp.png, in the external storage root, so each camera capture
    // overwrites the previous one; a failed createNewFile is only printed and the File is still
    // returned.
    @SuppressLint("SdCardPath")
    private File createImageFile() {
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp" + ".png");
        mCameraPhotoPath = imageFile.getAbsolutePath();
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }
    
    // Reads the EXIF orientation tag and maps it to clockwise degrees, e.g. ORIENTATION_ROTATE_90
    // gives 90; normal, mirrored or unknown tags and any IOException all give 0.
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    
    private String getRealFilePath(Context context, Uri uri) {
        return $.util().file().path(context, uri);
    }
    
    // Forces portrait before the null check, so the orientation is reset even when no custom view
    // is showing.
    private void hideCustomView() {
        $.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (customView == null) {
            return;
        }
        
        // Restores the status bar before removing the holder, undoing what showCustomView set.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) $.getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        
        fullscreenContainer = null;
        customView = null;
        // The callback is notified only after the fields are cleared, so a re-entrant show request
        // is not rejected as a duplicate.
        customViewCallback.onCustomViewHidden();
        $.visible(View.VISIBLE);
    }
    
    // Registers the result handler on the hosting MQActivity; it is called again on every file
    // chooser request, before the chooser starts.
    private void setActivityResult() {
        $.getActivity(MQActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == FILECHOOSER_RESULTCODE) {
                    if (null == mUploadMessage) return;
                    Uri result = null;
                    // Only an OK result with an Intent yields a Uri; anything else leaves result
                    // null and the page receives null.
                    if (null != data && $.getActivity().RESULT_OK == resultCode) {
                        result = data.getData();
                    }
                    if (null != result) {
                        String filePathFromUri = $.util().file().path(getContext(), result);
                        if (!$.util().str().isBlank(filePathFromUri)) {
                            result = Uri.parse("file:///" + filePathFromUri);
                        }
                    }
                    if (null == result) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        String realFilePath = getRealFilePath(getContext(), result);
                        {
                            cutImage(realFilePath);
                        }
                    }
                } else if (requestCode == INPUT_FILE_REQUEST_CODE) {
                    if (mFilePathCallback == null) {
                        return;
                    }
                    // Check that the response is a good one
                    if (resultCode != Activity.RESULT_OK) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                        return;
                    }
                    String realFilePath;
                    // The camera writes to EXTRA_OUTPUT and may return no data, so the stored
                    // camera path is used; a gallery pick carries its Uri in the data string.
                    if (data == null || data.getDataString() == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath == null) {
                            return;
                        }
                        realFilePath = getRealFilePath(getContext(), Uri.parse(mCameraPhotoPath));
                    } else {
                        realFilePath = getRealFilePath(getContext(), Uri.parse(data.getDataString()));
                    }
                    cutImage(realFilePath);
                }
            }
        });
    }
    // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: visible passes 0 to clear
    // it, hidden passes the flag to set it.
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        $.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    // Only one custom view is shown at a time; a second request is refused at once by telling its
    // own callback that it is hidden.
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        $.getActivity().getWindow().getDecorView();
        // Switches to landscape for the fullscreen view; hideCustomView switches back to portrait.
        $.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        FrameLayout decor = (FrameLayout) $.getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder($.getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }
    
    // Decodes the file, rotates it upright from its EXIF degree and answers mFilePathCallback with
    // a Uri; a missing file or any exception answers null and clears the callback.
    void cutImage(String imageSrc) {
        try {
            File file = new File(imageSrc);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(imageSrc);
                Bitmap src = $.util().image().parse(in);
                int degree = getBitmapDegree(imageSrc);
                Bitmap currentImg = rotateBitmapByDegree(src, degree);
                // With a select listener set, the rotated bitmap goes to that listener, and the
                // page is answered only when the listener calls onFinish with the final image.
                if (onSelectImageListener != null) {
                    onSelectImageListener.onSelectImageListener(currentImg, new OnSelectImageFinishListener() {
                        @Override
                        public void onFinish(Bitmap newImg) {
                            Uri[] results = new Uri[]{$.bitmapToUri(newImg)};
                            {
                                mFilePathCallback.onReceiveValue(results);
                                mFilePathCallback = null;
                            }
                        }
                    });
                    // Returning here skips the clearing below, so mFilePathCallback stays set
                    // until the listener's onFinish uses it.
                    return;
                } else {
                    Uri[] results = new Uri[]{$.bitmapToUri(currentImg)};
                    {
                        mFilePathCallback.onReceiveValue(results);
                    }
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            // Clears the callback after the direct or null answer so the next chooser request
            // starts fresh.
            mFilePathCallback = null;
        } catch (Exception e) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
            e.printStackTrace();
        }
    }
    
    public MQElement getProgress() {
        return $progress;
    }
    
    public WebView getWebView() {
        return $wv.toWebView();
    }
    
    public MQElement getWebViewElement() {
        return $wv;
    }
    
    // Inflates the widget layout into this view, finds the WebView and progress strip by id,
    // enables DOM storage, then installs the chrome client and touch listener that hold most of
    // the behaviour.
    void initView() {
        $box = $.layoutInflateName("widget_mq_weblayout");
        $.add($box);
        $wv = $box.find(R.id.wvMain);
        $progress = $box.find(R.id.viewProgress);
        $wv.webAllowOpenUrlInApp();
        $wv.webResponsive();
        $wv.webSettings().setDomStorageEnabled(true);
        $wv.webChromeClient(new WebChromeClient() {
            // Returning true tells the WebView this client owns filePathCallback and will answer
            // it through the activity result.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                setActivityResult();
                // An earlier request still pending is answered with null before being replaced,
                // since the WebView waits for every callback it hands out.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Intent cameraIntent = null;
                // The camera option is offered only when some app handles ACTION_IMAGE_CAPTURE and
                // the output file could be prepared; otherwise the initial intents array is empty.
                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (Exception ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                cameraIntent = takePictureIntent;
                
                // 相册Intent
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");
                
                // 相机Intent
                Intent[] intentArray;
                if (cameraIntent != null) {
                    intentArray = new Intent[]{cameraIntent};
                } else {
                    intentArray = new Intent[0];
                }
                
                // The chooser shows the gallery picker as its main intent and the camera, if any,
                // as an extra initial choice.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                
                $.getActivity().startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                return true;
            }
            
            // Asks the user through a dialog; allow grants access, deny or cancel refuses, and the
            // last argument false means the choice is not retained.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder($.getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceivedTitle(view, title);
                }
            }
            
            // Fires onLoad at 0%, forwards every value, animates the strip, and at 100% runs
            // onLoadFinish, the finish listener and stopRefresh in that order.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 0) {
                    if (onLoadListener != null) {
                        onLoadListener.onLoad($wv);
                    }
                }
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(view, newProgress);
                }
                if (isEnableProgress()) {
                    if (animation != null) animation.cancel();
                    // A 0% start collapses the strip and animates toward 5% so it is visible at
                    // once, e.g. a 1080 px display moves it to 54 px.
                    if (newProgress == 0) {
                        $progress.width($.px(0f));
                        newProgress = 5;
                    }
                    float percentage = newProgress / 100f;
                    // Target width is the share of the display width, e.g. 50% on 1080 px gives
                    // 540 px, animated from the current width over 500 ms.
                    int moveWidth = (int) ($.displaySize().getWidth() * percentage);
                    animation = ValueAnimator.ofInt($progress.width(), moveWidth);
                    animation.setDuration(500);
                    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            $progress.width(currentValue);
                            // Reaching the full display width at 100% collapses the strip back to
                            // zero, hiding it after the load.
                            if (currentValue == $.displaySize().getWidth()) {
                                $progress.width($.px(0f));
                            }
                        }
                    });
                    animation.start();
                }
                if (newProgress == 100) {
                    onLoadFinish();
                    if (onLoadFinishListener != null) {
                        onLoadFinishListener.onLoadFinish($wv);
                    }
                    stopRefresh();
                }
            }
            
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }
            
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
            
            // Returns an empty full-size FrameLayout as the view shown while a video is loading.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout($.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            
            @Override
            public void onCloseWindow(WebView window) {
                if (onWindowListener != null) {
                    onWindowListener.onCloseWindow(window);
                }
                super.onCloseWindow(window);
            }
    
            // The listener is told about the new window but its return value is ignored; the
            // result comes from the superclass.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                if (onWindowListener != null) {
                    onWindowListener.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
        // Tracks touches to decide whether the parent refresh layout may take the gesture; the
        // WebView still receives every event.
        $wv.toView(MQWebView.class).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mRefreshEnable) return false;
                MQWebView $mWebView = $wv.toView(MQWebView.class);
                // At the top nothing is changed here; only the scroll-at-bottom case adjusts the
                // refresh flags.
                if ($mWebView.isScrollTop()) {
                    $.util().log().debug(MQWebView.class, "mWebView isScrollTop");
                } else if ($mWebView.isScrollBottom()) {
                    // ACTION_DOWN records the start Y and blocks parent interception until a move
                    // or lift decides otherwise.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mCurrY = event.getY();
                        disallowInterceptTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Positive moveY means a downward drag and negative an upward one; either,
                        // while at the matching edge, lets the parent intercept again.
                        float moveY = event.getY() - mCurrY;
                        if (moveY > 0 && $mWebView.isScrollTop()) {
                            setAllowRefresh(true);
                        } else if (moveY < 0 && $mWebView.isScrollBottom()) {
                            setAllowRefresh(true);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On lift, interception stays allowed only when the page still sits at an
                        // edge; mid-page it is blocked.
                        if ($mWebView.isScrollTop() || $mWebView.isScrollBottom()) {
                            setAllowRefresh(true);
                        } else {
                            setAllowRefresh(false);
                        }
                    }
                }
                // The touch is never consumed here
                return false;
            }
        });
    }
    
    public boolean isEnableProgress() {
        return enableProgress;
    }
    
    // Each load resets the progress strip to zero width first so the next animation starts from
    // the left edge.
    public void loadHtml(String url) {
        $progress.width(0);
        $wv.webLoadHtml(url);
    }
    
    public void loadHtml(String html, String imgBase64, String msg, String url, String title) {
        $progress.width(0);
        $wv.webLoadHtml(html, imgBase64, msg, url, title);
    }
    
    public void loadUrl(String url) {
        $progress.width(0);
        $wv.webLoadUrl(url);
    }
    
    // Empty hook run at 100% progress before the finish listener; a subclass can override it.
    public void onLoadFinish() {
    
    }
    
    // Rotates with a filtered matrix; if the new bitmap cannot be allocated the original is
    // returned untouched, and the source is recycled only when a different bitmap was produced.
    public Bitmap rotateBitmapByDegree(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
        }
        if (bitmap == null) bitmap = bm;
        if (bm != bitmap) {
            bm.recycle();
        }
        return bitmap;
    }
    
    // Stores the flag and passes its inverse, so allowing refresh calls
    // disallowInterceptTouchEvent(false).
    public void setAllowRefresh(boolean allowRefresh) {
        mAllowRefresh = allowRefresh;
        disallowInterceptTouchEvent(!mAllowRefresh);
    }
    
    public void setOnCreateInputConnectionListener(MQWebView.OnCreateInputConnectionListener onCreateInputConnectionListener) {
        getWebViewElement().toView(MQWebView.class).setOnCreateInputConnectionListener(onCreateInputConnectionListener);
    }
    
    public void setOnCutImageListener(OnCutImageListener onCutImageListener) {
        this.onCutImageListener = onCutImageListener;
    }
    
    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
    
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }
    
    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
    
    public void setOnPullRefreshListener(MQOnPullRefreshListener onPullRefreshListener) {
        this.onPullRefreshListener = onPullRefreshListener;
    }
    
    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }
    
    public void setOnWindowListener(OnWindowListener onWindowListener) {
        this.onWindowListener = onWindowListener;
    }
    
    // Enabling turns off pull-to-load-more, pins content for 200 ms and installs a listener that
    // reads onPullRefreshListener at event time, so a listener set later still receives events;
    // disabling only changes the flag and interception.
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        disallowInterceptTouchEvent(!mRefreshEnable);
        if(enable) {
            setPullLoadEnable(false);
            setPinnedTime(200);
            setPinnedContent(true);
            setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onLoadMore(boolean isSlience) {
                    if (onPullRefreshListener != null) {
                        onPullRefreshListener.onLoadMore(isSlience);
                    }
                }
        
                @Override
                public void onRefresh() {
                    if (onPullRefreshListener != null) {
                        onPullRefreshListener.onRefresh();
                    }
                }
            });
        }
        
    }
    
    public interface OnCutImageListener {
        void onFinish(Uri[] results);
    }
    
    public interface OnLoadFinishListener {
        void onLoadFinish(MQElement $wv);
    }
    
    public interface OnLoadListener {
        void onLoad(MQElement $wv);
    }
    
    public interface MQOnPullRefreshListener {
        void onLoadMore(boolean isSlience);
    
        void onRefresh();
    }
    
    public interface OnProgressChangedListener {
        void onProgressChanged(WebView view, int newProgress);
    }
    
    public interface OnReceivedTitleListener {
        void onReceivedTitle(WebView view, String title);
    }
    
    public interface OnSelectImageFinishListener {
        void onFinish(Bitmap bitmap);
    }
    
    // The receiver gets the rotated image and must call the finish listener with the image to
    // upload, or the page's callback is never answered.
    public interface OnSelectImageListener {
        void onSelectImageListener(Bitmap selectImg, OnSelectImageFinishListener onSelectImageFinishListener);
    }
    
    public interface OnWindowListener {
        @SuppressWarnings("UnusedReturnValue")
        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        void onCloseWindow(WebView window);
    }
    
    // Black full-screen container for custom views; consuming every touch keeps taps from reaching
    // the views beneath it in the decor view.
    static class FullscreenHolder extends FrameLayout {
        
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
