// Replacement for OpenCV's Android loader, whose natives cannot load on a JVM: loads the desktop
// natives that org.openpnp:opencv carries for this machine.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
