package com.zentaria.model.dbimodel;

import com.zentaria.model.selections.SelectionMethod;

import java.util.List;

/**
 * A named selection is a grouping of geometric or mesh entities.
 */
@PrimitiveModelEntity.TypeDoc("Named selection")
public interface SelectionFeature extends IPlotAndImageExport, PropFeature, Selection
{
	/**
	 * Attribute name under which the selection's output is stored; other code looks it up by this
	 * exact string, so renaming it breaks those lookups.
	 */
	public static final String selectionAttributeName = "outputSelection";
    
    /**
     * Sets the model where the selection is added.
     * @param modelTag The model tag.
     * @return the selection.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc= "Sets the model node of the named selection", ret = "Named selection", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract SelectionFeature model(@PrimitiveModelEntity.ParamDoc(name = "modelTag", doc = "Model node tag") String modelTag);
    
    /**
     * @return The dimension of the contained object.
     */
    public int getOutputDim();
    
    /**
     * @return The explicit dimension of the contained object.
     */
    public int getEntityDim();
    
    /**
     * @return is it possible to create explicit copy of this feature.
     */
	public boolean isExplicit();
	
    /**
     * @return is this selection from Geom or from Mesh.
     */
	public boolean isFromGeom();
	/**
     * @return is this selection from Mesh or from Geom.
     */
	public boolean isFromMesh();
	
	/**
	 * @return either this GeomObjectSelectionFeature or a alias of it.
	 */
	public GeomObjectSelectionFeature getSourceSelection();
	
	/**
	 * Returns the geometry selection this feature was built from, separate from the source feature
	 * returned by getSourceSelection.
	 */
	public GeomObjectSelection getOrigGeomSelection();
	
	/**
	 * updates to a new GeomObjectSelectionFeature.
	 * @param selection
	 */
	public void setSourceSelection(GeomObjectSelectionFeature selection);

    /*
     * @return null if not used, do not know, TRUE if intentionally used, FALSE if intentionally not used.
     */
    public Boolean getUsedSelectionCache();
    
    /**
     * Takes a Boolean rather than a boolean so that null can be stored, meaning unknown, alongside
     * intentional TRUE and FALSE.
     */
    public void setUsedSelectionCache(Boolean use);
    
	/**
	 *  Set dirty in order to trigger update.
	 */
	public void setDirty();
    /**
     * Updates the selection.
     */
    public void updateSelection();
    
    /**
     * Editing is switched on and off in pairs; each enableEditing call should be matched by a
     * disableEditing call.
     */
    public void enableEditing();
    public void disableEditing();

    /**
     * Narrows the return type to SelectionMethod so callers get selection-specific operations
     * without a cast.
     */
    @Override
    public abstract SelectionMethod selectionMethod();
    
	/**
	 * Update the selection for continuous tangent.
	 */
	public void expandContinuousTangentSelection();

	/**
	 * Returns the underlying Selection object, which may differ from this feature seen as a
	 * Selection.
	 */
	public Selection getInternalSelection();

	/** @return the lists to synchronize with this feature. For instance with master dimension set. */
	public List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize();

	/**
	 * internal use, should be overridden in order to synch all prop.
	 * @returns if there is an existence checker that can delete this feature
	 */
	public boolean synchronizePropertiesWithSavePoints();

	/** @param other it is the original feature in the savepoint,
	 * updates all non-geometric properties of this feature */
	public void refreshParamProperties(SelectionFeature other);

}
