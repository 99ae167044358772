// Stand-in for React Native's native runtime (libreactnativejni, Hermes), which cannot load on a desktop JVM.
package jvmreact;

import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Optional: WritableNativeMap/WritableNativeArray kept in JVM collections instead of C++ (their JNI methods
 * shadowed), so Arguments.makeNativeMap/makeNativeArray/fromJavaArgs and `new WritableNativeMap()` work too.
 * Numbers are stored as Double, as the C++ side does. Register all six classes.
 */
public final class JvmNativeMaps {
    private JvmNativeMaps() {}

    /**
     * Any value that is not null, a Boolean, a Number, a String or a ReadableMap is reported as
     * Array without any check, so an object of another type is typed as Array here instead of
     * being rejected.
     */
    static ReadableType typeOf(Object v) {
        return v == null ? ReadableType.Null : v instanceof Boolean ? ReadableType.Boolean
                : v instanceof Number ? ReadableType.Number : v instanceof String ? ReadableType.String
                : v instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
    }

    @Implements(NativeMap.class)
    public static class ShadowNativeMap {
        final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * The text comes from the Java map's own toString, so a map holding key a with value 1
         * prints as {a=1.0} in this stub, not in native formatting.
         */
        @Implementation @Override
        public String toString() { return values.toString(); }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        @Implementation protected String[] importKeys() { return values.keySet().toArray(new String[0]); }
        @Implementation protected Object[] importValues() { return values.values().toArray(); }
        @Implementation protected Object[] importTypes() { return values.values().stream().map(JvmNativeMaps::typeOf).toArray(); }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation protected void putBoolean(String key, boolean value) { values.put(key, value); }
        @Implementation protected void putDouble(String key, double value) { values.put(key, value); }
        @Implementation protected void putInt(String key, int value) { values.put(key, (double) value); }
        @Implementation protected void putNull(String key) { values.put(key, null); }
        @Implementation protected void putString(String key, String value) { values.put(key, value); }
        @Implementation protected void putNativeMap(String key, ReadableNativeMap value) { values.put(key, value); }
        @Implementation protected void putNativeArray(String key, ReadableNativeArray value) { values.put(key, value); }
        @Implementation protected void mergeNativeMap(ReadableNativeMap source) { values.putAll(((ShadowNativeMap) Shadow.extract(source)).values); }
    }

    @Implements(NativeArray.class)
    public static class ShadowNativeArray {
        final List<Object> values = new ArrayList<>();

        @Implementation @Override
        public String toString() { return values.toString(); }
    }

    @Implements(ReadableNativeArray.class)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {
        @Implementation protected Object[] importArray() { return values.toArray(); }
        @Implementation protected Object[] importTypeArray() { return values.stream().map(JvmNativeMaps::typeOf).toArray(); }
    }

    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation protected void pushNull() { values.add(null); }
        @Implementation protected void pushBoolean(boolean value) { values.add(value); }
        @Implementation protected void pushDouble(double value) { values.add(value); }
        @Implementation protected void pushInt(int value) { values.add((double) value); }
        @Implementation protected void pushString(String value) { values.add(value); }
        @Implementation protected void pushNativeArray(ReadableNativeArray value) { values.add(value); }
        @Implementation protected void pushNativeMap(ReadableNativeMap value) { values.add(value); }
    }
}
