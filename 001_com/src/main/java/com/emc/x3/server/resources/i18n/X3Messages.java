/*
 * Declares a documented annotation for methods, kept at runtime, that holds a default message
 * string as its value.
 */
package com.emc.x3.server.resources.i18n;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface X3Messages {
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value = { ElementType.METHOD })
	public @interface DefaultMessage {
		String value();
	}
}
