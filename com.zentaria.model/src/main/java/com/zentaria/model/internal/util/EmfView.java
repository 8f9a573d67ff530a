package com.zentaria.model.internal.util;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;

/**
 * The join of the model's two layers: an EMF-layer view of a db-layer entity, so that code written
 * against the EMF layer (<code>com.zentaria.model.internal</code>) runs on a model of the db layer
 * (<code>com.zentaria.model.dbimodel</code>).
 * <p>
 * <code>view(dbEntity, PropFeature.class)</code> returns a proxy that implements the asked EMF
 * interface and the EMF counterpart (<code>internal.X</code> for <code>dbimodel.X</code>, same
 * subpackage and simple name; <code>model.design.X</code> for <code>dbimodel.design.X</code>) of every
 * db interface the entity has. A call on it goes to the
 * entity's public method of the same name and arity whose parameters take the arguments, views
 * given back as their entities and enum constants as the other layer's of the same name; a result
 * is viewed in turn where the EMF method declares an interface it is not (element-wise in arrays,
 * lists, iterators and maps, with the type variables that the view's interfaces bind).
 * <code>equals</code>, <code>hashCode</code> and <code>toString</code> are the entity's. The few
 * members whose db counterpart has another name or form stand in one table (others), and a view
 * keeps the few things a db entity has not (kept). A method the entity lacks runs its EMF default,
 * else fails with <code>FlException("X_is_not_available#Type.member")</code>. There is one view per
 * entity as long as anything holds it (a view of the asked type alone, whose interfaces clash with the entity's, serves
 * its call only); <code>entity(view)</code> gives the entity back.
 * <p>
 * The other way round, <code>view(emfEntity, dbimodel.PropFeature.class)</code> is a db-layer view of an
 * EMF-layer entity, for the services that only the db layer has (the automatic solver sequence, the
 * expression info): it implements the db counterparts of the entity's EMF interfaces and the
 * entity's interfaces of neither layer, and calls the entity's methods as above (without the
 * tables of others and kept, which are the EMF layer's).
 */
public final class EmfView implements InvocationHandler {

	private static final String DB = "com.zentaria.model.dbimodel.";
	private static final String EMF = "com.zentaria.model.internal.";
	private static final String DB_DESIGN = "com.zentaria.model.dbimodel.design.";
	private static final String EMF_DESIGN = "com.zentaria.model.design.";

	private static final Map<Object, WeakReference<Object>> views = new WeakHashMap<>();
	private static final Map<Class<?>, Class<?>> counterparts = new ConcurrentHashMap<>();
	private static final Map<String, Method[]> candidates = new ConcurrentHashMap<>();

	/**
	 * What the EMF layer keeps on a model or feature and a db one has not, by the name after
	 * get/set/is: a model's EMF event manager and the render event manager that a desktop sets (the
	 * desktop's where the process has one, else none: a graphics server's plots go to its plot
	 * windows), a feature's touched flag, a design entity's touch flag. A view keeps its own.
	 */
	private static final Map<String, Function<Object, Object>> kept = Map.of(
			"ModelEventManager", v -> new ViewEventManager((Model) v),
			"RenderEventManager", v -> SystemUtil.clientHasDesktop() ? RenderDataEventManager.getInstance() : null,
			// an EMF feature flips its touched flag to tell that it changed; a db feature is touched
			"Touched", v -> Boolean.FALSE,
			"Touch", v -> Boolean.FALSE);

