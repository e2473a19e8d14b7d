/*
 * Finds the classes of a package by scanning each classpath location of its resource path, walking
 * JBoss VFS locations, jar URLs and plain directories each in its own way. Each resource name
 * found goes to a PackageNameClassFilter, which decides acceptance and gives the class name kept
 * in a sorted set. Scanning and loading both use the thread's context class loader, or this
 * class's loader when there is none.
 */
package com.emc.x3.server.utils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class look-ups on the classpath.
 */
public final class ClassUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ClassUtil.class);

    private ClassUtil() {
    }

    /**
     * @return the names of the classes of the package and its sub-packages (in directories and jars of the classpath)
     *         assignable to the interface.
     */
    public static Set<String> searchClassesByPackageAndInterface(String packageName, Class<?> interfaceClass) {
        // A TreeSet keeps the names sorted and drops duplicates when the package spans several
        // jars or directories.
        Set<String> result = new TreeSet<String>();
        ClassLoader classLoader = getClassLoader();
        ResourceFilter filter = new PackageNameClassFilter(classLoader, packageName, interfaceClass);
        // Package com.a.b becomes com/a/b/, the path looked up on the class loader and the prefix
        // the VFS and directory scans put before relative names.
        String path = packageName.replace('.', '/') + '/';
        try {
            Enumeration<URL> resources = classLoader.getResources(path);
            while (resources.hasMoreElements()) {
                // Locations that normalizeURL turns into null are skipped.
                URL url = ResourceUtil.normalizeURL(resources.nextElement());
                if (url == null) {
                    continue;
                }
                if (ResourceUtil.isJBossUseVFS(classLoader, url)) {
                    Object vfObj = ResourceUtil.getVFSGetChildMethod().invoke(null, url.toURI());
                    // Inside a jar, each VFS child's string minus the root's length, with its last
                    // character dropped, gives the name under the package path.
                    if (url.getFile().indexOf(".jar/") != -1) {
                        int rootLength = vfObj.toString().length();
                        for (Object file : (List<?>) ResourceUtil.getVFGetChildrenRecursivelyMethod().invoke(vfObj)) {
                            String name = file.toString();
                            addIfAccepted(path + name.substring(rootLength, name.length() - 1), filter, result);
                        }
                    } else {
                        File directory = (File) ResourceUtil.getVFGetPhysicalFileMethod().invoke(vfObj);
                        searchDirectory(directory, path, filter, result);
                    }
                } else if (url.getFile().indexOf(".jar!/") != -1) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    // Every entry of the jar is tested, not only those under the package, so
                    // narrowing to the package is left to the filter.
                    Enumeration<JarEntry> entries = connection.getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        addIfAccepted(entries.nextElement().getName(), filter, result);
                    }
                } else {
                    searchDirectory(ResourceUtil.getFile(url), path, filter, result);
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan with a log entry, and the names found so far are still
            // returned.
            LOG.error("Cannot search classes of package " + packageName, e);
        }
        return result;
    }

    /**
     * Loads the class of the given name through the class loader of the web application.
     * 
     * @throws ClassNotFoundException
     *             if it is not visible there.
     */
    public static Class<?> getMigrateClass(String className) throws ClassNotFoundException {
        // Passing true runs the class's static initializers when it loads.
        return Class.forName(className, true, getClassLoader());
    }

    private static ClassLoader getClassLoader() {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        return classLoader != null ? classLoader : ClassUtil.class.getClassLoader();
    }

    private static void searchDirectory(File directory, String path, ResourceFilter filter, Set<String> result) {
        // listFiles returns null when the path is not a readable directory, which ends this
        // branch.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Sub-directories extend the path, so file a/b/C.class under package directory p/
                // is tested as p/a/b/C.class.
                searchDirectory(file, path + file.getName() + '/', filter, result);
            } else {
                addIfAccepted(path + file.getName(), filter, result);
            }
        }
    }

    private static void addIfAccepted(String resourceName, ResourceFilter filter, Set<String> result) {
        if (filter.accept(resourceName)) {
            result.add(filter.getName(resourceName));
        }
    }
}
