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

	/** The path of the entity's properties, ending in a dot (e.g. "root.comp1."). */
	String getPathPrefix();

	/** The power of ten of the entity's numerical tolerance. */
	int getLog10Delta();
}
