package com.zentaria.util.classes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotations of the API list types: d a documented type (a: description), b_2 a
 * method (a: description, b: return value), c a parameter (a: name, b: description).
 */
public final class b {

	private b() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface d {
		String a();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	public @interface b_2 {
		String a();

		String b() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface c {
		String a();

		String b();
	}
}
