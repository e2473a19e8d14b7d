/*
 * Builds and caches label bundles: maps from short bundle names to X3ResourceBundle key/value
 * tables for one locale. Default texts come from @DefaultMessage annotations on X3Messages
 * sub-interfaces in the resources.i18n package, and localized texts come from .properties files
 * found under that package on the classpath. A scan walks jar entries, JBoss VFS entries or plain
 * directories, and resolves each base name through getBundle, whose results are cached per class
 * loader and resource path. hierarchyForBundles then links each bundle to its parent bundles,
 * using the interface inheritance recorded while the defaults were built.
 */
package com.emc.x3.server.services.labels;

import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.server.resources.i18n.X3Messages;
import com.emc.x3.server.utils.ClassUtil;
import com.emc.x3.server.utils.ResourceUtil;
import com.emc.x3.shared.labels.X3LabelsBundle;
import com.emc.x3.shared.labels.X3ResourceBundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class X3ResourceBundleFactory {
    private static final Logger LOG = LoggerFactory.getLogger(X3ResourceBundleFactory.class);

    /**
     * Keyed by the class loader's toString plus the resource path, for example
     * "<loader>_resources/i18n/Labels_fr.properties". A null value records a failed lookup, so the
     * next request for that key throws at once instead of searching again.
     */
    private static Map<String, X3ResourceBundle> s_cache = new HashMap<String, X3ResourceBundle>();
    /**
     * Group 1 is the base name left after removing up to two underscore-plus-two-letter suffixes
     * and the extension. For example, "Labels_fr_FR.properties" gives "Labels". The reluctant
     * quantifier lets the suffixes fall into group 2, and the case-insensitive flag lets "FR"
     * match [a-z].
     */
    private static final Pattern REGEX_PROPERTIES = Pattern.compile("([\\w\\.]+?)(_[a-z]{2,2}){0,2}\\.properties", Pattern.CASE_INSENSITIVE);
    public static final String LABELS_PACKAGE_NAME = "resources.i18n";
    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

    private static X3ResourceBundleFactory singleton;

    /**
     * Keyed by Locale.toString(), for example "fr_FR". Each entry is a complete scan result with
     * its parent links already wired.
     */
    private Map<String, X3LabelsBundle> localizedLabels = new HashMap<String, X3LabelsBundle>();
    private X3LabelsBundle defaultsLabel;

    /**
     * Maps a bundle's simple name to the simple names of the X3Messages sub-interfaces it directly
     * extends. It is filled only while the defaults are built, and read by hierarchyForBundles for
     * every locale.
     */
    private Map<String,List<String>> labelHierarchy = new HashMap<String,List<String>>();

    /**
     * The method-level lock ensures that only one instance is created. That first call also does
     * the whole default and English classpath scan.
     */
    public static synchronized X3ResourceBundleFactory getInstance() {
        if (singleton == null) {
            synchronized (X3ResourceBundleFactory.class) {
                singleton = new X3ResourceBundleFactory();
            }
        }
        return singleton;

    }

    /**
     * The order matters. Defaults are built first, so hierarchyForBundles can fall back to
     * defaultsLabel. English is loaded next, so later locales find DEFAULT_LOCALE in
     * localizedLabels when a parent bundle is missing in their own scan.
     */
    private X3ResourceBundleFactory() {
        defaultsLabel = getDefaultX3LabelsBundle(LABELS_PACKAGE_NAME, true);
        getLabelBundle(DEFAULT_LOCALE);
    }

    public X3LabelsBundle getLabelBundle(Locale locale) {        
        // A cached locale is returned as is. A new locale is scanned with the null class loader,
        // so the context, own and system loaders are tried in turn, and then its parents are
        // linked before it is cached.
        if (localizedLabels.containsKey(locale.toString())) return localizedLabels.get(locale.toString());

        X3LabelsBundle labelsBundle = getAllBundle(LABELS_PACKAGE_NAME, locale, true, null);

        hierarchyForBundles(labelsBundle);

        localizedLabels.put(locale.toString(), labelsBundle);
        return labelsBundle;
    }

    public X3LabelsBundle getDefaultLanguageLabelBundle() {
        return defaultsLabel;
    }


    /**
     * Returns the ressource bundle.
     * 
     * @param baseName
     *            the baseName of the ressource.
     * @param locale
     *            the Locale.
     * @param classLoader
     *            the classLoader to use or null.
     * @return the ressource bundle.
     */
    public X3ResourceBundle getBundle(final String baseName, final Locale locale, ClassLoader classLoader) {
        // With no loader given, the context loader is tried first. Then the loader of
        // X3ResourceBundle is tried, then the system loader. Each next loader is tried only when
        // the previous one threw MissingResourceException, and the last failure propagates to the
        // caller.
        X3ResourceBundle result = null;
        if (classLoader == null) {
            try {
                result = getBundleEx(baseName, locale, Thread.currentThread().getContextClassLoader());
            } catch (MissingResourceException ex1) {
                try {
                    result = getBundleEx(baseName, locale, X3ResourceBundle.class.getClassLoader());
                } catch (MissingResourceException ex2) {
                    result = getBundleEx(baseName, locale, ClassLoader.getSystemClassLoader());
                }
            }
        } else {
            result = getBundleEx(baseName, locale, classLoader);
        }
        return result;
    }

    private X3ResourceBundle getBundleEx(final String baseName, final Locale locale, final ClassLoader classLoader) {
        X3ResourceBundle result = null;
        try {
            // The locale suffix is added before dots become slashes. For example, base
            // "resources.i18n.Labels" with fr_FR becomes "resources/i18n/Labels_fr_FR.properties",
            // and a locale with an empty country adds only "_fr".
            String tmpName = baseName;
            if (locale != null) {
                tmpName = baseName + '_' + locale.getLanguage();
                if (!StringUtils.isNullOrEmpty(locale.getCountry())) {
                    tmpName += '_' + locale.getCountry();
                }
            }
            tmpName = tmpName.replace('.', '/');
            tmpName += ".properties";
            String key = classLoader.toString() + "_" + tmpName;

            if (s_cache.containsKey(key)) {
                result = s_cache.get(key);
                if (result == null) {
                    throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale "
                            + locale, baseName + "_" + locale, "");
                }
                return result;
            }

            // getResources can return the same path from several jars or directories. All of them
            // are loaded into one Properties object, so a key found in a later URL overwrites the
            // same key from an earlier one.
            final Enumeration<URL> enumeration = classLoader.getResources(tmpName);
            if (enumeration.hasMoreElements()) {
                final Properties properties = new Properties();
                while (enumeration.hasMoreElements()) {

                    final URL url = enumeration.nextElement();

                    LOG.debug("{}", url);

                    final InputStream inputStream = new BufferedInputStream(url.openStream());
                    properties.load(inputStream);
                    inputStream.close();

                }
                // The bundle is tagged with the requested locale string, and only a successful hit
                // is cached under this exact key.
                result = convertPropertiesToX3Bundle(properties, locale.toString());
                s_cache.put(key, result);
                return result;
            } else if (locale != null && !locale.toString().equals(Locale.ENGLISH.getLanguage())) {
                try {
                    if (locale != null && !StringUtils.isNullOrEmpty(locale.getCountry())) {
                        return getBundle(baseName, new Locale(locale.getLanguage()), classLoader);
                    } else {
                        return getBundle(baseName, Locale.ENGLISH, classLoader);
                    }
                } catch (MissingResourceException ex) {
                    // Once every fallback level fails, this key is marked missing before the
                    // exception is rethrown with the original locale in its message.
                    s_cache.put(key, null);
                    throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale "
                            + locale, baseName + "_" + locale, "");
                }
            } else {
                // Reached for English or a null locale with no resource, so the chain ends here
                // and the miss is cached.
                s_cache.put(key, null);
                throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale "
                        + locale, baseName + "_" + locale, "");
            }

        } catch (IOException ex) {
            // An I/O failure is only logged. In that case null is returned and nothing is cached,
            // so a later call searches again.
            LOG.error("{}", ex);
        }

        return result;
    }

    /**
     * Copies every property into a new bundle, casting both key and value to String, and tags it
     * with the given locale string.
     */
    private X3ResourceBundle convertPropertiesToX3Bundle(Properties properties, String locale) {
        X3ResourceBundle result = new X3ResourceBundle();
        result.setLocale(locale);
        Enumeration enumeration = properties.keys();

        while(enumeration.hasMoreElements())
        {
            String key = (String)enumeration.nextElement();
            result.put(key, (String)properties.get(key));
        }
        return result;

    }

    private X3LabelsBundle getDefaultX3LabelsBundle(String packageName, boolean recursive) {
        X3LabelsBundle labelsBundle = new X3LabelsBundle();
        Set<String> classList = ClassUtil.searchClassesByPackageAndInterface(packageName, X3Messages.class);
        Iterator it = classList.iterator();
        while (it.hasNext()) {

            String className = (String) it.next();
            try {
                Class<?> clazz = Class.forName(className);

                String bundleName = formatBundleName(className);

                X3ResourceBundle bundle = new X3ResourceBundle();

                bundle.setLocale("default");
                Method[] methods = clazz.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    Method m = methods[i];
                    X3Messages.DefaultMessage defaultMessage = m.getAnnotation(X3Messages.DefaultMessage.class);
                    if (defaultMessage != null) {
                        bundle.put(m.getName(), defaultMessage.value());
                    }
                }
                labelsBundle.put(bundleName, bundle);

                // Only direct interfaces that extend X3Messages, other than X3Messages itself, are
                // recorded as parents. A class with interfaces but no such parent still gets an
                // empty list.
                Class<?>[] parents = clazz.getInterfaces();
                if (parents.length > 0) {
                    List<String> parentsList = new ArrayList<String>();
                    for (int i = 0; i < parents.length; i++) {
                        Class<?> clazzParent = parents[i];
                        if ((X3Messages.class.isAssignableFrom(clazzParent)) && (clazzParent != X3Messages.class)) {
                            parentsList.add(formatBundleName(clazzParent.getName()));
                        }
                    }
                    labelHierarchy.put(bundleName, parentsList);
                }
            } catch (ClassNotFoundException classNotFoundException) {
                LOG.warn("The following class has not been found during label bundle loading : " + className);
            }
        }
        hierarchyForBundles(labelsBundle);
        return labelsBundle;
    }

    /**
     * Keeps the text after the last dot, so "com.x.Labels" gives "Labels" and a name with no dot
     * is returned unchanged.
     */
    private String formatBundleName(String className) {
        int endPos = className.lastIndexOf('.');
        String bundleName;
        if (endPos != -1) {
            bundleName = className.substring(endPos + 1);
        } else {
            bundleName = className;
        }
        return bundleName;
    }

    /**
     * Only keys that have an entry in labelHierarchy are touched. Because the links come from
     * interface names, a properties bundle named like an annotated interface inherits that
     * interface's parents.
     */
    private void hierarchyForBundles(X3LabelsBundle labelsBundle) {
        Iterator<String> keyIterator = labelsBundle.keySet().iterator();
        while (keyIterator.hasNext()) {
            String childBundleKey = keyIterator.next();
            if (labelHierarchy.containsKey(childBundleKey)) {
                List<String> parentsName = labelHierarchy.get(childBundleKey);
                X3ResourceBundle childBundle = labelsBundle.get(childBundleKey);
                // Parents are cleared first, so calling this again on the same bundle does not
                // pile up duplicate parent links.
                childBundle.clearParent();
                for (String name : parentsName) {
                    // Each parent is looked up first in the same labels bundle, then in the cached
                    // English bundle, then in the annotation defaults. A name found in none of
                    // them is skipped.
                    X3ResourceBundle parent = labelsBundle.get(name);
                    if (parent == null) {
                        X3LabelsBundle defaultLocaleBundle = localizedLabels.get(DEFAULT_LOCALE.toString());
                        if(defaultLocaleBundle != null)
                            parent = defaultLocaleBundle.get(name);
                    }
                    if (parent == null) parent = defaultsLabel.get(name);
                    if (parent != null) {
                        LOG.debug("hierarchyForBundles : clear parent and then add");
                        childBundle.addParent(parent);
                    }
                }
            }
        }
    }

    /**
     * Returns the X3ResourceBundles found in a package.
     * 
     * @param packageName
     *            the name of the package.
     * @param locale
     *            the Locale.
     * @param recursive
     *            is recursive.
     * @param classLoader
     *            the ClassLoader to use or null.
     * @return a X3LabelsBundle of X3ResourceBundle.
     */
    public X3LabelsBundle getAllBundle(String packageName, Locale locale, boolean recursive, ClassLoader classLoader) {
        // A fresh set of loaded base names is shared by the whole recursive scan, so each base
        // name is resolved at most once per call. The loader fallback works the same way as in
        // getBundle.
        X3LabelsBundle result = null;
        Set<String> cache = new HashSet<String>();
        if (classLoader == null) {
            try {
                result = getAllBundle(packageName, locale, recursive, Thread.currentThread().getContextClassLoader(),
                        cache, true);
            } catch (MissingResourceException ex1) {
                try {
                    result = getAllBundle(packageName, locale, recursive, X3ResourceBundle.class.getClassLoader(),
                            cache, true);
                } catch (MissingResourceException ex2) {
                    result = getAllBundle(packageName, locale, recursive, ClassLoader.getSystemClassLoader(),
                            cache, true);
                }
            }
        } else {
            result = getAllBundle(packageName, locale, recursive, classLoader, cache, true);
        }
        return result;
    }

    private X3LabelsBundle getAllBundle(String packageName, Locale locale, boolean recursive, ClassLoader classLoader,
            Set<String> cache, boolean firstRecursive) {

        X3LabelsBundle result = new X3LabelsBundle();

        result.setLocale(locale.toString());

        LOG.debug("getAllBundle for {} {}", packageName, locale);

        try {
            // For example, "resources.i18n" becomes the resource path "resources/i18n/".
            final String path = packageName.replace('.', '/') + '/';
            final Enumeration<URL> resources = classLoader.getResources(path);
            if (resources.hasMoreElements()) {

                while (resources.hasMoreElements()) {
                    URL url = resources.nextElement();
                    url = ResourceUtil.normalizeURL(url);
                    if (ResourceUtil.isJBossUseVFS(classLoader, url)) {
                        getAllBundleInJBossVFS(url, packageName, path, locale, recursive, classLoader, cache, result);
                    } else if (url.getFile().indexOf(".jar!/") != -1) {
                        // A jar's entry list already includes every subpackage. So jars are read
                        // only on the top-level call, and nested calls for subdirectories skip jar
                        // URLs that the same path lookup returns.
                        if (firstRecursive) {
                            final JarURLConnection jarURLConnection = (JarURLConnection) url.openConnection();
                            final JarFile jarFile = jarURLConnection.getJarFile();
                            Enumeration<JarEntry> files = jarFile.entries();
                            while (files.hasMoreElements()) {
                                JarEntry entry = files.nextElement();
                                getAllBundleFromJarFileEntry(entry.getName(), path, locale, recursive, classLoader,
                                        cache, result);
                            }
                        }
                    } else {
                        final File directory = ResourceUtil.getFile(url);
                        getAllBundleFromDirectory(directory, packageName, locale, recursive, classLoader, cache, result);
                    }
                }
            } else if (locale == null || locale.toString().equals(Locale.ENGLISH.getLanguage())) {
                throw new MissingResourceException("Can't find bundle for base name " + packageName + ", locale "
                        + locale, packageName + "_" + locale, "");
            } else {
                try {
                    return getAllBundle(packageName, Locale.ENGLISH, recursive, classLoader, cache, firstRecursive);
                } catch (MissingResourceException ex) {
                    throw new MissingResourceException("Can't find bundle for base name " + packageName + ", locale "
                            + locale, packageName + "_" + locale, "");
                }
            }
        } catch (IOException ex) {
            // I/O and URI errors are logged, and whatever was collected so far is returned.
            LOG.error("{}", ex);
        } catch (URISyntaxException ex) {
            LOG.error("{}", ex);
        }
        return result;
    }

    private void getAllBundleInJBossVFS(URL url, String packageName, String path, Locale locale, boolean recursive,
            ClassLoader classLoader, Set<String> cache, X3LabelsBundle result) {
        try {
            // The JBoss VFS methods come from ResourceUtil and are called by reflection. The
            // static child lookup takes the package URL as a URI and returns the virtual file.
            Object vfObj = ResourceUtil.getVFSGetChildMethod().invoke(null, new Object[] { url.toURI() });
            if (url.getFile().indexOf(".jar/") != -1) {
                Object children = ResourceUtil.getVFGetChildrenRecursivelyMethod().invoke(vfObj);
                Iterator<?> iterator = ((List<?>) children).iterator();
                // Each child's entry name is rebuilt from its string form: the root's string
                // prefix and the final character are removed, then the package path is put in
                // front, so the name can go through the same filter used for real jar entries.
                String vfRootPath = vfObj.toString();
                int vfRootPathLength = vfRootPath.length();
                while (iterator.hasNext()) {
                    Object file = iterator.next();
                    String jarEntryName = file.toString();
                    jarEntryName = path + jarEntryName.substring(vfRootPathLength, jarEntryName.length() - 1);
                    getAllBundleFromJarFileEntry(jarEntryName, path, locale, recursive, classLoader, cache, result);
                }
            } else {
                // A VFS location outside a jar is mapped to its physical directory and scanned
                // like an ordinary folder.
                File directory = (File) (File) ResourceUtil.getVFGetPhysicalFileMethod().invoke(vfObj);
                getAllBundleFromDirectory(directory, packageName, locale, recursive, classLoader, cache, result);
            }
        } catch (IllegalAccessException e) {
            LOG.error("{}", e);
        } catch (IllegalArgumentException e) {
            LOG.error("{}", e);
        } catch (InvocationTargetException e) {
            LOG.error("{}", e);
        } catch (SecurityException e) {
            LOG.error("{}", e);
        } catch (URISyntaxException e) {
            LOG.error("{}", e);
        }
    }

    private void getAllBundleFromJarFileEntry(String jarEntryName, String path, Locale locale, boolean recursive,
            ClassLoader classLoader, Set<String> cache, X3LabelsBundle result) {
        // Only properties files inside the package path are kept. For example,
        // "resources/i18n/sub/Labels_fr.properties" becomes the base name
        // "resources.i18n.sub.Labels". With path "resources/i18n/" (15 characters), subName is
        // "sub.Labels".
        String name = jarEntryName.replace('\\', '/');
        if (name.startsWith(path) && name.endsWith(".properties")) {
            name = name.replace('/', '.');
            String baseName = getBaseName(name);
            String subName = baseName.substring(path.length());
            // A dot left in subName means the file is in a subpackage, so it is skipped when the
            // scan is not recursive.
            if (!recursive && subName.indexOf('.') != -1) { return; }
            // Every locale variant of one base name maps to the same cache entry, so getBundle is
            // called once and picks the best variant itself. Failures are dropped silently. Keys
            // are simple names, so two packages holding the same file name overwrite each other
            // and the last one processed wins.
            if (!cache.contains(baseName)) {
                try {
                    X3ResourceBundle bundle = getBundle(baseName, locale, classLoader);
                    result.put(formatKey(baseName), bundle);
                    cache.add(baseName);
                } catch (Exception ignored) {
                }
            }                            
        }
    }

    private void getAllBundleFromDirectory(File directory, String packageName, Locale locale, boolean recursive,
            ClassLoader classLoader, Set<String> cache, X3LabelsBundle result) {
        // listFiles and list are read from the same directory and paired by index. A directory
        // that does not exist adds nothing.
        if (directory.exists()) {
            final File[] files = directory.listFiles();
            final String[] strFiles = directory.list();
            for (int j = 0; j < files.length; j++) {
                File file = files[j];
                String name = strFiles[j];
                if (name.endsWith(".properties")) {
                    // The base name is built from the dotted package name plus the file's stripped
                    // name. For example, "Labels_de.properties" in "resources.i18n" gives
                    // "resources.i18n.Labels".
                    String baseName = packageName + '.' + getBaseName(name);
                    if (!cache.contains(baseName)) {
                        X3ResourceBundle bundle = null;
                        try {
                            bundle = getBundle(baseName, locale, classLoader);
                            result.put(formatKey(baseName), bundle);
                            cache.add(baseName);
                        } catch (MissingResourceException ignored) {
                        }
                    }
                } else {
                    // Subdirectories other than ".svn" are scanned as subpackages with
                    // firstRecursive false, and their bundles are merged in. Any failure there,
                    // such as a missing English resource, is ignored.
                    if (recursive && file.isDirectory() && !file.getName().equals(".svn")) {
                        try {
                            X3LabelsBundle mapBundle = getAllBundle(packageName + '.' + file.getName(), locale,
                                    recursive, classLoader, cache, false);
                            result.putAll(mapBundle);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    private String formatKey(String baseName) {
        // Returns the segment after the last dot. A name with no dot gives an index of -1 + 1 = 0,
        // so the whole string is returned.
        return baseName.substring(baseName.lastIndexOf(".") + 1);
    }

    private String getBaseName(final String name) {
        // A name the pattern does not match is returned unchanged, extension included, for example
        // one that contains a hyphen.
        String result = name;
        final Matcher matcherProperties = REGEX_PROPERTIES.matcher(name);
        if (matcherProperties.matches()) {
            result = matcherProperties.group(1);
        }
        return result;
    }
}
