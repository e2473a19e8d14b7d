/*
 * A GWT deferred-binding generator that writes an implementation of the requested factory
 * interface in that interface's package. It first checks that the interface and each helper type
 * it imports can be resolved, failing the build otherwise. It then scans every type in the type
 * oracle twice. The first pass emits getManager, a chain of name tests that constructs each
 * public, concrete IActionManager implementation. The second pass emits getManagerEventMapping,
 * which gathers each such class's getEventMapping result under the same simple-name key. The
 * generated class name is returned whether or not source was written in this call.
 */
package com.emc.x3.rebind;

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

public class ActionManagerFactoryGenerator extends Generator {

	/**
	 * Any lookup failure is logged as an error and raised as UnableToCompleteException, which
	 * stops the GWT compile.
	 */
	public String generate(final TreeLogger logger, final GeneratorContext context, final String typeName) throws UnableToCompleteException {
		TypeOracle typeOracle = context.getTypeOracle();
		JClassType userType = null;
		try {
			userType = typeOracle.getType(typeName);
		} catch (NotFoundException e) {
			logger.log(TreeLogger.ERROR, "Type not found '" + typeName + "'", e);
			throw new UnableToCompleteException();
		}

		final String packageName = userType.getPackage().getName();
		String className = userType.getName();

		JClassType actionManagerFactory = typeOracle.findType(typeName);
		if (actionManagerFactory == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type '" + typeName + "'", null);
			throw new UnableToCompleteException();
		}

		if (actionManagerFactory.isInterface() == null) {
			logger.log(TreeLogger.ERROR, actionManagerFactory.getQualifiedSourceName() + " is not an interface", null);
			throw new UnableToCompleteException();
		}

		JClassType actionManager = typeOracle.findType("com.emc.x3.client.manager.IActionManager");
		if (actionManager == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'IActionManager'", null);
			throw new UnableToCompleteException();
		}

		if (actionManager.isInterface() == null) {
			logger.log(TreeLogger.ERROR, actionManager.getQualifiedSourceName() + " is not an interface", null);
			throw new UnableToCompleteException();
		}

		JClassType oam = typeOracle.findType("com.emc.x3.client.openajaxhub.OpenAjaxMessage");
		if (oam == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'OpenAjaxMessage'", null);
			throw new UnableToCompleteException();
		}

		JClassType pubSub = typeOracle.findType("com.emc.x3.constants.events.X3PubSubEvents");
		if (pubSub == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'X3PubSubEvents'", null);
			throw new UnableToCompleteException();
		}

		JClassType map = typeOracle.findType("java.util.Map");
		if (map == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'Map'", null);
			throw new UnableToCompleteException();
		}

		JClassType hashMap = typeOracle.findType("java.util.HashMap");
		if (hashMap == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'HashMap'", null);
			throw new UnableToCompleteException();
		}

		JClassType parseEx = typeOracle.findType("java.text.ParseException");
		if (parseEx == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'ParseException'", null);
			throw new UnableToCompleteException();
		}

		JClassType param = typeOracle.findType("com.emc.d2fs.utils.Parameters");
		if (param == null) {
			logger.log(TreeLogger.ERROR, "Unable to find metadata for type 'Parameters'", null);
			throw new UnableToCompleteException();
		}

		// The class name loses one leading "I" and gains "Impl", so IActionManagerFactory becomes
		// ActionManagerFactoryImpl in the same package.
		if (className.startsWith("I")) {
			className = className.substring(1);
		}
		className = className + "Impl";

		ClassSourceFileComposerFactory composerFactory = new ClassSourceFileComposerFactory(packageName, className);
		// tryCreate returns null when this class was already generated in the current compilation,
		// in which case nothing is written and only the name is returned.
		PrintWriter pw = context.tryCreate(logger, packageName, className);
		if (pw != null) {
           composerFactory.addImplementedInterface(actionManagerFactory.getQualifiedSourceName());
           // add imports
           composerFactory.addImport(actionManager.getQualifiedSourceName());
           composerFactory.addImport(oam.getQualifiedSourceName());
           composerFactory.addImport(map.getQualifiedSourceName());
           composerFactory.addImport(hashMap.getQualifiedSourceName());
           composerFactory.addImport(pubSub.getQualifiedSourceName());
           composerFactory.addImport(param.getQualifiedSourceName());
           composerFactory.addImport(parseEx.getQualifiedSourceName());

           SourceWriter sw = composerFactory.createSourceWriter(context, pw);

           sw.indent();

           // create getManager()
           sw.println("public " + actionManager.getSimpleSourceName() + " getManager(String managerName, " + oam.getSimpleSourceName() + " message) throws IllegalArgumentException {");
           sw.indent();

           // The "Manager" suffix test only writes a debug log; selection depends solely on
           // assignability, public visibility and not being abstract.
           for (JClassType classType : typeOracle.getTypes()) {
        	   if (classType.getName().endsWith("Manager")) {
        		   logger.log(TreeLogger.DEBUG, "Manager found: " + classType);
        	   }
        	   if (!classType.isAssignableTo(actionManager)) {
        		   logger.log(TreeLogger.DEBUG, "Manager not assignable: " + classType);
        	   } else if (!classType.isPublic()) {
        		   logger.log(TreeLogger.DEBUG, "Manager not public: " + classType);
        	   } else if (classType.isAbstract()) {
        		   logger.log(TreeLogger.DEBUG, "Manager is abstract: " + classType);
        	   } else {
        		   // constructor taking the message, otherwise no-arg constructor
        		   boolean hasMessageConstructor = true;
            	   try {
	            	   JType messageType = typeOracle.getType(oam.getQualifiedSourceName());
	        		   classType.getConstructor(new JType[] { messageType });
            	   } catch (NotFoundException nfe) {
            		   logger.log(TreeLogger.WARN, "No constructor using one arg found action manager: " + classType);
            		   try {
            			   classType.getConstructor(new JType[0]);
            			   hasMessageConstructor = false;
            		   } catch (NotFoundException nfe2) {
            			   logger.log(TreeLogger.ERROR, "No constructor using zero arg found in action manager: " + classType);
            			   continue;
            		   }
            	   }

        		   logger.log(TreeLogger.INFO, "Found action manager: " + classType);
				   // Keys are simple names, so if two managers share a simple name in different
				   // packages, the earlier emitted branch always returns first.
				   sw.println("if (\"" + classType.getSimpleSourceName() + "\".equals(managerName)) {");

				   sw.indent();
				   // Emits, for example, if ("FooManager".equals(managerName)) { return new
				   // a.b.FooManager(message); } or the no-arg form.
				   sw.println("return new " + classType.getQualifiedSourceName() + (hasMessageConstructor ? "(message);" : "();"));
				   sw.outdent();

				   sw.println("}");
        	   }
           }

           // Reached at runtime when no emitted branch matched the requested name.
           sw.println("throw new IllegalArgumentException(\"The class \" + managerName + \" is unknown in the factory " + className + ".\");");

           sw.outdent();
           sw.println("}");

           sw.println("");

           // create getManagerEventMapping()
			sw.println("public Map<String, Map<X3PubSubEvents, Parameters>> getManagerEventMapping() {");
			sw.indent();

			sw.println("Map<String, Map<X3PubSubEvents, Parameters>> managerEventMapping = new HashMap<String, Map<X3PubSubEvents, Parameters>>();");
			// Same filter as the first pass, but constructors are not checked here, so a manager
			// can appear in the mapping even if getManager skips it.
			for (JClassType classType : typeOracle.getTypes()) {
				if (!classType.isAssignableTo(actionManager) ||	!classType.isPublic() || classType.isAbstract()) {
					continue;
				}
				// getEventMapping static method
				try {
					// Only checks that a no-arg getEventMapping exists; the emitted
					// class-qualified call compiles only if that method is static.
					classType.getMethod("getEventMapping", new JType[0]);
				} catch (NotFoundException nfe) {
					logger.log(TreeLogger.WARN, "No static getEventMapping method found in action manager: " + classType);
					continue;
				}

				logger.log(TreeLogger.INFO, "Found action manager event mapping: " + classType);
				// The key is the simple name, matching the names getManager accepts.
				sw.println("managerEventMapping.put(\"" + classType.getSimpleSourceName() + "\", " + classType.getQualifiedSourceName() + ".getEventMapping());");
				sw.println("");
			}
			sw.println("return managerEventMapping;");
			sw.outdent();
			sw.println("}");


           sw.outdent();

           // commit hands the finished source to GWT; until then nothing is part of the
           // compilation.
           sw.commit(logger);
		}

		// Returns the package-qualified name of the generated class.
		return composerFactory.getCreatedClassName();
	}
}
