package com.zentaria.batch;

import com.zentaria.batch.events.BatchEvent;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.internal.util.ViewEventManager;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterSync;
import com.zentaria.util.methods.NumberFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the batch operations: the nodes of a batch job (sequences, sweeps, cluster and batch
 * runs, save, export, external processes). The operation works on the batch features of the EMF
 * model; a run goes through the steps onLoad, onInitialize (the run of a sweep point), onUpdate
 * (a point that another process runs), onValidate (the preparation of all points), onDelete (the
 * collection of the results) and onCopy, each with the sweep state of the run.
 */
public abstract class BatchOperation implements IBatchOperation {

	private final String id;
	private PropertySet propSet;

	public BatchOperation(String id) {
		this.id = id;
	}

	/** The property groups of the operation. */
	protected abstract OperationGroup[] createBuildingBlocks();

	public String getID() {
		return id;
	}

	public String getShortName() {
		return id;
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public boolean hasSelection() {
		return false;
	}

	public String[] getAllowedSubOperations() {
		return BatchOperationID.NO_SUB_OPERATIONS;
	}

	public boolean isAttributeOperation() {
		return false;
	}

	public boolean isSingleton() {
		return false;
	}

	/** Registers the properties of every group of the operation for the feature. */
	public void initialize(com.zentaria.model.internal.PropFeature feature) {
		PropertySet ps = new PropertySet(id, getDescription());
		for (OperationGroup group : createBuildingBlocks()) {
			ps.setCurrentGroupDescription(group.getLabel());
			group.registerProps(ps, feature);
		}
		ps.setCurrentGroupDescription(null);
		propSet = ps;
	}

	public void postCreateInit(com.zentaria.model.internal.PropFeature feature) {
	}

	/** Lets each property group register the model events it follows. */
	public void addEventHandlers(ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature) {
		for (OperationGroup group : createBuildingBlocks()) {
			group.onModelEvent(eventManager, feature);
		}
	}

	/** Events are handled by the batch event handler named by the event's tag. */
	public void handleEvent(ModelEntityListEvent event, com.zentaria.model.internal.BatchFeature runner) {
		BatchEvent.getHandler(BatchEvent.valueOf(event.getTag())).handleEntityListEvent(runner, event);
	}

	public void handleEvent(ModelEntityEvent event, com.zentaria.model.internal.BatchFeature runner) {
		BatchEvent.getHandler(BatchEvent.valueOf(event.getTag())).handleEntityEvent(runner, event);
	}

	public void handleEvent(PropertyEvent event, com.zentaria.model.internal.BatchFeature runner) {
		BatchEvent.getHandler(BatchEvent.valueOf(event.getTag())).handlePropertyEvent(runner, event);
	}

	/** Runs the node: load, then the run with a new sweep state. */
	public void execute(com.zentaria.model.internal.PropFeature feature) {
		ParamSweepState state = new ParamSweepState(id);
		onLoad(feature);
		onInitialize(feature, state);
	}

	public void reInitializeThis() {
	}

	public void postLoadInitializeThis() {
	}

	protected void onLoad(com.zentaria.model.internal.PropFeature feature) {
	}

	protected void onInitialize(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	protected void onUpdate(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	protected void onValidate(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	protected void onDelete(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	protected void onCopy(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	/** The work of the node itself (e.g. of an external process that a data node runs); by default the work on its sub features. */
	public void runOperation(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
		runSubFeatures(feature, state);
	}

	protected void runSubFeatures(com.zentaria.model.internal.PropFeature feature, ParamSweepState state) {
	}

	/**
	 * The descriptions "name=value" of the sweep parameters, e.g. {"p=1", "q=0.5"}.
	 */
	protected FlStringList toStringList(ArrayList<String> names, ArrayList<Double> values) {
		FlStringList list = new FlStringList();
		for (int i = 0; i < names.size() && i < values.size(); i++) {
			list.add(names.get(i) + "=" + NumberFormatUtil.format(values.get(i).doubleValue()));
		}
		return list;
	}

	/**
	 * The file name for the output at a sweep point: the parameters are put before the extension,
	 * e.g. out.txt with p=1 gives out_p_1.txt in the same folder.
	 */
	protected String buildOutputFileName(ArrayList<String> names, ArrayList<Double> values, File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		StringBuilder sb = new StringBuilder(base);
		for (int i = 0; i < names.size() && i < values.size(); i++) {
			sb.append('_').append(names.get(i)).append('_').append(NumberFormatUtil.format(values.get(i).doubleValue()));
		}
		sb.append(ext);
		File parent = file.getAbsoluteFile().getParentFile();
		return new File(parent, sb.toString()).getPath();
	}

	/**
	 * On a cluster, joins the rows that every process holds in the array property mainProp and the
	 * arrays secProps aligned with it: the rows of all processes, each main value once.
	 */
	protected void mapClusterParameters(com.zentaria.model.internal.PropFeature feature, String mainProp, String[] secProps) {
		if (!SystemUtil.isCluster()) {
			return;
		}
		Object[] mains = ClusterSync.gather(feature.getStringArray(mainProp));
		Object[][] secs = new Object[secProps.length][];
		for (int k = 0; k < secProps.length; k++) {
			secs[k] = ClusterSync.gather(feature.getStringArray(secProps[k]));
		}
		Map<String, String[]> rows = new LinkedHashMap<String, String[]>();
		for (int i = 0; i < mains.length; i++) {
			String[] main = (String[])mains[i];
			for (int j = 0; j < main.length; j++) {
				if (rows.containsKey(main[j])) {
					continue;
				}
				String[] row = new String[secProps.length];
				for (int k = 0; k < secProps.length; k++) {
					String[] sec = (String[])secs[k][i];
					row[k] = j < sec.length ? sec[j] : "";
				}
				rows.put(main[j], row);
			}
		}
		List<String> main = new ArrayList<String>(rows.keySet());
		feature.set(mainProp, main.toArray(new String[0]));
		for (int k = 0; k < secProps.length; k++) {
			String[] sec = new String[main.size()];
			for (int j = 0; j < sec.length; j++) {
				sec[j] = rows.get(main.get(j))[k];
			}
			feature.set(secProps[k], sec);
		}
	}

	/*
	 * The forms for the features of the db model: the batch operations work on the batch features
	 * of the EMF model, so a db model's batch feature runs them on its EMF view (EmfView).
	 */

	private static com.zentaria.model.internal.PropFeature view(PropFeature feature) {
		return EmfView.view(feature, com.zentaria.model.internal.PropFeature.class);
	}

	/**
	 * The definition of a db feature (no feature given): the properties as the groups register them
	 * for a feature of a local model (whose lists the reference checks name; a definition's
	 * checks are never asked).
	 */
	public void initialize(PropFeature feature) {
		initialize(view(feature != null ? feature : definitionFeature()));
	}

	private static PropFeature definitionFeature;

	private static synchronized PropFeature definitionFeature() {
		if (definitionFeature == null) {
			Model local = ModelInternalUtil.createLocalModel().getModel();
			local.study().create("std1");
			definitionFeature = local.study("std1").feature().create("stat", ComAnalysisID.Stationary.id());
		}
		return definitionFeature;
	}

	public void postCreateInit(PropFeature feature) {
		postCreateInit(view(feature));
	}

	public void postLoadInitialize(PropFeature feature) {
		postLoadInitializeThis();
	}

	/**
	 * The groups register their model events with an event manager of the view's model whose
	 * handlers the db model's event manager keeps: their events come to handleEvent.
	 */
	public void addEventHandlers(EventManagerWrapper subscriber, PropFeature feature) {
		com.zentaria.model.internal.PropFeature view = view(feature);
		addEventHandlers(new ViewEventManager(view.getModel(), subscriber), view);
	}

	/**
	 * A property event of a batch event's tag goes to its handler as the same event on the view (its
	 * new value the property's value as stored), the switch of the job's study as the change of its
	 * EMF study.
	 */
	public void handleEvent(EventWrapper event, BatchFeature runner) {
		com.zentaria.model.internal.BatchFeature view = EmfView.view(runner, com.zentaria.model.internal.BatchFeature.class);
		ModelEventManager manager = new ViewEventManager(view.getModel(), new EventManagerWrapper(runner));
		if (event.isPropertyEvent() && List.of("STUDY_CONTROL", "STUDY_SYNCH", "STUDY_SWITCH").contains(event.getTag())) {
			handleEvent(new PropertyEvent(manager, null,
					EmfView.view(event.getObject(), com.zentaria.model.internal.ModelEntity.class), PROPERTY_EVENT_TYPES.PROPERTY, event.getPropName(),
					event.getOldPropertyValue(), ((PropFeature) event.getObject()).getStringMatrix(event.getPropName()), event.getTag()), view);
		} else if ("STUDY_SWITCH".equals(event.getTag())) {
			handleEvent(new ModelEntityEvent(manager, null, view, ENTITY_EVENT_TYPES.ATTRIBUTE, ModelPackage.Literals.BATCH_FEATURE__STUDY.getFeatureID(),
					EmfView.view(event.getOldReference(), com.zentaria.model.internal.ModelEntity.class),
					EmfView.view(event.getNewReference(), com.zentaria.model.internal.ModelEntity.class), -1, event.getTag()), view);
		}
	}

	public void execute(PropFeature feature) {
		execute(view(feature));
	}

	public void reInitializeThis(PropFeature feature) {
		reInitializeThis();
	}

	public void updateParamUnit(BatchFeature runner, String oldUnit, String newUnit) {
	}

	public void setContinue(boolean iContinue) {
	}

	public void setGetInitialValue(boolean iGetInitialValue) {
	}

	public void disposeEventHandlers() {
	}
}
