package com.zentaria.util.interfaces;

/** A node of a tree of data of type D. */
public interface ITreeElement<D> {

	ITreeElement[] getChildElements();

	ITreeElement getParentElement();
}
