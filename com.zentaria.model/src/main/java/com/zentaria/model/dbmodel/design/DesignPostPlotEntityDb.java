/*
 * Gives a design post-processing feature the result and view interfaces, though it supports only
 * navigation and a few attributes. A feature is a plot group when its operation ID is one of the
 * plot-group IDs; other features find their plot group by climbing two container levels per step.
 * The plot group's ID fixes the space dimension, which in turn decides axis access and view
 * dimension. Status and the target axis source are node attributes and the touch methods send
 * named events. Rendering, data, camera, hiding and most local-property calls throw; a few setters
 * do nothing and some getters return null.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideDrawList;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.HideMeshList;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.ResultProblemFeature;
import com.zentaria.model.dbimodel.ResultProblemFeatureList;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.dbimodel.design.DesignPostPlotEntity;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.util.CameraFromCanvas;
import com.zentaria.model.util.ILocalPropSideEffect;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

public class DesignPostPlotEntityDb extends DesignEntityDb implements
		DesignPostPlotEntity {

	public DesignPostPlotEntityDb(Node self) {
		super(self);
	}

	@Override
	public ResultFeatureList<? extends PropFeature> feature() {
		// The child list is not exposed; single features are reached by tag through
		// feature(String).
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultFeature feature(String tag) {
		// Looks the tag up in the inherited feature list and casts the hit to ResultFeature.
		return (ResultFeature)getFeature().get(tag);
	}
	
	@Override
	public ResultFeature getPlotGroup() {
		if (isPlotGroup()) {
			return this;
		}
		// Each step goes two containers up, and the loop keeps climbing until it reaches a
		// ResultFeature that is also a plot group.
		PropFeature parent = (PropFeature)getContainer().getContainer();
		while(!(parent instanceof ResultFeature) || 
				!((ResultFeature)parent).isPlotGroup()) {
			parent =  (PropFeature)parent.getContainer().getContainer();
		}
		return (ResultFeature) parent;
	}

	@Override
	public String getPlotGroupID() {
		return getPlotGroup().getOperationID();
	}

	@Override
	public ResultBaseFeature getParent() {
		if (isPlotGroup()) {
			return null;
		}
		// Same climb as getPlotGroup, but it stops at the first ResultFeature, plot group or not;
		// a plot group itself has no parent and gets null.
		PropFeature parent = (PropFeature)getContainer().getContainer();
		while(!(parent instanceof ResultFeature)) {
			parent =  (PropFeature)parent.getContainer().getContainer();
		}
		return (ResultBaseFeature) parent;
	}
	
	@Override
	public boolean isPlotGroup() {
		String id = getOperationID();
		// Membership of the operation ID in PostOperationID.PLOT_GROUPS is the only test.
		return FlStringUtil.contains(PostOperationID.PLOT_GROUPS,id);
	}
	
	@Override
	public int getSDim(){
		// Read from the plot group's ID: polar, Smith and 1D groups give 1, 2D gives 2, 3D gives
		// 3, and any other ID throws.
		String id = ((PropFeature)getPlotGroup()).getOperationID();
		if (id.equals(PostOperationID.POLARGROUP.toString()) || id.equals(PostOperationID.SMITHGROUP.toString()))
			return 1;
		if (id.equals(PostOperationID.PLOTGROUP1D.toString())){
			return 1;
		}
		else if (id.equals(PostOperationID.PLOTGROUP2D.toString())){
			return 2;
		}
		else if (id.equals(PostOperationID.PLOTGROUP3D.toString())){
			return 3;
		}
		throw new RuntimeException("Internal design post error.");
	}

	@Override
	public String getAutoTitle() {
		// Only plot groups have an auto title; it comes from the post operation behind the
		// feature, cast to IPostOperation.
		if (!isPlotGroup()) {
			throw new FlException("Operation_only_applicable_for_plot_groups");
		}
		return ((IPostOperation)getOperation()).getPlotAutoTitle();
	}

	@Override
	public boolean hasColorAttr() {
		// Fixed answers: design plots have no color or height attribute, no height feature and no
		// legend.
		return false;
	}

	@Override
	public boolean hasHeightAttr() {
		return false;
	}

	@Override
	public ResultFeature getHeightFeature() {
		return null;
	}

	@Override
	public boolean hasLegend() {
		return false;
	}

	@Override
	public void touch() {
		// TOUCHED goes through this node's own event manager, while the solution and unit events
		// below go through the root node's manager with this node as source.
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
	}
	
	@Override
	public void touchSolution() {
		node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.SOLUTION_TOUCHED);
	}
	
	@Override
	public void touchUnit() {
		node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.UNIT_TOUCHED);
	}
	
	@Override
	public void touchResultParameters() {
	}
	
	@Override
	public FEATURE_STATUS getStatus() {
		// Stored as a node attribute and cast back to FEATURE_STATUS.
		return (FEATURE_STATUS)node.dGet("status");
	}

	@Override
	public void setStatus(FEATURE_STATUS status) {
		node.dSet("status", status);
	}
		
	@Override
	public boolean isEdited(){
		// Never reported as edited or in error.
		return false;
	}
	
	@Override
	public boolean hasError() {
		return false;
	}

	@Override
	public boolean hasWarning() {
		// Unlike hasError, warning and problem-feature queries throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultProblemFeature problem(String t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultProblemFeatureList<? extends ResultProblemFeature> problem() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void resetProblems() {
		throw new UnsupportedOperationException();		
	}

	@Override
	public boolean hasProblemFeature() {
		throw new UnsupportedOperationException();		
	}

	@Override
	public ViewFeature axis() {
		// Only 1D plot groups, which act as their own axis feature; e.g. a 2D group, or a plot
		// inside a 1D group, throws.
		if (isPlotGroup() && getSDim() == 1) {
			return this;			
		}
		else {
			throw new FlException("Axis_settings_only_available_for_1D_plot_groups");
		}
	}
	
    /**
     * Get the dimension of the view. In 1D it is 2
     * @return 2 for 1D plot groups, otherwise the space dimension of the plot group
     */
	@Override
    public int getViewDim() {
        // A group ID that getSDim does not know passes its RuntimeException on.
        if (getPlotGroup().getSDim() == 1) {
            return 2;
        } 
        else {
            return getPlotGroup().getSDim();
        }
    }
    
	@Override
    public LocalSelection selection(String id) {
		// On first access a new LocalSelectionPrim is attached to the property and then
		// initialized; later calls return that same object.
		PropValuePrim prop = getPropValue(id);
		LocalSelectionPrim selection = (LocalSelectionPrim)prop.getSelection();
		if (selection == null) {
			selection = new LocalSelectionPrim();
			prop.setSelection(selection);
			selection.initializeSelection();
		}
		return selection;
	}
	
	@Override
	public ViewBase getOriginal() {
		// The view is its own original.
		return this;
	}

	
	/*
	 * Local property functions.
	 * Design post plot group currently doesn't have properties
	 */
	
	@Override
	public PropFeature safeSetLocalProperty(String plot, String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PropFeature safeSetLocalProperty(String plot, double value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PropFeature safeSetLocalProperty(String plot, double[] value) {
		throw new UnsupportedOperationException();
	}

	
	@Override
	public PropFeature safeSetLocalProperty(String plot, boolean value) {
		throw new UnsupportedOperationException();
	}
	

	/******************************************
	 * Post processing methods. 
	 * Not implemented for design model
	 */
	
	@Override
	public void plot(RenderPostData[][] data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException();
	}

	@Override
	public PostData[] getPostData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[] getRenderPostData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[][] getGroupRenderPostData() {
		throw new UnsupportedOperationException();	
	}
		
	@Override
	public int[] getVertexElements(int group, int renderDivisor) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public float[][] getVertices(int group, int renderDivisor) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public float[][] getNormals(int group, int renderDivisor) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int[][] getBoundaryElements(int group, int renderDivisor) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int[][] getElements(int group, int renderDivisor) {
		throw new UnsupportedOperationException();
	}
			
	@Override
	public float[] getData(int group, int renderDivisor, String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getDataMinMax(int group, int renderDivisor, String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getDataTypes(int group) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getRenderGroups() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getGroups(int dim) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void roughPreview() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateEditStatus(boolean editing){
		throw new UnsupportedOperationException();
	}

	@Override
	public double[][][] getGroupBoundingBox() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public ResultFeature create(String entityID, String operationID){
		throw new UnsupportedOperationException();
	}

	@Override
	public void setResetStringProp(PropFeature prop, String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideDrawList<? extends HideDraw> hideObjects() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideDraw hideObjects(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideGeomList<? extends HideGeom> hideEntities() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public HideMesh hideMesh(String id) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public HideMeshList<? extends HideMesh> hideMesh() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public HideGeom hideEntities(String id){
		throw new UnsupportedOperationException();		
	}

	@Override
	public ViewFeature camera() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ViewFeatureList<? extends PropFeature> light() {
		throw new UnsupportedOperationException();
	}
	

	@Override
	public ViewFeature light(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createDuplicateView(ViewFeature view) {
		throw new UnsupportedOperationException();
	} 
	
	@Override
	public void initLocalProperties() {}
	
	@Override
	public void storeLocalProperties() {}
	
	@Override
	public void addSideEffectToLocalProperty(String property, ILocalPropSideEffect localPropSideEffect) {
		throw new IllegalStateException("The view feature '" + tag() + "' has no local property set.");	
	}
	
	@Override
	public void removeSideEffectFromLocalProperty(String property, ILocalPropSideEffect localPropSideEffect) {
		throw new IllegalStateException("The view feature '" + tag() + "' has no local property set.");	
	}
	
	@Override
	public TableFeature getTable() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getTargetAxisSourceForView() {
		// Stored as a plain string node attribute.
		return (String)node.dGet("targetAxisSourceForView");
	}
	
	@Override
	public void setTargetAxisSourceForView(String value) {
		node.dSet("targetAxisSourceForView", value);
	}

	@Override
	public String[] getAxisUnits() {
		// No axis units or export attribute; callers get null instead of an exception.
		return null;
	}

	@Override
	public ResultFeature getExportAttr() {
		return null;
	}

	@Override
	public ViewFeature prepareView(boolean colorMap){
		throw new UnsupportedOperationException();
	}

	@Override
	public int getChangeId() {
		// The change ID is always 0.
		return 0;
	}
	
	/**
	 * UNSUPPORTED, Camera feature is not implemented for design post processing.
	 */

	@Override
	public boolean setPropertiesFromCanvas(CameraFromCanvas startingPosition) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void clearCanvasPropsChangedByUser() {}
	
	@Override
	public void setCameraProjection(String value){}
	
	@Override
	public String getCameraProjection(){
		return null;
	}

	@Override
	public boolean isNew() {
		// The new-state flag and stored plot data are not supported; each of these calls throws.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setIsNew(boolean isNew) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setStoredPlotData(PostData[] postData, long changeCount) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void clearStoredPlotData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public PostData[] getStoredPlotData(long changeCount) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasStoredPlotData() {
		throw new UnsupportedOperationException();
	}
}
