package com.zentaria.util.classes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotations of the API types: TypeDoc a documented type (a: description), MethodDoc a method
 * (a: description, b: return value, c: exceptions), ParamDoc a parameter (a: name, b: description).
 */
public final class ApiDoc {

	private ApiDoc() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface TypeDoc {
		String a();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	public @interface MethodDoc {
		String a();

		String b() default "";

		String c() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface ParamDoc {
		String a();

		String b();
	}
}