	/** The EMF members whose db counterpart has another name or form, by EMF type, name and arity. */
	private static final Map<String, BiFunction<Object, Object[], Object>> others = new HashMap<>(Map.of(
			"PropFeature.getReference/1", (e, a) -> ((PropFeature) e).getPropertyReference((String) a[0]),
			// the EMF layer has no mesh parts: a main geometry is one of the main sequence types (also
			// in a save point's model)
			"GeomSequence.isMainGeometry/0", (e, a) -> ((IGeomSequence) e).isMainGeometry(true),
			"Results.getColortables/0", (e, a) -> colorTables(((Results) e).colortables()),
			// the descriptions of a level's solutions, with the outer parameters in them or not
			"SolutionInfo.getSolDescriptions/2", (e, a) -> ((SolutionInfo) e).getSolDescriptions((Integer) a[0], null, (Boolean) a[1], false),
			// the EMF feature has its operation fill the table
			"NumericalFeature.putRealImagTable/6", (e, a) -> {
				((NumericalFeature) e).getOperation().getRealImagTable((double[][]) a[0], (double[][]) a[1], (Integer) a[2],
						view(a[3], com.zentaria.model.internal.TableFeature.class), (int[]) a[4], (Boolean) a[5]);
				return null;
			},
			"ResultBaseFeature.setTouched/1", (e, a) -> {
				((ResultBaseFeature) e).touch();
				return null;
			},
			// the EMF list maps its entities by their tags
			"ModelEntityList.getList/0", (e, a) -> {
				Map<String, Object> list = new LinkedHashMap<>();
				for (Object entity : (ModelEntityList<?>) e) {
					list.put(((ModelEntity) entity).tag(), entity);
				}
				return list;
			},
			// the EMF model keeps its file as an EMF URI, the db one as a location (none when unsaved)
			"Model.getUri/0", (e, a) -> Optional.ofNullable(((com.zentaria.model.dbimodel.Model) e).getUri()).filter(ModelFileLocation::hasPath)
					.map(l -> URI.createURI(l.toString())).orElse(null),
			// the EMF entity lists its flags by their literals: the db entity's flags; one added to or removed from the list
			// is added to or removed from the db entity (the EMF layer's norename is the db layer's NORETAG)
			"ModelEntity.getEntityFlags/0", (e, a) -> new BasicEList<String>(Arrays.stream(ModelEntity.Flags.values()).filter(((ModelEntity) e)::hasFlag)
					.map(f -> f == ModelEntity.Flags.NORETAG ? "norename" : f.name().toLowerCase(Locale.ENGLISH)).toList()) {
				@Override
				protected void didAdd(int index, String flag) {
					((ModelEntity) e).addFlag(ModelEntity.Flags.valueOf("norename".equals(flag) ? "NORETAG" : flag.toUpperCase(Locale.ENGLISH)));
				}

				@Override
				protected void didRemove(int index, String flag) {
					((ModelEntity) e).removeFlag(ModelEntity.Flags.valueOf("norename".equals(flag) ? "NORETAG" : flag.toUpperCase(Locale.ENGLISH)));
				}
			},
			// the EMF sequence gives its native mesh itself, the db one through its mesh entity
			"SolverSequence.getXmesh/0", (e, a) -> Optional.ofNullable(((SolverSequence) e).getXmesh()).map(XMeshNative::getXmesh).orElse(null)));

	static {
		// the color tables that the EMF layer loads on their first use (colortables): the db layer's, which it loads so too
		others.put("Results.colortables/0", others.get("Results.getColortables/0"));
		// an EMF design entity flips its touch flag to tell that it changed; a db one is touched
		others.put("DesignEntity.setTouch/1", (e, a) -> {
			((DesignEntity) e).touch();
			return null;
		});
		// the EMF info is cleared of all it holds (the db one keeps no former state for this), and an outer parameter
		// of the EMF info has its values only: of the db one, of no unit nor descriptions of its values
		others.put("SolutionInfo.clear/0", (e, a) -> {
			((SolutionInfo) e).clear(false);
			return null;
		});
		others.put("SolutionInfo.addOuter/2", (e, a) -> {
			((SolutionInfo) e).addOuter((String) a[0], (double[]) a[1], null, new String[0]);
			return null;
		});
		// whether the info's parameters are all the native solution's: the db info's native filled
		others.put("SolutionInfo.isNativeFull/0", (e, a) -> ((SolutionInfo) e).isNativeFilled());
		// the EMF design gives its lists as getters, the db one by their names
		others.put("Design.getPhysicsInterfaceList/0", (e, a) -> ((Design) e).physicsInterface());
		others.put("Design.getPhysicsFeatureList/0", (e, a) -> ((Design) e).physicsFeature());
		others.put("Design.getIncludeList/0", (e, a) -> ((Design) e).include());
		others.put("Design.getPhysicsPropertyList/0", (e, a) -> ((Design) e).physicsProperty());
		others.put("Design.getPhysicsMakerList/0", (e, a) -> ((Design) e).physicsMaker());
		others.put("Design.getPhysicsAreaList/0", (e, a) -> ((Design) e).physicsArea());
		others.put("Design.getMaterialGroupList/0", (e, a) -> ((Design) e).materialGroup());
		others.put("Design.getMigrationList/0", (e, a) -> ((Design) e).migration());
		// a native mesh or solution that the EMF layer makes itself (ModelFactory) and gives to a db
		// entity: one of the db model, with the same dof version or solution
		others.put("SavePoint.setXmeshnative/1", (e, a) -> {
			XMeshNative xmesh = ((com.zentaria.model.dbimodel.PrimitiveModelEntity) e).getModel().createXMeshNative();
			xmesh.setDofVersion(((com.zentaria.model.internal.XMeshNative) a[0]).getDofVersion());
			((com.zentaria.model.dbimodel.SavePoint) e).setXmeshnative(xmesh);
			return null;
		});
		others.put("SolverSequence.setSolutionnative/1", (e, a) -> {
			com.zentaria.model.dbimodel.SolutionNative solution = ((SolverSequence) e).getModel().sol().createSolutionNative();
			solution.setSolution(((com.zentaria.model.internal.SolutionNative) a[0]).getSolution());
			((SolverSequence) e).setSolutionnative(solution);
			return null;
		});
		// the study of an EMF job: the db job's study feature
		others.put("BatchFeature.getStudy/0", (e, a) -> ((com.zentaria.model.dbimodel.BatchFeature) e).getStudyFeature());
		// an EMF object's container: the db entity's
		others.put("EObject.eContainer/0", (e, a) -> ((com.zentaria.model.dbimodel.PrimitiveModelEntity) e).getContainer());
		// the feature that holds the list (none for a list of the model)
		others.put("PropFeatureList.getFeature/0", (e, a) -> {
			Object container = ((ModelEntityList<?>) e).getContainer();
			return container instanceof PropFeature ? container : null;
		});
		// the EMF list's map of its features by their tags
		others.put("PropFeatureList.getFeatures/0", (e, a) -> others.get("ModelEntityList.getList/0").apply(e, a));
		// the EMF property value's string (decrypted as the model allows): the db value's
		others.put("PropValue.getValue_2/0", (e, a) -> ((com.zentaria.model.dbimodel.PropValue) e).getValue());
		// the EMF feature's own property map: the properties of its operation that the db feature holds
		others.put("PropFeature.getProperties/0", (e, a) -> {
			PropFeature feature = (PropFeature) e;
			EMap<String, com.zentaria.model.internal.PropValue> properties = new BasicEMap<>();
			for (String name : feature.getOperation().getPropSet().getNames()) {
				if (feature.hasProperty(name)) {
					properties.put(name, view(feature.getPropValueInternal(name), com.zentaria.model.internal.PropValue.class));
				}
			}
			return properties;
		});
	}

