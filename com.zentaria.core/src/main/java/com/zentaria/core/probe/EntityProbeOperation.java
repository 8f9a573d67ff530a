package com.zentaria.core.probe;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.ElemListImpl;
import com.zentaria.model.internal.util.EmfView;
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
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * A probe (ProbeOperationID DOMAIN, BOUNDARY, EDGE, GLOBALVARIABLE, DOMAINPOINT, BOUNDARYPOINT, POINTEXPR). A probe
 * of an expression has a variable ("probename", the feature's tag until set): for a probe of domains, boundaries or
 * edges it selects the average, integral, maximum or minimum ("type") of its expression ("expr") over them, for a
 * global variable probe the expression itself, for a point expression (a child of a domain or boundary point probe)
 * the expression at its parent's point ("coords" of the space dimension, "dimension"). Its values go to a table
 * ("table": the probes' table where "default") and are plotted in a window ("window": the probes' plot group where
 * "default") while a study runs. Its entities are those
 * of its component's geometry of the probe's level: the domains of the space dimension, the boundaries one below,
 * the edges.
 */
public class EntityProbeOperation extends AbstractOperation implements IProbeOperation {

	private final ProbeOperationID probeID;
	private final PropertySet propSet;
	/** Gives the probe's selection the filter of the probe's level in its geometry. */
	private Runnable refilter;
	/** The probe, in the layer that made it: its EMF form (a db feature's EMF view), and the db feature where it is one. */
	private PropFeature probe;
	private com.zentaria.model.dbimodel.PropFeature dbProbe;

	public EntityProbeOperation(ProbeOperationID probeID) {
		super(probeID.getID(), probeID.getID() + "_Probe");
		this.probeID = probeID;
		propSet = new PropertySet(probeID.getID(), probeID.getID() + "_Probe");
		if (isPoint()) {
			propSet.registerProp(new StringProp("dimension", "Space_dimension", "2"));
			for (int d = 1; d <= 3; d++) {
				propSet.registerProp(new StringArrayProp("coords" + d, "Coordinates", Collections.nCopies(d, "0").toArray(new String[0])));
				propSet.registerProp(new BooleanProp("bndsnap" + d, "Snap_to_closest_boundary", false));
			}
			return;
		}
		propSet.registerProp(new StringProp("probename", "Variable_name", ""));
		if (isAggregate())
			propSet.registerProp(new ChoiceProp("type", "Type", "average", new String[] { "average", "integral", "maximum", "minimum" },
					new String[] { "Average", "Integral", "Maximum", "Minimum" }));
		propSet.registerProp(new StringProp("expr", "Expression", "0"));
		propSet.registerProp(new StringProp("unit", "Unit", ""));
		propSet.registerProp(new StringProp("descr", "Description", ""));
		if (isAggregate())
			propSet.registerProp(new IntProp("intorder", "Integration_order", 4));
		propSet.registerProp(new StringProp("table", "Output_table", "default"));
		propSet.registerProp(new StringProp("window", "Plot_window", "default"));
	}

	/** A probe of the domains, boundaries or edges it selects. */
	private boolean isAggregate() {
		return probeID == ProbeOperationID.DOMAIN || probeID == ProbeOperationID.BOUNDARY || probeID == ProbeOperationID.EDGE;
	}

	/** A point probe, whose point expressions are its children. */
	private boolean isPoint() {
		return probeID == ProbeOperationID.DOMAINPOINT || probeID == ProbeOperationID.BOUNDARYPOINT;
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public IPropBlock[] getBuildingBlocks() {
		return new IPropBlock[0];
	}

	public boolean hasSelection() {
		return isAggregate() || probeID == ProbeOperationID.BOUNDARYPOINT;
	}

	/** A point probe holds its point expressions. */
	public String[] getAllowedSubOperations() {
		return isPoint() ? new String[] { ProbeOperationID.POINTEXPR.getID() } : new String[0];
	}

	public String getShortName() {
		switch (probeID) {
		case DOMAIN:
			return "dom";
		case BOUNDARY:
			return "bnd";
		case EDGE:
			return "edg";
		case GLOBALVARIABLE:
			return "var";
		case DOMAINPOINT:
			return "pdom";
		case BOUNDARYPOINT:
			return "pbnd";
		default:
			return "ppb";
		}
	}

	/** The level of the entities the probe selects in a geometry of the space dimension. */
	int entityDim(int spaceDim) {
		return probeID == ProbeOperationID.DOMAIN ? spaceDim : probeID == ProbeOperationID.EDGE ? 1 : spaceDim - 1;
	}

	/** A new probe's variable is named as the probe. */
	public void initialize(com.zentaria.model.dbimodel.PropFeature feature) {
		dbProbe = feature;
		if (feature != null) {
			initialize(EmfView.view(feature, ProbeFeature.class));
			if (hasSelection())
				refilter = () -> feature.selection().setSelectionFilter(getSelectionFilter(feature));
		}
	}

	public void initialize(PropFeature feature) {
		probe = feature;
		if (feature != null && !isPoint()) {
			propSet.getProperty("probename").setDefaultValue(feature.tag());
		}
		if (feature != null && hasSelection())
			refilter = () -> feature.selection().setSelectionFilter(getSelectionFilter(feature));
	}

	/** The probe went to another component (or geometry): its selection takes the entities of the probe's level there. */
	public void setDimension(int dim, boolean userDef, String data) {
		setDimension(dim);
	}

	/** A point probe's point is of the space dimension. */
	public void setDimension(int dim) {
		if (refilter != null)
			refilter.run();
		if (isPoint() && dim > 0 && probe != null)
			probe.set("dimension", String.valueOf(dim));
	}

	public ISelectionFilter getSelectionFilter(com.zentaria.model.dbimodel.PropFeature probe) {
		ModelNode node = probe.getParentModel();
		if (!hasSelection() || node == null || node.getGeom() == null)
			return new NoSelectionSelectionFilter();
		return new GeometrySelectionFilter(node.getGeom(), new int[] { entityDim(node.getGeom().getSDim()) });
	}

	public ISelectionFilter getSelectionFilter(PropFeature probe) {
		com.zentaria.model.internal.ModelNode node = probe.getParentModel();
		if (!hasSelection() || node == null || node.getGeom() == null)
			return new NoSelectionSelectionFilter();
		return new GeometrySelectionFilter(node.getGeom(), new int[] { entityDim(node.getGeom().getSdim()) });
	}

	public void addEventHandlers(EventManagerWrapper eventManager, com.zentaria.model.dbimodel.PropFeature probe) {
	}

	public void addEventHandlers(ModelEventManager eventManager, PropFeature probe) {
	}

	public void handleEvent(EventWrapper event) {
	}

	public void handleEvent(PropertyEvent event) {
	}

	/** A new point probe has a point expression. */
	public void postCreateInit(com.zentaria.model.dbimodel.PropFeature probe) {
		if (isPoint())
			((com.zentaria.model.dbimodel.ProbeFeature) probe).feature().create(uniqueExpressionTag(this.probe.getModel()), ProbeOperationID.POINTEXPR.getID());
	}

	public void postCreateInit(PropFeature probe) {
		if (isPoint())
			((ProbeFeature) probe).feature().create(uniqueExpressionTag(probe.getModel()), ProbeOperationID.POINTEXPR.getID());
	}

	/** A point expression's tag, free among the probes and their point expressions (its variable is named so). */
	private static String uniqueExpressionTag(Model model) {
		List<String> tags = probeTags(model);
		int n = 1;
		while (tags.contains("ppb" + n))
			n++;
		return "ppb" + n;
	}

	/** The tags of the model's probes and their point expressions. */
	private static List<String> probeTags(Model model) {
		List<String> tags = new ArrayList<String>();
		for (Object p : model.probe()) {
			tags.add(((PropFeature) p).tag());
			for (Object e : ((ProbeFeature) p).feature())
				tags.add(((PropFeature) e).tag());
		}
		return tags;
	}

	/** The probe's results, as the db layer's feature asks for them: those of its EMF view. */
	public void generateResult(com.zentaria.model.dbimodel.PropFeature probe, String totalTag) {
		generateResult(EmfView.view(probe, ProbeFeature.class), totalTag);
	}

	/**
	 * Makes the results that the probe's values are read through (each one tagged by the probe, "probetag"), or
	 * finds them where they are: the probes' parent Solution data set (of the solver sequence totalTag where given),
	 * the probe's evaluation data set (its Average, Integral, Maximum or Minimum, a Cut point at a point), its
	 * numerical (into the probe's table), the probes' table (Probe Table N) where the probe's is the default one, and
	 * the probes' 1D plot group (Probe Plot Group N) with a table graph of the table where its window is the default
	 * one. A data set or numerical of another kind than the probe's (its type changed) is made anew. A point probe makes
	 * those of its point expressions.
	 */
	public void generateResult(PropFeature probe, String totalTag) {
		if (isPoint()) {
			for (Object e : ((ProbeFeature) probe).feature())
				((IProbeOperation) ((PropFeature) e).getOperation()).generateResult((PropFeature) e, totalTag);
			return;
		}
		Results results = probe.getModel().result();
		String tag = probe.tag();
		PropFeature container = probeID == ProbeOperationID.POINTEXPR
				? (PropFeature) probe.getContainer().getContainer() : probe;
		int sdim = container.getParentModel() != null && container.getParentModel().getGeom() != null ? container.getParentModel().getGeom().getSdim() : 0;
		String dataType = isAggregate() ? Character.toUpperCase(probe.getString("type").charAt(0)) + probe.getString("type").substring(1)
				: probeID == ProbeOperationID.POINTEXPR ? "CutPoint" + sdim + "D" : null;
		PropFeature numerical = null;
		for (Object o : results.numerical())
			if (((PropFeature) o).hasProperty("probetag") && tag.equals(((PropFeature) o).getString("probetag")))
				numerical = (PropFeature) o;
		DatasetFeature parent = null;
		DatasetFeature data = null;
		for (Object o : results.dataset()) {
			DatasetFeature d = (DatasetFeature) o;
			if ("Solution".equals(d.getOperationID())) {
				if (parent == null && !"none".equals(d.getString("probetag")))
					parent = d;
			} else if (data == null && d.hasProperty("probetag") && tag.equals(d.getString("probetag")))
				data = d;
		}
		if (parent == null)
			parent = (DatasetFeature) results.dataset().create(results.dataset().uniquetag("dset"), "Solution");
		if ("none".equals(parent.getString("probetag")))
			parent.set("probetag", tag);
		if (totalTag != null)
			parent.set("solution", totalTag);
		if (data != null && dataType != null && !dataType.equals(data.getOperationID())) {
			results.dataset().remove(data.tag());
			data = null;
		}
		if (data == null && dataType != null)
			data = (DatasetFeature) results.dataset().create(results.dataset().uniquetag("probe"), dataType);
		if (data != null) {
			data.set("probetag", tag);
			data.set("data", parent.tag());
			if (isAggregate())
				data.selection().geom(container.selection().geom(), entityDim(sdim)).set(container.selection().inputEntities());
			else
				for (int i = 0; i < sdim; i++)
					data.set("point" + "xyz".charAt(i), container.getStringArray("coords" + sdim)[i]);
		}
		// a solver sequence's rows go to its own probes' table (tagged with it), where the probe's table is the default
		// one or a probes' table: the sequence's, else the one that no sequence has yet (tagged with a probe), else a
		// new one; without a sequence the probe's probes' table stays
		String own = probe.getString("table");
		List<String> made = new ArrayList<String>(probeTags(probe.getModel()));
		made.addAll(Arrays.asList(probe.getModel().sol().tags()));
		PropFeature current = tagged(results.table(), made, own);
		if ("default".equals(own) || current != null) {
			PropFeature table = totalTag == null ? current : tagged(results.table(), List.of(totalTag), null);
			table = table != null ? table : probeResult(results.table(), probe.getModel());
			if (table == null) {
				table = results.table().create(results.table().uniquetag("tbl"), "Table");
				table.name("Probe Table " + table.tag().substring(3));
				table.set("probetag", tag);
			}
			if (totalTag != null)
				table.set("probetag", totalTag);
			probe.set("table", table.tag());
		}
		String type = isAggregate() ? new String[] { "Av", "Int", "Max", "Min" }[List.of("average", "integral", "maximum", "minimum").indexOf(probe.getString("type"))]
				+ new String[] { "", "Line", "Surface", "Volume" }[entityDim(sdim)] : probeID == ProbeOperationID.POINTEXPR ? "EvalPoint" : "EvalGlobal";
		if (numerical != null && !type.equals(numerical.getOperationID())) {
			results.numerical().remove(numerical.tag());
			numerical = null;
		}
		if (numerical == null) {
			numerical = results.numerical().create(results.numerical().uniquetag("num"), type);
			numerical.set("probetag", tag);
		}
		numerical.set("data", data != null && !isAggregate() ? data.tag() : parent.tag());
		if (isAggregate())
			numerical.selection().geom(container.selection().geom(), entityDim(sdim)).set(container.selection().inputEntities());
		numerical.set("expr", new String[] { probe.getString("expr") });
		numerical.set("unit", new String[] { probe.getString("unit") });
		numerical.set("descr", new String[] { probe.getString("descr") });
		if (!"none".equals(probe.getString("table")))
			numerical.set("table", probe.getString("table"));
		PropFeature group = probeResult(results.getFeature(), probe.getModel());
		if ("default".equals(probe.getString("window")) && !"none".equals(probe.getString("table"))) {
			if (group == null) {
				group = results.create(results.getFeature().uniquetag("pg"), 1);
				group.name("Probe Plot Group " + group.tag().substring(2));
				group.set("probetag", tag);
			}
			boolean plotted = false;
			for (Object plot : ((ResultFeature) group).feature())
				plotted |= probe.getString("table").equals(((PropFeature) plot).getString("table"));
			if (!plotted) {
				PropFeatureList plots = ((ResultFeature) group).feature();
				plots.create(plots.uniquetag("tblp"), "Table").set("table", probe.getString("table"));
			}
		}
	}

	/** The first of the results that a probe made (its probetag one of the probes' or their point expressions'), or null. */
	private static PropFeature probeResult(Iterable<?> results, Model model) {
		return tagged(results, probeTags(model), null);
	}

	/** The first of the results whose probetag is one of the probe tags (the one of the tag, where one is given), or null. */
	private static PropFeature tagged(Iterable<?> results, List<String> probetags, String tag) {
		for (Object r : results)
			if (((PropFeature) r).hasProperty("probetag") && probetags.contains(((PropFeature) r).getString("probetag"))
					&& (tag == null || tag.equals(((PropFeature) r).tag())))
				return (PropFeature) r;
		return null;
	}

	/**
	 * The probe's variable, which the kernel defines and evaluates for each solution, writing its value to the
	 * probe's table: an element of the kind "elprobe" with the variable's name, the probe's tag (with its point
	 * probe's, "pdom1/ppb1"), its kind ("type": average, integral, maximum or minimum of its selection, "point" at its
	 * point, "global"), its expression, table and window, over a selection its geometry and entities ("geom",
	 * "entities"), and at a point its geometry's coordinate names and the point's coordinates ("coordnames", "coords"). A point probe's point expressions give theirs. The elements are
	 * of the probe's layer (the EMF layer's probe reads its operation's list as its own elements).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Element> toElementSyntax() {
		List elements = new ArrayList();
		ElemList emfList = dbProbe == null && probe != null ? ModelFactory.eINSTANCE.createElemList() : null;
		if (emfList != null)
			((ElemListImpl) emfList).setModelRef(probe.getModel());
		for (PropFeature p : expressions()) {
			if (emfList == null) {
				Element e = dbProbe.getModel().createElemList("elem").create(p.tag(), "elprobe");
				element(p, (k, v) -> { if (v instanceof String) e.set(k, (String) v); else e.set(k, (String[]) v); });
				elements.add(e);
			} else {
				com.zentaria.model.internal.Element e = emfList.create(p.tag(), "elprobe");
				element(p, (k, v) -> { if (v instanceof String) e.set(k, (String) v); else e.set(k, (String[]) v); });
				elements.add(e);
			}
		}
		return elements;
	}

	/** The active probes of expressions that the probe gives: itself, or a point probe's point expressions. */
	private List<PropFeature> expressions() {
		List<PropFeature> l = new ArrayList<PropFeature>();
		if (probe == null || !probe.isActive() || probeID == ProbeOperationID.POINTEXPR)
			return l;
		if (!isPoint())
			l.add(probe);
		else
			for (Object e : ((ProbeFeature) probe).feature())
				if (((PropFeature) e).isActive())
					l.add((PropFeature) e);
		return l;
	}

	/** The fields of a probe's element. */
	private void element(PropFeature p, BiConsumer<String, Object> field) {
		field.accept("name", "root." + p.getString("probename"));
		field.accept("probe", p == probe ? p.tag() : probe.tag() + "/" + p.tag());
		field.accept("type", isAggregate() ? p.getString("type") : isPoint() ? "point" : "global");
		field.accept("expr", p.getString("expr"));
		field.accept("table", p.getString("table"));
		field.accept("window", p.getString("window"));
		if (isAggregate()) {
			field.accept("geom", p.selection().geom());
			field.accept("entities", Arrays.stream(p.selection().inputEntities()).mapToObj(String::valueOf).toArray(String[]::new));
		}
		if (isPoint()) {
			String sdim = probe.getString("dimension");
			field.accept("coordnames", Arrays.copyOf(probe.getCoordNames(), Integer.parseInt(sdim)));
			field.accept("coords", probe.getStringArray("coords" + sdim));
		}
	}

	public LicenseRequirement[] doMultiphysics(StudyFeature study, EVAL result) {
		return new LicenseRequirement[0];
	}

	public void doResetAxisSettings(com.zentaria.model.dbimodel.PropFeature probe) {
	}

	public void postCreateInitGUI(com.zentaria.model.dbimodel.PropFeature probe) {
	}

	public AbstractSelection getSelectionToPlot(com.zentaria.model.dbimodel.PropFeature probe) {
		return probe.selection();
	}

	public boolean hasGraphicsIndication(com.zentaria.model.dbimodel.PropFeature probe) {
		return true;
	}
}
