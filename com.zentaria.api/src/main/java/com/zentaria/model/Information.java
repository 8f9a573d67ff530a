package com.zentaria.model;

/** An information entity. */
public interface Information extends ModelEntity {
	/** Get the body text. */
	String body();
	/** Set the body text. */
	Information body(String body);
	/** Get the title. */
	String title();
	/** Set the title. */
	Information title(String title);
}
