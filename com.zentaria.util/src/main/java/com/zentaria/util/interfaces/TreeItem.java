package com.zentaria.util.interfaces;

/** A node of a displayed tree, holding a user object. */
public interface TreeItem<T> {

	T getUserObject();

	TreeItem<?> getParent();

	TreeItem<?>[] getChildren();

	int getChildCount();

	void setUserObject(T object);

	void addChild(TreeItem<?> child);

	void removeChild(TreeItem<?> child);

	/** The path of the node from the root, its names joined with '/'. */
	String getPath();
}
