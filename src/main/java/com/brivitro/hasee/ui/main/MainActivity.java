/*
 * Hosts one web page in an AgentWeb view and links it to native features: barcode scanning,
 * location, file downloads and app updates. onCreate takes the URL from the intent or the app
 * default, builds the web view with the helper clients in this package, and adds the
 * AndroidInterface bridge only for allowed hosts. Native results such as a scan or a location
 * reach the page as JavaScript calls through AgentWeb's JS access. Storage and camera permissions
 * use separate request codes, and onRequestPermissionsResult resumes the interrupted step once
 * everything asked for is granted.
 */
package com.brivitro.hasee.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.example.scannerdemo.scannerlibrary.ScannerManager;
import com.example.scannerdemo.scannerlibrary.a.ScannerConfig;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.DownLoadResultListener;
import com.just.library.JsEntraceAccess;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.brivitro.hasee.BaseActivity;
import com.brivitro.hasee.R;
import com.brivitro.hasee.R2;
import com.brivitro.hasee.common.AppConstants;
import com.brivitro.hasee.common.ArrayUtils;
import com.brivitro.hasee.common.LocationHelper;
import com.brivitro.hasee.common.UrlChecker;
import com.brivitro.hasee.js.AndroidInterface;
import com.brivitro.hasee.ui.scanner.ScannerFragment;

