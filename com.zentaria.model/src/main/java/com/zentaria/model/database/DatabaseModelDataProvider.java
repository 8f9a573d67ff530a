package com.zentaria.model.database;

import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.util.FileResourceManager;

import java.util.List;

/**
 * Provides the references to the initialized data needed for loading Database
 * model. <br/>
 * Can be considered as database reader and loading model data source.<br/>
 * {@link DatabaseModelDataProvider.NodeDescriptor} represents a node in tree
 * structure with data: Its tag, name and id and to access it's children we need
 * to pass parent nodes ids.
 */
public interface DatabaseModelDataProvider {

	DatabaseModelDescriptor getDatabaseModelDescriptor();

	NodeDescriptor getRoot();

	/**
	 * Children are looked up by the parent's id, so a tree is walked from getRoot by passing each
	 * node's getId.
	 */
	List<NodeDescriptor> getChildren(int nodeId);

	/**
	 * Returns the properties of the node with the given id as a single string.
	 */
	String getNodeProperties(int nodeId);

	BinaryResourceProvider getBinaryResourceProvider();

	/**
	 * @return the model format version of the mph file in database
	 */
	int getModelFormatVersion();

	FileResourceManager getFileResourceManager();

	/**
	 * Represents a node in the database model tree like data structure
	 */
	interface NodeDescriptor {

		String getTag();

		String getName();

		String getType();

		String getSubType();

		long getCreationTime();

		long getModificationTime();

		int getId();
	}
}
