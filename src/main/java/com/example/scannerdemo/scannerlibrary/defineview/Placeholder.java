/*
 * Empty package-private class with no members.
 */
package com.example.scannerdemo.scannerlibrary.defineview;

class Placeholder {
}
