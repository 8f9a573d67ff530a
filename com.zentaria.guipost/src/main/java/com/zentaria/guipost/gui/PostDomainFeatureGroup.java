/*
 * Domain selection feature group for a post entity that is visible only when the entity's data set
 * exposes a selection and its base data set has a geometry sequence. setProperties registers a
 * handler for the entity's "data" property and computes the first visibility without changing
 * selection listeners. Each later "data" event recomputes visibility and adds or removes the
 * selection listeners to match. clearProperties unregisters the handler before delegating, and
 * setEntities may switch the selection's level before typed numbers are applied.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.views.DomainGroupInfo;
import com.zentaria.guimph.views.SelectionEntityDomainFeatureGroup;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DataSetEvaluation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.propwidgets.PropertyProvider;

public class PostDomainFeatureGroup
  extends SelectionEntityDomainFeatureGroup
{
  /**
   * Created anew in each setProperties and nulled in clearProperties. The same instance must be
   * passed to removal as was registered.
   */
  private PostDomainFeatureGroup.DataChangeHandler dataHandler;
  
  public PostDomainFeatureGroup(DomainGroupInfo aProgramsContext)
  {
    super(aProgramsContext);
  }
  
  @Override
  public void setProperties(PropertyProvider aProperties)
  {
    super.setProperties(aProperties);
    
    this.dataHandler = new PostDomainFeatureGroup.DataChangeHandler();
    getDesktop().getEMFModel().getModelEventManager().addPropertyClientEventHandler((PropFeature)selectionEntity, PROPERTY_EVENT_TYPES.PROPERTY, "data", this.dataHandler);
    // False here, so only visibility is set. Selection listeners are changed only by the handler.
    updateVisibility(false);
  }
  
  @Override
  public void clearProperties(PropertyProvider aProperties)
  {
    getDesktop().getEMFModel().getModelEventManager().removePropertyClientEventHandler((PropFeature)selectionEntity, PROPERTY_EVENT_TYPES.PROPERTY, "data", this.dataHandler);
    this.dataHandler = null;
    
    super.clearProperties(aProperties);
  }
  
  /**
   * Numbers typed for a Maximum, Minimum, Average or Integral data set's selection of the whole geometry (which has no
   * level of its own) are entities of the level that the data set evaluates on, its Geometry level (getSourceDim).
   */
  @Override
  protected void setEntities(String text)
  {
    // A null entity gives a null operation, which fails the instanceof test, so the selection is
    // left as it is.
    Object operation = selectionEntity == null ? null : ((PropFeature) selectionEntity).getOperation();
    if (operation instanceof DataSetEvaluation && getSelection().inputDimension() < 0)
      getSelection().geom(((DataSetEvaluation) operation).getSourceDim());
    super.setEntities(text);
  }

  private void updateVisibility(boolean listen)
  {
    boolean selectable = false;
    GeomSequence sequence = null;
    

    // Two steps are needed: the entity's own data set decides whether a selection is exposed, and
    // the base data set supplies the geometry sequence. Any null along the way leaves the group
    // hidden.
    DatasetFeature dataset = DatasetUtil.getDataset((PropFeature)selectionEntity);
    if ((dataset != null) && (((AbstractDataSetOperation)dataset.getOperation()).exposesSelection()))
    {
      dataset = DatasetUtil.getBaseDataset((PropFeature)selectionEntity);
      if (dataset != null)
      {
        sequence = ((AbstractDataSetOperation)dataset.getOperation()).getEMFGeomSequence();
        selectable = sequence != null;
      }
    }
    setVisible(selectable);
    // When listening is requested, the listeners follow visibility: they are added for the found
    // sequence and removed when nothing is selectable.
    if (listen) {
      if (selectable) {
        addSelectionListeners(sequence);
      } else
        removeSelectionListeners();
    }
  }
  
  /**
   * Forwards every "data" property event of the selection entity to updateVisibility(true).
   */
  private class DataChangeHandler
    implements IPropertyEventHandler
  {
    private DataChangeHandler() {}
    
    public void handleEvent(PropertyEvent aEvent)
    {
      PostDomainFeatureGroup.this.updateVisibility(true);
    }
    
    public boolean disposeOnUndoRedo()
    {
      return true;
    }
    
    public boolean triggerDuringUndoRedo()
    {
      return true;
    }
  }
}
