package com.zentaria.application.operation;

import com.zentaria.application.builder.PropSetBuilder;
import com.zentaria.application.data.DataSourceReader;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.IApplicationModelOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.compile.ApplicationBuilderClassLoader;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The running application (the application model's "Root" data, or the application of a form's
 * settings form): its properties are the variables of the declarations (global ones by their names,
 * a form's under its prefix) and the values of the form objects that have a source, each kept equal
 * to its source (a table to its sources, a column each); running a name runs the method of that
 * name, or the commands of the button or item whose property it is.
 */
public class AppOperation implements IApplicationModelOperation {

	private final String id;
	private final PropertySet propSet;
	private AppFeature feature;
	/** The builder node of each runtime name: methods by tag and path, form objects and items by property name. */
	private final Map<String, PropFeature> entities = new LinkedHashMap<String, PropFeature>();
	/** The sources of each form object's property (a table's, a column each): properties of this application, or model paths. */
	private final Map<String, String[]> sources = new HashMap<String, String[]>();
	private final IEventHandler syncHandler = new IEventHandler() {
		@Override
		public void handleEvent(NodeEvent event) {
			AppOperation.this.handleEvent(new EventWrapper(event), AppOperation.this.feature);
		}

		@Override
		public PrimitiveModelEntity getOwner() {
			return AppOperation.this.feature;
		}
	};
	private boolean syncing;

	public AppOperation(String id) {
		this.id = id;
		this.propSet = new PropertySet(id, id);
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public String getDescription() {
		return AppOperationID.APPLICATION_FEATURE.descr();
	}

	@Override
	public PropertySet getPropSet() {
		return this.propSet;
	}

	@Override
	public boolean hasSelection() {
		return false;
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[0];
	}

	@Override
	public boolean isAttributeOperation() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void reInitializeThis(PropFeature feature) {
	}

	@Override
	public void postLoadInitializeThis() {
	}

	/** The form that the application of a settings form shows; null for the application model's root. */
	private PropFeature instanceForm(AppFeature appFeature) {
		if (!IApplicationModelOperation.applicationModelRoot.equals(this.id)
				&& appFeature.getContainer() instanceof com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance) {
			return ((com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance)appFeature.getContainer()).getAppBuilderFeature();
		}
		return null;
	}

	/** The nodes of the application: the form's for a settings form, the model's for the root. */
	private PropFeatureList<? extends PropFeature> builderFeatures(AppFeature appFeature) {
		PropFeature form = instanceForm(appFeature);
		return form != null ? form.getFeature() : appFeature.getModel().appBuilderFeature();
	}

	@Override
	public void initialize(AppFeature appFeature) {
		this.feature = appFeature;
		this.entities.clear();
		this.sources.clear();
		if (appFeature != null) {
			PropSetBuilder builder = new PropSetBuilder(this.id);
			builder.setBuilderRoot(appFeature.getModel().appBuilderFeature());
			builder.setFeature(instanceForm(appFeature));
			builder.build(this.propSet);
			this.entities.putAll(builder.getEntities());
			this.sources.putAll(builder.getSources());
			// a data display shows the value of its property, which follows its source, as the symbol that its widget shows
			for (Map.Entry<String, PropFeature> e : this.entities.entrySet()) {
				final String name = e.getKey();
				if (AppOperationID.DATA_DISPLAY.isOfType(e.getValue()) && this.propSet.getFromAllProperty(name) != null) {
					this.propSet.getFromAllProperty(name).annotate().set(new PropAnnotationInfo.SymbolSource() {
						@Override
						public PropAnnotationInfo.SymbolInfo getSymbolInfo() {
							return new PropAnnotationInfo.SymbolInfo(AppOperation.this.feature.getString(name), new String[0]);
						}
					});
				}
			}
			appFeature.setApp(new AppModelImpl(appFeature));
		}
	}

	@Override
	public void initializeApplication(Model model) {
		initialize(model.modelData());
	}

	/**
	 * Form objects take their sources' values once the values are bound (an array input the array's, one a field; a
	 * table its sources', a column each).
	 */
	@Override
	public void postCreateInit(AppFeature appFeature) {
		for (Map.Entry<String, String[]> e : this.sources.entrySet()) {
			if (isTable(e.getKey())) {
				appFeature.set(e.getKey(), readTable(e.getKey()));
				continue;
			}
			if (isArray(e.getKey())) {
				appFeature.set(e.getKey(), fitted(appFeature, e.getKey(), readArraySource(appFeature, e.getValue()[0])));
				continue;
			}
			String value = readSource(appFeature, e.getValue()[0]);
			if (value != null) {
				appFeature.set(e.getKey(), value);
			}
		}
	}

	private boolean isArray(String name) {
		return this.propSet.getFromAllProperty(name).getType() == Property.PropertyType.STRING_ARRAY;
	}

	/** A table's property, as its widget knows it: its table annotation. */
	private boolean isTable(String name) {
		return this.propSet.getFromAllProperty(name).getAnnotations().getTableInfo() != null;
	}

	/** A table's rows, as its form editor reads its values from its sources (DataSourceReader.readTable). */
	private String[][] readTable(String name) {
		return ArrayUtil.transpose(DataSourceReader.readTable(this.entities.get(name), 0));
	}

	/** The values that an array property takes: as many as it holds (an array input's, one for each of its fields). */
	private static String[] fitted(AppFeature appFeature, String name, String[] values) {
		return FlStringUtil.pad(values, appFeature.getStringArray(name).length, "");
	}

	/** The array of a source: a property of the application (an array declaration's), or an array property of a node. */
	private String[] readArraySource(AppFeature appFeature, String source) {
		return appFeature.hasProperty(source) ? appFeature.getStringArray(source)
				: (String[])DataSourceReader.read(source, Property.PropertyType.STRING_ARRAY, appFeature.getModel(), 0);
	}

	/** The values of an array property set the first values of its source, as many as both have. */
	private void writeArraySource(AppFeature appFeature, String source, String[] fields) {
		String[] current = readArraySource(appFeature, source);
		String[] values = current.clone();
		System.arraycopy(fields, 0, values, 0, Math.min(fields.length, values.length));
		if (Arrays.equals(values, current)) {
			return;
		}
		if (appFeature.hasProperty(source)) {
			appFeature.set(source, values);
			return;
		}
		ModelPath path = new ModelPath(source);
		ModelEntity entity = path.findEntity(appFeature.getModel());
		if (!path.hasAttribute() || !(entity instanceof PropFeature)) {
			throw new FlException("Invalid_source#" + source);
		}
		((PropFeature)entity).set(path.getAttribute(), values);
	}

	private String readSource(AppFeature appFeature, String source) {
		if (appFeature.hasProperty(source)) {
			return appFeature.getString(source);
		}
		ModelPath path = new ModelPath(source);
		ModelEntity entity = path.findEntity(appFeature.getModel());
		if (entity instanceof ParameterEntity) {
			return ((ParameterEntity)entity).getString(path.getAttribute());
		}
		if (entity instanceof ExpressionBase) {
			return ((ExpressionBase)entity).get(path.getAttribute());
		}
		if (entity instanceof PropFeature) {
			// an element of an array property (a value of Data access: its index in the path), else the property
			return path.numIndices() > 0 ? ((PropFeature)entity).getStringArray(path.getAttribute())[path.getIndexValue(0)]
					: ((PropFeature)entity).getString(path.getAttribute());
		}
		return null;
	}

	private void writeSource(AppFeature appFeature, String source, String value) {
		if (appFeature.hasProperty(source)) {
			appFeature.set(source, value);
			return;
		}
		ModelPath path = new ModelPath(source);
		ModelEntity entity = path.findEntity(appFeature.getModel());
		if (!path.hasAttribute()) {
			throw new FlException("Invalid_source#" + source);
		}
		if (entity instanceof ParameterEntity) {
			((ParameterEntity)entity).set(path.getAttribute(), value);
		} else if (entity instanceof ExpressionBase) {
			// the model's parameters (or variables): the source names one of them
			((ExpressionBase)entity).set(path.getAttribute(), value);
		} else if (entity instanceof PropFeature && path.numIndices() > 0) {
			// an element of an array property: the array with that element set
			String[] values = ((PropFeature)entity).getStringArray(path.getAttribute()).clone();
			values[path.getIndexValue(0)] = value;
			((PropFeature)entity).set(path.getAttribute(), values);
		} else if (entity instanceof PropFeature) {
			((PropFeature)entity).set(path.getAttribute(), value);
		} else {
			throw new FlException("Invalid_source#" + source);
		}
	}

	@Override
	public void callOnStartupEvent(AppFeature appFeature) {
		PropFeature mainWindow = ApplicationUtil.getMainWindow(appFeature.getModel());
		if (mainWindow != null) {
			DialogTitles.executeEvent(appFeature.getModel(), appFeature, mainWindow, ApplicationEvent.OnStartup, null);
		}
	}

	/** The builder node that the application of a settings form is made from; null for the root. */
	@Override
	public PropFeature getBuilderFeature() {
		return this.feature != null ? instanceForm(this.feature) : null;
	}

	@Override
	public PropFeatureList getBuilderFeatureList() {
		return this.feature != null ? builderFeatures(this.feature) : null;
	}

	/**
	 * The builder node that the runtime name stands for. The name of an object of a form shown again (a tile of a tiled or
	 * tabbed collection, a form shown twice) begins with the segments that the form builder puts before it, each ending
	 * in "->" (FormWidgetBuilder.getPathPrefix, as form1/collection1->tiled->form3/button1): its node is that of the
	 * name after the last one.
	 */
	public PropFeature findEntity(String propertyName) {
		PropFeature f = this.entities.get(propertyName.replaceAll(".*->", ""));
		if (f == null) {
			throw new FlException("Unknown_method_or_form_object#" + propertyName);
		}
		return f;
	}

	/**
	 * Runs the name: a method with the arguments, or the commands of the button or item whose
	 * property the name is.
	 */
	@Override
	public ApplicationUtil.MethodResult execute(AppFeature f, Model model, String methodTag, Object... args) {
		PropFeature target = findEntity(methodTag);
		ApplicationUtil.MethodResult result = ApplicationUtil.MethodResult.getEmtpyResult();
		if (target.getOperation() instanceof MethodCallOperation) {
			result = ((MethodCallOperation)target.getOperation()).run(target, model, f, null, args);
		} else {
			DialogTitles.runCommands(model, f, target);
		}
		// the form objects take their sources' values again, which the run may have set (a data display of a parameter)
		postCreateInit(f);
		return result;
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	/** Each form object's property and its source, if that is a property of the application, follow each other. */
	@Override
	public void addEventHandlers(EventManagerWrapper eventManager, AppFeature appFeature) {
		if (this.sources.isEmpty()) {
			return;
		}
		List<String> names = new ArrayList<String>(this.sources.keySet());
		for (String[] sources : this.sources.values()) {
			for (String source : sources) {
				if (this.propSet.getFromAllProperty(source) != null) {
					names.add(source);
				}
			}
		}
		eventManager.addPropertyEventHandler(appFeature, "application_sources", this.syncHandler,
				MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, names.toArray(new String[0]));
	}

	@Override
	public void handleEvent(EventWrapper event, AppFeature appFeature) {
		if (this.syncing || !event.isPropertyEvent()) {
			return;
		}
		String name = event.getPropName();
		this.syncing = true;
		try {
			// a table only shows its sources: it sets none
			String[] source = isTable(name) ? null : this.sources.get(name);
			if (source != null && isArray(name)) {
				// an array input: a value typed in one of its fields sets that value of its source
				writeArraySource(appFeature, source[0], appFeature.getStringArray(name));
			} else if (source != null) {
				String value = appFeature.getString(name);
				if (!value.equals(readSource(appFeature, source[0]))) {
					writeSource(appFeature, source[0], value);
				}
			}
			// the objects of the changed property follow it; a value typed into an object whose source is a property of the
			// application (a declaration's variable) reaches that source's other objects, as the source's own change does
			String changed = source != null && this.propSet.getFromAllProperty(source[0]) != null ? source[0] : name;
			for (Map.Entry<String, String[]> e : this.sources.entrySet()) {
				if (!Arrays.asList(e.getValue()).contains(changed)) {
					continue;
				}
				if (isTable(e.getKey())) {
					appFeature.set(e.getKey(), readTable(e.getKey()));
				} else if (isArray(e.getKey())) {
					// an array input of an array declaration
					String[] values = fitted(appFeature, e.getKey(), appFeature.getStringArray(changed));
					if (!Arrays.equals(values, appFeature.getStringArray(e.getKey()))) {
						appFeature.set(e.getKey(), values);
					}
				} else if (!appFeature.getString(changed).equals(appFeature.getString(e.getKey()))) {
					appFeature.set(e.getKey(), appFeature.getString(changed));
				}
			}
		} finally {
			this.syncing = false;
		}
	}

	@Override
	public void handleEvent(NodeEvent event) {
		this.syncHandler.handleEvent(event);
	}

	@Override
	public PrimitiveModelEntity getOwner() {
		return this.feature;
	}

	@Override
	public boolean generateBrowserReport(ReportFeature f) {
		return false;
	}

	@Override
	public void addBrowserReport(PropFeature f) {
	}

	@Override
	public void removeBrowserReport(PropFeature f) {
	}

	@Override
	public void sendingEmail(boolean isSending) {
	}

	@Override
	public PropFeature getBuilderFeature(String tag, AppOperationID appOp) {
		for (PropFeature f : DialogTitles.findFeatures(this.feature.getModel(), appOp)) {
			if (f.tag().equals(tag)) {
				return f;
			}
		}
		return null;
	}

	@Override
	public PropFeature getMainWindow() {
		return ApplicationUtil.getMainWindow(this.feature.getModel());
	}

	@Override
	public FileResourceList<? extends FileResource> getFileList() {
		return this.feature.getModel().file();
	}

	@Override
	public boolean isCodeExposed() {
		return true;
	}

	/** Compiles the application's methods that are not compiled and loads their classes. */
	@Override
	public ClassLoader createClassLoader(AppBuilderFeatureList<? extends AppBuilderFeature> featureList, AtomicBoolean factoryCancel) {
		return createLoader(featureList);
	}

	@Override
	public boolean isClassLoaderCachable() {
		return true;
	}

	/**
	 * The class loader of the model's methods: the application's, cached by the model, where the
	 * model runs one; else one made now.
	 */
	public static ClassLoader classLoader(Model model) {
		if (model.hasRuntimeAppData() && model.modelData().getOperation() instanceof IApplicationModelOperation) {
			return model.getAppClassLoader();
		}
		return createLoader(model.appBuilderFeature());
	}

	private static ClassLoader createLoader(PropFeatureList<? extends PropFeature> featureList) {
		Map<String, byte[]> byteCodes = new LinkedHashMap<String, byte[]>();
		Map<String, String> featurePaths = new HashMap<String, String>();
		collectClasses(featureList, byteCodes, featurePaths);
		return new ApplicationBuilderClassLoader(byteCodes, featurePaths, new URL[0], MethodCallOperation.class.getClassLoader());
	}

	private static void collectClasses(PropFeatureList<? extends PropFeature> list, Map<String, byte[]> byteCodes, Map<String, String> featurePaths) {
		for (PropFeature f : list) {
			if (f.getOperation() instanceof MethodCallOperation && f instanceof AppBuilderFeature) {
				AppBuilderFeature code = (AppBuilderFeature)f;
				if (code.getStatus() != FEATURE_STATUS.BUILT) {
					((MethodCallOperation)f.getOperation()).compile(f);
				}
				for (Map.Entry<String, byte[]> e : MethodCallOperation.getCompiledClasses(code).entrySet()) {
					byteCodes.put(e.getKey(), e.getValue());
					featurePaths.put(e.getKey(), ModelEntityUtil.getEntityPath(f));
				}
			}
			if (f.getFeature() != null) {
				collectClasses(f.getFeature(), byteCodes, featurePaths);
			}
		}
	}
}