	/**
	 * The db members (by type, name and arity, or by name and arity) that an EMF model has in another form, for a db-layer view of it: its geometries
	 * that physics is defined on are its main ones (it has no mesh parts); it has no lists of
	 * multiphysics couplings, common or reduced-model nodes or boundary elements.
	 */
	private static final Map<String, BiFunction<Object, Object[], Object>> emfOthers = new HashMap<>(Map.of(
			"physicsGeom/0", (e, a) -> {
				List<Object> geoms = new ArrayList<>();
				for (com.zentaria.model.internal.GeomSequence g : ((Model) e).geom()) {
					if (g.isMainGeometry()) {
						geoms.add(view(g, com.zentaria.model.dbimodel.GeomSequence.class));
					}
				}
				return geoms;
			},
			"multiphysics/0", (e, a) -> new NoEntities(),
			"common/0", (e, a) -> new NoEntities(),
			"reduced/0", (e, a) -> new NoEntities(),
			"bem/0", (e, a) -> new NoEntities(),
			// an EMF entity of the kinds that give post info (a coordinate system, ...) that gives none
			"IPostInfoProvider.getPostInfo/0", (e, a) -> null,
			// the EMF study's form lists a sweep's parameter values as one string and has no sweep types,
			// removed flags or indices
			"Study.determineParametric/13", (e, a) -> ((com.zentaria.model.internal.impl.StudyImpl) e).determineParametric(
					(com.zentaria.model.internal.impl.ModelImpl) a[0], (List) ((List<?>) a[1]).stream().map(EmfView::entity).collect(java.util.stream.Collectors.toList()), (List) a[2], (List) a[3], (List) a[5], (List) a[6], (List) a[7],
					(com.zentaria.util.classes.FlStringList) a[8], (com.zentaria.util.classes.FlStringList) a[9], (com.zentaria.util.classes.FlStringList) a[10]),
			// a sequence or solver feature of the EMF layer creates its features in its list
			"SolverSequence.create/2", (e, a) -> ((com.zentaria.model.internal.SolverSequence) e).feature().create((String) a[0], (String) a[1]),
			"SolverFeature.create/2", (e, a) -> ((com.zentaria.model.internal.SolverFeature) e).feature().create((String) a[0], (String) a[1]),
			// an EMF list gets its entries by tag; by index, the entry of its map
			"ModelEntityList.get/1", (e, a) -> a[0] instanceof Integer ? ((com.zentaria.model.internal.ModelEntityList<?>) e).getList().get((int) (Integer) a[0]).getValue()
					: ((com.zentaria.model.internal.ModelEntityList<?>) e).get((String) a[0])));

