package com.emc.x3.rebind;

import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.google.gwt.core.ext.Generator;
import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.core.ext.typeinfo.JType;
import com.google.gwt.core.ext.typeinfo.NotFoundException;
import com.google.gwt.core.ext.typeinfo.TypeOracle;
import com.google.gwt.user.rebind.ClassSourceFileComposerFactory;
import com.google.gwt.user.rebind.SourceWriter;

import java.io.PrintWriter;

/**
 * GWT deferred-binding generator that writes a class implementing the requested factory interface.
 * The class has one branch for each concrete public BaseWidget subclass whose simple name matches
 * an X3TypeWidgets type.
 */
public class WidgetFactoryGenerator
        extends Generator
{
    @Override
    public String generate(final TreeLogger logger, final GeneratorContext context, String typeName)
            throws UnableToCompleteException
    {
        final TypeOracle typeOracle = context.getTypeOracle();
        // get classType with its package and name
        final JClassType userType;
        try
        {
            userType = typeOracle.getType(typeName);
        }
        catch (final NotFoundException e)
        {
            logger.log(TreeLogger.ERROR, "Type not found '" + typeName + "'", e);
            throw new UnableToCompleteException();
        }
		String packageName = userType.getPackage().getName();
        String className = userType.getName();

		final JClassType widgetFactory = typeOracle.findType(typeName);
		if (widgetFactory == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type '"
					+ typeName + "'", null);
			throw new UnableToCompleteException();
		}
		if (widgetFactory.isInterface() == null) {
			logger.log(TreeLogger.ERROR, widgetFactory.getQualifiedSourceName()
					+ " is not an interface", null);
			throw new UnableToCompleteException();
		}
		final JClassType typeWidget = typeOracle.findType(X3TypeWidgets.class.getName());
		if (typeWidget == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'X3TypeWidgets'", null);
			throw new UnableToCompleteException();
		}
		if (typeWidget.isEnum() == null) {
			logger.log(TreeLogger.ERROR, typeWidget.getQualifiedSourceName()
					+ " is not an enumeration", null);
			throw new UnableToCompleteException();
		}
		final JClassType baseWidget = typeOracle.findType("com.emc.x3.client.widgets.BaseWidget");
		if (baseWidget == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'BaseWidget'", null);
			throw new UnableToCompleteException();
		}

        // The generated name drops one leading "I" and adds "Impl", so "IWidgetFactory" becomes
        // "WidgetFactoryImpl" and "Factory" becomes "FactoryImpl".
        if (className.startsWith("I")) {
            className = className.substring(1);
        }
        className += "Impl";

        // Create the composer
        ClassSourceFileComposerFactory composerFactory = new ClassSourceFileComposerFactory(packageName, className);
        
        // Create the Print Writer
        PrintWriter pw = context.tryCreate(logger, packageName, className);
        // tryCreate returns null when this class has already been generated in the context; then
        // nothing is written and only the name is returned.
        if (pw != null)
        {
            composerFactory.addImplementedInterface(widgetFactory.getQualifiedSourceName());
            composerFactory.addImport(typeWidget.getQualifiedSourceName());
            composerFactory.addImport(baseWidget.getQualifiedSourceName());
            SourceWriter sw = composerFactory.createSourceWriter(context, pw);
            sw.indent();
            sw.println("public "+baseWidget.getSimpleSourceName()+" createWidget(String widgetType, String widgetId, String configName, String containerUid) throws IllegalArgumentException {");
            sw.indent();
            
            final JClassType[] classTypes = typeOracle.getTypes();
            for (final JClassType classType : classTypes) {
                
                // On regarde si une des classes propose une des x3TypeWidgets
                
                if (classType.isAssignableTo(baseWidget) && classType.isPublic() && !classType.isAbstract()) {
                    // si c'est le cas, on l'assigne en sortie.
                    boolean isReferencedWidget = false;
                    // Matching is by simple name only, so classes with the same simple name in
                    // different packages all match; the first branch written wins at run time.
                    for (X3TypeWidgets wType : X3TypeWidgets.values()) {
                        if (classType.getSimpleSourceName().equals(wType.getType())) {
                            isReferencedWidget = true;
                            break;
                        }
                    }
                    if (isReferencedWidget) {
                        try {
                            JType stringObj = typeOracle.getType(String.class.getName());
                            // Classes without a constructor taking four Strings are skipped.
                            classType.getConstructor(new JType[]{stringObj, stringObj, stringObj, stringObj});
                        } catch (NotFoundException nfe) {
                            // No X3 Main Constructor for X3Widget, bypass the class.
                            continue;
                        }
                        logger.log(TreeLogger.INFO, "Found widget: " + classType);
                        sw.println("if (\"" + classType.getSimpleSourceName() + "\".equals(widgetType)) {");
                        sw.indent();
                        // The arguments go in the order (widgetId, containerUid, widgetType,
                        // configName), which differs from the order of createWidget's parameters.
                        sw.println("return new " + classType.getQualifiedSourceName() + "(widgetId, containerUid, widgetType, configName);");
                        sw.outdent();
                        sw.println("}");
                    }
                }
    	    }
            
            // Reached only when no branch matched, including when no widget class was found at
            // all.
            sw.println("throw new IllegalArgumentException(\"The class \" + widgetType + \" is unknown in the factory " + className + ".\");");
            sw.outdent();
            sw.println("}");
            sw.outdent();
            sw.commit(logger);
        }
        return composerFactory.getCreatedClassName();
    }
}
