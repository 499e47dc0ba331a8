package com.example.scannerdemo.scannerlibrary;

public class ScanConstants {
    public static class TransType {
        /** Background of the scan screens' title bar: see-through over the preview. */
        public static final int trans = R.color.trans;
    }
}
