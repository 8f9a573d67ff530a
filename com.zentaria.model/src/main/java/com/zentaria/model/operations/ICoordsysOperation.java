package com.zentaria.model.operations;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.operations.operationID.IOperationContext;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.util.license.LicenseType;

import java.util.Collections;
import java.util.List;

/**
 * Operation behind a coordinate system feature.
 */
public interface ICoordsysOperation extends IMultiphysicsItem, IOperation, IPropBlockOperation<IPropBlock> {

	/**
	 * The operation context is passed only here, at initialize.
	 */
	void initialize(PropFeature feature, IOperationContext operationContext);

	void postCreateInit();

	CoordsysID getCoordsysID();

	String getShortName();

	String[] getSettingsPropertyNames();

	String[] getGeometryPropertyNames();

	String[] getScalingPropertyNames();

	String[] getRelativeToPropertyNames();

	boolean isAbsoluteSystem();

	FrameType getReferenceFrameType();

	boolean isOrthonormal();

	boolean isLinear();

	/**
	 * Returns true if the system defines its basis in the given frame.
	 */
	boolean definesBasisInFrame(FrameType specifiedFrame);

	String[] getBaseVectorNames();

	/**
	 * frameFilter restricts which frame's normal vectors are returned.
	 */
	String[] getNormalVectorNames(FrameType frameFilter);

	void addEventHandlers(EventManagerWrapper em, final PropFeature feature);
	void handleEvent(EventWrapper e, final PropFeature lFeature);

	LicenseType[][] getLicenseRequirements(boolean autoInitiated);

	boolean isAnalysisCaseDeactivatable();

	RenderWorkPlane getRenderWorkPlane();

	String[] getBaseVector(Coordsys fromCrsys, final String frame);

	boolean isChildToCombined();

	/**
	 * Returns the selection filter for this coordinate system.
	 * @param baseSelection
	 */
	ISelectionFilter getSelectionFilter(Coordsys baseSelection);

	String[] getOutOfPlaneCoordinates();

	/**
	 * Defaults return null for post info and an empty list for element syntax, so coordinate
	 * systems contribute nothing there unless they override these.
	 */
	public default IApplPostInfo getPostInfo() { return null; }

	public default List<IElementSyntaxContributor> toElementSyntax() {
		return Collections.emptyList();
	}

	/*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
	void initialize(com.zentaria.model.internal.PropFeature feature);

	void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

	/** The licences the coordinate system needs in the study, for a coordinate system of the EMF layer. */
	com.zentaria.util.license.LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.Coordsys owner,
			com.zentaria.model.internal.EVAL[] evalOptions);

	void handleEvent(com.zentaria.model.internal.events.PropertyEvent e, com.zentaria.model.internal.PropFeature feature);
}
