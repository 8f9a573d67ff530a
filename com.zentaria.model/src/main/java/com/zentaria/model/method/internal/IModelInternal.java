package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.util.IRecoverySavePointHolder;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;
import java.util.Map;

/**
 * Internal model operations: save point copies, unit conversion, change tracking against file
 * times, thumbnails and password data.
 */
public interface IModelInternal extends Model, IRecoverySavePointHolder {
	boolean checkMeshInterior();

	void setCreateReset(boolean b);

	void setModelPath(String mpath);

	/**
	 * Builds the copy of the model that a save point stores.
	 */
	Model createCopyForSavePoint();

	String getBaseSystem();
	
	/**
	 * Reset the unit converter and populate it with appropriate data from the model.
	 * @param converter
	 */
	void setConverter(IUnitConverter converter);

	/**
	 * The map argument here and in setupModelHash is keyed by label and holds modify times in
	 * milliseconds; these two methods together let the model detect which entities changed.
	 */
	OptSequence getOptGen();

	boolean hasOwnParamDatabase();
	
	/**
	 * Get list of entities that have changed (including new entities).
	 * @param changedEntities
	 *            all model entities that are returned as having been updated
	 * @param model
	 *            map from label to modify time in file
	 * @param remove_possible
	 *            true if removed entities can exist
	 */
	void getChangedEntities(List<PrimitiveModelEntity> changedEntities, Map<String, Long> model,
			boolean remove_possible);
	
	/**
	 * Iterate through all model entities that hold file references and add to
	 * the supplied model hash map. 
	 * @param model 
	 * 		map label to modify time
	 */
	void setupModelHash(Map<String, Long> model);

	@Override
	void debugHook(int op, String arg);

	/**
	 * storeCompleteSavePointModel, reInitCompleteSavePointModel and addSavePointModelToResource
	 * all act on a save point model; reInit chooses whether it is reinitialized when added.
	 */
	void storeCompleteSavePointModel(Model saveP);

	void reInitCompleteSavePointModel(Model savePointModel);
	
	void addSavePointModelToResource(Model savePointModel, boolean reInit);
	
	/**
	 * Get main model data feature node
	 */
	AppFeature getModelDataGen();

	String getModelThumbNailPathServerInternal();

	void setModelThumbNailPathServerInternal(String path);

	String getModelThumbNailLargePathServerInternal();

	void setModelThumbNailLargePathServerInternal(String path);

	String getPassword();
	
	int getPasswordKey();

	String getRuntimePassword();

	/**
	 * Raw model bytes, returned as a byte array.
	 */
	byte[] getRawByteData();

	void setLocalModel(boolean local);

	void setLoadedTitle(String title);

	String getLoadedTitle();
	
	
}
