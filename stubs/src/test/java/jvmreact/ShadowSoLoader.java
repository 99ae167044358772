// Stand-in for React Native's native runtime (libreactnativejni, Hermes), which cannot load on a desktop JVM.
package jvmreact;

import android.content.Context;
import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * No .so runs on the desktop JVM. init does nothing; loadLibrary records the name and reports success (as
 * SoLoader.setInTestMode does), so a native method fails only when it is called, with an UnsatisfiedLinkError naming it.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    public static final Set<String> requested = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void init(Context context, int flags, SoFileLoader soFileLoader, String[] denyList) {}

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
        requested.add(shortName);
        return true;
    }
}
