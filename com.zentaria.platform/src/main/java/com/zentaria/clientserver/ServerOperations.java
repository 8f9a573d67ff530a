package com.zentaria.clientserver;

import java.io.IOException;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.ecore.EObject;

/**
 * Model operations that run on the server: saving and loading models and their native archives.
 */
public interface ServerOperations extends CDOObject
{
	public void loadNativeArchive(EObject transactionObject, String arDesc) throws IOException;

	public String saveNativeArchive(EObject transactionObject, String arDesc) throws IOException;

	/** Downloads the client's model folder to the server; returns the local model path. */
	public String downloadDirectory(String modelName);

	/** Loads the model folder into the repository; returns the path of its resource. */
	public String loadModelFromDirectory(String modelName, String localFileName);

	/** Loads the model file into the repository; returns the path of its resource. */
	public String loadModel(String modelName, String localFileName);

	/** Saves the model on the server; returns the file. */
	public String save(EObject transactionObject, String localFileName);

	public String saveAsDirectory(EObject transactionObject);

	public void reinitializeSavePointModel(EObject transactionObject);
}
