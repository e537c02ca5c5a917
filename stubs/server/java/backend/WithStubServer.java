// Backend stand-in: a Robolectric runner that starts the stand-in server before the app exists and
// points the app at it (setting galaxy.api.url); the start command and app tests run with it.
package backend;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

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
            try {
                server = StubServer.startFromSettings();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("galaxy.api.url", server.baseUrl());
        System.out.println("[stub] backend stand-in at " + server.baseUrl());
        try {
            super.run(notifier);
        } finally {
            try {
                server.stop();
            } catch (IOException ignored) {
                // stopping anyway
            }
        }
    }
}
