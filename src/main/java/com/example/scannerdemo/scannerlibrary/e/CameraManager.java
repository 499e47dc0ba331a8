/*
 * Shared holder for a ScannerFragment, created on the first getInstance call and reused after.
 */
package com.example.scannerdemo.scannerlibrary.e;

import com.example.scannerdemo.scannerlibrary.c.ScannerFragment;

public class CameraManager {
    private static CameraManager instance;
    /**
     * Package-private, so only code in this package can assign it; the getter returns null until
     * then.
     */
    ScannerFragment scannerFragment;

    private CameraManager() {

    }

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public ScannerFragment getScannerFragment() {
        return scannerFragment;
    }

}
