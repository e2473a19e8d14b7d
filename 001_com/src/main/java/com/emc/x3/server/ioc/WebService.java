/*
 * Guice binding annotation kept at runtime. A field or parameter marked with it is resolved only
 * from a binding made with this same annotation.
 */
package com.emc.x3.server.ioc;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
@BindingAnnotation
public @interface WebService {
}
