// Stand-in for the ad network's SDK (not rebuilt): an ad that a listener is told about.
package com.facebook.ads;

/**
 * Declares nothing, while the SDK's Ad declares methods such as getPlacementId and destroy.
 */
public interface Ad {
}
