package com.zentaria.util.classes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotations of the API list types: TypeDoc a documented type (its description), MethodDoc a
 * method (its description and return value), ParamDoc a parameter (its name and description).
 */
public final class BasicApiDoc {

	private BasicApiDoc() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface TypeDoc {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	public @interface MethodDoc {
		String doc();

		String ret() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface ParamDoc {
		String name();

		String doc();
	}
}
