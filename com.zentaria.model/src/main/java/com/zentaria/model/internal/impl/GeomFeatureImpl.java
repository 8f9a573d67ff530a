/*
 * Implements a geometry feature: one step in a geometry sequence that owns its output objects,
 * problem entries, selections and, for object editing, imported copies of a geometry. Attribute
 * values live in Eclipse EMF slots read and written through eGet and eSet. Most public calls
 * choose among four routes: a transaction through the client manager when this entity is not
 * writable, a server job when connected, a bracketed cluster call, or the local method. Local work
 * is delegated to the IGeomOperation from getOperation(). build() runs that operation and turns
 * failures into problem features, while updateStatus and updateStatusOfDescendants stamp temporary
 * labels on objects and mark features edited or in need of a rebuild. Vertex and edge edits send
 * an action ParamList to the imported Geom2, then updateChecksum packs the returned checksum into
 * the cache tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.impl.events.WorkPlanePropertyEventHandler;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectGroupSelection;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomProblemFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.GeomFileReader;
import com.zentaria.nativemph.geom.GeomReader;
import com.zentaria.nativemph.util.GeomFileWriter;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.ParamList;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NameUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Geom Feature</b></em>'.
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link GeomFeatureImpl#getAssocConfig() <em>Assoc Config</em>}</li>
 * <li>{@link GeomFeatureImpl#getExtraAssocIDs() <em>Extra Assoc IDs</em>}</li>
 * <li>{@link GeomFeatureImpl#isBuilding() <em>Building</em>}</li>
 * <li>{@link GeomFeatureImpl#getCacheTagGen() <em>Cache Tag Gen</em>}</li>
 * <li>{@link GeomFeatureImpl#getCacheTag() <em>Cache Tag</em>}</li>
 * <li>{@link GeomFeatureImpl#getDefeatureSelection() <em>Defeature Selection</em>}</li>
 * <li>{@link GeomFeatureImpl#getGeom() <em>Geom</em>}</li>
 * <li>{@link GeomFeatureImpl#getId() <em>Id</em>}</li>
 * <li>{@link GeomFeatureImpl#getImportedGeom() <em>Imported Geom</em>}</li>
 * <li>{@link GeomFeatureImpl#getSequence() <em>Sequence</em>}</li>
 * <li>{@link GeomFeatureImpl#getObjSelection() <em>Obj Selection</em>}</li>
 * </ul>
 * </p>
 */
