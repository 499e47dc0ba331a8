/*
 * Bar-code and QR scan screen opened by ScannerManager.open. Its layout and controls depend on the
 * shared config's isStarted flag. initViews inflates the single or the multi layout and wires the
 * back, done, flashlight, scan-type and manual-input controls to listener classes. It then builds
 * the ScanController, which is paused and resumed together with the activity. Both the back key
 * and the back button go to the result fragment's back().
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scannerdemo.scannerlibrary.camera.ScanController;
import com.example.scannerdemo.scannerlibrary.a.ScannerConfig;
import com.example.scannerdemo.scannerlibrary.c.ResultFragment;

/**
 * 条形码/二维码扫描图片界面
 *
 */
public class ScannerBarCodeActivity extends AppCompatActivity {

    private CheckBox lightCheckBox;
    private ImageView scanImage;
    private SurfaceView previewSurface = null;
    private ImageView scanLineView;
    private TextView titleView;
    private RelativeLayout scanLayout;
    /**
     * centreMask, scanTypeText, scanTypeImage, scanner and config are package-private because the
     * listener classes read or change them.
     */
    RelativeLayout centreMask;
    // 提示扫描二维码的文字
    private TextView scanHintView;
    // 扫描类型文字
    TextView scanTypeText;
    // 扫描类型图
    ImageView scanTypeImage;
    ScanController scanner;
    ScannerConfig config;
    // 下部手动输入按钮
    private RelativeLayout handInputLayout;
    // 闪光灯按钮
    private RelativeLayout lightLayout;
    // 手动输入按钮文字
    private TextView multiInputView;

    public ScannerConfig getConfig() {
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature is only honoured before content is set, which happens inside
        // initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    private void initViews() {
        // The config is read first because isStarted decides which layout to inflate. It must
        // already be stored by ScannerManager.open.
        config =ScannerManager.getInstance().getConfig();
        LayoutInflater inflater = LayoutInflater.from(this);
        View root;
        if (!config.isStarted()) {
            root = inflater.inflate(R.layout.activity_sacnner, null);
        } else {
            root = inflater.inflate(R.layout.activity_sacnner_multi, null);
        }
        setContentView(root);
        findViewById(R.id.back).setOnClickListener(new BarScanBackClickListener(this));
        scanTypeImage = (ImageView) findViewById(R.id.imv_1);
        scanLayout = (RelativeLayout) findViewById(R.id.scan_rl);
        handInputLayout = (RelativeLayout) findViewById(R.id.hand_input_rl);
        lightLayout = (RelativeLayout) findViewById(R.id.light_rl_bt);
        findViewById(R.id.title_bar).setBackgroundResource(config.getTransType());

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(config.getScanText());

        findViewById(R.id.done).setOnClickListener(new BarScanDoneClickListener(this));

        centreMask = (RelativeLayout) findViewById(R.id.centre_mask);
        scanTypeText = (TextView) findViewById(R.id.scan_type_cb);

        scanHintView = (TextView) findViewById(R.id.tv_scan_hint);
        if (config.getHint() != null && !"".equals(config.getHint())) {
            scanHintView.setText(config.getHint());
        }

        scanImage = (ImageView) findViewById(R.id.scan_image);
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);

        lightCheckBox = (CheckBox) findViewById(R.id.iv_light);
        multiInputView = (TextView) findViewById(R.id.tv_multi_input);

        lightCheckBox.setOnCheckedChangeListener(new BarScanLightCheckListener(this));

        // In multi mode, the scan-type toggle starts on the single label and becomes tappable. In
        // single mode, the toggle is hidden but keeps its space, the centre mask shows, and manual
        // input is removed from the layout.
        if (config.isStarted()) {
            multiInputView.setVisibility(View.VISIBLE);
            scanTypeText.setText("单个扫描");
            scanTypeImage.setImageResource(R.drawable.dangesaomiao);
            scanLayout.setOnClickListener(new ScanTypeToggleListener(this));
        } else {
            scanLayout.setVisibility(View.INVISIBLE);
            scanTypeText.setText("");
            centreMask.setVisibility(View.VISIBLE);
            handInputLayout.setVisibility(View.GONE);
        }

        // The manual-input listener is attached in both modes, but in single mode its layout is
        // gone and cannot be tapped.
        handInputLayout.setOnClickListener(new HandInputClickListener(this));
        setScanner(root);
    }

    /**
     * Hides the mask without changing the scan mode, so the toggle's next tap still sets the mask
     * from the label.
     */
    public void hideCentreMask() {
        centreMask.setVisibility(View.GONE);
    }

    public void setScanner(View root) {
        ResultFragment bottomFragment = config.getResultFragment();
        // As on the QR screen, the fragment is attached only when isBeep() is true, yet it is
        // always handed to the scanner.
        if (config.isBeep()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.bottom_fragment, bottomFragment).commit();
        }
        scanner = new ScanController(this, previewSurface, root, scanImage, scanLineView, 256, bottomFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the preview, then asks for storage and camera permissions if any is missing. A
        // refusal finishes the activity through PermissionHelper.
        scanner.resume();
        if (PermissionHelper.lacksPermissions(this)) {
            PermissionHelper.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        config.getResultFragment().back();
    }
}
