/*
 * Carries a feature's display preferences to the GUI: view type, geometry, mesh, table, view
 * dimension, work plane, main toolbar names and whether to mark the feature dirty. Subclasses fill
 * these, for example in their constructors, and the hasPreferred methods tell which were set.
 * onSet wraps the applyContext hook so that keyboard focus survives whatever the hook does.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.systemutils.SystemUtil;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class GuiInfo {

  public enum GuiViewType {
    DRAW,
    GEOM,
    /** A mesh, and a mesh over its geometry. */
    MESH,
    MESHGEOM,
    POST;

    /**
     * Ignores which constant it is called on: it returns GEOM on the CAD desktop and DRAW
     * otherwise.
     */
    public GuiViewType getDrawMode() {
      if (SystemUtil.isCadDesktop() ) {
        return GEOM;
      } else {
        return DRAW;
      }
    }
  }

  public enum RenderMeshType {
    YES,
    NO,
    KEEP
  }

  private GuiViewType guiViewType;
  private GeomSequence geometry;
	private MeshSequence mesh;
  private TableFeature table;
	/**
	 * -1 means unset, and any value from 0 up counts as preferred.
	 */
	private int viewDimension = -1;
  private RenderWorkPlane workPlane;
	
  /**
   * True by default, so the feature is made dirty unless setMakeDirty(false) is called.
   */
  private boolean makeDirtyFlag = true;
  private String[] mainToolBarNames = null;

  public void setGuiViewType(GuiViewType type){
    guiViewType = type;
  }
  
  /**
   * Returns the given default mode when no type was set.
   */
  public GuiViewType getGuiViewType(GuiViewType defaultMode){
    return guiViewType != null ? guiViewType : defaultMode;
  }  

  public boolean hasPreferredViewType(){
    if ( guiViewType!=null){
      return true;
    }
    return false;
  }
  
  public void setGeometry(GeomSequence geometry){
    this.geometry = geometry;
  }  

  public boolean hasPreferredGeometry(){
    if ( geometry!=null){
      return true;
    }
    return false;
  }  
  
  public GeomSequence getGeometry(){
    return geometry;
  }  
	
	public void setMesh(MeshSequence mesh){
		this.mesh = mesh;
	}  

	public boolean hasPreferredMesh(){
		if ( mesh!=null ){
			return true;
		}
		// Under the GEOM view type a set geometry also counts as a preferred mesh, even though
		// getMesh still returns null in that case.
		if ( geometry!=null && GuiViewType.GEOM==guiViewType){
			return true;
		}
		return false;
	}  
	
	public MeshSequence getMesh(){
		return mesh;
	}

  public boolean hasPreferredTable(){
    if (table != null){
      return true;
    }
    return false;
  }
  
  public TableFeature getTable(){
    return table;
  }

  public void setTable(TableFeature table){
    this.table = table;
  }
  
  public RenderMeshType renderMesh() {
	  return RenderMeshType.NO;
	}

  public boolean hasPreferredViewDimension(){
    if ( viewDimension>-1){
      return true;
    }
    return false;
  }

  public final void onSet(ContextInfo info) {
    //remember the focused control and restore it after applying the context.
    Control oldFocus = Display.getCurrent().getFocusControl();
    
    applyContext(info);
    
    if (oldFocus != null && !oldFocus.isDisposed()  &&  oldFocus.isEnabled() && oldFocus.isVisible()) {
      oldFocus.setFocus();
    }
  }
  
  protected void applyContext(ContextInfo info ) {    
  }  
  
  public int getViewDimension(){
    return viewDimension;
  }

  public void setViewDimension(int viewDimension) {
    this.viewDimension = viewDimension;
  }

  /**
   * Make this feature dirty after identifying the data for this guiInfo.  
   * @param boo
   */
  public void setMakeDirty(boolean boo) {
    makeDirtyFlag = boo;
  }
  
  /**
   * Returns flag for making this feature dirty.
   * @return boolean
   */
  public boolean makeDirty() {
    return makeDirtyFlag;
  }


  public void setMainToolBarNames(String[] mainToolBarNames) {
    this.mainToolBarNames = mainToolBarNames;
  }

  public String[] getMainToolBarNames() {
    // Filled once on the first read and then kept: geomfinmeasuretools under GEOM, emptytools
    // otherwise. A view type set after this first read therefore no longer changes the result.
    if (mainToolBarNames == null) {
      if (guiViewType == GuiViewType.GEOM) {
        mainToolBarNames = new String[]{"geomfinmeasuretools"};
      } else {
        mainToolBarNames = new String[]{"emptytools"};
      }
    }
    return mainToolBarNames;
  }

  public boolean hasPreferredOptionalView() {
    if (getOptionalViewID() != null) {
      return true;
    }
    return false;
  }

  /**
   * Null here, so hasPreferredOptionalView is false unless a subclass returns an ID.
   */
  public String getOptionalViewID() {
    return null;
  }

  public void setWorkPlaneFeature(RenderWorkPlane workPlaneFeature) {
    this.workPlane = workPlaneFeature;
  }

  public RenderWorkPlane getWorkplaneFeature() {
    return workPlane;
  }

  public boolean hasWorkPlaneFeature() {
    if (workPlane != null) {
      return true;
    } else {
      return false;
    }
  }
}