	static {
		// an EMF interface gives the post info of its GUI mode while it is active, as a db one does
		emfOthers.put("Physics.getPostInfo/0", (e, a) -> {
			com.zentaria.model.internal.physics.Physics physics = (com.zentaria.model.internal.physics.Physics) e;
			return physics.isActive() ? physics.getApp().getPostInfo() : null;
		});
		// the entity that an EMF feature's property names (a store node's solution): its getReference
		emfOthers.put("PropFeature.getPropertyReference/1", (e, a) -> ((com.zentaria.model.internal.PropFeature) e).getReference((String) a[0]));
		// the value of an EMF feature's property: the one its property map holds
		emfOthers.put("PropFeature.getPropValueInternal/1", (e, a) -> ((com.zentaria.model.internal.PropFeature) e).getProperties().get((String) a[0]));
		// an EMF list streams its entities as its iterator gives them
		emfOthers.put("ModelEntityList.stream/0", (e, a) -> java.util.stream.StreamSupport.stream(java.util.Spliterators.spliteratorUnknownSize(
				view(e, com.zentaria.model.dbimodel.ModelEntityList.class).iterator(), java.util.Spliterator.ORDERED), false));
		// the EMF model's jobs stand in its batch list's feature list
		emfOthers.put("BatchList.iterator/0", (e, a) -> ((com.zentaria.model.internal.BatchList) e).getFeature().iterator());
		// the automatic mesh sequence of an EMF sequence: its list clears its features, it makes and finds its size
		// defaults itself, its db form's method does the rest
		emfOthers.put("MeshFeatureList.clearKeepDefaultFeatures/0", (e, a) -> {
			((com.zentaria.model.internal.ModelEntityList<?>) e).clear();
			return null;
		});
		// an EMF geometry has no mesh control entities: its mesh's entities are its own
		emfOthers.put("mapGeomToMeshGeom/2", (e, a) -> a[1]);
		emfOthers.put("getNEntitiesMesh/0", (e, a) -> ((com.zentaria.model.internal.GeomInfo) e).getNEntities());
		emfOthers.put("getAdjMesh/2", (e, a) -> ((com.zentaria.model.internal.GeomInfo) e).getAdj((Integer) a[0], (Integer) a[1]));
		emfOthers.put("getAdjMesh/3", (e, a) -> ((com.zentaria.model.internal.GeomInfo) e).getAdj((Integer) a[0], (Integer) a[1], (Integer) a[2]));
		// by name: the view's proxy may take the method as declared by IGeomContainer or by GeomContainer
		emfOthers.put("fillContinuousAdjacencyClasses/4", (e, a) -> com.zentaria.model.util.GeomSequenceUtil.fillContinuousAdjacencyClasses(
				view(e, com.zentaria.model.dbimodel.GeomSequence.class), (int[]) a[0], (Double) a[1], (Integer) a[2], (int[]) a[3]));
		// the desktop's EMF model keeps no application data: its accessible attributes are those of the db model of its tag
		emfOthers.put("Model.getAccessibleAttributes/0", (e, a) -> com.zentaria.model.util.ModelInternalUtil.model(((com.zentaria.model.internal.Model) e).tag()).getAccessibleAttributes());
		emfOthers.put("Model.setAccessibleAttributes/1", (e, a) -> {
			com.zentaria.model.util.ModelInternalUtil.model(((com.zentaria.model.internal.Model) e).tag()).setAccessibleAttributes((String[]) a[0]);
			return null;
		});
		// the EMF parameter container names its parameters by params()
		emfOthers.put("ParameterContainer.param/0", (e, a) -> e instanceof com.zentaria.model.internal.MaterialModel
				? ((com.zentaria.model.internal.MaterialModel) e).params() : ((com.zentaria.model.internal.ParameterEntity) e).params());
		// an EMF property group's operation is the one the physical-quantity providers make for its db form
		emfOthers.put("MaterialModel.getOperation/0", (e, a) -> com.zentaria.model.applapi.PhysicalQuantityManager.createMultiphysicsInstance(
				view(e, com.zentaria.model.dbimodel.MaterialModel.class)));
		// an EMF property group's parameter descriptions are read as its db form's method reads them
		emfOthers.put("MaterialModel.descr/1", (e, a) -> {
			com.zentaria.model.dbimodel.MaterialModel group = view(e, com.zentaria.model.dbimodel.MaterialModel.class);
			String descr = com.zentaria.model.matlib.MaterialUtil.descr_prefix + a[0];
			return group.isOutput((String) a[0]) ? com.zentaria.util.methods.FlLocale.getString(group.getSpec((String) a[0]).getDescr())
					: group.hasParam(descr) ? group.getString(descr) : "";
		});
		// an EMF property group's property information is read as its db form's method reads it
		emfOthers.put("MaterialModel.getPropertyInfo/1", (e, a) -> {
			com.zentaria.model.dbimodel.MaterialModel group = view(e, com.zentaria.model.dbimodel.MaterialModel.class);
			String info = com.zentaria.model.matlib.MaterialUtil.info_prefix + a[0];
			return group.hasParam(info) ? group.getString(info) : "";
		});
		// an EMF property group's method is its db form's, on its view (which tells whether a local parameter has a description)
		emfOthers.put("MaterialModel.method/0", (e, a) -> new com.zentaria.model.method.MaterialModelMethod(
				view(e, com.zentaria.model.method.internal.IMaterialModelInternal.class)));
		// a local parameter of an EMF property group is neither an output nor a symmetry, as in the db layer
		emfOthers.put("MaterialModel.isLocalParameter/1", (e, a) -> !((com.zentaria.model.internal.MaterialModel) e).isOutput((String) a[0])
				&& !((String) a[0]).endsWith(com.zentaria.model.applapi.MaterialDB.MatRes._symmetry.name()));
		// an EMF material flips its touched flag to tell that it changed (its property tree added a group or quantity)
		emfOthers.put("Material.touch/0", (e, a) -> {
			((com.zentaria.model.internal.Material) e).setTouched(!((com.zentaria.model.internal.Material) e).isTouched());
			return null;
		});
		// a free element list of the EMF model, as the EMF layer's features make one for their element syntax
		emfOthers.put("Model.createElemList/1", (e, a) -> {
			com.zentaria.model.internal.ElemList list = ModelFactory.eINSTANCE.createElemList();
			list.setModelRef((Model) e);
			list.setModel((Model) e);
			return list;
		});
		emfOthers.put("MeshSequence.create/2", (e, a) -> ((com.zentaria.model.internal.MeshSequence) e).feature().create((String) a[0], (String) a[1]));
		emfOthers.put("MeshSequence.method/0", (e, a) -> new com.zentaria.model.method.MeshSequenceMethod(view(e, com.zentaria.model.dbimodel.MeshSequence.class)) {
			@Override
			public boolean hasSizeDefaults() {
				return ((com.zentaria.model.internal.MeshSequence) e).getSizeDefaultFeature() != null;
			}

			@Override
			public void createMeshSizeDefaults(com.zentaria.model.dbimodel.MeshFeature parent) {
				((com.zentaria.model.internal.impl.MeshSequenceImpl) e).createMeshSizeDefaults();
			}

			@Override
			public com.zentaria.model.dbimodel.MeshFeature getSizeDefaultFeature() {
				return view(((com.zentaria.model.internal.MeshSequence) e).getSizeDefaultFeature(), com.zentaria.model.dbimodel.MeshFeature.class);
			}
		});
	}

