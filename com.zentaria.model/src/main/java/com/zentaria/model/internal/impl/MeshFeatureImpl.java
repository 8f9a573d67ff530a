/*
 * Implements a mesh feature in a model tree and hands most mesh-specific work to the
 * IMeshOperation returned by getOperation(), passing it the owning MeshSequence and this feature.
 * The sequence, imported mesh wrapper, NASTRAN entries and derived-import list are stored as EMF
 * attributes read and written through eGet/eSet. setImportedMesh, expand and resetProblems share
 * one pattern: when a ClientManager exists and this feature is not writable, the change runs
 * inside cm.modify and is logged to history as a MethodCall; otherwise the local variant runs
 * directly. Status is derived from geometry filtering, state-key changes and the build status, and
 * event handlers push updates up to the topmost mesh feature before refreshing the sequence.
 * NASTRAN entries are turned into expressions and materials that are tracked in the derived-import
 * list and watched by event handlers.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MESH_TYPES;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshProblemFeature;
import com.zentaria.model.internal.MeshProblemFeatureList;
import com.zentaria.model.internal.MeshSelection;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.nativemph.util.MeshFileWriter;
import com.zentaria.nativeutil.ProgressMonitor;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Methods that cast getOperation() to IMeshOperation need an operation already set;
 * createOperation is where this class sets one.
 */
public class MeshFeatureImpl extends GeomMeshFeatureImpl implements MeshFeature {
	
	protected MeshFeatureImpl() {
	}
	
	@Override protected EClass eStaticClass() {
		return ModelPackage.Literals.MESH_FEATURE;
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selection) 
	{
		// The filter is chosen only from the sequence and this feature; the selection argument is
		// not consulted.
		return ((IMeshOperation) getOperation()).getSelectionFilter(getSequence(), this);
	}

	@Override
	public IOperation createOperation() {
		// The operation is stored with setOperation before initialize runs, so a getOperation call
		// made during initialize already returns it.
		IOperation operation = OperationManager.create(OperationType.MESH, this.getOperationID());
		setOperation(operation);
		((IMeshOperation)operation).initialize(getSequence(), this);
		return operation;
	}

	public MeshSequence getSequence() {
	        // Passing true to eGet resolves an EMF proxy before the value is returned.
	        return (MeshSequence) 
		        eGet(ModelPackage.Literals.MESH_FEATURE__SEQUENCE, true);
	}

	public void setSequence(MeshSequence newSequence) {
		eSet(ModelPackage.Literals.MESH_FEATURE__SEQUENCE, newSequence);
	}

	public MeshNative getImportedMeshnative() {
	        return (MeshNative) 
		        eGet(ModelPackage.Literals.MESH_FEATURE__IMPORTED_MESHNATIVE, true);
	}

	public void setImportedMeshnative(MeshNative newImportedMeshnative) {
		eSet(ModelPackage.Literals.MESH_FEATURE__IMPORTED_MESHNATIVE, newImportedMeshnative);
	}

	public NastranEntry[] getNastranEntries() {
	        return (NastranEntry[]) 
		        eGet(ModelPackage.Literals.MESH_FEATURE__NASTRAN_ENTRIES, true);
	}

	public void setNastranEntries(NastranEntry[] newNastranEntries) {
		eSet(ModelPackage.Literals.MESH_FEATURE__NASTRAN_ENTRIES, newNastranEntries);
	}

	/**
	 * As an EMF many-valued feature, the returned list is live, so adding or removing entries
	 * changes this feature's stored list.
	 */
	public EList<ModelEntity> getDerivedImport() {
	        return (EList<ModelEntity>) 
		        eGet(ModelPackage.Literals.MESH_FEATURE__DERIVED_IMPORT, true);
	}

	public Mesh getImportedMesh() {
		return resolveImportedMesh();
	}
	
	/**
	 * Returns null when no MeshNative has been set; otherwise returns whatever the native wrapper
	 * holds.
	 */
	Mesh resolveImportedMesh() {
		MeshNative imported = getImportedMeshnative();
		return imported == null ? null : imported.getMesh();
	}

