/*
 * Base contract for model entities. Each editable property has a no-argument getter and a String
 * setter that returns the entity for chaining. dateCreated, scope, dateModified and lastModifiedBy
 * are read-only here.
 */
package com.zentaria.model;

public interface ModelEntity extends PrimitiveModelEntity {

	ModelEntity active(boolean arg0);

	boolean isActive();

	/**
	 * isactive has the same signature as isActive.
	 */
	boolean isactive();

	String tag();

	ModelEntity tag(String arg0);

	String name();

	ModelEntity name(String arg0);

	String comments();

	ModelEntity comments(String arg0);

	String author();

	ModelEntity author(String arg0);

	ModelEntity resetAuthor(String arg0);

	String dateCreated();

	String version();

	ModelEntity version(String arg0);

	String model();

	ModelEntity model(String arg0);

	String scope();

	String dateModified();

	String lastModifiedBy();

	String help();

	/**
	 * help(String) returns a String, not the entity, so unlike the other one-argument forms it
	 * does not chain.
	 */
	String help(String arg0);
}
