package com.zentaria.util.classes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotations of the API types: d_2 a documented type (a: description), b a method
 * (a: description, b: return value, c: exceptions), c a parameter (a: name, b: description).
 */
public final class d {

	private d() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface d_2 {
		String a();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
	public @interface b {
		String a();

		String b() default "";

		String c() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface c {
		String a();

		String b();
	}
}