import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity implements ScannerManager.ResultCallback<String> {
    /**
     * Lazily created map from view id to view, used by findView, which PageTitleCallback also
     * calls.
     */
    private HashMap viewCache;

    /**
     * The storage permissions' request code; onRequestPermissionsResult matches on it.
     */
    private final int storageRequestCode = 1;

    /**
     * These two permissions are requested together, and getStoragePermissions returns this same
     * array for the snackbar action.
     */
    private final String[] storagePermissions = new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Must differ from storageRequestCode, since onRequestPermissionsResult tells the two requests
     * apart by code alone.
     */
    private final int cameraRequestCode = 2;
    /**
     * Intent extra keys that onCreate reads and AppWebViewClient writes when it opens an outside
     * link in a new instance.
     */
    private final String urlExtraKey = "url";
    private final String titleExtraKey = "hasTitle";

    private AgentWeb agentWeb;
    /**
     * Name of the page's JavaScript function that receives a location; setCallback sets it and
     * LocationReceiver reads it.
     */
    private String callback;
    /**
     * setCallback starts it and LocationReceiver stops it on the first fix; it stays null until
     * onCreate.
     */
    private LocationHelper bridgeHelper;
    private String url;
    /**
     * True shows the toolbar with the page title, as for pages opened from a link outside the
     * allowed hosts.
     */
    private boolean hasTitle;

    private final com.baidu.location.BDAbstractLocationListener locationListener = new LocationReceiver(this);

    private DownLoadResultListener downloadListener = (DownLoadResultListener) new DownloadResultHandler(this);

    private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = (ChromeClientCallbackManager.ReceivedTitleCallback) new PageTitleCallback(this);

    private WebChromeClient chromeClient = (WebChromeClient) new GeolocationChromeClient();

    private WebViewClient webViewClient = (WebViewClient) new AppWebViewClient(this);

    public final int getStorageRequestCode() {
        return this.storageRequestCode;
    }

    public final String[] getStoragePermissions() {
        return this.storagePermissions;
    }

    public final int getCameraRequestCode() {
        return this.cameraRequestCode;
    }

    public final String getUrlExtraKey() {
        return this.urlExtraKey;
    }

    public final String getTitleExtraKey() {
        return this.titleExtraKey;
    }

    public final AgentWeb getAgentWeb() {
        return this.agentWeb;
    }

    public final String getCallback() {
        return this.callback;
    }

    public final LocationHelper getBridgeHelper() {
        return this.bridgeHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PgyCrashManager.register((Context) this);
        // The location listener is wired here, but no fix is requested until setCallback starts
        // the helper.
        this.bridgeHelper = new LocationHelper(new LocationClient(getApplication()), this.locationListener).withDefaultOptions();
        this.url = getIntent().getStringExtra(this.urlExtraKey);
        // A missing or empty url extra falls back to the app's default start page.
        if (TextUtils.isEmpty((CharSequence) this.url)) {
            this.url = AppConstants.getAppUrl();
        }
        this.hasTitle = getIntent().getBooleanExtra(this.titleExtraKey, false);
        Log.d("zzzzzz", "ac加载网页：" + this.url);
        findView(R2.id.toolbar).setVisibility(this.hasTitle ? View.VISIBLE : View.GONE);
        ((ImageView) findView(R2.id.iv_close)).setOnClickListener((View.OnClickListener) new CloseClickListener(this));
        // The title callback is passed only when the toolbar is shown, so titles are written only
        // into a visible toolbar.
        this.agentWeb = AgentWeb.with((Activity) this).setAgentWebParent((LinearLayout) findView(R2.id.root),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().defaultProgressBarColor().setReceivedTitleCallback(this.hasTitle ? this.titleCallback : null)
                .setWebViewClient(this.webViewClient).setWebChromeClient(this.chromeClient).addDownLoadResultListener(this.downloadListener)
                .createAgentWeb().ready().go(this.url);
        this.agentWeb.getWebSettings().getWebSettings().setDomStorageEnabled(true);
        this.agentWeb.getWebSettings().getWebSettings().setDatabaseEnabled(true);
        // Every load goes to the network.
        this.agentWeb.getWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The JavaScript object named android is added only when the start URL passes UrlChecker;
        // other start pages get no such object from this activity.
        if (UrlChecker.isAllowedHost(this.url)) {
            this.agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this.agentWeb, this));
        }
        requestStorageAccess();
    }

    private final void requestStorageAccess() {
        // The update manager is registered only when both storage permissions are granted;
        // otherwise they are requested first.
        if (ActivityCompat.checkSelfPermission((Context) this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission((Context) this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            PgyUpdateManager.register((Activity) this, "com.brivitro.hasee.fileprovider");
        } else {
            requestStoragePermissions();
        }
    }

    private final void requestStoragePermissions() {
        // A rationale is shown when Android reports that the user denied either permission before
        // and may be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The snackbar stays up until its action is tapped, and that action re-requests the
            // permissions.
            Snackbar.make(findView(R2.id.root), R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new StoragePermissionClickListener(this)).show();
        } else {
            ActivityCompat.requestPermissions(this, this.storagePermissions, this.storageRequestCode);
        }
    }

    /**
     * Follows the same pattern as the storage request: either a rationale snackbar whose action
     * retries, or a direct request under cameraRequestCode.
     */
    private final void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, "android.permission.CAMERA")) {
            Snackbar.make(findView(R2.id.root), R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new CameraPermissionClickListener(this)).show();
        } else {
            ActivityCompat.requestPermissions((Activity) this, new String[]{"android.permission.CAMERA"}, this.cameraRequestCode);
        }
    }

    /**
     * Without camera permission this only starts a request and returns; onRequestPermissionsResult
     * calls startScan again once the permission is granted.
     */
    public final void startScan() {
        if (ActivityCompat.checkSelfPermission((Context) this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        // ScannerFragment reports back to this activity, so scans arrive in onResult.
        ScannerConfig scannerConfig = new ScannerConfig();
        scannerConfig.setScanText("扫描条形码");
        ScannerFragment scannerFragment = ScannerFragment.newInstance();
        scannerFragment.setCallback(this);
        scannerConfig.setResultFragment(scannerFragment);
        scannerConfig.setHint("请将条形码放到框格内");
        ScannerManager.getInstance().open((Activity) this, scannerConfig);
    }

    /**
     * Each call replaces the pending JavaScript callback name and starts location updates;
     * LocationReceiver answers once and then stops them.
     */
    public final void setCallback(String callback) {
        this.callback = callback;
        LocationHelper locationHelper = this.bridgeHelper;
        if (locationHelper != null) {
            locationHelper.start();
        }
    }

    @Override
    public void onResult(List<String> list) {
        // Only the first scanned value is sent to the page's native.barScanner function; a null or
        // empty result sends nothing.
        if (list != null && (!list.isEmpty())) {
            if (this.agentWeb != null) {
                JsEntraceAccess jsEntraceAccess = this.agentWeb.getJsEntraceAccess();
                if (jsEntraceAccess != null) {
                    jsEntraceAccess.quickCallJs("native.barScanner", list.get(0));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AgentWeb's uploadFileResult before the default handling.
        this.agentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Each lifecycle event is forwarded to AgentWeb's web lifecycle before the superclass
        // runs.
        this.agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        this.agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On an allowed host every key press, not only back, is consumed, and the page's
        // native.andBack function is called so the page decides what happens.
        if (UrlChecker.isAllowedHost(this.url)) {
            if (this.agentWeb != null) {
                JsEntraceAccess jsEntraceAccess = this.agentWeb.getJsEntraceAccess();
                if (jsEntraceAccess != null) {
                    jsEntraceAccess.quickCallJs("native.andBack");
                }
            }
            return true;
        }
        // Other pages give the key to AgentWeb first and fall back to the default handling only if
        // AgentWeb does not consume it.
        if (this.agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.storageRequestCode == requestCode) {
            // PERMISSION_GRANTED is 0, so all-zero results mean every requested permission was
            // granted.
            if (ArrayUtils.isAllZero(grantResults)) {
                // The follow-up call now finds storage granted and registers the update manager.
                Snackbar.make(findView(R2.id.root), R.string.permision_available_contacts, Snackbar.LENGTH_SHORT).show();
                requestStorageAccess();
            } else {
                Snackbar.make(findView(R2.id.root), R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else if (this.cameraRequestCode == requestCode) {
            // A camera grant resumes the scan that startScan put off.
            if (ArrayUtils.isAllZero(grantResults)) {
                startScan();
            } else {
                Snackbar.make(findView(R2.id.root), R.string.permissions_camera_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A view that was not found is stored as null and looked up again on the next call, while
        // found views are reused; for example, a second findView(R2.id.root) skips findViewById.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
