// Stand-in for the JS side of the app (the "ArgoPlusHost" component, not part of this project): the
// console that starts the app under Robolectric and makes the bridge calls read from standard input.
package argoconsole;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.valmerel.argohost.MainActivity;

import it.evverel.modules.argosdk.react.RNArgoSdkModule;

import lockstandin.StandInLock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Start: {@link #main} runs {@link #session} under Robolectric. One call a line, as the JS side
 * makes it: the method name, then its arguments separated by blanks, a map argument as the JSON
 * object that ends the line (e.g. {@code connect AA:BB:CC:DD:EE:01 {"timeoutMs":5000}}); empty
 * lines and lines starting with # are skipped. Prints each call ("> ..."), its promise's outcome
 * and each event the app emits.
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoConsole {

    private static final long ANSWER_TIMEOUT_MS = 60000;

    /** What the JS side gets back from one call. */
    public static final class Outcome implements Promise {

        private final CountDownLatch settled = new CountDownLatch(1);
        private volatile String text;
        public volatile boolean resolved;
        public volatile Object value;
        public volatile String code;
        public volatile Throwable error;

        private synchronized void settle(final boolean isResolved, final Object settledValue, final String settledCode,
                final Throwable settledError, final String settledText) {
            if (text == null) {
                resolved = isResolved;
                value = settledValue;
                code = settledCode;
                error = settledError;
                text = settledText;
                settled.countDown();
            }
        }

        @Override
        public void resolve(final Object settledValue) {
            settle(true, settledValue, null, null, "resolve " + settledValue);
        }

        @Override
        public void reject(final String settledCode, final String message) {
            settle(false, null, settledCode, null, "reject " + settledCode + " " + message);
        }

        @Override
        public void reject(final Throwable throwable) {
            settle(false, null, null, throwable, "reject " + throwable);
        }

        /** Waits for the outcome, idling the main looper meanwhile (DESIGN.md, Threading). */
        public Outcome await() throws InterruptedException {
            final long end = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
            while (!settled.await(5, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    settle(false, null, null, null, "no answer within " + ANSWER_TIMEOUT_MS + " ms");
                }
            }
            return this;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static void main(final String[] args) {
        final Result result = new JUnitCore().run(ArgoConsole.class);
        for (final Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread outlives the run
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /**
     * Puts one stand-in lock in range, launches the app and makes the calls read from in until its
     * end.
     */
    public static void run(final BufferedReader in, final PrintStream out) throws Exception {
        new StandInLock(StandInLock.DEFAULT_ADDRESS, "StandInLock");
        Robolectric.buildActivity(MainActivity.class).setup();
        final ReactApplicationContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getOrCreateReactContext();
        context.addJSEventListener((name, data) -> out.println("event " + name + " " + data));
        final RNArgoSdkModule module = context.getNativeModule(RNArgoSdkModule.class);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                out.println("> " + line);
                out.println(call(module, line).await());
            }
        }
    }

    /** Calls the module's bridge method the line names, as the JS bridge does; the outcome may come later. */
    public static Outcome call(final Object module, final String line) throws Exception {
        final Outcome outcome = new Outcome();
        String rest = line.trim();
        final String name = rest.split("\\s+", 2)[0];
        rest = rest.substring(name.length()).trim();
        for (final Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                final Class<?>[] types = method.getParameterTypes();
                final Object[] args = new Object[types.length];
                // Arguments the line leaves out stay null here; the React Native bridge instead
                // refuses a call whose argument count does not match the method.
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Promise.class) {
                        args[i] = outcome;
                    } else if (types[i] == ReadableMap.class) {
                        args[i] = rest.isEmpty() ? null : toMap(new JSONObject(rest));
                        rest = "";
                    } else if (!rest.isEmpty()) {
                        final String[] word = rest.split("\\s+", 2);
                        args[i] = types[i] == Boolean.class ? Boolean.valueOf(word[0]) : word[0];
                        rest = word.length > 1 ? word[1] : "";
                    }
                }
                try {
                    method.invoke(module, args);
                } catch (final InvocationTargetException e) {
                    outcome.settle(false, null, null, e.getCause(), "throws " + e.getCause());
                }
                return outcome;
            }
        }
        outcome.settle(false, null, null, null, "no bridge method " + name);
        return outcome;
    }

    private static ReadableMap toMap(final JSONObject json) throws Exception {
        final WritableNativeMap map = new WritableNativeMap();
        for (final Iterator<String> keys = json.keys(); keys.hasNext();) {
            final String key = keys.next();
            final Object value = json.get(key);
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every JSON number goes in through putInt, so 1.5 arrives as 1 and values beyond
                // int range change; the React Native bridge hands JS numbers over as doubles.
                map.putInt(key, ((Number) value).intValue());
            } else {
                map.putString(key, value == JSONObject.NULL ? null : value.toString());
            }
        }
        return map;
    }
}