	/** A list of entities that the EMF layer has none of, as the db layer's views read a list. */
	public static final class NoEntities {
		public List<Object> getActiveList() {
			return new ArrayList<>();
		}

		public String[] tags() {
			return new String[0];
		}

		public int size() {
			return 0;
		}

		public Iterator<Object> iterator() {
			return new ArrayList<>().iterator();
		}
	}

	private final Object entity;
	private final Map<String, Optional<Object>> keeps = new ConcurrentHashMap<>();
	/** Whether the view is a db-layer view of an EMF-layer entity. */
	private final boolean ofEmf;

	private EmfView(Object entity) {
		this.entity = entity;
		this.ofEmf = ofEmf(entity.getClass());
	}

	private static boolean ofEmf(Class<?> type) {
		return type.getName().startsWith(EMF) || type.getName().startsWith(EMF_DESIGN);
	}

	private Object kept(String name, Object view) {
		return keeps.computeIfAbsent(name, n -> Optional.ofNullable(kept.get(n).apply(view))).orElse(null);
	}

	/**
	 * The EMF-layer view of a db-layer entity, as emfType; null for null. An object that already is
	 * an emfType (an EMF entity, or a view) is returned as it is, a view whose entity is one as its
	 * entity. As well the db-layer view of an EMF-layer entity, as a db type.
	 */
	public static <T> T view(Object dbEntity, Class<T> emfType) {
		if (dbEntity == null || emfType.isInstance(dbEntity)) {
			return emfType.cast(dbEntity);
		}
		Object entity = entity(dbEntity);
		if (emfType.isInstance(entity)) {
			return emfType.cast(entity);
		}
		synchronized (views) {
			WeakReference<Object> held = views.get(entity);
			Object view = held == null ? null : held.get();
			if (!emfType.isInstance(view)) {
				view = newView(entity, emfType, view);
			}
			return emfType.cast(view);
		}
	}

	/** The db-layer entity behind a view; any other object as it is. */
	public static Object entity(Object view) {
		if (view != null && Proxy.isProxyClass(view.getClass()) && Proxy.getInvocationHandler(view) instanceof EmfView) {
			return ((EmfView) Proxy.getInvocationHandler(view)).entity;
		}
		return view;
	}

