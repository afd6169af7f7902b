package com.zenbetro.f.ui;

/**
 * This class is a marker of the package.
 */

public class PackageMarker {
}
