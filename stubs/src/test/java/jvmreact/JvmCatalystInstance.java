// Stand-in for React Native's native runtime (libreactnativejni, Hermes), which cannot load on a desktop JVM.
package jvmreact;

import android.app.Activity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A CatalystInstance without JS (a java.lang.reflect.Proxy): getJSModule(X.class) gives a proxy that records every
 * call in {@link #jsCalls}; getNativeModule finds what was put in {@link #modules}; the UI, native-modules and JS
 * queues are all the main looper. Any other method throws UnsupportedOperationException.
 */
public final class JvmCatalystInstance {
    public record JsCall(String module, String method, List<Object> args) {}

    public final List<JsCall> jsCalls = new CopyOnWriteArrayList<>();
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final CatalystInstance instance = proxy(CatalystInstance.class, this::call);
    private final ReactQueueConfiguration queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.builder()
            .setJSQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
            .setNativeModulesQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec()).build(), e -> { throw new RuntimeException(e); });
    private volatile boolean destroyed;

    /** A ReactApplicationContext on this instance, resumed with {@code activity} as its current activity. */
    public ReactApplicationContext newContext(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.initializeWithInstance(instance);
        context.onHostResume(activity);
        return context;
    }

    private Object call(Method m, Object[] args) {
        return switch (m.getName()) {
            case "getReactQueueConfiguration" -> queues;
            case "getJSModule" -> {
                Class<?> module = (Class<?>) args[0];
                // Each call gives a new proxy, and its calls reach no JavaScript: they are only
                // appended to jsCalls.
                yield proxy(module, (jsMethod, jsArgs) -> {
                    jsCalls.add(new JsCall(module.getSimpleName(), jsMethod.getName(), jsArgs == null ? List.of() : Arrays.asList(jsArgs)));
                    return null;
                });
            }
            case "getNativeModule" -> args[0] instanceof String name ? modules.get(name)
                    : modules.values().stream().filter(((Class<?>) args[0])::isInstance).findFirst().orElse(null);
            case "hasNativeModule" -> modules.values().stream().anyMatch(((Class<?>) args[0])::isInstance);
            case "getNativeModules" -> modules.values();
            case "isDestroyed" -> destroyed;
            // Only sets the flag; on a device CatalystInstance.destroy also invalidates the native
            // modules, which this does not do.
            case "destroy" -> destroyed = true;
            default -> throw new UnsupportedOperationException("CatalystInstance." + m.getName() + ": no JS engine on the JVM");
        };
    }

    private interface Handler { Object call(Method m, Object[] args); }

    private static <T> T proxy(Class<T> type, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, args) ->
                m.getDeclaringClass() != Object.class ? handler.call(m, args)
                        : m.getName().equals("equals") ? self == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName() + " (JVM stand-in)"));
    }
}