	/** The db-layer entity behind a view if it is a dbType; else (no view, or another type) null. */
	public static <T> T entity(Object view, Class<T> dbType) {
		Object entity = entity(view);
		return entity != view && dbType.isInstance(entity) ? dbType.cast(entity) : null;
	}

	/** The db layer's color tables as the EMF layer's list of them, by name. */
	private static ColorTableList colorTables(com.zentaria.util.classes.ColorTableList tables) {
		ColorTableList list = ModelFactory.eINSTANCE.createColorTableList();
		for (com.zentaria.util.classes.ColorTable table : tables) {
			ColorTable emfTable = ModelFactory.eINSTANCE.createColorTable();
			emfTable.setName(table.getTag());
			list.getTables().add(emfTable);
		}
		return list;
	}

	private static Object newView(Object entity, Class<?> emfType, Object former) {
		Set<Class<?>> types = new LinkedHashSet<>();
		types.add(emfType);
		if (former != null) {
			types.addAll(List.of(former.getClass().getInterfaces()));
		}
		for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
			addCounterparts(c.getInterfaces(), types);
			if (ofEmf(entity.getClass())) {
				addOwn(c.getInterfaces(), types);
			}
		}
		try {
			Object view = Proxy.newProxyInstance(emfType.getClassLoader(), types.toArray(new Class<?>[0]), new EmfView(entity));
			views.put(entity, new WeakReference<>(view));
			return view;
		} catch (IllegalArgumentException clash) {
			// two counterparts declare one method with unrelated results (a physics interface's getFeature as a PropFeature's):
			// the asked type alone, for this call only; the entity's view of its own types stays the one that the others take
			return Proxy.newProxyInstance(emfType.getClassLoader(), new Class<?>[] { emfType }, new EmfView(entity));
		}
	}

	private static void addCounterparts(Class<?>[] dbTypes, Set<Class<?>> types) {
		for (Class<?> dbType : dbTypes) {
			Class<?> emfType = counterparts.computeIfAbsent(dbType, EmfView::counterpart);
			if (emfType != Void.class) {
				types.add(emfType);
			}
			addCounterparts(dbType.getInterfaces(), types);
		}
	}

	/** The public interfaces of neither layer (savepoint.interfaces, the post info providers, ...). */
	private static void addOwn(Class<?>[] interfaces, Set<Class<?>> types) {
		for (Class<?> type : interfaces) {
			if (type.getName().startsWith("com.zentaria.") && !ofEmf(type) && !type.getName().startsWith(DB) && Modifier.isPublic(type.getModifiers())) {
				types.add(type);
			}
			addOwn(type.getInterfaces(), types);
		}
	}

	/** The interface of the same name in the other layer (internal.X for dbimodel.X and back), else Void. */
	private static Class<?> counterpart(Class<?> dbType) {
		if (dbType.getName().startsWith(DB) || ofEmf(dbType)) {
			try {
				// the EMF layer's designs stand in their own package (model.design)
				String name = dbType.getName().startsWith(DB_DESIGN) ? EMF_DESIGN + dbType.getName().substring(DB_DESIGN.length())
						: dbType.getName().startsWith(DB) ? EMF + dbType.getName().substring(DB.length())
						: dbType.getName().startsWith(EMF_DESIGN) ? DB_DESIGN + dbType.getName().substring(EMF_DESIGN.length())
						: DB + dbType.getName().substring(EMF.length());
				Class<?> emfType = Class.forName(name, false, dbType.getClassLoader());
				if (emfType.isInterface()) {
					return emfType;
				}
			} catch (ClassNotFoundException e) {
				// no counterpart
			}
		}
		return Void.class;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] given = args == null ? new Object[0] : args.clone();
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
			case "equals":
				return entity.equals(entity(given[0]));
			case "hashCode":
				return entity.hashCode();
			default:
				return entity.toString();
			}
		}
		for (int i = 0; i < given.length; i++) {
			given[i] = entity(given[i]);
		}
		BiFunction<Object, Object[], Object> other = other(ofEmf ? emfOthers : others, method, proxy, given.length, ofEmf);
		if (other != null) {
			return wrap(other.apply(entity, given), actual(method.getGenericReturnType(), method.getDeclaringClass(), proxy.getClass()));
		}
		Method target = find(method, given);
		String keptName = ofEmf ? "" : method.getName().replaceFirst("^(get|set|is)", "");
		if (target == null && kept.containsKey(keptName) && !method.getName().startsWith("set") && given.length == 0) {
			return kept(keptName, proxy);
		}
		if (target == null && kept.containsKey(keptName) && method.getName().startsWith("set") && given.length == 1) {
			keeps.put(keptName, Optional.ofNullable(args[0]));
			return null;
		}
		// a db selection (no model entity) copies itself by copySelection
		if (target == null && method.getName().equals("copy") && given.length == 0 && entity instanceof com.zentaria.model.dbimodel.AbstractSelection) {
			return wrap(((com.zentaria.model.dbimodel.AbstractSelection) entity).copySelection(),
					actual(method.getGenericReturnType(), method.getDeclaringClass(), proxy.getClass()));
		}
		// a physics interface or feature taken as a PropFeature (its post info's results defaults): its type is its operation
		if (target == null && method.getName().equals("getOperationID") && entity instanceof com.zentaria.model.dbimodel.physics.Physics) {
			return ((com.zentaria.model.dbimodel.physics.Physics) entity).getType();
		}
		if (target == null && method.getName().equals("getOperationID") && entity instanceof com.zentaria.model.dbimodel.physics.PhysicsFeature) {
			return ((com.zentaria.model.dbimodel.physics.PhysicsFeature) entity).getType();
		}
		if (target == null) {
			if (method.isDefault()) {
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			throw new FlException("X_is_not_available#" + method.getDeclaringClass().getSimpleName() + "." + method.getName());
		}
		for (int i = 0; i < given.length; i++) {
			Object constant = constant(target.getParameterTypes()[i], given[i]);
			given[i] = constant != null ? constant : given[i];
		}
		try {
			return wrap(target.invoke(entity, given), actual(method.getGenericReturnType(), method.getDeclaringClass(), proxy.getClass()));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The entity's method of the same name and arity that takes the arguments; the most specific one. */
	private Method find(Method method, Object[] given) {
		Method[] all = candidates.computeIfAbsent(entity.getClass().getName() + "#" + method.getName() + "/" + given.length, key -> {
			List<Method> found = new ArrayList<>();
			for (Method m : entity.getClass().getMethods()) {
				if (m.getName().equals(method.getName()) && m.getParameterCount() == given.length && m.trySetAccessible()) {
					found.add(m);
				}
			}
			return found.toArray(new Method[0]);
		});
		Method best = null;
		int bestLike = -1;
		for (Method m : all) {
			if (takes(m.getParameterTypes(), given) && returns(m.getReturnType(), method.getReturnType())) {
				int like = like(m.getParameterTypes(), method.getParameterTypes());
				if (like > bestLike || like == bestLike && narrower(m.getParameterTypes(), best.getParameterTypes())) {
					best = m;
					bestLike = like;
				}
			}
		}
		return best;
	}

	/** How many parameters are of the EMF method's types, or of their db counterparts. */
	private static int like(Class<?>[] types, Class<?>[] emfTypes) {
		int like = 0;
		for (int i = 0; i < types.length; i++) {
			if (types[i] == emfTypes[i] || types[i].getSimpleName().equals(emfTypes[i].getSimpleName())) {
				like++;
			}
		}
		return like;
	}

	private static boolean takes(Class<?>[] types, Object[] given) {
		for (int i = 0; i < types.length; i++) {
			if (given[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(given[i]) && constant(types[i], given[i]) == null) {
				return false;
			}
		}
		return true;
	}

	/** The constant of the same name in the other layer's enum type (the two layers' enums are alike). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object constant(Class<?> type, Object value) {
		if (type.isEnum() && value instanceof Enum && !type.isInstance(value)) {
			try {
				return Enum.valueOf((Class) type, ((Enum<?>) value).name());
			} catch (IllegalArgumentException e) {
				// no such constant
			}
		}
		return null;
	}

	private static boolean narrower(Class<?>[] types, Class<?>[] than) {
		for (int i = 0; i < types.length; i++) {
			if (!than[i].isAssignableFrom(types[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
	}

	private static boolean returns(Class<?> dbType, Class<?> emfType) {
		if (emfType == void.class || emfType.isAssignableFrom(dbType)) {
			return true;
		}
		if (emfType.isPrimitive() || dbType.isPrimitive()) {
			return false;
		}
		return emfType.isInterface() || emfType.isArray() || emfType.isEnum() && dbType.isEnum() || dbType.isAssignableFrom(emfType);
	}

	/**
	 * The table's entry of the method: under the simple name of the interface that declares it, or of another of the
	 * view's interfaces that has it (a proxy takes a method as the first of its interfaces that declares it, and a
	 * cached view's interfaces come in the order of the type first asked for); in the EMF table also under its name.
	 */
	private static BiFunction<Object, Object[], Object> other(Map<String, BiFunction<Object, Object[], Object>> table, Method method,
			Object proxy, int arity, boolean byName) {
		String key = method.getName() + "/" + arity;
		BiFunction<Object, Object[], Object> other = table.get(method.getDeclaringClass().getSimpleName() + "." + key);
		for (Class<?> type : proxy.getClass().getInterfaces()) {
			try {
				type.getMethod(method.getName(), method.getParameterTypes());
				other = other != null ? other : table.get(type.getSimpleName() + "." + key);
			} catch (NoSuchMethodException e) {
				// not a method of this interface
			}
		}
		return other != null || !byName ? other : table.get(key);
	}

	/**
	 * The declared type with its type variables (e.g. Iterable's T) as the view's interfaces bind
	 * them (ModelEntityList's T, SolverSequenceList's SolverSequence): the narrowest binding.
	 */
	private static Type actual(Type declared, Class<?> declaring, Class<?> viewClass) {
		if (declared instanceof ParameterizedType) {
			Type[] arguments = ((ParameterizedType) declared).getActualTypeArguments().clone();
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = actual(arguments[i], declaring, viewClass);
			}
			Class<?> rawType = raw(declared);
			return new ParameterizedType() {
				public Type[] getActualTypeArguments() {
					return arguments;
				}

				public Type getRawType() {
					return rawType;
				}

				public Type getOwnerType() {
					return null;
				}
			};
		}
		if (!(declared instanceof TypeVariable)) {
			return declared;
		}
		Type narrowest = declared;
		for (Class<?> type : viewClass.getInterfaces()) {
			Type bound = bind((TypeVariable<?>) declared, declaring, type);
			if (raw(narrowest).isAssignableFrom(raw(bound))) {
				narrowest = bound;
			}
		}
		return narrowest;
	}

	/** The type that a type variable of declaring stands for, seen from its subtype from. */
	private static Type bind(TypeVariable<?> variable, Class<?> declaring, Class<?> from) {
		if (from == declaring) {
			return variable;
		}
		for (Type type : from.getGenericInterfaces()) {
			if (declaring.isAssignableFrom(raw(type))) {
				Type inner = bind(variable, declaring, raw(type));
				if (inner instanceof TypeVariable && type instanceof ParameterizedType
						&& ((TypeVariable<?>) inner).getGenericDeclaration() == raw(type)) {
					return ((ParameterizedType) type).getActualTypeArguments()[List.of(raw(type).getTypeParameters()).indexOf(inner)];
				}
				return inner;
			}
		}
		return variable;
	}

	private static Class<?> raw(Type type) {
		if (type instanceof TypeVariable) {
			return raw(((TypeVariable<?>) type).getBounds()[0]);
		}
		// a wildcard (a list of ? extends Expression) by its upper bound
		if (type instanceof java.lang.reflect.WildcardType) {
			return raw(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
		}
		return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : type instanceof Class ? (Class<?>) type : Object.class;
	}

	private static Type argument(Type type, int index) {
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
	}

	/** The result, viewed where the EMF method declares an interface that it does not have. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object wrap(Object result, Type declared) {
		Class<?> type = raw(declared);
		if (result == null || type == void.class || (type.isInstance(result) && !(result instanceof Collection) && !(result instanceof Map) && !(result instanceof Iterator))) {
			return result;
		}
		if (type.isArray() && result.getClass().isArray()) {
			Object array = Array.newInstance(type.getComponentType(), Array.getLength(result));
			for (int i = 0; i < Array.getLength(array); i++) {
				Array.set(array, i, wrap(Array.get(result, i), type.getComponentType()));
			}
			return array;
		}
		if (result instanceof Collection && Collection.class.isAssignableFrom(type)) {
			Type element = argument(declared, 0);
			if (!raw(element).isInterface() && type.isInstance(result)) {
				return result;
			}
			// an EMF list, or the vector that an EMF method gives (a unit list's units of a dimension)
			Collection list = type.isAssignableFrom(BasicEList.class) ? new BasicEList() : new java.util.Vector();
			for (Object o : (Collection) result) {
				list.add(wrap(o, element));
			}
			return list;
		}
		if (result instanceof Iterator && type == Iterator.class) {
			Iterator<?> entities = (Iterator<?>) result;
			Type element = argument(declared, 0);
			return new Iterator<Object>() {
				public boolean hasNext() {
					return entities.hasNext();
				}

				public Object next() {
					return wrap(entities.next(), element);
				}

				public void remove() {
					entities.remove();
				}
			};
		}
		if (result instanceof Map && EMap.class.isAssignableFrom(type)) {
			EMap map = new BasicEMap();
			for (Map.Entry e : ((Map<?, ?>) result).entrySet()) {
				map.put(e.getKey(), wrap(e.getValue(), argument(declared, 1)));
			}
			return map;
		}
		if (type.isInterface() && !type.isInstance(result)) {
			return view(result, type);
		}
		Object constant = constant(type, result);
		return constant != null ? constant : result;
	}
}
