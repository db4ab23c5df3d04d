/*
 * Host set-up that a device has and Robolectric lacks: on a phone ARouter finds its route tables by
 * listing the classes of the APK's dex files. Robolectric runs no dex, so this shadow of
 * DexFile lists the classes of the route package from the class path instead. Registered in
 * robolectric.properties, so the tests and the run's launcher use it alike.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowRouteDexFile extends ShadowDexFile {

    private static final String ROUTE_PACKAGE = "com.alibaba.android.arouter.routes";

    /**
     * Ignores the file name, where the real DexFile opens that file and throws IOException when it
     * cannot.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    /**
     * Lists the route package's classes found on the class path, whichever file was named, where
     * the real DexFile lists that dex file's own classes.
     */
    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        String dir = ROUTE_PACKAGE.replace('.', '/');
        Enumeration<URL> urls = ShadowRouteDexFile.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        addClass(names, e.nextElement().getName(), dir);
                    }
                }
            } else {
                File[] files;
                try {
                    files = new File(url.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                for (File f : files == null ? new File[0] : files) {
                    addClass(names, dir + "/" + f.getName(), dir);
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void addClass(List<String> names, String entry, String dir) {
        if (entry.startsWith(dir + "/") && entry.endsWith(".class")) {
            String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }

    @Implementation
    protected void close() {
    }
}
