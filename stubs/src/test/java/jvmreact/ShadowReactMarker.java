// Stand-in for React Native's native runtime (libreactnativejni, Hermes), which cannot load on a desktop JVM.
package jvmreact;

import com.facebook.react.bridge.ReactMarker;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Once ReactBridge has "loaded" libreactnativejni (ShadowSoLoader), ReactMarker also sends markers to native code: drop them. */
@Implements(ReactMarker.class)
public class ShadowReactMarker {
    @Implementation
    protected static void nativeLogMarker(String markerName, long markerTime) {}
}