public class GeomFeatureImpl extends GeomMeshFeatureImpl implements
		GeomFeature {
	/**
	 * Adds no state of its own; every attribute below is read and written through the EMF slots
	 * named by ModelPackage.Literals.
	 */
	protected GeomFeatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Metaclass whose GEOM_FEATURE__ literals key every eGet and eSet call in this class.
		return ModelPackage.Literals.GEOM_FEATURE;
	}

    /**
     * Gives the feature an empty output-object list bound to the same model before the base
     * initialization runs.
     */
    @Override
    public void doInitialize() {
    	GeomObjectList object = ModelFactory.eINSTANCE.createGeomObjectList();
    	object.setModel(getModel());
        // The list is stored before super.doInitialize(), so any step of the base initialization
        // that reads getGeom() already finds a list instead of null.
        setGeom(object);
        super.doInitialize();
    }

	/**
	 * Looks up the dependent selection of the property named "selection". Any Throwable, such as
	 * getSelection2 rejecting a selection of the wrong type, is swallowed, so null means either no
	 * dependent selection or a failed lookup.
	 */
	private SelectionFeature getDependentSelectionFeature() {
		SelectionFeature dsf = null;
		try {
			// Goes through getSelection2, which creates and initializes the selection if the
			// property has none yet.
			dsf = selection("selection").getDependentSelection();
		} catch (Throwable t){}
		return dsf;
	}

	/**
	 * Renames this entity, then its dependent selection, then the dependent selection of each
	 * object selection. Names for the object selections come from the geometry operation.
	 */
	@Override
	ModelEntity rename(String newName) {
		String oldName = getEntityName();
		// Calls the base rename directly; the entity name changes before the dependent selection
		// is touched.
		super.rename(newName);
		SelectionFeature dsf = getDependentSelectionFeature();
		if (dsf!=null){
			try {
				dsf.name(newName);
			} catch (FlException e){
				// Puts the old name back before rethrowing, so the entity and its dependent
				// selection never keep different names after a failed rename.
				super.rename(oldName); //undo
				throw e;
			}
		}
		EList<GeomObjectSelection> geomObjectSelection = getObjSelection();
		if (geomObjectSelection!=null){
			// The operation returns a pair {name for this selection, value to pass next}. prevName
			// starts as null, and each result's second element feeds the next call, so names
			// depend on list order.
			String prevName = null;
			Iterator<GeomObjectSelection> objSelIt = geomObjectSelection.iterator();
			while (objSelIt.hasNext()){
				GeomObjectSelection sel = objSelIt.next();
				SelectionFeature dependentSelection = sel.getDependentSelection();
				if (dependentSelection!=null){
					// Selections without a dependent selection are skipped and do not advance
					// prevName.
					String[] newPrevName = ((IGeomOperation)getOperation()).getDependentSelectionName(sel, prevName);
					String objSelName = newPrevName[0];
					prevName = newPrevName[1];
					dependentSelection.name(objSelName);
				}
			}
		}
		// Returns this, so the call can be chained like the other model setters.
		return this;
	}

    /**
     * Four-level int array stored as one EMF attribute. The true argument asks EMF to resolve
     * proxies.
     */
    public int[][][][] getAssocConfig() {
        return (int[][][][]) eGet(ModelPackage.Literals.GEOM_FEATURE__ASSOC_CONFIG, true);
    }

    public void setAssocConfig(int[][][][] newAssocConfig) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__ASSOC_CONFIG, newAssocConfig);
    }

    public int[][] getExtraAssocIDs() {
        return (int[][]) eGet(ModelPackage.Literals.GEOM_FEATURE__EXTRA_ASSOC_IDS, true);
    }

    /**
     * Removes every previously stored association row from the native geometry manager before
     * storing the new array. A null old value skips removal. The new rows are stored as given and
     * not registered with the manager here.
     */
    public void setExtraAssocIDs(int[][] newExtraAssocIDs) {
    	GeomManagerNative gmn = getModel().getGeomManagerNative();
    	//remove old assocs
    	int[][] old = getExtraAssocIDs();
    	if (old!=null){
    		for (int i=0; i< old.length; i++){
    			// Each row old[i] is passed whole to removeAssoc as one association id.
    			gmn.removeAssoc(old[i]);
    		}
    	}
        eSet(ModelPackage.Literals.GEOM_FEATURE__EXTRA_ASSOC_IDS, newExtraAssocIDs);
    }

    /**
     * Set only for the duration of build(); afterSetup reads it to skip status work while a build
     * is in progress.
     */
    public boolean isBuilding() {
        return (Boolean) eGet(ModelPackage.Literals.GEOM_FEATURE__BUILDING, true);
    }

    public void setBuilding(boolean newBuilding) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__BUILDING, newBuilding);
    }

    /**
     * Checked form of the cache tag. A tag of 0 is returned only while isBuilt() is false; a built
     * feature whose tag is 0 throws a RuntimeException.
     */
    public long getCacheTag() {
    	long tag = getCacheTagGen();
    	if (tag==0 && isBuilt())
    		throw new RuntimeException("Internal geometry error.");
    	return tag;
    }

    /**
     * Raw cache tag with no check; the stored Long is unboxed.
     */
    public long getCacheTagGen() {
        return (Long) eGet(ModelPackage.Literals.GEOM_FEATURE__CACHE_TAG, true);
    }

    public void setCacheTag(long newCacheTag) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__CACHE_TAG, newCacheTag);
    }

    /**
     * Null until currentTag() creates it on first use.
     */
    public GeomObjectGroupSelection getDefeatureSelection() {
        return (GeomObjectGroupSelection) eGet(ModelPackage.Literals.GEOM_FEATURE__DEFEATURE_SELECTION, true);
    }

    public void setDefeatureSelection(GeomObjectGroupSelection newDefeatureSelection) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__DEFEATURE_SELECTION, newDefeatureSelection);
    }

    /**
     * Output objects of this feature; doInitialize sets it and updateStatus stamps temporary
     * labels on its members.
     */
    public GeomObjectList getGeom() {
        return (GeomObjectList) eGet(ModelPackage.Literals.GEOM_FEATURE__GEOM, true);
    }

    public void setGeom(GeomObjectList newGeom) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__GEOM, newGeom);
    }

    /**
     * The Integer slot is unboxed on read.
     */
    public int getId() {
        return (Integer) eGet(ModelPackage.Literals.GEOM_FEATURE__ID, true);
    }

    /**
     * For edit operations, index 0 holds the edit copy and index 1 the reset copy, as filled by
     * setGeomForEdit.
     */
    public EList<GeomObject> getImportedGeom() {
        return (EList<GeomObject>) eGet(ModelPackage.Literals.GEOM_FEATURE__IMPORTED_GEOM, true);
    }

    public void setId(int newId) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__ID, newId);
    }

    /**
     * Owning sequence; the feature list, problem features, free objects and selection geometry are
     * all tied to it.
     */
    public GeomSequence getSequence() {
        return (GeomSequence) eGet(ModelPackage.Literals.GEOM_FEATURE__SEQUENCE, true);
    }

    public void setSequence(GeomSequence newSequence) {
        eSet(ModelPackage.Literals.GEOM_FEATURE__SEQUENCE, newSequence);
    }

    /**
     * Object selections whose dependent selections rename() keeps in step.
     */
    public EList<GeomObjectSelection> getObjSelection() {
        return (EList<GeomObjectSelection>) eGet(ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION, true);
    }

    /**
     * Public entry point for the defeaturing detail selection; see currentTag().
     */
    public GeomObjectGroupSelection detail() {
        return currentTag();
    }

    /**
     * Looks up another feature of the same list by tag.
     */
    public GeomFeature feature(String tag) {
        return lookupFeature(tag);
    }

    /**
     * Feature list of this feature, cast to the geometry list type.
     */
    public GeomFeatureList feature() {
        return getGeomFeatureList();
    }

    /**
     * Runs the operation's find step. If a client manager exists and this entity is not writable,
     * the work runs inside cmgr.modify and is logged to history. Otherwise a connected manager
     * runs it as a server job, and with no manager or no connection it runs locally.
     */
    @SuppressWarnings("unchecked")
	public GeomFeature find() {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        // Model validation runs only when the cs.validate system property is set. A failure only
        // logs a warning and the call continues.
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.find()");
        }
        GeomFeature retval = null;
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            // The value returned by execute becomes the result of modify, hence the cast.
            retval = (GeomFeature) cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        GeomFeature retval = null;
                        // History belongs to the instance handed to execute, which is also the
                        // target of local work inside the transaction.
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        // The MethodCall is created before the work and logged after it. If the
                        // work throws, nothing is logged.
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "find");
                        // Inside the transaction a connected manager still sends the job to the
                        // server, addressed to the outer instance.
                        if (cmgr.isConnected())
                            retval = (GeomFeature) cmgr.runServerJob(GeomFeatureImpl.this, "find", new Object[] {ModelPackage.eINSTANCE.getGeomFeature()});
                        else
                            retval = me.collectChoiceDependents();
                        if (hist.shouldLog()) {
                            mc.setReturn(retval);
                            ((HistoryImpl)hist).log(mc);
                        }
                        return retval;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Writable but connected: runs on the server with no history entry.
            retval = (GeomFeature) cmgr.runServerJob(this, "find", new Object[] {ModelPackage.eINSTANCE.getGeomFeature()});
        } else {
            // No manager, or not connected: runs locally.
            retval= collectChoiceDependents();
        }
        return retval;
    }

    /**
     * Only a work plane feature answers with its 2D sequence; every other feature throws
     * Illegal_syntax.
     */
    public GeomSequence geom() {
        return checkSelectionPresent();
    }

    /**
     * Read-only query: no transaction or history, only a choice between server and local
     * evaluation.
     */
    public String[][] getLayers() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.getLayers()");
        }
        //declare return value
        String[][] retval = null;
        //decide which version needs to be executed
        ClientManager cmgr = ClientServerUtil.getClientManager();
        if (cmgr!=null && cmgr.isConnected()) {
            // The StringDblArray literal gives the server the type expected back.
            retval = (String[][]) cmgr.runServerJob(this, "getLayers", new Object[] {ModelPackage.eINSTANCE.getStringDblArray()});
        } else {
            retval =  getLayersLocal();
        }
        return retval;
    }

    /**
     * Output-object list, the same one getGeom() returns.
     */
    public GeomObjectList object() {
        return getGeomObjectList();
    }

    /**
     * Object lookup by tag; edit operations first check their imported edit copy (see findObject).
     */
    public GeomObject object(String tag) {
        return findObject(tag);
    }

    /**
     * Labels of all output objects, in list order.
     */
    public String[] objectNames() {
        return getObjectNames();
    }

    /**
     * Problem list of this feature; calling it creates a problem feature if none exists.
     */
    public GeomProblemFeatureList problem() {
        return getProblemFeatureList();
    }

    /**
     * Throws instead of creating when there is no problem feature.
     */
    public GeomProblemFeature problem(String tag) {
        return getProblemFeature(tag);
    }

    /**
     * Selection of the named property, created on first access (see getSelection2).
     */
    @Override
	public GeomObjectSelection selection(String name) {
        return getSelection2(name);
    }

    /**
     * Drops the problem feature, if any. Only the transaction route logs history, and there is no
     * server route.
     */
    public void resetProblems() {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "resetProblems");
                        me.removeProblemFeature();
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else {
            removeProblemFeature();
        }
    }

    /**
     * Existing object selection with this tag, or a new one (see getObjSelectionByTag).
     */
    public GeomObjectSelection objSelection(String tag) {
        return getObjSelectionByTag(tag);
    }

    /**
     * Adds a vertex to the imported edit geometry and returns its index. Compared with find(), it
     * adds a cluster route between the server and local routes, both inside and outside the
     * transaction.
     */
    public int vertexNew() {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.vertexNew()");
        }
        int retval = 0;
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            // The Integer returned by execute is unboxed into retval.
            retval = (Integer) cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        int retval = 0;
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "vertexNew");
                        // History records the return value, so a logged call carries the vertex
                        // index.
                        if (cmgr.isConnected())
                            retval = (Integer) cmgr.runServerJob(GeomFeatureImpl.this, "vertexNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            // The model copy is taken with its save-point models before the edit
                            // runs, together with the save-point tags, the target, the method name
                            // and the type literals.
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "vertexNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
                            Throwable clusterException = null;
                            try {
                                // If this throws, retval stays 0 and the Throwable goes to endCall
                                // instead of leaving this block directly.
                                retval = me.addVertexNative();
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            retval = me.addVertexNative();
                        }
                        if (hist.shouldLog()) {
                            mc.setReturn(retval);
                            ((HistoryImpl)hist).log(mc);
                        }
                        return retval;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Writable and connected: server job, no history entry.
            retval = (Integer) cmgr.runServerJob(this, "vertexNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "vertexNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
            Throwable clusterException = null;
            try {
                retval = addVertexNative();
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Plain local edit of the imported geometry.
            retval = addVertexNative();
        }
        return retval;
    }

    /**
     * Deletes a vertex of the imported edit geometry, using the same four-way routing as
     * vertexNew.
     */
    public void vertexDelete(final int vertex) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        // The callback captures and logs vertex_copy, so the history entry replays with the same
        // vertex index.
        final int vertex_copy = vertex;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.vertexDelete()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "vertexDelete", vertex_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "vertexDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            // The cluster bracket receives the same array layout as the server
                            // job.
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "vertexDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex_copy});
                            Throwable clusterException = null;
                            try {
                                // Any failure of the native delete is captured and handed to
                                // endCall.
                                me.deleteVertexNative(vertex_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.deleteVertexNative(vertex_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Writable and connected: the server deletes the vertex; nothing is logged.
            cmgr.runServerJob(this, "vertexDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "vertexDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex});
            Throwable clusterException = null;
            try {
                deleteVertexNative(vertex);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local path: the delete goes straight to the imported Geom2.
            deleteVertexNative(vertex);
        }
    }

    /**
     * Snaps a vertex of the imported edit geometry, with the same routing and argument layout as
     * vertexDelete.
     */
    public void vertexSnap(final int vertex) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int vertex_copy = vertex;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.vertexSnap()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "vertexSnap", vertex_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "vertexSnap", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "vertexSnap", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex_copy});
                            Throwable clusterException = null;
                            try {
                                // Failures in cluster mode are collected for endCall rather than
                                // thrown here.
                                me.snapVertexNative(vertex_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.snapVertexNative(vertex_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Connected and writable: only the server performs the snap.
            cmgr.runServerJob(this, "vertexSnap", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "vertexSnap", new Object[] {null, ModelPackage.eINSTANCE.getInt(), vertex});
            Throwable clusterException = null;
            try {
                snapVertexNative(vertex);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local snap through snapVertexNative.
            snapVertexNative(vertex);
        }
    }

    /**
     * Disconnects an edge at its start point. The edge index is what the native call receives
     * under its "edge" key.
     */
    public void startVertexDisconnect(final int edge) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.startVertexDisconnect()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "startVertexDisconnect", edge_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "startVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "startVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                            Throwable clusterException = null;
                            try {
                                // Runs with endpoint 0 in the native request.
                                me.disconnectVertexStart(edge_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.disconnectVertexStart(edge_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route carries the same single Int argument.
            cmgr.runServerJob(this, "startVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "startVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
            Throwable clusterException = null;
            try {
                disconnectVertexStart(edge);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local disconnect at the start point.
            disconnectVertexStart(edge);
        }
    }

    /**
     * Counterpart of startVertexDisconnect for the end point of the edge.
     */
    public void endVertexDisconnect(final int edge) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.endVertexDisconnect()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "endVertexDisconnect", edge_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "endVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "endVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                            Throwable clusterException = null;
                            try {
                                // Runs with endpoint 1 in the native request.
                                me.disconnectVertexEnd(edge_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.disconnectVertexEnd(edge_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route for the end-point disconnect.
            cmgr.runServerJob(this, "endVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "endVertexDisconnect", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
            Throwable clusterException = null;
            try {
                disconnectVertexEnd(edge);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local disconnect at the end point.
            disconnectVertexEnd(edge);
        }
    }

    /**
     * Adds an edge to the imported edit geometry and returns its index, routed like vertexNew.
     */
    public int edgeNew() {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.edgeNew()");
        }
        int retval = 0;
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            retval = (Integer) cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        int retval = 0;
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "edgeNew");
                        if (cmgr.isConnected())
                            retval = (Integer) cmgr.runServerJob(GeomFeatureImpl.this, "edgeNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "edgeNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
                            Throwable clusterException = null;
                            try {
                                // In cluster mode a failure leaves retval at 0 and is passed to
                                // endCall.
                                retval = me.addEdgeNative();
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            retval = me.addEdgeNative();
                        }
                        if (hist.shouldLog()) {
                            // The returned edge index is stored on the history entry.
                            mc.setReturn(retval);
                            ((HistoryImpl)hist).log(mc);
                        }
                        return retval;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Connected and writable: the server creates the edge and returns its index.
            retval = (Integer) cmgr.runServerJob(this, "edgeNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "edgeNew", new Object[] {ModelPackage.eINSTANCE.getInt()});
            Throwable clusterException = null;
            try {
                retval = addEdgeNative();
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local creation; the index comes from the "edge" entry of the native result.
            retval = addEdgeNative();
        }
        return retval;
    }

    /**
     * Deletes an edge of the imported edit geometry, routed like vertexDelete.
     */
    public void edgeDelete(final int edge) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.edgeDelete()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "edgeDelete", edge_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "edgeDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "edgeDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.deleteEdgeNative(edge_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.deleteEdgeNative(edge_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server deletion; array {null, Int, edge}.
            cmgr.runServerJob(this, "edgeDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "edgeDelete", new Object[] {null, ModelPackage.eINSTANCE.getInt(), edge});
            Throwable clusterException = null;
            try {
                deleteEdgeNative(edge);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local deletion through deleteEdgeNative.
            deleteEdgeNative(edge);
        }
    }

    /**
     * Creates the edit or reset copies of the geometry, from a file or from current inputs (see
     * prepareEditGeom). filename may be null.
     */
    public void prepareEdit(final boolean edit, final boolean reset, final String filename) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final boolean edit_copy = edit;
        final boolean reset_copy = reset;
        final String filename_copy = filename;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.prepareEdit()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "prepareEdit", edit_copy, reset_copy, filename_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "prepareEdit", new Object[] {null, ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(), edit_copy, reset_copy, filename_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "prepareEdit", new Object[] {null, ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(), edit_copy, reset_copy, filename_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.prepareEditGeom(edit_copy, reset_copy, filename_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.prepareEditGeom(edit_copy, reset_copy, filename_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route with the same argument layout.
            cmgr.runServerJob(this, "prepareEdit", new Object[] {null, ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(), edit, reset, filename});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "prepareEdit", new Object[] {null, ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(), edit, reset, filename});
            Throwable clusterException = null;
            try {
                prepareEditGeom(edit, reset, filename);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local preparation of the edit geometry.
            prepareEditGeom(edit, reset, filename);
        }
    }

    /**
     * Moves a vertex of the imported edit geometry to (x, y), routed like the other vertex edits.
     */
    public void setVtxCoord(final int vertex, final double x, final double y) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int vertex_copy = vertex;
        final double x_copy = x;
        final double y_copy = y;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.setVtxCoord()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "setVtxCoord", vertex_copy, x_copy, y_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "setVtxCoord", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDouble(), ModelPackage.eINSTANCE.getDouble(), vertex_copy, x_copy, y_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "setVtxCoord", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDouble(), ModelPackage.eINSTANCE.getDouble(), vertex_copy, x_copy, y_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.setVertexCoordNative(vertex_copy, x_copy, y_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.setVertexCoordNative(vertex_copy, x_copy, y_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route for the coordinate change.
            cmgr.runServerJob(this, "setVtxCoord", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDouble(), ModelPackage.eINSTANCE.getDouble(), vertex, x, y});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setVtxCoord", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDouble(), ModelPackage.eINSTANCE.getDouble(), vertex, x, y});
            Throwable clusterException = null;
            try {
                setVertexCoordNative(vertex, x, y);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local change through setVertexCoordNative.
            setVertexCoordNative(vertex, x, y);
        }
    }

    /**
     * Attaches one end of an edge to a vertex. endpoint false means the start and true means the
     * end; the native request encodes them as 0 and 1.
     */
    public void setEdgeVertex(final int edge, final boolean endpoint, final int vertex) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        final boolean endpoint_copy = endpoint;
        final int vertex_copy = vertex;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.setEdgeVertex()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "setEdgeVertex", edge_copy, endpoint_copy, vertex_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "setEdgeVertex", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), edge_copy, endpoint_copy, vertex_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "setEdgeVertex", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), edge_copy, endpoint_copy, vertex_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.setEdgeVertexNative(edge_copy, endpoint_copy, vertex_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.setEdgeVertexNative(edge_copy, endpoint_copy, vertex_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route for the edge/vertex link.
            cmgr.runServerJob(this, "setEdgeVertex", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), edge, endpoint, vertex});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setEdgeVertex", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), edge, endpoint, vertex});
            Throwable clusterException = null;
            try {
                setEdgeVertexNative(edge, endpoint, vertex);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local link through setEdgeVertexNative.
            setEdgeVertexNative(edge, endpoint, vertex);
        }
    }

    /**
     * Sets the curve degree of an edge; the local work is done by newApiWith.
     */
    public void setEdgeMfdDegree(final int edge, final int degree) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        final int degree_copy = degree;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.setEdgeMfdDegree()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "setEdgeMfdDegree", edge_copy, degree_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "setEdgeMfdDegree", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), edge_copy, degree_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "setEdgeMfdDegree", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), edge_copy, degree_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.newApiWith(edge_copy, degree_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.newApiWith(edge_copy, degree_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route for the degree change.
            cmgr.runServerJob(this, "setEdgeMfdDegree", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), edge, degree});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setEdgeMfdDegree", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), edge, degree});
            Throwable clusterException = null;
            try {
                newApiWith(edge, degree);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local degree change.
            newApiWith(edge, degree);
        }
    }

    /**
     * Sets the degree and control points of an edge's curve. ctrlP travels as a double matrix,
     * typed DoubleDblArray for the server.
     */
    public void setEdgeMfdCtrl(final int edge, final int curveDegree, final double[][] ctrlP) {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        final int edge_copy = edge;
        final int curveDegree_copy = curveDegree;
        final double[][] ctrlP_copy = ctrlP;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomFeature.setEdgeMfdCtrl()");
        }
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "setEdgeMfdCtrl", edge_copy, curveDegree_copy, ctrlP_copy);
                        if (cmgr.isConnected())
                            cmgr.runServerJob(GeomFeatureImpl.this, "setEdgeMfdCtrl", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleDblArray(), edge_copy, curveDegree_copy, ctrlP_copy});
                        else if (ClusterState.isEnabled()) {
                            Model model = GeomFeatureImpl.this.getModel();
                            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomFeatureImpl.this, "setEdgeMfdCtrl", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleDblArray(), edge_copy, curveDegree_copy, ctrlP_copy});
                            Throwable clusterException = null;
                            try {
                                // Cluster-mode failure goes to endCall.
                                me.setEdgeMfdCtrlNative(edge_copy, curveDegree_copy, ctrlP_copy);
                            } catch (Throwable t){
                                clusterException = t;
                            }
                            ClusterState.endCall(clusterException);
                        } else {
                            me.setEdgeMfdCtrlNative(edge_copy, curveDegree_copy, ctrlP_copy);
                        }
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else if (cmgr!=null && cmgr.isConnected()) {
            // Server route with the control points.
            cmgr.runServerJob(this, "setEdgeMfdCtrl", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleDblArray(), edge, curveDegree, ctrlP});
        } else if (ClusterState.isEnabled()){
            Model model = getModel();
            ClusterState.beginCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setEdgeMfdCtrl", new Object[] {null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleDblArray(), edge, curveDegree, ctrlP});
            Throwable clusterException = null;
            try {
                setEdgeMfdCtrlNative(edge, curveDegree, ctrlP);
            } catch (Throwable t){
                clusterException = t;
            }
            ClusterState.endCall(clusterException);
        } else {
            // Local update through setEdgeMfdCtrlNative.
            setEdgeMfdCtrlNative(edge, curveDegree, ctrlP);
        }
    }

    /**
     * Delegates table import to the operation. There is no validation check and no server or
     * cluster route, only the transaction or a local call.
     */
    public void importToTable() {
        ClientManager cmgr = ClientServerUtil.getClientManager();
        //decide which version needs to be executed
        if (cmgr!=null && !cmgr.isWritable(this)) {
            cmgr.modify(this, new ClientManager.TransactionalOperation<GeomFeatureImpl>() {
                    public Object execute(GeomFeatureImpl me) {
                        History hist = me.getModel().hist();
                        MethodCall mc = null;
                        if (hist.shouldLog())
                            mc = new com.zentaria.model.history.MethodCall(GeomFeatureImpl.this, "importToTable");
                        // Runs on the instance handed to execute.
                        me.importToTableLocal();
                        if (hist.shouldLog()) {
                            ((HistoryImpl)hist).log(mc);
                        }
                        return null;
                    }
                });
        } else {
            // Local import when writable or when there is no manager.
            importToTableLocal();
        }
    }

	/**
	 * Returns the defeaturing detail selection, creating it on first use. The operation must
	 * support defeaturing detail, otherwise Unsupported_geometry_operation is thrown.
	 */
	GeomObjectGroupSelection currentTag() {
		if (!((IGeomOperation)getOperation()).hasDefeaturingDetail())
			throw new FlException("Unsupported_geometry_operation");

		GeomObjectGroupSelection retval = getDefeatureSelection();
		if (retval==null) {
			// The selection dimension comes from the operation, not from this feature.
			int dim = ((IGeomOperation)getOperation()).getDefeatureSelectionDimension();
			retval = ModelFactory.eINSTANCE.createGeomObjectGroupSelection();
			((GeomObjectGroupSelectionImpl)retval).setModelRef(getModel());
			((GeomObjectGroupSelectionImpl)retval).setOwner(this);
			// The selection is attached to this feature before init(dim) runs, so it is already
			// reachable through getDefeatureSelection() during initialization.
			setDefeatureSelection(retval);
			((GeomObjectGroupSelectionImpl)retval).setGeom(getSequence());
			((GeomObjectGroupSelectionImpl)retval).init(dim);
		}
		// Later calls return the stored selection without calling init again.
		return retval;
	}

	/**
	 * Relies on getFeature() holding a GeomFeatureList, which createFeatureList supplies.
	 */
	GeomFeatureList getGeomFeatureList() {
		return (GeomFeatureList) getFeature();
	}

	GeomFeature lookupFeature(String tag) {
		// The "geometry_feature" argument is passed to findFeature as the kind of entity being
		// looked up.
		return (GeomFeature) findFeature(tag, "geometry_feature");
	}

	/**
	 * Prepares and runs the operation's find step, then returns this. It fails like currentTag
	 * when defeaturing detail is unsupported.
	 */
	GeomFeature collectChoiceDependents() {
		if (!((IGeomOperation)getOperation()).hasDefeaturingDetail())
			throw new FlException("Unsupported_geometry_operation");

		GeomSequenceImpl sequence = (GeomSequenceImpl)getSequence();
		// Defeature features skip the sequence pre-run; all others call runPre with their own tag
		// before find(true).
		if (!(this instanceof GeomDefeatureImpl ))
			sequence.runPre(this.tag());
		((IGeomOperation)getOperation()).find(true);
		return this;
	}

	/**
	 * Source of geom(): the 2D sequence of a work plane.
	 */
	GeomSequence checkSelectionPresent() {
		if (this instanceof WorkPlaneFeature)
			return ((WorkPlaneFeature)this).getSequence2D();
		else
			throw new FlException("Illegal_syntax");
	}

	/**
	 * Local half of getLayers(); the operation computes the layer table.
	 */
	private String[][] getLayersLocal() {
		return ((IGeomOperation)getOperation()).getLayers();
	}

	GeomObjectList getGeomObjectList() {
		return this.getGeom();
	}

	/**
	 * For an EditObject operation, the edit copy at index 0 of the imported list wins when its tag
	 * matches. The reset copy at index 1 is not checked here, and everything else is looked up in
	 * getGeom().
	 */
	GeomObject findObject(String tag) {
		if (getOperation().getID().equals("EditObject")){
			EList<GeomObject> importedGeom = getImportedGeom();
			if (!importedGeom.isEmpty()){
				GeomObject geomObject = importedGeom.get(0);
				if (geomObject.getTag().equals(tag))
					return geomObject;
			}
		}
		// Falls back to a tag lookup in the output list, with "geometry" as the kind passed along.
		return (GeomObject) getEntityByTag(getGeom(), tag, "geometry");
	}

	String[] getObjectNames() {
	    // Capacity is set to the list size; an empty list yields an empty array.
	    Vector<String> retval = new Vector<String>(this.object().size());
	    for (GeomObject obj : this.object()) {
	        retval.add(obj.getLabel());
	    }
	    return retval.toArray(new String[retval.size()]);
	}

	/**
	 * Returns the problem list of the existing problem feature. If there is none, one is created,
	 * registered and initialized, so the call has a side effect the first time.
	 */
	GeomProblemFeatureList getProblemFeatureList() {
		// check for problem feature
		PropFeatureListImpl fl = (PropFeatureListImpl) getFeature();
		for(PropFeature pf : fl) {
			if (pf instanceof GeomProblemFeature)
				return ((GeomProblemFeature)pf).problem();
		}

		// add problem feature
		String usetag = fl.uniquetag("prob");
		GeomProblemFeature f = createProblemFeature();
		f.tag(usetag);
		((PropFeatureImpl)f).setOperationID("GeomError");
		// Tags are updated before the feature is put into the map under its internal tag, then the
		// feature is initialized last.
		fl.updateAllTags(usetag);
		fl.getFeatures().put(fl.makeInternalTag(usetag), f);
		((PropFeatureImpl)f).initialize();
		return f.problem();
	}

	/**
	 * Returns the object selection stored on the named property value and creates one if it is
	 * missing. The property must be a SelectionProperty whose filter allows OBJECT, OBJECTDIM or
	 * VIRTUALOBJECTDIM.
	 */
	GeomObjectSelection getSelection2(String propName) {
		PropValueImpl porig = (PropValueImpl) this.getPropValue(propName);
		Property property = porig.getProperty();
		AbstractSelection sel = porig.getSelection();
		ISelectionFilter.SelectionType types[] = ((SelectionProperty) property).getSelectionFilter().getAllowedTypes();
		// Any other allowed set throws Wrong_type_of_selection, with this feature's tag as the
		// Property parameter.
		if (!com.zentaria.util.methods.ArrayUtil.contains(types, ISelectionFilter.SelectionType.OBJECT) && !com.zentaria.util.methods.ArrayUtil.contains(types, ISelectionFilter.SelectionType.OBJECTDIM) && !com.zentaria.util.methods.ArrayUtil.contains(types, ISelectionFilter.SelectionType.VIRTUALOBJECTDIM)) {
			FlException ex = new FlException("Wrong_type_of_selection");
			ex.addParameterPair("Property", getTag());
			throw ex;
		}
		GeomObjectSelectionImpl retval = (GeomObjectSelectionImpl) sel;
		if (retval==null) {
			retval = (GeomObjectSelectionImpl) ModelFactory.eINSTANCE.createGeomObjectSelection();
			retval.setModelRef(getModel());
			retval.setOwner(this);
			// The new selection is put on the property value before initialization.
			porig.setSelection(retval);
			try {
				// History is disabled around initialize() so the setup is not recorded; the
				// finally block turns it back on even if initialize throws.
				this.getModel().hist().disable();
				retval.initialize();
			} finally {
				this.getModel().hist().enable();
			}
		}
		// Sets the back-reference to the property value once, for new or older selections that
		// lack it.
		if (retval.getProperty()==null)
			retval.setProperty(porig);
		return retval;
	}

	/**
	 * Returns the object selection whose tag matches. Otherwise it builds a fresh OBJECTDIM
	 * selection on this feature's sequence.
	 */
	GeomObjectSelection getObjSelectionByTag(String tag) {
		EList<GeomObjectSelection> objSel = this.getObjSelection();
		for(GeomObjectSelection o : objSel) {
			if (o.tag().equals(tag))
				return o;
		}

		GeomObjectSelection retval = null;
		GeomObjectSelectionImpl sel = (GeomObjectSelectionImpl) ModelFactory.eINSTANCE.createGeomObjectSelection();
		sel.setModelRef(getModel());
		sel.setOwner(this);
		sel.setGeom(getSequence());
		// The fallback selection always has type OBJECTDIM.
		sel.setSelType(SEL_TYPES.OBJECTDIM);
		retval = sel;
		// Initialized with history disabled, like getSelection2. The new selection is returned
		// without being added to getObjSelection().
		try {
			this.getModel().hist().disable();
			sel.initialize();
		} finally {
			this.getModel().hist().enable();
		}
		return retval;
	}

	/**
	 * Message of the first error entry, or "" when there is none.
	 */
	@Override
	String getMessageText() {
		// Checked first so that getProblemFeatureList() is not reached, and no problem feature
		// gets created, when there is no problem.
		if (!hasProblem())
			return "";

		GeomProblemFeatureListImpl problems = (GeomProblemFeatureListImpl) getProblemFeatureList();
		String[] tags = problems.collectErrorTags();
		// A problem feature with no error tags also gives "".
		if (tags.length<1) {
			return "";
		}
		// Only the first error's "message" string is shown.
		return getProblemFeature(tags[0]).getString("message");
	}

	/**
	 * Changes the active flag and refreshes status for this feature and every later one. Setting
	 * the current value does nothing.
	 */
	GeomFeature setActiveFlag2(boolean active){
		if (active!=this.isActiveFlag()){
			// Calls the base setActive directly; the override of setActive in this class routes
			// back here.
			super.setActive(active);
	    	// A fresh base temporary label is shared by this feature's update and all of its
	    	// descendants.
	    	int stateNum = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
	    	updateStatus(false, stateNum);
	    	updateStatusOfDescendants(stateNum);
		}
		return this;
	}

	/**
	 * Changes the tag of this feature, its dependent selection and its output objects. The new tag
	 * must be a valid identifier.
	 */
	GeomFeature renameTag(String newTag) {
		if (!NameUtil.isValidIdentifier(newTag))
			throw new FlException("Invalid_identifier_name");

		// A null old tag counts as length 0, so object tags then only get newTag put in front.
		int oldTagLen = (tag()!=null ? tag().length() : 0);
		String oldTag = tag();
		// Base applyTag is used because this class's applyTag override calls renameTag.
		super.applyTag(newTag);
		SelectionFeature dsf = getDependentSelectionFeature();
		if (dsf!=null){
			// The dependent selection is tagged "<sequence tag>_<new tag>"; for sequence "geom1"
			// and tag "r2" that is "geom1_r2".
			String fullTag = getSequence().getTag() + "_" + newTag;
			try {
				dsf.tag(fullTag);
			} catch (FlException e){
				// On failure the old tag is restored before rethrowing, so the feature and its
				// selection keep matching tags.
				super.applyTag(oldTag); //undo
				throw e;
			}
		}
		GeomObjectList geom = object();
		if (geom!=null) {
			// Objects are looked up by the tags read before any renaming starts.
			String[] tags = geom.tags();
			for(String t:tags) {
				GeomObject go = geom.get(t);
            // Allow rename of objects that are usually not allowed.
				boolean retagable = go.isRetagable();
				if (!retagable)
					go.getEntityFlags().remove(ModelEntityFlags.NORENAME.getLiteral());
				try {
					// The first oldTagLen characters are replaced with newTag. With old tag "ext1"
					// and new tag "sweep", object "ext1(2)" becomes "sweep(2)".
					go.tag(newTag+go.tag().substring(oldTagLen,go.tag().length()));
				}
				finally {
					if (!retagable)
						go.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
				}
			}
		}
		return this;
	}

	/**
	 * Features nested under this one share its sequence.
	 */
	@Override
	protected PropFeatureList createFeatureList(){
		GeomFeatureList fi = ModelFactory.eINSTANCE.createGeomFeatureList();
		fi.setSequence(getSequence());
		return fi;
	}

	/**
	 * Builds the geometry operation named by the operation ID.
	 */
	@Override
	protected IOperation createOperation() {
		IOperation op = OperationManager.create(OperationType.GEOMETRY, getOperationID());
		// The operation is stored before initialize, so getOperation() already returns it while it
		// is being initialized with the sequence and this feature.
		setOperation(op);
		((IGeomOperation) op).initialize(getSequence(), this);
		return op;
	}

	/**
	 * Lets the operation register its event handlers with the model's event manager.
	 */
	protected void setupOperation() {
		((IGeomOperation)getOperation()).addEventHandlers(getModel().getModelEventManager());
	}

	/**
	 * Hook run after the operation has been created.
	 */
	protected void postInitialize() {
		((IGeomOperation)getOperation()).postCreateInit();
	}

	/**
	 * Imports data through the operation, marks the build status EDITED, recomputes status and
	 * then runs the sequence with this feature's tag.
	 */
	void importDataLocal() {
		((IGeomOperation)getOperation()).importData();
		this.setBuildStatusGen(FEATURE_STATUS.EDITED);
		// Status is recomputed after EDITED is set and before the sequence runs.
		afterSetup();
		getSequence().run(tag());
	}

	/**
	 * Local half of importToTable().
	 */
	void importToTableLocal() {
		((IGeomOperation)getOperation()).importToTable();
	}

	/**
	 * Property changes first refresh status through afterSetup, then go to the operation.
	 */
	@Override
	public void doHandleEvent(PropertyEvent e){
		afterSetup();
		((IGeomOperation)getOperation()).handleEvent(e);
	}

	/**
	 * Entity events go straight to the operation with no status update.
	 */
	@Override
	public void doHandleEvent(ModelEntityEvent e){
		((IGeomOperation)getOperation()).handleEvent(e);
	}

	/**
	 * List events are also passed through unchanged.
	 */
	@Override
	public void doHandleEvent(ModelEntityListEvent e){
		((IGeomOperation)getOperation()).handleEvent(e);
	}

	/**
	 * Problem features are bound to this feature's sequence.
	 */
	protected GeomProblemFeature createProblemFeature(){
		GeomProblemFeature problemFeature = ModelFactory.eINSTANCE.createGeomProblemFeature();
		problemFeature.setSequence(getSequence());
		return problemFeature;
	}

	/**
	 * Reports whether a problem feature exists without creating one, unlike getProblemFeatureList.
	 */
	@Override
	boolean hasProblemFeatureCheck(){
		for(PropFeature feature : this.getFeature()){
			if (feature instanceof GeomProblemFeature)
				return true;
		}
		return false;
	}

	/**
	 * Removes the first problem feature found. Its NOREMOVE flag is cleared first so the list
	 * allows the removal.
	 */
	private void removeProblemFeature(){
		PropFeatureList featureList = this.getFeature();
		for(PropFeature pf : featureList){
			if (pf instanceof GeomProblemFeature){
				// allow remove of problem feature
				pf.getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
				featureList.remove(pf.tag());
				// Stops after one removal, so the loop never continues over the list it just
				// changed.
				break;
			}
		}
	}

	/**
	 * Looks the tag up in the existing problem feature and throws No_problem_feature_was_found
	 * when there is none.
	 */
	GeomProblemFeature getProblemFeature(String tag){
		PropFeatureList list = this.getFeature();
		for (PropFeature feature : list){
			if (feature instanceof GeomProblemFeature)
				return ((GeomProblemFeature)feature).problem(tag);
		}
		throw new FlException("No_problem_feature_was_found");
	}

	/**
	 * Disposes the base entity first, then the operation. Extra associations are released from the
	 * native manager only when the dispose is not for the local model.
	 */
	@Override
	public void disposeThis(boolean inLocalModel) {
		super.disposeThis(inLocalModel);
		((IGeomOperation)getOperation()).disposeThis(inLocalModel);
		if (!inLocalModel) {
			int[][] old = this.getExtraAssocIDs();
			if (old!=null) {
				GeomManagerNative gmn = getModel().getGeomManagerNative();
				for (int i=0; i< old.length; i++){
					gmn.removeAssoc(old[i]);
				}
			}
		}
	}

	/**
	 * An inactive feature always keeps its inputs; an active one asks its operation.
	 */
	public final boolean keepsInputs(){
		if (!isActiveFlag())
			return true;
		return ((IGeomOperation)getOperation()).keepsInputs();
	}

	/**
	 * Stamps temporary labels: object selections apply nextAssigned, and every output object gets
	 * nextAssigned + 1. For nextAssigned 10, outputs are labelled 11.
	 */
	protected final void newApi(int nextAssigned){
		String[] propNames = getSelPropNames();
		for (int i=0; i<propNames.length; i++){
			PropValueImpl pv = ((PropValueImpl)getPropValue(propNames[i]));
			AbstractSelection sel = pv.getSelection();
			// Only selections of object type take part; other selection kinds are skipped.
			if (sel instanceof GeomObjectSelectionImpl)
				((GeomObjectSelectionImpl)sel).applyTempLabel(nextAssigned);
		}
		nextAssigned++;
		Iterator<GeomObject> it = object().iterator();
		while (it.hasNext()){
			GeomObject go = it.next();
			go.setTempLabel(nextAssigned);
		}
	}

	/**
	 * Recomputes this feature's status with a new base label and, only if the status changed,
	 * cascades to later features. Nothing happens while a build is running.
	 */
	protected void afterSetup(){
		if (this.isBuilding())
			return;

		FEATURE_STATUS origStatus = getStatus();
		int stateNum = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
		updateStatus(false, stateNum);
		// Descendants are left alone when the status is unchanged, which avoids walking the rest
		// of the sequence.
		if (!getStatus().equals(origStatus))
			updateStatusOfDescendants(stateNum);
	}

	/**
	 * The feature tagged "fin" is treated as the final feature in updateStatus.
	 */
	boolean isFinalFeature(){
		return tag().equals("fin");
	}

	/**
	 * Derives this feature's status from its edit state and its selections, stamping temporary
	 * labels on the way. copyPrevStatus true keeps an EDITED status as it is; false compares
	 * settings with the saved state key.
	 */
	protected void updateStatus(boolean copyPrevStatus, int stateNum){
		boolean isEdited;
		if (copyPrevStatus){
			isEdited = this.getStatus().equals(FEATURE_STATUS.EDITED);
		} else {
			// its own update: edited when its settings differ from those it was last built with (its state key)
			isEdited = isStateKeyChanged();
		}

		// Any selection that cannot keep its objects, or an out-of-date earlier feature for the
		// final feature, clears this.
		boolean descendantsAllowKeep = true;

		if (!isFinalFeature()){
			String[] propNames = getSelPropNames();
			ArrayList<GeomObject> labelsToAssign = new ArrayList<GeomObject>();
			// Parallel to labelsToAssign: entry i gives the offset added to stateNum for object i.
			IntList renumberer = new IntList();

			for (int i=0; i<propNames.length; i++){
				PropValueImpl pv = ((PropValueImpl)getPropValue(propNames[i]));
				AbstractSelection sel = pv.getSelection();
				if (sel instanceof GeomObjectSelectionImpl){
					// Each object selection updates its objects against stateNum and adds objects
					// that need new labels; a false return blocks keeping descendants.
					if (!((GeomObjectSelectionImpl)sel).updateObjectStatus(stateNum, labelsToAssign, renumberer))
						descendantsAllowKeep = false;
				}
			}
			for (int i=0; i<labelsToAssign.size(); i++){
				GeomObject go = labelsToAssign.get(i);
				// Label = base + offset. With stateNum 40 and offset 2 the object gets 42.
				go.setTempLabel(stateNum+renumberer.get(i));
			}
		} else {
			// check for errors in sequence
			int i = getSequence().getFeature().index(tag());
			descendantsAllowKeep = ((GeomSequenceImpl)getSequence()).allUpToDate(i-1);
		}

		// Only an active, unedited feature with keepable inputs moves its outputs to stateNum + 1.
		// For stateNum 40 the outputs get 41, otherwise they get 40.
		if (isActiveFlag() && !isEdited && descendantsAllowKeep)
			stateNum++;

		// Every output object gets the same label.
		Iterator<GeomObject> it = getGeom().iterator();
		while (it.hasNext()){
			GeomObject go = it.next();
			go.setTempLabel(stateNum);
		}

		// Priority: EDITED, then NEEDS_REBUILD, otherwise the status from the last build.
		if (isEdited)
			setStatus(FEATURE_STATUS.EDITED);
		else if (!descendantsAllowKeep)
			setStatus(FEATURE_STATUS.NEEDS_REBUILD);
		else
			setStatus(getBuildStatus());
	}

	/**
	 * Walks every feature after this one in sequence order and updates it with copyPrevStatus true
	 * and the same base label, then refreshes work plane status.
	 */
	public final void updateStatusOfDescendants(int currentBaseTempLabel){
		GeomSequenceImpl parent = (GeomSequenceImpl) getSequence();
		EMap features = parent.feature().getFeatures();
		int index = parent.feature().index(tag());
		// Checked only when Java assertions are enabled; a missing tag would give index -1 and the
		// loop would start at the first feature.
		assert index>=0;
		for (int i=index+1; i<features.size(); i++){
			// Every later entry is cast to GeomFeatureImpl.
			GeomFeatureImpl succ = (GeomFeatureImpl)((Map.Entry) features.get(i)).getValue();
    		succ.updateStatus(true, currentBaseTempLabel);
    	}
		// Work plane status is refreshed once, after all descendants.
		parent.updateWorkPlaneStatus();
	}

	/**
	 * Asks each object selection on this feature to update itself from the server side.
	 */
	public final void serverUpdateSelections(){
		String[] propNames = getSelPropNames();
		for (int i=0;i<propNames.length;i++){
			PropValueImpl pv = (PropValueImpl) getPropValue(propNames[i]);
			AbstractSelection sel = pv.getSelection();
			if (sel instanceof GeomObjectSelectionImpl){
				// Fetched again through getSelection2, which also checks the allowed types and
				// restores a missing property back-reference.
				GeomObjectSelectionImpl gos = (GeomObjectSelectionImpl) this.getSelection2(propNames[i]);
				gos.serverUpdate();
			}
		}
	}

    /**
     * Executes the operation under the building flag, which the finally blocks always clear. An
     * inactive feature runs executeDisabled and is marked BUILT.
     */
    final void build(){
    	if (!isActive()){
    		setBuilding(true);
		    try {
		    	saveStateKey();
		        ((IGeomOperation)getOperation()).executeDisabled();
		        this.setBuildStatus(FEATURE_STATUS.BUILT);
		    } finally {
		    	setBuilding(false);
		    }
    	}
    	else {
    		// Active path: on success the status is WARNING if a problem feature exists, otherwise
    		// BUILT. On an FlException the status is ERROR and the exception is rethrown.
    		setBuilding(true);
    		// record current key, and save the key of the settings it is built with
    		String oldKey = getKey();
	        try {
	        	// the problem node of a former build goes first: this build's errors are made anew, and a good one has none
	        	removeProblemFeature();
	        	saveStateKey();
	        	((IGeomOperation)getOperation()).execute();
	        } catch (FlException e){
	    		// ERROR is set before any problem entries are written.
	    		this.setBuildStatus(FEATURE_STATUS.ERROR);

				// restore old key
				this.setKey(oldKey);
				// generate problem feature
				if(e.isCancelException() == false)
				{	
					// problem() creates the problem feature if none is left.
					GeomProblemFeatureList list = problem();
					if (e instanceof FlNativeException){
						FlStringList msgs = e.getMessages();
						FlNativeException  ne= (FlNativeException)e;
						StackTraceElement[] stack = ne.getStackTrace();
						// For message i the frame at index msgs.size()-i-1 is inspected. With 3
						// messages, message 0 pairs with frame 2 and message 2 with frame 0.
						if (stack.length>0){
							for (int i=0;i<msgs.size();i++){
								String fileName = stack[msgs.size()-i-1].getFileName();
								if (fileName!=null && fileName.startsWith("Detail: ")){
									// substring(8) drops the 8-character "Detail: " prefix; a
									// blank remainder is ignored.
									String detail = fileName.substring(8).trim();
									if (detail.length()>0)
										ne.addParameterPair(i, "Detail", detail);
								}
							}
						}
					}
					FlStringList msgs = e.getMessages();
					// Parameter pairs are indexed in step with the messages: entry i belongs to
					// message i.
					ArrayList clips = e.getParameterPairs();
					for (int i=0;i<msgs.size(); i++){
						// Each message becomes one "error" entry of type GeomError, with "message"
						// and "details" strings.
						GeomProblemFeature f2 = (GeomProblemFeature) list.create("error", "GeomError");
						f2.set("message", msgs.get(i));
						String[][] pairs = (String[][]) clips.get(i);
						String details = "";
						if (pairs!=null && pairs.length>0){
							for (int j=0;j<pairs.length;j++)
								details += FlLocale.getString(pairs[j][0]) + ": " + pairs[j][1] + "\n";
						}
						f2.set("details", details);
						// list is replaced by the new entry's own feature list, so each further
						// message is created inside the previous entry rather than beside it.
						list = (GeomProblemFeatureList) f2.feature();
					}
				}
	        	// Rethrown after the problem entries are written; the finally block still clears
	        	// the building flag.
	        	throw e;
	        }  finally {
	        	setBuilding(false);
	        }
    		// Reached only after a successful execute().
    		if (hasProblemFeatureCheck())
    			this.setBuildStatus(FEATURE_STATUS.WARNING);
    		else
    			this.setBuildStatus(FEATURE_STATUS.BUILT);
    	}
	}

	/**
	 * When a non-copy reset is made for an EditObject feature that already has imported geometry,
	 * the reset copy is refreshed from the edit copy. A generated file name is then stored on both
	 * features before the base reset runs.
	 */
	@Override
	public void createReset(PropFeature feature, boolean copy) {
		if ((feature.getOperation().getID().equals("EditObject")) && (!copy) && getImportedGeom().size() >= 1) {
			GeomSequenceImpl applySeq = (GeomSequenceImpl) feature.getContainer().getContainer();
			// No file, edit false and reset true: prepareEditGeom copies imported slot 0 into the
			// reset slot.
			prepareEdit(false, true, null);
			// For sequence "geom1" and feature "edit1" the name is
			// "$FILENAME$_geom1_edit1.mphbin".
			String filename = "$FILENAME$_" + applySeq.getTag() + "_" + feature.getTag() + ".mphbin";
			feature.set("filename", filename);
			this.set("filename", filename);
		}
		super.createReset(feature, copy);
	}

	@Override
    public String toString(){
    	// Appends the current status on its own line.
    	return super.toString() + "\n" + "Status: " + this.getStatus().toString();
    }

    @Override
    protected String getIdentifier2()
    {
        // The tag serves as identifier.
        return this.getTag();
    }

    @Override
    protected String getOwnModel()
    {
        // Gives "geom_" plus the operation ID. For LiveLinkCAD the cadconnection string is used
        // with "/" removed and spaces turned into "_"; "a/b c" gives "geom_ab_c".
        String operationID = getOperationID();
        if (operationID.equals("LiveLinkCAD"))
        {
            operationID = getString("cadconnection").replace("/", "").replace(' ', '_');
        }
        return "geom_" + operationID;
    }

	/**
	 * Writes all imported geometries to the named file, tagged ST0, ST1 and so on in list order.
	 * An empty list or any object without geometry throws Missing_geometry_object before anything
	 * is written.
	 */
	void getReferenceContainer(String fname) {
		EList<GeomObject> importedGeom = getImportedGeom();
		if (importedGeom.size()==0) {
			throw new FlException("Missing_geometry_object");
		}
		Geom gs[] = new Geom[importedGeom.size()];
		String tags[] = new String[importedGeom.size()];
		int k=0;
		for (Iterator<GeomObject> it = importedGeom.iterator(); it.hasNext();) {
			GeomObject go = it.next();
			tags[k] = "ST"+k;
			gs[k] = go.getGeom();
			if (gs[k]==null) {
				throw new FlException("Missing_geometry_object");
			}
			k++;
		}

        // The file comes from ModelInternalUtil and is handed back to saveFile after writing.
        File f = ModelInternalUtil.createFile(fname);
		GeomFileWriter pn = new GeomFileWriter(f.getAbsolutePath(),gs,tags);

        ParamList param = new ParamList();
		// The writer gets a single "compat" parameter.
		param.addString("compat", "3.5a");
		pn.write(param);
        ModelInternalUtil.saveFile(f, fname);
	}

    @Override
    protected LicenseType[][] getLicenses(boolean includeCustomLicenses) {
        // One row with the operation's required licenses; a null answer gives an empty outer
        // array.
        LicenseType[] licReq = ((IGeomOperation)getOperation()).getRequiredLicense();
        if(licReq != null) {
            LicenseType[][] retLicenses = new LicenseType[1][];
            retLicenses[0] = licReq;
            return retLicenses;
        }
        return new LicenseType[][] {};
    }

    @Override
    protected boolean checkRemovable() {
    	// On a CAD desktop a geometry feature can never be removed; elsewhere the base rule
    	// applies.
    	if(SystemUtil.isCadDesktop())
    		return false;

    	return super.checkRemovable();
    }

    @Override
    boolean checkDeactivatable() {
    	// Likewise, it cannot be deactivated on a CAD desktop.
    	if(SystemUtil.isCadDesktop())
    		return false;
    	
    	return super.checkDeactivatable();
    }
	
    /**
     * Precondition shared by every native edit: an EditObject operation, a non-empty imported
     * list, and a Geom2 in slot 0. Every failure throws Unsupported_geometry_operation.
     */
    GeomObject getImportedGeomObject() {
        if (!getOperation().getID().equals("EditObject"))
        {
            throw new FlException("Unsupported_geometry_operation");
        }
        EList<GeomObject> importedGeom = getImportedGeom();
        if (importedGeom.isEmpty())
            throw new FlException("Unsupported_geometry_operation");
        // Only the edit copy at index 0 is edited, never the reset copy.
        GeomObject geomObject = importedGeom.get(0);
        Geom geom = geomObject.getGeom();
        if (!(geom instanceof Geom2))
            throw new FlException("Unsupported_geometry_operation");
        return geomObject;
    }


    /**
     * Runs after each native edit. It stores the checksum array as the "checksum" property, sets
     * the imported cache tag, refreshes the object's info and bumps the sequence build number.
     */
    private void updateChecksum(GeomObject geomObject, ParamList result) {
        // The native result must hold a "checksum" int array with at least two entries.
        int[] cs = result.getIntArray("checksum");
        this.set("checksum", cs);
        // Packs the two 32-bit checksum words into one cache tag, first word in the high half. The
        // second word is masked to its low 32 bits, so its sign never reaches the high half. For
        // example cs = {1, 2} gives 0x0000000100000002.
        setCacheTagImported((long)cs[0] << 32 | (cs[1] & 0xFFFFFFFFL));
        ((GeomInfoBaseImpl)geomObject.info()).updateInfo();
        ((GeomSequenceImpl)getSequence()).updateBuildNumber();
    }

    /**
     * Sends action vertexnew; the new vertex index is read from the result after the checksum
     * update.
     */
    private int addVertexNative() {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
        param.addString("action", "vertexnew");
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
        return result.getInt("vertex");
    }

    /**
     * Sends action vertexdelete with the vertex index.
     */
    private void deleteVertexNative(int vertex){
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
        param.addString("action", "vertexdelete");
        param.addInt("vertex", vertex);
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Sends action vertexsnap with the vertex index.
     */
    private void snapVertexNative(int vertex){
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
	param.addString("action", "vertexsnap");
	param.addInt("vertex", vertex);
	ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Sends action vertexdisconnect; the parameter value goes under the "edge" key, with endpoint
     * 0 for the start.
     */
    private void disconnectVertexStart(int vertex){
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
	param.addString("action", "vertexdisconnect");
	param.addInt("endpoint", 0); // start == 0
	param.addInt("edge", vertex);
	ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Same as disconnectVertexStart but with endpoint 1.
     */
    private void disconnectVertexEnd(int vertex){
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
	param.addString("action", "vertexdisconnect");
	param.addInt("endpoint", 1); // end == 1
	param.addInt("edge", vertex);
	ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Sends action edgenew; the new index comes back under "edge".
     */
    private int addEdgeNative() {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
        param.addString("action", "edgenew");
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
        return result.getInt("edge");
    }

    /**
     * Sends action edgedelete; the parameter value goes under the "edge" key.
     */
    private void deleteEdgeNative(int vertex){
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
        param.addString("action", "edgedelete");
        param.addInt("edge", vertex);
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * With a file: object 0 becomes the edit copy when edit is set, and object 1 the reset copy
     * when reset is set. Without a file: edit copies the first object of the "input" selection if
     * nothing is imported yet; otherwise reset copies the imported edit copy; with neither flag an
     * empty edit geometry is made.
     */
    private void prepareEditGeom(boolean edit, boolean reset, String filename) {
        if (filename != null) {
            File file = ModelInternalUtil.getExistingFileOrThrow(filename, this.getModel());
			GeomReader pn = new GeomFileReader(file.getAbsolutePath());
			pn.read();
			FlSerializable[] names = pn.getObjects();
			if (edit) {
				// The file's object order is fixed: index 0 edit, index 1 reset.
				setGeomForEdit((Geom) names[0], false);
			}
			if (reset) {
				setGeomForEdit((Geom) names[1], true);
			}
		} else if (edit) {
            EList<GeomObject> importedGeoms = getImportedGeom();
            // An existing edit copy is kept; only a feature without imported geometry takes its
            // input.
            if (importedGeoms.isEmpty()) {
                List<GeomObject> sels = selection("input").getGeomObjects();
                if (sels.size() > 0) {
                    GeomObject geomObject = sels.get(0);
                    // A null input object leads to an empty Geom2 in setGeomForEdit.
                    setGeomForEdit(geomObject != null ? geomObject.getGeom() : null, false);
                }
            }
		} else if (reset) {
            EList<GeomObject> importedGeoms = getImportedGeom();
            // Reset needs an edit copy at slot 0 to copy from; otherwise nothing changes.
            if (importedGeoms.size() >= 1) {
                GeomObject geomObject = importedGeoms.get(0);
                setGeomForEdit(geomObject != null ? geomObject.getGeom() : null, true);
            }
        } else {
			// Neither flag and no file: slot 0 gets a fresh empty edit geometry.
			setGeomForEdit((Geom) null, false);
		}
    }

    /**
     * Makes a free object tagged "<tag>([edit])" or "<tag>([reset])", gives it a copy of geom (or
     * new Geom2(-1) when geom is null), and runs the prepareedit action on it.
     */
    private void setGeomForEdit(Geom geom, boolean reset) {
        String pattern = (reset) ? "([reset])" : "([edit])";
        GeomObject objA = getSequence().createFreeGeomObject(tag() + pattern);
        Geom2 EditGeom = (geom != null) ? (Geom2) geom.createCopy() : new Geom2(-1);
        ParamList param = new ParamList();
        param.addString("action", "prepareedit");
        ParamList result = new ParamList();
        EditGeom.execute(param, result);
        objA.setGeom(EditGeom);
        EList<GeomObject> importedGeom = getImportedGeom();
        if (reset) {
            if (importedGeom.size() < 2) {
                // Reset needs slot 1. On an empty list objA is added twice, so "r1" would end with
                // [objA, objA]; with one entry it becomes [edit, objA].
                while (importedGeom.size() < 2)
                    importedGeom.add(objA);
            } else {
                // An existing reset copy is replaced in place.
                importedGeom.set(1, objA);
            }
            // A reset copy only updates the "checksum" property; the cache tag, info and build
            // number are left alone.
            this.set("checksum", result.getIntArray("checksum"));
        } else {
            if (importedGeom.size() < 1) {
                importedGeom.add(objA);
            } else {
                // An existing edit copy is replaced, then the full checksum update runs.
                importedGeom.set(0, objA);
            }
            updateChecksum(objA, result);
        }
    }

    /**
     * Sends action setvertexcrd with the vertex index and the coordinates as "xvertex" and
     * "yvertex".
     */
    private void setVertexCoordNative(int vertex, double x, double y) {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
	param.addString("action", "setvertexcrd");
	param.addInt("vertex", vertex);
	param.addDouble("xvertex", x);
	param.addDouble("yvertex", y);
	ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Sends action setedgedegree with the edge index and the degree.
     */
    private void newApiWith(int id, int degree) {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
	param.addString("action", "setedgedegree");
	param.addInt("edge", id);
	param.addInt("degree", degree);
	ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }

    /**
     * Sends action setedgectrlpoints with the edge, the degree and the control points as a double
     * matrix.
     */
    private void setEdgeMfdCtrlNative(int id, int degree, double[][] ctrlp) {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
		param.addString("action", "setedgectrlpoints");
		param.addInt("edge", id);
		param.addInt("degree", degree);
		param.addDoubleMatrix("ctrlpoints", ctrlp);
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }
    
    /**
     * Sends action setedgevertex; endpoint true becomes 1 and false becomes 0.
     */
    private void setEdgeVertexNative(int edge,boolean endpoint, int vertexnr) {
        GeomObject geomObject = getImportedGeomObject();
        ParamList param = new ParamList();
		param.addString("action", "setedgevertex");
		param.addInt("edge", edge);
		param.addInt("endpoint", endpoint?1:0);
		param.addInt("vertex", vertexnr);
        ParamList result = new ParamList();
        ((Geom2)geomObject.getGeom()).execute(param, result);
        updateChecksum(geomObject, result);
    }
    
    @Override
    public boolean canUndoRemove() {
        // Removing a geometry feature is never undoable.
        return false;
    }

    @Override
    public boolean canUndoDuplicate() {
        // Duplicates made by work plane operations cannot be undone; other duplicates follow the
        // base rule.
        if (((IGeomOperation)getOperation()).isWorkPlaneOperation())
            return false;
        return super.canUndoDuplicate();
    }

    @Override
    protected IApiMigrator.ModelFeature getModelFeatureType() {
        // Tags this feature as geometry for API migration.
        return IApiMigrator.ModelFeature.GEOMETRY;
    }

    protected void afterInitialize() {
        // Only Extrude and Revolve features listen to every property change through a work plane
        // handler.
        if (getOperationID().equals("Extrude") || getOperationID().equals("Revolve")) {
            this.getModel().getModelEventManager().addPropertyClientEventHandler(this, PROPERTY_EVENT_TYPES.ANYPROPERTY, new WorkPlanePropertyEventHandler(this));
        }
    }

    /**
     * After the base copy, an EditObject duplicate gets the imported geometry through a temporary
     * .mphbin file, and a work plane duplicate gets every feature of its 2D sequence copied.
     */
    @Override
    public void doCreateDuplicate(ModelEntity entity) {
        super.doCreateDuplicate(entity);
		GeomFeatureImpl newEntity = (GeomFeatureImpl)entity;
        String type = newEntity.getType();
        if (type.equals("EditObject") && this.getImportedGeom().size() > 0) {
            String fname = null;
            try {
                fname = SystemUtil.getTempFilePath(".mphbin");
                // The stored geometry is exported, then read back as the new entity's edit copy
                // (edit true, reset false).
                this.exportStored(fname);
                newEntity.prepareEdit(true, false, fname);
                // The duplicate's filename is cleared, so it does not point at the temporary file.
                newEntity.set("filename", "");
            } catch (IOException e) {
                // IOException is wrapped in FlException.
                throw new FlException(e);
            } finally {
                // The temporary file is deleted in every case once its path exists.
                if (fname != null) {
                    new File(fname).delete();
                }
            }
        } else if (newEntity instanceof WorkPlaneFeature) {
            GeomSequence oldSeq = this.geom();
            String oldSeqPrefixTag = this.getSequence().getTag() + "/" + this.getTag();
            GeomFeatureList newSeqFeat = newEntity.geom().feature();
            String[] tags;
            for (String tagInOldSeq : tags = oldSeq.feature().tags()) {
                // Path of the source feature in the old model. Sequence "geom1", work plane "wp1"
                // and inner tag "r1" give "geom1/wp1/r1".
                String tagInOldModel = oldSeqPrefixTag + "/" + tagInOldSeq;
                // Each feature is copied under its own tag, read from this feature's model.
                newSeqFeat.copyFromModel(tagInOldSeq, tagInOldModel, this.getModel().tag());
            }
        }
    }

    @Override
    AbstractSelection applyVersion(String from) {
        // Routed to getSelection2 with from as the property name.
        return getSelection2(from);
    }

    @Override
    ModelEntity setActive(boolean active) {
        // Routes to setActiveFlag2, which calls the base setActive and so avoids recursion.
        return setActiveFlag2(active);
    }

    @Override
    ModelEntity applyTag(String newTag) {
        // Routes to renameTag, which calls the base applyTag.
        return renameTag(newTag);
    }

} //GeomFeatureImpl
