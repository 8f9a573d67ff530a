package com.zentaria.cluster;

import com.zentaria.clientserver.Job;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Serializes a packet that is sent to all servers (master and all slaves) indicating which job to
 * run. A packet contains the model, the save point models (in sync with the tags),
 * the save point tags and a {@link Job} parameter.
 */
public class ClusterCommand implements Serializable {
	private static final long serialVersionUID = 492883061825320339L;
	
	private byte[] serializedModel;
	private byte[][] serializedSavePointModels;
	private String[] savePointTags;
	private byte[] serializedJob;

	// System properties given to startcluster command, to be transferred to slaves.
	private boolean isBatch = false;
	private String extfilepath = "";
	private String autosave = "";
	
	/**
	 * Save point models and tags are paired by index, so unequal list sizes are rejected before
	 * anything is serialized.
	 */
	public ClusterCommand(EObject model, List<EObject> savePointModels, List<String> savePointTags, Job job) {
		if (savePointModels.size() != savePointTags.size())
			throw new IllegalArgumentException("The number of models and tags must be equal. Models: " + savePointModels.size() + ", Tags: " + savePointTags.size());
		try {
			serializedModel = com.zentaria.util.serialization.EObjectSerializer.serialize(model);
			serializedSavePointModels = new byte[savePointModels.size()][];
			for (int i=0;i<savePointModels.size();i++)
				serializedSavePointModels[i] = com.zentaria.util.serialization.EObjectSerializer.serialize(savePointModels.get(i));
			this.savePointTags = savePointTags.toArray(new String[savePointTags.size()]);
			serializedJob = com.zentaria.util.serialization.EObjectSerializer.serialize(job);
			
			// Only the exact string "true" counts as batch mode; any other value, or an unset
			// property, gives false.
			isBatch = System.getProperty("cs.batch", Boolean.toString(false)).equals(Boolean.toString(true));
			extfilepath = System.getProperty("cs.path", "");
			// An unset autosave property is sent as "on", so slaves always receive a non-empty
			// autosave value.
			autosave = System.getProperty("cs.autosave", "on");
		} 
		catch (IOException e) {
			// Serialization failures surface as unchecked exceptions, so no half-built command is
			// ever sent.
			throw new RuntimeException("Error serializing data for cluster command.", e);
		}
	}

	/**
	 * Applies the system properties stored in this command to the current process.
	 */
	public void applySystemProperties() {
		// The batch flag is always forced to the sender's value, including setting it to false on
		// the receiver.
		if (!System.getProperty("cs.batch", "").equals(Boolean.toString(isBatch)))
			System.setProperty("cs.batch",Boolean.toString(isBatch));
		
		// An empty path is never applied, so a receiver keeps its own cs.path when the sender had
		// none.
		if ((extfilepath != null) && (!extfilepath.equals("")))
			System.setProperty("cs.path",extfilepath);
		
		if (!System.getProperty("cs.autosave", "").equals(autosave))
			System.setProperty("cs.autosave",autosave);
		
	}
	
	/**
	 * Returns the model.
	 */
	public EObject getModel() {
		try {
			return com.zentaria.util.serialization.EObjectSerializer.deserialize(serializedModel);
		} catch (IOException e) {
			throw new RuntimeException("Error deserializing model data from cluster command.", e);
		}
	}

	/**
	 * Returns the save point models.
	 */
	public EObject[] getSavePointModels() {
		// Each call deserializes again and returns new objects, in the same order as the tags.
		EObject[] savePointModels = new EObject[serializedSavePointModels.length];
		for (int i=0;i<serializedSavePointModels.length;i++)
			try {
				savePointModels[i] = com.zentaria.util.serialization.EObjectSerializer.deserialize(serializedSavePointModels[i]);
			} catch (IOException e) {
				throw new RuntimeException("Error deserializing model data from cluster command.", e);
			}
		return savePointModels;
	}

	/**
	 * Returns the save point tags.
	 */
	public String[] getSavePointTags() {
		// The stored array itself is returned, so changes by the caller alter this command.
		return this.savePointTags;
	}
	
	/**
	 * Returns the Job packet.
	 */
	public Job getJob() {
		try {
			return (Job)com.zentaria.util.serialization.EObjectSerializer.deserialize(serializedJob);
		} catch (IOException e) {
			throw new RuntimeException("Error deserializing job data from cluster command.", e);
		}
	}
}
