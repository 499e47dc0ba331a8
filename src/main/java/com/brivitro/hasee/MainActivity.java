/*
 * Hosts a web page in an AgentWeb view and connects it to native features: barcode scanning,
 * location, downloads, file upload and update checks. onCreate reads the page URL and a title flag
 * from the launching Intent, builds the web view from the client and callback objects held in
 * fields, and exposes an AndroidInterface to the page under the JavaScript name "android".
 * Scanning needs the camera permission, and its results come back through onResult. Update
 * registration needs both storage permissions, and permission answers are routed through
 * onRequestPermissionsResult. The lifecycle overrides forward to agentWeb, so they rely on
 * onCreate having set it.
 */
package com.brivitro.hasee;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.BDAbstractLocationListener;
import com.example.scannerdemo.scannerlibrary.ScannerManager;
import com.example.scannerdemo.scannerlibrary.a.ScannerConfig;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.DownLoadResultListener;
import com.just.library.JsEntraceAccess;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.brivitro.hasee.js.AndroidInterface;
import com.brivitro.hasee.common.AppConstants;
import com.brivitro.hasee.common.ArrayUtils;
import com.brivitro.hasee.common.LocationHelper;
import com.brivitro.hasee.common.UrlChecker;
import com.brivitro.hasee.ui.main.CloseClickListener;
import com.brivitro.hasee.ui.main.DownloadResultHandler;
import com.brivitro.hasee.ui.main.GeolocationChromeClient;
import com.brivitro.hasee.ui.main.PageTitleCallback;
import com.brivitro.hasee.ui.scanner.ScannerFragment;
import com.brivitro.hasee.util.Launcher;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ScannerManager.ResultCallback<String> so that ScannerFragment can hand scanned codes
 * back to this activity.
 */
public final class MainActivity extends BaseActivity implements ScannerManager.ResultCallback<String> {
  /**
   * onRequestPermissionsResult uses the request codes 1 and 2 to tell storage and camera answers
   * apart, so the two must stay different.
   */
  private final int storageRequestCode = 1;
  private final String[] storagePermissions = new String[] {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};
  private final int cameraRequestCode = 2;
  /**
   * onCreate reads these Intent extra keys, and the getters expose them.
   */
  private final String urlKey = "url";
  private final String hasTitleKey = "hasTitle";
  private AgentWeb agentWeb;
  private String url;
  /**
   * Stored by setCallback, which also starts location updates; only the getter reads it here.
   */
  private String callback;
  private LocationHelper locationHelper;

  /**
   * Static entry to the private launchHome, which passes this activity to Launcher.launch.
   */
  public static final void requestLaunchHome(MainActivity activity) {
    activity.launchHome();
  }

  public final int getStorageRequestCode() {
    return this.storageRequestCode;
  }

  public final String[] getStoragePermissions() {
    return this.storagePermissions;
  }

  public final int getCameraRequestCode() {
    return this.cameraRequestCode;
  }

  public final String getUrlKey() {
    return this.urlKey;
  }

  public final String getHasTitleKey() {
    return this.hasTitleKey;
  }

  private boolean hasTitle;
  /**
   * These handlers are built when the fields are initialised, each given this activity, so they
   * already exist when onCreate passes them to LocationHelper and the AgentWeb builder.
   */
  private final BDAbstractLocationListener locationListener = new LocationListenerImpl(this);
  private DownLoadResultListener downloadListener = new DownloadResultHandler(this);
  private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new PageTitleCallback(
      this);
  private WebChromeClient chromeClient = new GeolocationChromeClient();
  private WebViewClient webClient = (WebViewClient)(new WebClientImpl(this));

  public final AgentWeb getAgentWeb() {
    return this.agentWeb;
  }

  public final String getUrl() {
    return this.url;
  }

  public final String getCallback() {
    return callback;
  }

  public final LocationHelper getLocationHelper() {
    return locationHelper;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    PgyCrashManager.register((Context)this);
    // Builds the location helper from the application object, but does not start it; location
    // starts only in setCallback.
    locationHelper = new LocationHelper(new LocationClient(getApplication()), locationListener).withDefaultOptions();
    url = getIntent().getStringExtra(urlKey);
    // A missing or empty extra falls back to the app's default URL.
    if (TextUtils.isEmpty((CharSequence)url)) {
      url = AppConstants.getAppUrl();
    }

    hasTitle = getIntent().getBooleanExtra(hasTitleKey, false);
    Log.d("zzzzzz", "ac加载网页：" + url);
    View toolbar = this.findView(R.id.toolbar);
    // A local copy of the flag sets the toolbar visibility and decides whether a title callback is
    // installed; with no title bar the builder gets null.
    boolean hasTitle = this.hasTitle;
    int visibility;
    if(hasTitle) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }

