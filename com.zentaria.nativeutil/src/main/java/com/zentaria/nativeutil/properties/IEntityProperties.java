package com.zentaria.nativeutil.properties;

/**
 * The descriptive properties of a model entity: author, comments, version and so on.
 */
public interface IEntityProperties {
	String getAuthor();

	void setAuthor(String author);

	String getComments();

	void setComments(String comments);

	void setTag(String tag);

	String getDateCreated();

	String getVersion();

	void setVersion(String version);

	Object getEntity();

	String getShortScopeDot();

	String getScope();

	String getScopeDot();

	/** The path of the entity's properties, ending in a dot (e.g. "root.comp1."): its scope. */
	default String getPathPrefix() {
		return getScopeDot();
	}

	void setLabel(String label);

	String getLabel();

	String getTag2();

	void setAccessIdentifier(String identifier);

	String getAccessIdentifier();

	Property getIdentifierProperty();

	int getDimension();

	/** The power of ten of the entity's numerical tolerance. */
	int getLog10Delta();
}
