package host;

/**
 * The test JVM's system class loader. Robolectric's host JVM holds android-all's plain classes on
 * the class path, where android.os.Build$VERSION fails to initialise (its natives exist only in the
 * sandbox). RxJava asks the system class loader for that class to tell whether it runs on Android,
 * and stops on the error. Here it is "not found", as on any JVM; the sandbox has its own.
 */
public class SystemClassLoader extends ClassLoader {

    static {
        registerAsParallelCapable();
    }

    public SystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.equals("android.os.Build$VERSION")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
