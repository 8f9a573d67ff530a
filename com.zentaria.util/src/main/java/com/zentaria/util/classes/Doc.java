/*
 * Groups annotations that document API classes, methods, constructors and parameters. Their
 * RUNTIME retention lets reflection read them.
 */
package com.zentaria.util.classes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotations of the application API: a documented class, its methods and their
 * parameters.
 */
public final class Doc {

	/**
	 * The constructor is private, so Doc only serves as a namespace.
	 */
	private Doc() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Class {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	public @interface Method {
		String description();

		// returns and throwsDoc default to "", so only description must be given.
		String returns() default "";

		String throwsDoc() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface Param {
		String name();

		String description();
	}
}
