/*
 * Describes one copied entity held for pasting: its type, named string settings, raw bytes, its
 * index and paste-before position, whether and where it was pasted, a link to its original, and
 * removal or keep marks.
 */
package com.zentaria.model.dbimodel;

public interface CopiedPrimitiveObject extends PrimitiveModelEntity {

	String getType();

	void setType(String type);

	String getString(String name);

	String[] getNames();

	CopiedPrimitiveObject set(String name, String value);

	byte[] getRawData();

	void setRawData(byte[] data);

	int getIndex();

	int getPasteBeforeIndex();

	void setPasteBeforeIndex(int index);

	boolean hasIndex();

	boolean isPasted();

	void setPasted(String pasted);

	String getPasted();

	boolean hasOriginal();

	PrimitiveModelEntity getOriginal();

	CopiedPrimitiveObject requestRemoval();

	CopiedPrimitiveObject markAsNeeded();

	boolean removeObject();
}
