package com.emc.x3.server.utils;

import com.emc.x3.client.common.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ResourceUtil is a set a utilities to manage resources. Especially resources handled by Vfs...
 */
public final class ResourceUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ResourceUtil.class);

    private static final String JBOSS_CLASS_LOADER_NAME = "org.jboss.modules.ModuleClassLoader";

    private static boolean runningInJBoss;
    private static boolean checkIsJBossAppSvr = true;
    private static Class<?> vfsClass;
    private static Method vfsGetChild;
    private static Class<?> virtualFileClass;
    private static Method vfGetPhysicalFile;
    private static Method vfGetChildrenRecursively;

    /**
     * Check the url's protocol.
     * <p>
     * Specify the Url and replace protocol when necessary. </br>
     * </p>
     * <p>
     * Should the protocol be vfsmemory or bundleresource, null is returned. </br>
     * This method also replaces :
     * <ul>
     * <li>zip protocol to jar protocol with file pronoun</li>
     * <li>wsjar protocol to jar protocol</li>
     * </ul>
     * </p>
     * 
     * @param url
     * @return {@link URL}
     * @throws MalformedURLException
     */
    public static URL normalizeURL(URL url) throws MalformedURLException {
        URL result = url;

        // Don't check VFS...
        if (result.getProtocol().startsWith("vfsmemory")) {
            result = null;
        } else if (result.getProtocol().startsWith("bundleresource")) {
            result = null;
        } else {
            // Only URLs pointing inside a jar are rewritten, e.g. "zip:/a/b.jar!/x" becomes
            // "jar:file:/a/b.jar!/x".
            if (result.getFile().indexOf(".jar!/") != -1) {
                if (result.getProtocol().equals("zip")) {
                    result = new URL(StringUtils.replaceAll(result.toExternalForm(), "zip:", "jar:file:"));
                    // WebSphere
                } else if (result.getProtocol().equals("wsjar")) {
                    // "wsjar:/a/b.jar!/x" becomes "jar:/a/b.jar!/x".
                    result = new URL(StringUtils.replaceAll(result.toExternalForm(), "wsjar:", "jar:"));
                }
            }

            if (LOG.isTraceEnabled()) {
                // The trace shows the source URL only when it was rewritten.
                if (result.toString().equals(url.toString())) {
                    LOG.trace("URL : {}", result.toString());
                } else {
                    LOG.trace("normalizeURL : {} from {}", result.toString(), url.toString());
                }
            }
        }

        return result;
    }

    /**
     * Get a File from a given URL.
     * 
     * @param url
     * @return {@link File}
     * @throws URISyntaxException
     */
    public static File getFile(URL url) throws URISyntaxException {
        // Only spaces are escaped, e.g. "file:/a b/c" becomes "file:/a%20b/c". new File(URI)
        // accepts only absolute, hierarchical file: URIs.
        return new File(new URI(StringUtils.replaceAll(url.toString(), " ", "%20")));
    }

    /**
     * Returns true if the given ClassLoader or one of its parents is a JBoss module ClassLoader. The result is computed
     * once and then cached.
     * 
     * @return true if application runs in JBoss, false otherwise.
     */
    public static boolean isRunningInJBoss(ClassLoader classLoader) {

        // Computed on the first call only. Later calls return the cached flag whatever ClassLoader
        // they pass, and the static fields are not synchronized.
        if (checkIsJBossAppSvr) {

            // Checks if ClassLoader is of JBoss type.
            if (!classLoader.getClass().getName().equals(JBOSS_CLASS_LOADER_NAME)) {

                // Checks if ClassLoader's parent is of JBoss type.
                ClassLoader parentClassLoader = classLoader.getParent();
                while (parentClassLoader != null) {
                    String parentClassLoaderName = parentClassLoader.getClass().getName();
                    if (parentClassLoaderName.equals(JBOSS_CLASS_LOADER_NAME)) {
                        runningInJBoss = true;
                        break;
                    }

                    parentClassLoader = parentClassLoader.getParent();
                }
            } else {
                runningInJBoss = true;
            }

            checkIsJBossAppSvr = false;
        }
        return runningInJBoss;
    }

    /**
     * Returns true if application runs in JBoss and uses Vfs to retrieve resources.
     * 
     * @return true if application runs in JBoss and uses Vfs to retrieve resources, false otherwise.
     */
    public static boolean isJBossUseVFS(ClassLoader classLoader, URL url) {
        // True only on JBoss and only for protocols starting with "vfs".
        return (isRunningInJBoss(classLoader)) && (url.getProtocol().startsWith("vfs"));
    }

    /**
     * Returns the method getChild(URI) of the JBoss Vfs VFS class.
     * 
     * @return method getChild
     */
    public static Method getVFSGetChildMethod() {
        // JBoss VFS is reached by reflection so it stays optional. The class and the method are
        // looked up once and cached in static fields.
        if (vfsClass == null) {
            try {
                vfsClass = Class.forName("org.jboss.vfs.VFS");
            } catch (ClassNotFoundException e) {
                LOG.error("{}", e);
            }
        }
        if (vfsGetChild == null) {
            try {
                vfsGetChild = vfsClass.getDeclaredMethod("getChild", URI.class);
            } catch (NoSuchMethodException e) {
                LOG.error("{}", e);
            } catch (SecurityException e) {
                LOG.error("{}", e);
            }
        }
        // Null when the method could not be found.
        return vfsGetChild;
    }

    /**
     * Returns the method getChildrenRecursively for JBoss.<br/>
     * If the resource is a directory it will fetch all the content recursively.
     * 
     * @return method getChildrenRecursively
     */
    public static Method getVFGetChildrenRecursivelyMethod() {
        // virtualFileClass is shared with getVFGetPhysicalFileMethod, so whichever runs first
        // loads it.
        if (virtualFileClass == null) {
            try {
                virtualFileClass = Class.forName("org.jboss.vfs.VirtualFile");
            } catch (ClassNotFoundException e) {
                LOG.error("{}", e);
            }
        }
        if (vfGetChildrenRecursively == null) {
            try {
                vfGetChildrenRecursively = virtualFileClass.getDeclaredMethod("getChildrenRecursively");
            } catch (NoSuchMethodException e) {
                LOG.error("{}", e);
            } catch (SecurityException e) {
                LOG.error("{}", e);
            }
        }
        return vfGetChildrenRecursively;
    }

    /**
     * Returns the method getPhysicalFile for JBoss.<br/>
     * 
     * @return method getPhysicalFile() or null if the method could not be found.
     */
    public static Method getVFGetPhysicalFileMethod() {
        if (virtualFileClass == null) {
            try {
                virtualFileClass = Class.forName("org.jboss.vfs.VirtualFile");
            } catch (ClassNotFoundException e) {
                LOG.error("{}", e);
            }
        }
        if (vfGetPhysicalFile == null) {
            try {
                vfGetPhysicalFile = virtualFileClass.getDeclaredMethod("getPhysicalFile");
            } catch (NoSuchMethodException e) {
                LOG.error("{}", e);
            } catch (SecurityException e) {
                LOG.error("{}", e);
            }
        }
        return vfGetPhysicalFile;
    }
}