	public void setImportedMesh(Mesh mesh) {
		ClientManager cm = ClientServerUtil.getClientManager();
		// This is the same reference, kept in a final local so the anonymous operation can capture
		// it; the mesh itself is not copied.
		final Mesh meshCopy = mesh;
		if (cm != null && !cm.isWritable(this)) {
			// The operation runs against the target supplied by the client manager; the MethodCall
			// is built before the change and logged only after setImportedMeshLocal returns, so a
			// throwing change is never logged.
			cm.modify(this, new ClientManager.TransactionalOperation<MeshFeatureImpl>() {
				@Override
				public Object execute(MeshFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(MeshFeatureImpl.this, "setImportedMesh", meshCopy);
					}
					target.setImportedMeshLocal(meshCopy);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		} else {
			setImportedMeshLocal(mesh);
		}
	}
	
	public int[][] changedDomains() {
		// Validation runs only when the cs.validate system property is set, and a failed check
		// only logs a warning and does not stop the call.
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshFeature.changedDomains()");
			}
		}
			
		int[][] domains = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		// A connected client has the server run the method by name, passing ModelPackage's
		// int-double array type; otherwise the operation is asked directly through
		// changedDomainsLocal.
		if (cm != null && cm.isConnected()) {
			domains = (int[][]) cm.runServerJob(this, "changedDomains", new Object[] {ModelPackage.eINSTANCE.getIntDblArray()});			
		} else {
			domains =  changedDomainsLocal();
		}
		return domains;
	}

