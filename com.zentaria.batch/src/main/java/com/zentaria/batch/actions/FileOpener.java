package com.zentaria.batch.actions;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.FileLauncher;
import com.zentaria.nativeutil.properties.ActionContext;
import com.zentaria.nativeutil.properties.ActionHandler;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.UndoType;

import java.io.File;

/**
 * This class is an action handler that opens a specified file
 *   in the program corresponding to its extension.
 */
public class FileOpener implements ActionHandler {

	private PropFeature feature;
	private String propertyName;
	
	/**
	 * The constructor takes the model feature to operate on,
	 *    and the name of the property to use for the file.
	 */
	public FileOpener( PropFeature feature, String propertyName ) {
		this.feature = feature;
		this.propertyName = propertyName;
	}
	
	/**
	 * This method opens the file specified in the property.
	 */
	public void action( ActionContext act ) {
		// Extract filename
		File target = new File( feature.getString( this.propertyName ) );
		// Open the file
		FileLauncher.open(target);
	}
	
	/**
	 * Returns the undo type of this action.
	 */
	public UndoType getUndoType( ActionContext act ) {
		// Opening a file cannot be undone or repeated.
		return UndoType.NOT_REPEATABLE;
	}
	
	/**
	 * This function returns a string to use as the phrase for
	 *    this action
	 */
	public String getActionName( ActionContext act ) {
		return "Open";
	}
	
	/**
	 * Does nothing.
	 */
	public void activate( Property property ) { }
}
