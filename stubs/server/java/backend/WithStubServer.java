// Backend stand-in: a Robolectric runner that starts the stand-in server before the app exists and
// points the app at it (setting galaxy.api.url); the start command and app tests run with it.
// One server serves the whole test run: the app reads the setting once per sandbox. Each test is a
// new start of the app, so the event bus that MyApp installs once per process is cleared first
// (and ButterKnife's click switch set on).
package backend;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WithStubServer extends RobolectricTestRunner {

    private static StubServer server;

    public WithStubServer(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The running server; the same object inside the app's sandbox, which never loads this package. */
    public static synchronized StubServer server() {
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The server runs on real time and its own classes, outside Robolectric's sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }

    @Override
    public void run(RunNotifier notifier) {
        synchronized (WithStubServer.class) {
            if (server == null) {
                try {
                    server = StubServer.startFromSettings();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty("galaxy.api.url", server.baseUrl());
                System.out.println("[stub] backend stand-in at " + server.baseUrl());
            }
        }
        super.run(notifier);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // the app's process-wide singletons: the event bus and the preferences of the last app
        String[] singletons = {"org.greenrobot.eventbus.EventBus#defaultInstance",
                "com.selverio.galaxy.common.session.AppPreferences#preferences",
                "com.selverio.galaxy.common.session.PreferenceStore#instances",
                "com.selverio.galaxy.common.session.AppPreferences#instance"};
        Field[] fields = new Field[singletons.length];
        for (int i = 0; i < singletons.length; i++) {
            String[] name = singletons[i].split("#");
            fields[i] = Class.forName(name[0], false, sandbox.getRobolectricClassLoader()).getDeclaredField(name[1]);
            fields[i].setAccessible(true);
        }
        // A reader thread that the last test left running may still ask for the preferences while they
        // are cleared, and leave an instance without its store: clear until it makes neither anew.
        do {
            for (Field field : fields) field.set(null, null);
            Thread.sleep(10);
        } while (fields[3].get(null) != null || fields[1].get(null) != null);
        // ButterKnife takes one click per frame; a frame that a finished test never ran leaves clicks off.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener", true, sandbox.getRobolectricClassLoader())
                .getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
