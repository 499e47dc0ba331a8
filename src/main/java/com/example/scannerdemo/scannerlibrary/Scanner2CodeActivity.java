/*
 * Full-screen scan screen that builds its views from the shared ScannerManager config and wires
 * the back, done and flashlight controls to small listener classes. It drives a ScanController
 * that is paused and resumed together with the activity. The config must be set before onCreate,
 * because initViews uses it immediately. On each resume it requests storage and camera permissions
 * if any are missing, and it finishes when they are refused.
 */
package com.example.scannerdemo.scannerlibrary;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scannerdemo.scannerlibrary.camera.ScanController;
import com.example.scannerdemo.scannerlibrary.a.ScannerConfig;
import com.example.scannerdemo.scannerlibrary.c.ResultFragment;

/**
 * 二维码扫描界面
 *
 */
public class Scanner2CodeActivity extends AppCompatActivity {

    private CheckBox lightCheckBox;
    private ImageView scanImage;
    private SurfaceView previewSurface = null;
    private ImageView scanLineView;
    private TextView titleView;
    // 提示扫描二维码的文字
    private TextView scanHintView;
    /**
     * config and scanner are package-private so the listener classes can reach the result fragment
     * and the flashlight.
     */
    ScannerConfig config;
    ScanController scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature is only honoured before content is set, which happens later inside
        // initViews, so this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        hideSystemUi();
    }

    protected void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars. A swipe shows them briefly,
        // and they then hide again on their own.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.activity_sacnner_2code, null);
        setContentView(root);
        config =ScannerManager.getInstance().getConfig();
        findViewById(R.id.back).setOnClickListener(new ScanBackClickListener(this));
        findViewById(R.id.title_bar).setBackgroundResource(config.getTransType());

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(config.getScanText());

        findViewById(R.id.done).setOnClickListener(new ScanDoneClickListener(this));

        scanHintView = (TextView) findViewById(R.id.tv_scan_hint);
        // A null or empty hint keeps whatever text the layout already has.
        if (config.getHint() != null && !"".equals(config.getHint())) {
            scanHintView.setText(config.getHint());
        }

        scanImage = (ImageView) findViewById(R.id.scan_image);
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);

        lightCheckBox = (CheckBox) findViewById(R.id.iv_light);
        // The checkbox reaches the flashlight through scanner, which is only created in setScanner
        // at the end of initViews.
        lightCheckBox.setOnCheckedChangeListener(new ScanLightCheckListener(this));
        setScanner(root);
    }

    public void setScanner(View root) {
        ResultFragment bottomFragment = config.getResultFragment();
        // The result fragment is attached to bottom_fragment only when isBeep() is true, but it is
        // passed to the scanner in every case.
        if (config.isBeep()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.bottom_fragment, bottomFragment).commit();
        }
        scanner = new ScanController(this, previewSurface, root, scanImage, scanLineView, 768, bottomFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.resume();
        if (PermissionHelper.lacksPermissions(this)) {
            PermissionHelper.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any refused permission under request code 0 finishes this activity.
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
    }
}
