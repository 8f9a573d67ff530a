package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSaveType;

/**
 * 
 * Represents input to save a new model. A saved model can be based on either
 * the model file of an existing item version or the in-memory model document of an
 * item version.
 *  
 */
public interface SaveModelItemParam extends SaveItemParam {
	
	/*----------------------------------------------
	 * 		General Options
	 *--------------------------------------------- */
	
	/**
	 * 
	 * Returns the filename of the new model item in the model tree
	 * 
	 * @return saved model item filename
	 *
	 */
	String filename();
	
	/**
	 * 
	 * Returns the description of the new model item
	 * 
	 * @return saved model item description
	 *
	 */
	String description();
	
	/*------------------------------------------
	 * 	 Source Options (In-Memory Model Name)
	 *------------------------------------------ */
	
	/**
	 * 
	 * Returns the source model of the new model item
	 * 
	 * @return saved model item source model
	 * 
	 */
	String sourceModel();
	
	/*--------------------------------------
	 * 	 Source Options (Item Version File)
	 *-------------------------------------- */
	
	/**
	 * 
	 * Returns the source location of the new model item
	 * 
	 * @return saved model item source location of the source file to use as the master file in the folder
	 * 
	 */
	String sourceLocation();
	
	/*------------------------------------------------------
	 * 		Target Options (Target Item and Save/Conflict Mode)
	 *------------------------------------------------------ */
	
	/**
	 * 
	 * Returns the save type mode
	 * 
	 * @return target item save type
	 * 
	 */
	ItemSaveType targetItemSaveType();
	
}
