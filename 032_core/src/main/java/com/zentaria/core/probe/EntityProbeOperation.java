package com.zentaria.core.probe;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.NoSelectionSelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.List;

/**
 * A probe of the domains, boundaries or edges it selects (ProbeOperationID DOMAIN, BOUNDARY, EDGE): its variable
 * ("probename", the feature's tag until set) is the average, integral, maximum or minimum ("type") of an expression
 * ("expr") over the entities, written to a table ("table") and plotted in a window ("window") while the study runs.
 * Its entities are those of its component's geometry of the probe's level: the domains of the space dimension, the
 * boundaries one below, the edges.
 */
public class EntityProbeOperation extends AbstractOperation implements IProbeOperation {

	private final ProbeOperationID probeID;
	private final PropertySet propSet;
	/** Gives the probe's selection the filter of the probe's level in its geometry. */
	private Runnable refilter;

	public EntityProbeOperation(ProbeOperationID probeID) {
		super(probeID.getID(), probeID.getID() + "_Probe");
		this.probeID = probeID;
		propSet = new PropertySet(probeID.getID(), probeID.getID() + "_Probe");
		propSet.registerProp(new StringProp("probename", "Variable_name", ""));
		propSet.registerProp(new ChoiceProp("type", "Type", "average", new String[] { "average", "integral", "maximum", "minimum" },
				new String[] { "Average", "Integral", "Maximum", "Minimum" }));
		propSet.registerProp(new StringProp("expr", "Expression", "0"));
		propSet.registerProp(new StringProp("unit", "Unit", ""));
		propSet.registerProp(new StringProp("descr", "Description", ""));
		propSet.registerProp(new IntProp("intorder", "Integration_order", 4));
		propSet.registerProp(new StringProp("table", "Output_table", "none"));
		propSet.registerProp(new StringProp("window", "Plot_window", "none"));
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public IPropBlock[] getBuildingBlocks() {
		return new IPropBlock[0];
	}

	public boolean hasSelection() {
		return true;
	}

	public String getShortName() {
		return probeID == ProbeOperationID.DOMAIN ? "dom" : probeID == ProbeOperationID.BOUNDARY ? "bnd" : "edg";
	}

	/** The level of the entities the probe selects in a geometry of the space dimension. */
	int entityDim(int spaceDim) {
		return probeID == ProbeOperationID.DOMAIN ? spaceDim : probeID == ProbeOperationID.BOUNDARY ? spaceDim - 1 : 1;
	}

	/** A new probe's variable is named as the probe. */
	public void initialize(PropFeature feature) {
		if (feature != null) {
			propSet.getProperty("probename").setDefaultValue(feature.tag());
			refilter = () -> feature.selection().setSelectionFilter(getSelectionFilter(feature));
		}
	}

	public void initialize(com.zentaria.model.internal.PropFeature feature) {
		if (feature != null) {
			propSet.getProperty("probename").setDefaultValue(feature.tag());
			refilter = () -> feature.selection().setSelectionFilter(getSelectionFilter(feature));
		}
	}

	/** The probe went to another component (or geometry): its selection takes the entities of the probe's level there. */
	public void setDimension(int dim, boolean userDef, String data) {
		setDimension(dim);
	}

	public void setDimension(int dim) {
		if (refilter != null)
			refilter.run();
	}

	public ISelectionFilter getSelectionFilter(PropFeature probe) {
		ModelNode node = probe.getParentModel();
		if (node == null || node.getGeom() == null)
			return new NoSelectionSelectionFilter();
		return new GeometrySelectionFilter(node.getGeom(), new int[] { entityDim(node.getGeom().getSDim()) });
	}

	public ISelectionFilter getSelectionFilter(com.zentaria.model.internal.PropFeature probe) {
		com.zentaria.model.internal.ModelNode node = probe.getParentModel();
		if (node == null || node.getGeom() == null)
			return new NoSelectionSelectionFilter();
		return new GeometrySelectionFilter(node.getGeom(), new int[] { entityDim(node.getGeom().getSdim()) });
	}

	public void addEventHandlers(EventManagerWrapper eventManager, PropFeature probe) {
	}

	public void addEventHandlers(ModelEventManager eventManager, com.zentaria.model.internal.PropFeature probe) {
	}

	public void handleEvent(EventWrapper event) {
	}

	public void handleEvent(PropertyEvent event) {
	}

	public void postCreateInit(PropFeature probe) {
	}

	public void postCreateInit(com.zentaria.model.internal.PropFeature probe) {
	}

	/** The probe's results are its table's columns, which the study's solver fills; nothing to make beforehand. */
	public void generateResult(PropFeature probe, String totalTag) {
	}

	public void generateResult(com.zentaria.model.internal.PropFeature probe, String totalTag) {
	}

	/** The probe's variable is evaluated by the study's probe tables, not defined in the equations: no elements. */
	public List<Element> toElementSyntax() {
		return null;
	}

	public LicenseRequirement[] doMultiphysics(StudyFeature study, EVAL result) {
		return new LicenseRequirement[0];
	}

	public void doResetAxisSettings(PropFeature probe) {
	}

	public void postCreateInitGUI(PropFeature probe) {
	}

	public AbstractSelection getSelectionToPlot(PropFeature probe) {
		return probe.selection();
	}

	public boolean hasGraphicsIndication(PropFeature probe) {
		return true;
	}
}