	public void expand() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && !cm.isWritable(this)) {
			// Same transactional pattern as setImportedMesh: expandLocal runs on the target and
			// the call is logged only after it completes.
			cm.modify(this, new ClientManager.TransactionalOperation<MeshFeatureImpl>() {
				@Override
				public Object execute(MeshFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(MeshFeatureImpl.this, "expand");
					}
					target.expandLocal();
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		} else {
			expandLocal();
		}
	}	

	/**
	 * Replaces this feature with copies of the referred sequence's features, plus copies of its
	 * own non-geometric Scale children, applies its geometric Scale children to those copies, and
	 * finally removes itself from its list.
	 */
	protected void expandLocal() 
	{
		MeshSequenceImpl referredSequence = (MeshSequenceImpl)((IMeshOperation)getOperation()).getReferredSequence(this);
		// A null referred sequence means the operation cannot expand, so the call throws before
		// anything is changed.
		if (referredSequence==null)
			throw new FlException("Unsupported_operation");

		((MeshSequenceImpl) getSequence()).setCurrentByTag(tag());

		MeshFeatureListImpl featureList = (MeshFeatureListImpl) getContainer();
		MeshFeatureListImpl referredFeatureList = (MeshFeatureListImpl) referredSequence.feature();

		ArrayList<MeshFeature> geomScale = new ArrayList<MeshFeature>();
		ArrayList<PropFeature> geomIndependent = new ArrayList<PropFeature>();

		// Only children with operation ID Scale are gathered; valid geometry-based ones are built
		// and applied later, other Scale children are copied as-is, and children with any other ID
		// are not carried over.
		for (PropFeature feature : feature())
			if (feature.getOperationID().equals("Scale")) 
			{
				if (feature.selection().isGeom() && feature.isvalid())
					geomScale.add((MeshFeature)feature);
				else
					geomIndependent.add(feature);
			}

		List<PropFeature> newFeatures = new ArrayList<PropFeature>();

		try {
			// Every copy goes into newFeatures so the catch block can undo the whole expansion.
			newFeatures.addAll(featureList.copyFeatures(geomIndependent));

			// When this feature sits at index 1 of its list, the referred list's entry at position
			// 0 is skipped and the loop starts at 1; at any other index every referred feature is
			// copied.
			boolean toBeCorrected = (featureList.index(tag()) == 1);
			List<PropFeature> featuresToCopy = new ArrayList<PropFeature>();
			if (!toBeCorrected) {
				for (PropFeature feature : referredFeatureList)
					featuresToCopy.add(feature);
			} else {
				EMap<String,PropFeature> referredFeatures = referredFeatureList.getFeatures();
				for (int i = 1; i < referredFeatures.size(); i++)
					featuresToCopy.add(referredFeatures.get(i).getValue());
			}
	    
			// f holds only the copies of the referred features, and only these (plus sizeDefaultTo
			// below) are scaled; the copied Scale children in newFeatures are not.
			List<PropFeature> f = featureList.copyFeatures(featuresToCopy);
			newFeatures.addAll(f);
			
			if (toBeCorrected) {
				MeshFeatureImpl sizeDefaultTo = (MeshFeatureImpl)getSequence().getSizeDefaultFeature();
				MeshFeatureImpl sizeDefaultFrom = (MeshFeatureImpl)referredSequence.getSizeDefaultFeature();
				// The referred sequence's size-default feature is duplicated onto this sequence's
				// size-default feature, which is appended to f so it is scaled too; it is added
				// after f was merged into newFeatures, so the rollback never removes it.
				sizeDefaultFrom.doCreateDuplicate(sizeDefaultTo);
				f.add(sizeDefaultTo);
			}

			// Build each geometry-based scale feature and apply it to the copied features
			for (MeshFeature feature : geomScale) 
			{
				// Each geometric scale feature gets a fresh MeshBuildData, which after building is
				// applied to every copied feature.
				MeshBuildData buildData = new MeshBuildData(); 
				((IMeshOperation)feature.getOperation()).build(buildData, getSequence(), feature, true);
				scaleFeatures(f, buildData);
			}

		} catch (RuntimeException e) {
			// On failure every removable copy is removed by tag and the exception is rethrown, so
			// this feature stays in the list.
			for (PropFeature feature : newFeatures)
				if (feature.isRemovable()) 
					featureList.remove(feature.tag());
			throw e;
		}

		// This feature is removed only after all copying and scaling succeeded.
		featureList.removeByTag(this.tag());
	}

	/**
	 * Depth-first: each feature is scaled before its children; every feature and descendant is
	 * cast to MeshFeature, so a non-mesh child would raise ClassCastException.
	 */
	private void scaleFeatures(List<PropFeature> f, MeshBuildData buildData) 
	{
		for (PropFeature feature : f) 
		{
			MeshFeature meshFeature = (MeshFeature)feature;
			((IMeshOperation)meshFeature.getOperation()).scale(meshFeature, buildData);

			// Continue down in hierarchy
			ArrayList<PropFeature> children = new ArrayList<PropFeature>();
			for (PropFeature childFeature : feature.getFeature())
				children.add(childFeature);
			scaleFeatures(children, buildData);
		}    
	}	
	
	int[][] changedDomainsLocal() {
		return ((IMeshOperation)getOperation()).getChangedDomains();
	}

	void setImportedMeshLocal(Mesh mesh) {
		// Each call wraps the mesh in a new MeshNative bound to the model and given the sequence's
		// space dimension, replacing any previous wrapper.
		MeshNative native_ = ModelFactory.eINSTANCE.createMeshNative();
		native_.setModelRef(getModel());
		((GeomInfoBaseImpl) native_).setSpaceDim(getSequence().getSDim());
		native_.setMesh(mesh);
		setImportedMeshnative(native_);
	}


	@Override
	String getMessageText() {
		// With no problem, the text is empty; otherwise exactly one error name must exist, or an
		// internal error is thrown.
		if (!hasProblem())
			return "";
		final String[] names = problem().errorNames();
		if (names.length != 1)
			throw new FlException("Internal_error_in_meshing_sequence");
		return problem(names[0]).getString("message");
	}

	protected LocalSelection createSelection() {
		return ModelFactory.eINSTANCE.createMeshSelection();
	}

	public MeshFeatureList feature() {
		return getFeatureList();
	}

	public MeshFeature feature(String id) {
		return getFeatureByTag(id);
	}

	@Override
	public LocalSelection selection(String id) {
		return selectionByTag(id);        
	}

	@Override
	public MeshSelection selection() {
		return getMeshSelection();
	}

	public MeshProblemFeatureList problem() {
		return problemList();
	}

	protected MeshProblemFeature createProblemFeature() {
		MeshProblemFeature e = ModelFactory.eINSTANCE.createMeshProblemFeature();
		e.setSequence(getSequence());
		return e;
	}

	MeshProblemFeatureList problemList() {
		PropFeatureListImpl featureList = (PropFeatureListImpl) getFeature();
		// Return the problems of the first problem feature found, otherwise create one.
		for (PropFeature f: featureList) {
			if (f instanceof MeshProblemFeature) {
				MeshProblemFeature problemFeature = (MeshProblemFeature) f;
				return problemFeature.problem();
			}
		}
		// The new problem feature gets a unique tag starting with prob, its operation ID is set,
		// tags in the list are updated, and it is placed in the feature map under the internal
		// form of the tag.
		String tag = featureList.uniquetag("prob");
		MeshProblemFeature eProblem = createProblemFeature();
		eProblem.tag(tag);
		((PropFeatureImpl) eProblem).setOperationID("MeshProblem");
		featureList.updateAllTags(tag);
		featureList.getFeatures().put(featureList.makeInternalTag(tag), eProblem);
		((PropFeatureImpl) eProblem).initialize();
		return eProblem.problem();
	}

	public MeshProblemFeature problem(String tag) {
		return problemByTag(tag);        
	}

	public void resetProblems() {
		ClientManager cm = ClientServerUtil.getClientManager();
		// Same transactional pattern as expand, running removeProblemFeature on the target and
		// logging afterwards.
		if (cm != null && !cm.isWritable(this)) {
			cm.modify(this, new ClientManager.TransactionalOperation<MeshFeatureImpl>() {
				@Override
				public Object execute(MeshFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(MeshFeatureImpl.this, "resetProblems");
					}
					target.removeProblemFeature();
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		} else {
			removeProblemFeature();
		}
	}

	@Override
	boolean hasProblemFeatureCheck() {
		for (PropFeature f: getFeature())
			if (f instanceof MeshProblemFeature) {
				return true;
			}
		return false;
	}

	/**
	 * True when this feature has error status or when any entry of any problem feature has an
	 * operation ID containing the case-sensitive substring Error.
	 */
	boolean hasAnyProblem() {
	    if (hasErrorStatus())
	      return true;
	    for (PropFeature f: getFeature())
	      if (f instanceof MeshProblemFeature) 
	      {
	        MeshProblemFeature problemFeature = (MeshProblemFeature) f;
	        for (PropFeature problems: problemFeature.problem())
	          if (problems.getOperationID().contains("Error"))
	            return true;
	      }
	    return false;
	}

	/**
	 * Only the first problem feature found is removed; the method returns right after it, and does
	 * nothing when there is none.
	 */
	void removeProblemFeature() {
		PropFeatureList featureList = getFeature();
		for (PropFeature f: featureList) {
			if (f instanceof MeshProblemFeature) {
				PropFeature problemFeature =  f;
				// NOREMOVE is cleared from the entity flags before the remove call on the list.
				problemFeature.getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
				featureList.remove(problemFeature.tag());
				return;
			}
		}
	}		

	/**
	 * Unlike problemList, this never creates a problem feature: it searches only the first one
	 * found and throws when there is none.
	 */
	MeshProblemFeature problemByTag(String tag) {
		for (PropFeature f: getFeature()) {
			if (f instanceof MeshProblemFeature) {
				MeshProblemFeature problemFeature = (MeshProblemFeature) f;
				return problemFeature.problem(tag);
			}
		}            
		throw new FlException("No_problem_feature_was_found");
	}

	@Override
	void importDataLocal() {
		((IMeshOperation) getOperation()).importData(getSequence(), this);
	}

	MeshSelection getMeshSelection() {
	        return (MeshSelection) getSelection();
	}

	MeshFeatureList getFeatureList() {
	        return (MeshFeatureList) getFeature();
	}

	MeshFeature getFeatureByTag(String tag) {
	        return (MeshFeature) findFeature(tag, "mesh_feature");
	}

	@Override
	boolean isBuiltStatus() {
		// When the operation allows sub-operations, every direct child other than a problem
		// feature must have a status value of at most 1; grandchildren are not checked here.
		if(getOperation().getAllowedSubOperations().length > 0)
			for(PropFeature feature: feature())
			{
				if (feature instanceof MeshProblemFeature)
					continue;
				if (((MeshFeature)feature).getStatus().getValue() > 1)
					return false;
			}
		// A status value of 1 or below counts as built.
		if (getStatus().getValue() <= 1)
			return true;
		else
			return false;
	}

	LocalSelection selectionByTag(String tag) {
		// The selection for a property value is created lazily on first request and then stored on
		// the PropValue, so later calls return the same object.
		PropValue pv = getPropValue(tag);
		LocalSelection selection = (LocalSelection) pv.getSelection();
		if (selection == null) {
			// History is disabled around the creation and re-enabled in finally, so an exception
			// cannot leave it disabled.
			getModel().hist().disable();
			try {
				selection = ModelFactory.eINSTANCE.createLocalSelection();
				((LocalSelectionImpl)selection).setProperty(pv);
				selection.setModelRef(getModel());
				((PropValueImpl)pv).setSelection(selection);
				((LocalSelectionImpl)selection).initialize();
			} finally {
				getModel().hist().enable();
			}
		}
		return selection;
	}

	@Override
	protected PropFeatureList createFeatureList() {
	    MeshFeatureList featureList = ModelFactory.eINSTANCE.createMeshFeatureList();
	    // The new child list is tied to this feature's sequence.
	    featureList.setSequence(getSequence());
	    return featureList;
	}

	@Override
	protected void setupOperation() {
		((IMeshOperation) getOperation()).addEventHandlers(getModel().getModelEventManager(), getSequence(), this);
	}

	@Override
	protected void postInitialize() {
		((IMeshOperation) getOperation()).postCreateInit(this);
	}

	int[][] getBoundsFromContainer() {
		// Walks up through containers: the list's container is either the sequence, which supplies
		// the entities, or a parent mesh feature, which recurses. Example: a feature inside
		// feature A inside a sequence resolves to the sequence's entities for A.
		ModelEntity cc = (ModelEntity) getContainer().getContainer();
		if (cc instanceof MeshSequence)
			return ((MeshSequenceImpl)cc).entitiesForFeature(this);
		else
			return ((MeshFeatureImpl) cc).getBoundsFromContainer();
	}

	/**
	 * Precedence: failed geometry filtering gives ERROR, then a changed state key gives EDITED,
	 * then an incoming status at or before WARNING in enum order takes the build status, and
	 * anything else gives NEEDS_REBUILD.
	 */
	FEATURE_STATUS computeStatus(FEATURE_STATUS status, boolean containerInactive) {
		boolean geometryOk = ((IMeshOperation)getOperation()).filterGeometry(containerInactive);
		FEATURE_STATUS currentStatus = getStatus();
		FEATURE_STATUS buildStatus = getBuildStatus();
		FEATURE_STATUS setStatus;
		// In the error case the build status, not the status, is set, and the problem feature is
		// removed only on entering ERROR from another status.
		if(!geometryOk)
		{
			setStatus = FEATURE_STATUS.ERROR;
			if (currentStatus != FEATURE_STATUS.ERROR)
			{
				setBuildStatus(FEATURE_STATUS.ERROR);
				removeProblemFeature();
			}
		}
		else if(isStateKeyChanged())
		{
			setStatus = FEATURE_STATUS.EDITED;
			if(currentStatus != FEATURE_STATUS.EDITED)
				setStatus(FEATURE_STATUS.EDITED);
		}
		else if (status.compareTo(FEATURE_STATUS.WARNING) <= 0)
		{
			setStatus = buildStatus;
			if (currentStatus != buildStatus)
				setStatus(buildStatus);
			
		}
		else
		{
			// Status is written only when it differs from the current one, while the returned
			// value is NEEDS_REBUILD either way.
			if (currentStatus != FEATURE_STATUS.NEEDS_REBUILD)
			{
				setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
			setStatus = FEATURE_STATUS.NEEDS_REBUILD;
		}
		
		return setStatus;		
	}

	@Override
	public void doHandleEvent(PropertyEvent event) 
	{
		// For Reference features, the attribute handler is moved from the old referenced sequence
		// to the new one; the null checks cover a first assignment or a cleared reference.
		if (getOperationID().equals("Reference")) 
		{
			ModelEventManager manager = event.getEventManager();
			MeshSequence sequence = (MeshSequence) event.getOldValue();
			if (sequence != null)
				manager.removeEntityEventHandler(sequence, ENTITY_EVENT_TYPES.ATTRIBUTE , 27, this, "mesh_reference", false);
			sequence = (MeshSequence) event.getNewValue();
			if (sequence !=null)
				manager.addEntityEventHandler(sequence, ENTITY_EVENT_TYPES.ATTRIBUTE , 27, this, "mesh_reference", false);
		}
		// Every property event ends with a status update, whatever the operation ID.
		updateStatus();
	}

	@Override
	public void handleEvent(ParameterEvent event) {
		String tag = event.getTag();
		// A parameter change in an imported material's property groups detaches that material from
		// the derived-import list and unregisters its three handlers, so clearDerivedImports will
		// no longer delete it.
		if (tag.startsWith("derivedImportMat")) 
		{
			// The material is found as the container of the property-group list that raised the
			// event.
			Material mat = (Material)((MaterialModelList)event.getList()).getContainer();
			EList<ModelEntity> derivedImportList = getDerivedImport();
			for (int i = 0; i < derivedImportList.size(); i++) {
				if (derivedImportList.get(i).equals(mat)) {
					derivedImportList.remove(i);
					getModel().getModelEventManager().removeEntityEventHandler(mat, ENTITY_EVENT_TYPES.SELECTION, this, "derivedImportMatSel", false);
					getModel().getModelEventManager().removeParameterEventHandler((ModelEntityList)event.getList(), PARAMETER_EVENT_TYPES.ANYPARAMETER, this, "derivedImportMatAnyAttr", false);
					getModel().getModelEventManager().removeEntityEventHandler(mat, ENTITY_EVENT_TYPES.REMOVE, this, "derivedImportMatRm", false);
					return;
				}
			}
		} 
	}
	
	@Override
	public void doHandleEvent(ModelEntityEvent event) {
		// Status is updated before any tag handling, so it runs for every entity event.
		updateStatus();
		String tag = event.getTag();
		if (tag.startsWith("derivedImport")) 
		{
			// Tags derivedImportExprSel and derivedImportExprRm carry the Expr itself, while
			// derivedImportExpreAttr starts with derivedImportExpre and carries an Expression
			// whose container is the Expr. Either way the Expr is detached and its handlers,
			// including those on each child Expression, are removed.
			if (tag.startsWith("derivedImportExpr")) 
			{
				Expression expre = null;
				if (tag.startsWith("derivedImportExpre"))
					expre = (Expression)event.getObject();
				Expr expr = expre==null ? (Expr)event.getObject() : (Expr)expre.getContainer();
				EList<ModelEntity> derivedImportList = getDerivedImport();
				for (int i = 0; i < derivedImportList.size(); i++) {
					if (derivedImportList.get(i).equals(expr)) {
						derivedImportList.remove(i);
						getModel().getModelEventManager().removeEntityEventHandler(expr, ENTITY_EVENT_TYPES.SELECTION, this, "derivedImportExprSel", false);
						getModel().getModelEventManager().removeEntityEventHandler(expr, ENTITY_EVENT_TYPES.REMOVE, this, "derivedImportExprRm", false);
						for (Expression O : (Collection<Expression>) (Collection) expr.getExpressions().values())
							getModel().getModelEventManager().removeEntityEventHandler(O, ENTITY_EVENT_TYPES.ATTRIBUTE, 5, this, "derivedImportExpreAttr", false);
						return;
					}
				}
			} 
			else if (event.getEventType().equals(ENTITY_EVENT_TYPES.REMOVE)  || event.getEventType().equals(ENTITY_EVENT_TYPES.SELECTION))
			{
				Material mat = (Material)event.getObject();
				EList<ModelEntity> derivedImportList = getDerivedImport();
				for (int i = 0; i < derivedImportList.size(); i++) {
					if (derivedImportList.get(i).equals(mat)) {
						derivedImportList.remove(i);
						getModel().getModelEventManager().removeEntityEventHandler(mat, ENTITY_EVENT_TYPES.SELECTION, this, "derivedImportMatSel", false);
						getModel().getModelEventManager().removeEntityEventHandler(mat, ENTITY_EVENT_TYPES.REMOVE, this, "derivedImportMatRm", false);
						MaterialModelList mml = mat.propertyGroup();
						getModel().getModelEventManager().removeParameterEventHandler(mml, PARAMETER_EVENT_TYPES.ANYPARAMETER, this, "derivedImportMatAnyAttr", false);
						return;
					}
				}
			}
		} 
		else if (event.getEventType().equals(ENTITY_EVENT_TYPES.SELECTION))
		{
			MeshSelectionImpl.SelectionState state = ((MeshSelectionImpl)event.getNewValue()).state;
			if (state != null)
				((IMeshOperation)getOperation()).notifySelectionChanged(this, state.selType, state.dim, state.entities);
		}
	}

	/**
      * Updates the status of the top-level parent feature, or of this feature
      * and then refreshes the sequence.
      */
    private void updateStatus() 
    {
    	if(getContainer() != null)
    	{
    		ModelEntity cc = (ModelEntity) getContainer().getContainer();
    		if (cc instanceof MeshFeatureImpl)
    		{
    			((MeshFeatureImpl) cc).updateStatus();
    			return;
    		}
    	}
    	    	
    	MeshSequenceImpl mss = (MeshSequenceImpl)getSequence();
		if(isStateKeyChanged())
    	{
    		setStatus(FEATURE_STATUS.EDITED);
    		if(!mss.isCreatingAutoSequence())
    		{
    			mss.setAutogenerated(false);
    			mss.setType(MESH_TYPES.MANUAL);
    		}
    	}
    	else
    		setStatus(getBuildStatus());
    	// The sequence is refreshed on every path through this method.
    	mss.refreshInternal();
    }

	@Override
	protected void afterSetup() {
		updateStatus();
	}

	/**
	 * For features with a referred sequence, joins the scope strings of this feature's active,
	 * enabled children with those of the referred sequence's active features; the latter are not
	 * filtered on disabled.
	 */
	public String shortXmeshScopeDot()
	{
		IMeshOperation morper = (IMeshOperation)getOperation();
		try
		{
			MeshSequence referredSequence = morper.getReferredSequence(this);
			if(referredSequence != null)
			{
				String dotted = "";
				for(PropFeature pf : feature().getActiveList())
					if(!((PropFeatureImpl)pf).isDisabled())
						dotted += ((PropFeatureImpl)pf).shortXmeshScopeDot();

				for( PropFeature pf : referredSequence.getFeature().getActiveList())
					dotted += ((PropFeatureImpl)pf).shortXmeshScopeDot();			
		
				return dotted;
			}
		}
		catch(FlException e) {}
		return super.shortXmeshScopeDot();
	}

	@Override
	public void createReset(PropFeature d, boolean leaveSelection) 
	{
		createResetCommon(d, leaveSelection);

		// For Size and MeshSizeDefault features with custom set to off, only table, hauto and the
		// selection are carried to d, and the inherited reset is skipped; every other case goes to
		// super.
		if (!leaveSelection && (getOperationID().equals("Size") || getOperationID().equals("MeshSizeDefault")))
			if (getString("custom").equals("off"))
			{
				String table = getString("table");
				if (!table.equals(d.getString("table")))
					d.set("table", table);
				// hauto is compared with exact double equality, so d is written only when the
				// values differ.
				double hauto = getDouble("hauto");	
				if (hauto != d.getDouble("hauto"))
					d.set("hauto", hauto);
				if (hasSelection())
					createResetSel(d, leaveSelection);
				return;
			}
		super.createReset(d, leaveSelection);
	}
	
	@Override
	public String toString() 
	{
		return  super.toString() + "\n"
		+ "Status: "  + getStatus().toString();
	}

	protected String getOwnModel() 
	{
		// Example: an operation ID of Size gives mesh_Size.
		return "mesh_"+getOperationID();
	}

	@Override
	void getReferenceContainer(String file) {
		// Writes the imported mesh to the given file under this feature's tag, throwing
		// Nothing_to_save when there is no wrapper or no mesh.
		MeshNative meshNat = getImportedMeshnative();
		Mesh mesh = (meshNat != null) ? meshNat.getMesh() : null;
		if (mesh == null)
		       throw new FlException("Nothing_to_save");
		File f = ModelInternalUtil.createFile(file);
		new MeshFileWriter(f.getAbsolutePath(), new Mesh[] {mesh}, new String[] {this.tag()}).write(new ProgressMonitor());
		
		ModelInternalUtil.saveFile(f, file);
	}
	
	/**
	 * Deletes every expression and material recorded as derived from the import, empties the list,
	 * then rebuilds them from the stored NASTRAN entries when there are any.
	 */
	void clearDerivedImports() {
		EList<ModelEntity> derivedImportList = this.getDerivedImport();

		Model model = this.getModel();
		ExprList exprList = model.variable();
		MaterialList materialList = model.material();

		List<String> derivedMaterials = new ArrayList<String>();
		List<String> derivedExpressions = new ArrayList<String>();
		
		// Tags are gathered before any removal, so any changes to the derived-import list that
		// removals cause happen outside this loop; null entries and entities that are neither Expr
		// nor Material are skipped and only dropped by clear.
		for (ModelEntity entity: derivedImportList) {
			if (entity == null)
				continue;
			String tag = entity.getTag();
			if (entity instanceof Expr)
				derivedExpressions.add(tag);
			else if (entity instanceof Material)
				derivedMaterials.add(tag);
		}
		
		for (String tag: derivedMaterials)
			materialList.remove(tag);

		for (String tag: derivedExpressions)
			exprList.remove(tag);
		
		derivedImportList.clear();
		
		NastranEntry[] nastranEntries = getNastranEntries();
		if (nastranEntries != null) {
			this.applyNastranEntries(nastranEntries);
		}
	}
	
	

	/* creates expressions and materials based on the data from NASTRAN file */
	private void applyNastranEntries(NastranEntry[] nastranEntries) {
		// The geometry tag selects the entities of each created expression or material, and the
		// parent model tag becomes the model of each created expression.
		String geomTag = this.getSequence().getGeom().getTag();
		Model model = this.getModel();
		String parentModelTmp = this.getParentModel().getTag();
		List<ModelEntity> derivedImportList = this.getDerivedImport();

		for (NastranEntry entry: nastranEntries) {
			String type = entry.getCardType();
			String id   = Integer.toString(entry.getId());
			int domain = entry.getDimension();
			int[] ents = entry.getEntities();
			
			Expr newExpr = null;
			Material newMat = null;

			// A PSHELL entry yields an expression only when parameter d gives a nonzero thickness;
			// otherwise the entry is skipped and nothing is tracked for it.
			if (type.equals("PSHELL")) {
				double thickness = 0;

				int n = entry.getParameterCount();
				for (int i = 0; i < n; i++) {
					String s = entry.getParameterName(i);
					if (s.equals("d")) {
						thickness = entry.getParameterValue(i);
						break;
					}
				}
				
				if (thickness == 0)
					continue;

				String exprTag = model.variable().uniquetag("nastran");
				Expr expr = model.variable().create(exprTag);
				newExpr = expr;
				// The base name is PSHELL_ plus the entry id, for example PSHELL_7 for id 7, made
				// unique by getUniqueName.
				expr.name(expr.getUniqueName("PSHELL_" + id));
				expr.model(parentModelTmp);
				expr.set("thickness", thickness);
				// The expression's selection always uses dimension 2, whatever dimension the entry
				// reports.
				expr.selection().geom(geomTag, 2);
				expr.selection().set(ents);
				
			} else if (type.equals("MAT1")) {
				MaterialList materialList = model.material();
				Material material = materialList.create(materialList.uniquetag("nastran"));
				newMat = material;
				// Dimension 3 adds the suffix _solid and dimension 2 adds _shell; any other
				// dimension leaves the name unset, while the selection still uses the entry's
				// dimension.
				if (domain == 3)
					material.name(material.getUniqueName("MAT1_" + id + "_solid"));
				else if (domain == 2)
					material.name(material.getUniqueName("MAT1_" + id + "_shell"));
				material.selection().geom(geomTag, domain).set(ents);
				
				// Property groups are created lazily, at most once each: the first group is def,
				// the second is Enu and the third is KG.
				MaterialModel propGroup1 = null;
				MaterialModel propGroup2 = null;
				MaterialModel propGroup3 = null;
				
				int n = entry.getParameterCount();
				for (int i = 0; i < n; i++) {
					String s = entry.getParameterName(i);
					// E, G, rho and a are stored only when positive, while nu is stored for any
					// value, including zero or negative. Values become strings through
					// Double.toString, so 2.1E11 is stored as the text 2.1E11.
					if (s.equals("E")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup2 == null)
								propGroup2 = material.propertyGroup().add(model.physics().propertyGroup("Enu"));
							propGroup2.set("youngsmodulus", Double.toString(value));
						}
					} else if (s.equals("G")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup3 == null)
								propGroup3 = material.propertyGroup().add(model.physics().propertyGroup("KG"));
							propGroup3.set("G", Double.toString(value));
						}
					} else if (s.equals("nu")) {
						double value = entry.getParameterValue(i);
						if (propGroup2 == null)
							propGroup2 = material.propertyGroup().add(model.physics().propertyGroup("Enu"));
						propGroup2.set("poissonsratio", Double.toString(value));
					} else if (s.equals("rho")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup1 == null)
								propGroup1 = material.propertyGroup("def");
							propGroup1.set("density", Double.toString(value));
						}
					} else if (s.equals("a")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup1 == null)
								propGroup1 = material.propertyGroup("def");
							propGroup1.set("thermalexpansioncoefficient", Double.toString(value));
						}
					}
				}
				
			} else if (type.equals("MAT10")) {
				String matTag = model.material().uniquetag("nastran");
				Material material = model.material().create(matTag);
				newMat = material;
				if (domain == 3)
					material.name(material.getUniqueName("MAT10_" + id + "_solid"));
				else if (domain == 2)
					material.name(material.getUniqueName("MAT10_" + id + "_shell"));
				material.selection().geom(geomTag, domain).set(ents);
				
				// For MAT10, K goes into a KG group, while rho and the sound speed c go into the
				// def group, each only when positive.
				MaterialModel propGroup1 = null;
				MaterialModel propGroup2 = null;
				int n = entry.getParameterCount();
				for (int i = 0; i < n; i++) {
					String s = entry.getParameterName(i);
					if (s.equals("K")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup2 == null)
								propGroup2 = material.propertyGroup().add(model.physics().propertyGroup("KG"));
							propGroup2.set("K", Double.toString(value));
						}
					} else if (s.equals("rho")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup1 == null)
								propGroup1 = material.propertyGroup("def");
							propGroup1.set("density", Double.toString(value));
						}
					} else if (s.equals("c")) {
						double value = entry.getParameterValue(i);
						if (value > 0) {
							if (propGroup1 == null)
								propGroup1 = material.propertyGroup("def");
							propGroup1.set("soundspeed", Double.toString(value));
						}
					}
				}
			}

			// Each created entity is tracked and watched: an expression gets selection and remove
			// handlers plus an attribute handler on each of its Expressions, and a material gets
			// selection and remove handlers plus an any-parameter handler on its property groups.
			// Entries of other card types create nothing.
			if (newExpr != null) {
				derivedImportList.add(newExpr);
				model.getModelEventManager().addEntityEventHandler(newExpr, ENTITY_EVENT_TYPES.SELECTION, this, "derivedImportExprSel", false);
				model.getModelEventManager().addEntityEventHandler(newExpr, ENTITY_EVENT_TYPES.REMOVE, this, "derivedImportExprRm", false);
				for (Expression O : (Collection<Expression>) (Collection) newExpr.getExpressions().values())
					model.getModelEventManager().addEntityEventHandler(O, ENTITY_EVENT_TYPES.ATTRIBUTE, 5, this, "derivedImportExpreAttr", false);
			} else if (newMat != null) {
				derivedImportList.add(newMat);
				model.getModelEventManager().addEntityEventHandler(newMat, ENTITY_EVENT_TYPES.SELECTION, this, "derivedImportMatSel", false);
				model.getModelEventManager().addEntityEventHandler(newMat, ENTITY_EVENT_TYPES.REMOVE, this, "derivedImportMatRm", false);
				MaterialModelList mml = newMat.propertyGroup();
				model.getModelEventManager().addParameterEventHandler(mml, PARAMETER_EVENT_TYPES.ANYPARAMETER, this, "derivedImportMatAnyAttr", false);
			}
		}		
	}
	
	AbstractSelection applyVersion(String tag) {
		return selectionByTag(tag);
	}

	/**
	 * The local selection of a mesh feature is its mesh selection.
	 */
	@Override
	LocalSelection getSelectionLocal() {
		return getMeshSelection();
	}
	
}
