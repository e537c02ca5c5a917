// Part of the Robolectric host (the start command and the tests), not of the app.
// The JVM's system class loader for the test run (pom.xml: -Djava.system.class.loader). RxJava 1.x
// asks the system class loader for android.os.Build$VERSION to learn the Android version; there it
// finds android-all's uninstrumented Build, whose initialisation needs the device's native runtime
// and fails with an Error that RxJava doesn't catch. Robolectric runs the app in its own sandbox
// class loader, which has the real Build; this loader only answers "not found" for Build in the
// JVM's own loader, as on a plain JVM, and hands every other class to the usual loader.
package start;

public class HostClassLoader extends ClassLoader {

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.equals("android.os.Build") || name.startsWith("android.os.Build$")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