    toolbar.setVisibility(visibility);
    this.findView(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
    // go(url) starts loading the page while the builder chain finishes, before the JavaScript
    // object below is added.
    this.agentWeb = AgentWeb.with((Activity)this)
        .setAgentWebParent((LinearLayout)this.findView(R.id.root), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator()
        .defaultProgressBarColor()
        .setReceivedTitleCallback(hasTitle?titleCallback:null)
        .setWebViewClient(webClient)
        .setWebChromeClient(chromeClient)
        .addDownLoadResultListener((DownLoadResultListener)downloadListener)
        .createAgentWeb()
        .ready()
        .go(url);
    final AgentWeb web = this.agentWeb;

    // The page reaches the AndroidInterface through the global name "android".
    web.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this.agentWeb, (Context)this));
    // May prompt for storage permissions as soon as the activity is created.
    this.checkUpdate();
  }

  public final void openScanner() {
    // 0 is PERMISSION_GRANTED. If the permission is missing, the request path calls openScanner
    // again once it is granted.
    if (ActivityCompat.checkSelfPermission((Context) this, permission.CAMERA) != 0) {
      requestCameraPermission();
    } else {
      ScannerConfig config = new ScannerConfig();
      config.setScanText("扫描条形码");
      ScannerFragment scannerFragment = ScannerFragment.newInstance();
      // Registering this activity as the callback routes scan results to onResult.
      scannerFragment.setCallback(this);
      config.setResultFragment(scannerFragment);
      config.setHint("请将条形码放到框格内");
      ScannerManager.getInstance().open(this, config);
    }
  }

  public final void setCallback(String callback) {
    this.callback = callback;
    LocationHelper controller = this.locationHelper;
    // Before onCreate, locationHelper is null and only the callback string is stored.
    if(controller != null) {
      controller.start();
    }

  }

  @Override
  public void onResult(List<String> list) {
    // Only the first code reaches the page; for ["123", "456"] it calls native.barScanner("123").
    // A null AgentWeb or JS access object skips the call.
    if(list != null && !((Collection) list).isEmpty()) {
      AgentWeb web = this.agentWeb;
      if(web != null) {
        JsEntraceAccess jsEntraceAccess = web.getJsEntraceAccess();
        if(jsEntraceAccess != null) {
          jsEntraceAccess.quickCallJs("native.barScanner", list.get(0));
        }
      }
    }

  }

  private void launchHome() {
    Launcher.launch((Context)this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AgentWeb web = this.agentWeb;

    // Forwards file-chooser results so that a file upload started in the page can complete.
    web.uploadFileResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onPause() {
    AgentWeb web = this.agentWeb;

    // Each lifecycle override forwards to the web view before calling super.
    web.getWebLifeCycle().onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    AgentWeb web = this.agentWeb;

    web.getWebLifeCycle().onResume();
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    AgentWeb web = this.agentWeb;

    web.getWebLifeCycle().onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    // If the initial url passes isAllowedHost, the key is consumed and AgentWeb never sees it.
    // Otherwise AgentWeb may handle it, such as going back in history, and only an unhandled key
    // reaches super, where Back finishes the activity. This checks the URL the activity started
    // with, not the page now shown.
    handled = !UrlChecker.isAllowedHost(url) && !this.agentWeb.handleKeyEvent(keyCode, event)?super.onKeyDown(keyCode, event):true;
    return handled;
  }

  private void checkUpdate() {
    // Update registration happens only when both storage permissions are granted; it passes a file
    // provider authority to Pgyer.
    if(ActivityCompat.checkSelfPermission((Context)this, permission.READ_EXTERNAL_STORAGE) == 0
        && ActivityCompat.checkSelfPermission((Context)this, permission.WRITE_EXTERNAL_STORAGE) == 0) {
      PgyUpdateManager.register((Activity)this, "com.brivitro.hasee.fileprovider");
    } else {
      this.requestStoragePermissions();
    }

  }

  private void requestStoragePermissions() {
    // When neither permission needs a rationale, the system request runs directly. Otherwise an
    // indefinite Snackbar waits, and its OK action goes to StorageRationaleListener.
    if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity)this, permission.READ_EXTERNAL_STORAGE)
        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity)this, permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions((Activity)this, this.storagePermissions, this.storageRequestCode);
    } else {
      Snackbar.make(this.findView(R.id.root), R.string.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new StorageRationaleListener(this)).show();
    }

  }

  private void requestCameraPermission() {
    if(ActivityCompat.shouldShowRequestPermissionRationale((Activity)this, permission.CAMERA)) {
      Snackbar.make(this.findView(R.id.root), R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new CameraRationaleListener(this)).show();
    } else {
      ActivityCompat.requestPermissions((Activity)this, new String[]{permission.CAMERA}, this.cameraRequestCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if(this.storageRequestCode == requestCode) {
      // isAllZero treats the request as granted when every result is 0. After a grant, checkUpdate
      // runs again and now registers.
      if(ArrayUtils.isAllZero(grantResults)) {
        Snackbar.make(this.findView(R.id.root), R.string.permision_available_contacts, Snackbar.LENGTH_SHORT).show();
        this.checkUpdate();
      } else {
        Snackbar.make(this.findView(R.id.root), R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
      }
    } else if(this.cameraRequestCode == requestCode) {
      if(ArrayUtils.isAllZero(grantResults)) {
        // Once the camera is granted, the scanner opens.
        this.openScanner();
      } else {
        Snackbar.make(this.findView(R.id.root), R.string.permissions_camera_not_granted, Snackbar.LENGTH_SHORT).show();
      }
    } else {
      // Request codes other than these two go to the superclass.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  /**
   * Lazily created cache from view id to View for getView. A null result from findViewById is
   * stored but reads as a miss, so the id is looked up again next time.
   */
  private HashMap viewCache;

  public View getView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(Integer.valueOf(id));
    View view;
    if(cached == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    } else {
      view = cached;
    }

    return view;
  }
}
