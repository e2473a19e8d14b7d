package com.emc.x3.server.utils;

/**
 * ResourceFilter applied to the ClassLoader's resources. Checks if the corresponding resource matches package name
 * specified. Provides the class's name.
 */
public class PackageNameClassFilter implements ResourceFilter {

    private final ClassLoader m_classLoader;

    private final String m_packageName;

    private final Class<?> m_interfaceClass;

    /**
     * Constructor.
     * 
     * @param classLoader
     *            the classloader used.
     * @param packageName
     *            target package.
     * @param interfaceClass
     *            the interface to look for.
     */
    public PackageNameClassFilter(ClassLoader classLoader, String packageName, Class<?> interfaceClass) {
        m_classLoader = classLoader;
        m_packageName = packageName;
        m_interfaceClass = interfaceClass;
    }

    /**
     * @param resourceName
     *            name of the resource to analyze.
     * 
     * @return true if the name corresponds to a class of the package assignable to the interface.
     */
    @Override
    public boolean accept(String resourceName) {
        boolean result = false;

        // Only .class resources are considered. All others are rejected without loading.
        if (resourceName.endsWith(".class")) {
            String className = getName(resourceName);
            if (isPackageNameValid(className)) {
                try {
                    // Loading can fail with errors as well as exceptions, for example linkage
                    // errors, hence Throwable. Such resources are simply rejected.
                    Class<?> c = m_classLoader.loadClass(className);
                    // The interface itself is also accepted, since it is assignable from itself.
                    result = m_interfaceClass.isAssignableFrom(c);
                } catch (Throwable e) {
                    // Not a class.
                }
            }
        }
        return result;
    }

    /**
     * @param resourceName
     *            the resource's name.
     * 
     * @return the associated class name.
     */
    @Override
    public String getName(String resourceName) {
        // Both separators become dots, e.g. "com/x/A.class" becomes "com.x.A".
        String name = resourceName.replace('\\', '/').replace('/', '.');
        // Remove extension ".class" from name.
        int pos = name.lastIndexOf('.');
        // Cuts at the last dot, so the name must contain one. accept only passes names ending in
        // ".class".
        name = name.substring(0, pos);
        return name;
    }

    /**
     * Check that the package name is the same as package name given at instanciation of
     * {@link PackageNameClassFilter}.
     * 
     * @param classNameToCheck
     *            the full name of a class file containing possibly assigned substitution package name.
     * @return <code>true</code> if the given class name is in the package, else <code>false<code>.
     */
    private boolean isPackageNameValid(String classNameToCheck) {
        // A plain prefix test, so package "com.a" also accepts "com.ab.X".
        return classNameToCheck.startsWith(m_packageName);
    }
}
