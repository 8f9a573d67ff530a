package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * A drawing scene graph object with access to selection handling. See {@link SceneGraphSelectionHandler}
 * for details on the different selection methods.
 */
public abstract class SceneGraphDrawObject extends SceneGraphObject {

	/**
	 * Created lazily and then cached for the life of this object.
	 */
	private SceneGraphSelectionHandler selectionHandler;
	
	/**
	 * Get selection handling for this draw object, created on first use. 
	 * 
	 * @return The selection handling interface
	 */
	public SceneGraphSelectionHandler getSelectionHandler() {
		// The check is not synchronised, so concurrent first calls may each create a handler.
		if (null == selectionHandler) {
			selectionHandler = SceneGraphSelectionHandlerFactory.createSelectionHandler(this);
		}
		return selectionHandler;
	}

	
	/**
	 * Get the id of this draw object. 
	 * 
	 * @return The id of this draw object
	 */
	public int getId() {
		return getId(d);
	}

	/**
	 * Mark this object. 
	 * 
	 * @param markingType the mark type which should be set.
	 */
	public void mark(MarkingType markingType) {
		// Only the integer code of the marking type is passed to the native side.
		mark(d, markingType.value());
	}

	/**
	 * Unmark this object. 
	 * 
	 * @param markingType the mark type which should be removed.
	 */
	public void unmark(MarkingType markingType) {
		unmark(d, markingType.value());
	}

	/**
	 * Mark a part of this object. 
	 * 
	 * @param part The part
	 * @param partIndex The index of the part
	 * @param markingType the mark type which should be set.
	 */
	public void mark(Part part, int partIndex, MarkingType markingType) {
		// part and partIndex together name the part on the native side; partIndex is not checked
		// here.
		markPart(d, part.value(), partIndex, markingType.value());
	}

	/**
	 * Unmark a part of this object. 
	 * 
	 * @param part The part
	 * @param partIndex The index of the part
	 * @param markingType the mark type which should be removed.
	 */
	public void unmark(Part part, int partIndex, MarkingType markingType) {
		unmarkPart(d, part.value(), partIndex, markingType.value());
	}

	/**
	 * Unmark all the parts
	 * 
	 * @param part The part
	 * @param markingType The type of marking to remove
	 */
	public void unmarkAll(Part part, MarkingType markingType) {
		// Clears this marking from every part of the given kind, leaving other marking types in
		// place.
		unmarkAll(d, part.value(), markingType.value());
	}
	
	/**
	 * Retrieve the ID for this scene graph draw object.
	 */
	private native int getId(CPointer d) throws FlNativeException;

	/**
	 * Mark the given scene graph object with the specific marking state.
	 */
	private native void mark(CPointer d, int markingType) throws FlNativeException;

	/**
	 * Unmark the given scene graph object with the specific marking state.
	 */
	private native void unmark(CPointer d, int markingType) throws FlNativeException;

	/**
	 * Mark the given part with the specific marking state.
	 */
	private native void markPart(CPointer d, int partType, int index, int markingType) throws FlNativeException;

	/**
	 * Unmark the given part with the specific marking state.
	 */
	private native void unmarkPart(CPointer d, int partType, int index, int markingType) throws FlNativeException;

	/**
	 * Unmark all parts of a certain part group.
	 */
	private native void unmarkAll(CPointer d, int partType, int markingType) throws FlNativeException;
}
