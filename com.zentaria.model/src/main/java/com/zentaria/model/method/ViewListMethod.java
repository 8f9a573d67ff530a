/*
 * Manages a list of views: model views on a geometry or workplane, result views by dimension, plus
 * copying, duplicating, removal, clearing and resetting a target list from this one. New views are
 * mirrored as AppView copies into the application view lists (model data and each form), each
 * linked back through setOriginal. Removal finds those copies again through getOriginal. When
 * shouldSyncAllLists is true, creation, removal and clearing also propagate by tag to the other
 * view lists that ViewUtil returns for the same geometry or model. A registered geometry-removed
 * handler deletes every view on the removed geometry sequence.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.operationID.ViewOperationID;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ViewListMethod<T extends View> extends ModelEntityListMethod<T> {

	public ViewListMethod(PrimitiveModelEntity dbiEntity) {
		super(dbiEntity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ViewList<T> getMe() {
		return (ViewList<T>)getEntity();
	}

	public T create(String tag, String geomTag) {
		IModelInternal model = getModel();
		GeomSequenceWrapper geom = getGeometry(geomTag);

		T before3DView = createViewForSequence(tag, geom);

		// Each application list gets one copy per distinct non-null target axis already present in
		// it, so a list without target axes gets none. For example, views with axes {x, x, y} give
		// two copies, one for x and one for y.
		if(!geom.getWrappedGeomSequence().isWorkPlane()) {
			// Copy the new view into the application view lists, once per target axis used there
			for(ViewList<? extends View> vl: getViewLists()) {
				Set<String> unique3DViewList = new HashSet<>();
				for(View view: vl) {
					String title = view.getTargetAxis();
					if(title!=null) unique3DViewList.add(title);
				}
				for(String targetAxis: unique3DViewList) {
					AppView vfCopy = (AppView)vl.create(vl.uniquetag("view"), before3DView.getViewDim(), before3DView.getOperationID());
					before3DView.createDuplicateView(vfCopy);
					vfCopy.setOriginal(before3DView);
					vfCopy.setTargetAxis(targetAxis);
				}
			}
		}

		if (shouldSyncAllLists()) {
			// Then propagate view up in all view lists in the model
			for (ViewList<?> vl : ViewUtil.getAllViewLists(model, geom.getWrappedGeomSequence())) {
				// A same-tag view in another list is removed first, so each list ends up with a
				// freshly created view under this tag.
				if (vl != getMe()) {
					if (vl.hasTag(tag))
						vl.remove(tag);
					vl.create(tag, geomTag);
				}
			}
		}

		return before3DView;
	}

	@SuppressWarnings("unchecked")
	private T createViewForSequence(String tag, GeomSequenceWrapper geom) {
		// The view dimension is the geometry's space dimension, and passing false selects a model
		// view class.
		return createView(tag, geom.getWrappedGeomSequence().getSDim(), false, geom);
	}

	@SuppressWarnings("unchecked")
	public T create(String tag, String geomTag, String workplaneTag) {
		// Check that the given feature is a workplane
		GeomFeature wpFeature = getModel().geom(geomTag).feature(workplaneTag);
		// The new view is built on the workplane's 2D sequence rather than on the component
		// geometry.
		if (wpFeature instanceof WorkPlaneFeature == false)
			throw new FlException("Not_a_work_plane");

		return createViewForSequence(tag, ((WorkPlaneFeature)wpFeature).getSequence2D());
	}

	@SuppressWarnings("unchecked")
	public T create(String tag, int viewDimension) {
		// Result views are copied into every application view list with no target axis set.
		T viewcreated = createView(tag, viewDimension, true, null);
		for (ViewList<?> vl : getViewLists()) {
			AppView vfCopy = (AppView)vl.create(vl.uniquetag("view"), viewcreated.getViewDim(), viewcreated.getOperationID());
			viewcreated.createDuplicateView(vfCopy);
			vfCopy.setOriginal(viewcreated);
		}
		return viewcreated;
	}

	@SuppressWarnings("unchecked")
	private T createView(String tag, int dim, boolean dimension, GeomSequenceWrapper geom){
		checkContains(tag);

		// Only result views are limited to 2 or 3 dimensions; model views take the geometry's
		// dimension unchecked.
		if (dimension && (dim < 2 || dim > 3)){
			throw new FlException("The_view_dimension_must_be_2_or_3");
		}

		// For example, a result view of dimension 2 gives "ResultView2D", and a model view on 3D
		// geometry gives "ModelView3D".
		String featureClassName = (dimension ? "Result" : "Model") + "View" + dim + "D";

		View viewFeature = getMe().createInstance(tag, featureClassName, geom);
		getMe().internalAddFeature(viewFeature, tag, dim);

		return (T) viewFeature;
	}

	@SuppressWarnings("unchecked")
	public T create(String tag, int dimension, String operationId) {
		checkContains(tag);

		// The operation ID is used directly as the feature class, with no dimension check.
		View viewFeature = getMe().createInstance(tag, operationId, null);
		getMe().internalAddFeature(viewFeature, tag, dimension);

		return (T) viewFeature;
	}


	public void addEventHandlers() {
		Model model = getModel();
		EventManagerWrapper eventManager = new EventManagerWrapper(model);
		registerEventHandlers(model, eventManager);
	}

	protected void registerEventHandlers(Model model, EventManagerWrapper eventManager) {
		// The handler tag "RemoveGeometry" must match the tag tested in handleEvent.
		eventManager.addNamedEventHandler(model.geom(), "RemoveGeometry", getMe(),
				NAMED_EVENT.GEOMETRY_REMOVED, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
	}

	public void handleEvent(EventWrapper eventWrapper) {
		if ("RemoveGeometry".equals(eventWrapper.getTag())) {
			// Remove views that have this geometry into the same view list
			Object geom = eventWrapper.getNewValue();
			ViewList<T> viewList = getMe();
			// Views are matched by identity against the event's new value and collected before
			// removal, so the list is not modified while it is being streamed.
			List<T> viewsToDelete = viewList.stream()
					.filter(v -> v.getGeomSequence()==geom)
					.collect(Collectors.toList());
			viewsToDelete.forEach(v -> viewList.remove(v.tag()));
		}
	}

	protected GeomSequenceWrapper getGeometry(String geomTag) {
		return getModel().geom(geomTag);
	}

	protected boolean shouldSyncAllLists() {
		return true;
	}

	@SuppressWarnings({ "unchecked" })
	protected List<ViewList<? extends View>> getViewLists() {
		List<ViewList<? extends View>> viewLists = new ArrayList<ViewList<? extends View>>();
		// The model data view list is included only for application models; each form's view list
		// is always included.
		if(getModel().getModelType()==ModelType.APPLICATION_MODEL) {
			viewLists.add(getModel().modelData().view());
		}
		viewLists.addAll(getModel().form().stream().map(formMethod -> formMethod.getAppFeature().view()).collect(Collectors.toList()));
		return viewLists;
	}

	@Override
	public void remove(String tag) {
		IGeomSequence view3DGeom = null;
		View view3DOriginal = null;

		if(getMe().hasTag(tag)) {
			View view = getMe().get(tag);
			// Copies are deleted only for removable views. The geometry is captured before
			// super.remove so the propagation below still knows it.
			if (view.isRemovable()) {
				// remove the copies of the view in the application view lists
				for (ViewList<? extends View> vl : getViewLists()) {
					List<String> vfdependencies = new ArrayList<>();
					for(View vfcopy: vl) {
						if(vfcopy.getOriginal()==view)
							vfdependencies.add(vfcopy.tag());
					}
					for(String tagcopy: vfdependencies) vl.remove(tagcopy);
				}
			}
			view3DOriginal = (View) findByTag(tag);
			view3DGeom = view3DOriginal.getGeomSequence();
		}

		super.remove(tag);

		// Views on a workplane are not propagated, and same-tag views in other lists are removed
		// only when they are removable.
		if (shouldSyncAllLists() && view3DGeom != null) {
			if (!(view3DGeom.getContainer() instanceof WorkPlaneFeature)) {
				Set<ViewList> cL = ViewUtil.getAllViewLists(getModel(), view3DGeom);
				for (ViewList<? extends View> vL : cL) {
					if (vL != getMe() && vL.hasTag(tag)) {
						View theView = vL.get(tag);
						if (theView.isRemovable())
							vL.remove(tag);
					}
				}
			}
		}
	}

	public void clear() {
		for (ViewList<? extends View> vl : getViewLists()) {
			ArrayList<String> viewDependency = new ArrayList<String>();

			for(View vf: vl) {
				// Copies whose original is no longer in the model are collected first and removed
				// afterwards.
				if(vf.getOriginal().isInModel()==false) {
					viewDependency.add(vf.tag());
				}
			}

			for(String tag: viewDependency) vl.remove(tag);
		}

		if (shouldSyncAllLists()) {
			// Every other view list in the model is cleared entirely.
			for (ViewList<?> vl : ViewUtil.getAllViewLists(getModel())) {
				if (vl != getMe())
					vl.clear();
			}
		}
	}

	public View getCurrentView(IGeomSequence geomEntity, String operationId) {
		return ViewUtil.getCurrentView(getMe(), geomEntity, operationId);
	}

	public void createReset(ViewList<? extends View> target, boolean removeTarget) {
		ViewList<? extends View> src = getMe();
		createResetCommon(target, removeTarget);
		if (removeTarget) {
			// Match views by the reference tag of their geometry
			Map<String, String> map = new HashMap<>();
			for (View v : src) {
				if (v.isAutoGenerated())
					continue;
				// Establish a map "geomRefTag -> viewTag"
				GeomSequence base = (GeomSequence)v.getGeomSequence();
				if (base != null) {
					String geomRefTag = base.getReferenceTag();
					if (!map.containsKey(geomRefTag))
						map.put(geomRefTag, v.tag());
				}
			}
			for (View v : target) {
				// Change tags accordingly
				GeomSequence base = (GeomSequence)v.getGeomSequence();
				if (base != null) {
					String geomRefTag = base.getReferenceTag();
					String newViewTag = map.get(geomRefTag);
					if (newViewTag != null && !newViewTag.equals(v.tag())) {
						// Another view in the target already has this tag: give it a unique one.
						if (target.hasTag(newViewTag))
							target.get(newViewTag).tag(target.uniquetag(newViewTag));
						v.tag(newViewTag);
					}
				}
			}
		}
		for (View v : src) {
			if (v.isAutoGenerated())
				continue;
			String tag = v.tag();
			View t = target.hasTag(tag) ? target.get(tag) : null;
			if (t == null) {
				if (v.getGeomSequence() == null) {
					t = target.create(tag, v.getSDim());
				} else if (v.getGeomSequence().isWorkPlane()) {
					ModelEntity container = (ModelEntity)v.getGeomSequence().getContainer();
					// The workplane feature's container chain is walked up to the component whose
					// tag create expects.
					t = target.create(tag, ((ModelEntity)container.getContainer().getContainer()).tag(), container.tag());
				} else {
					t = target.create(tag, v.getGeomSequence().tag());
				}
			}
			v.createReset(t, removeTarget);
		}
	}

	@Override
	public T copy(String tag, String fromTag) {
		return copy(tag, fromTag, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T copy(String tag, String fromTag, String fromComp) {
		View view = (View) findByTag(fromTag);
		GeomSequence targetGeom = null;

		// With a component, the view's dimension must equal the component geometry's. Without one,
		// a view is created from the source's dimension only.
		if(fromComp != null){
			targetGeom = getModel().modelNode(fromComp).getGeom();
		}

		View viewFeature = null;

		if (targetGeom != null){
			int viewDim = view.getViewDim();
			int geomDim = targetGeom.getSDim();
			if(viewDim != geomDim){
				FlException flException = new FlException("View_and_component_dimension_must_be_the_same");
				flException.addParameterPair("View_dimension", viewDim);
				flException.addParameterPair("Component_dimension", geomDim);
				throw flException;
			}
			viewFeature = getMe().create(tag, targetGeom.tag());
		}
		else {
			viewFeature = getMe().create(tag, view.getViewDim());
		}

		// If duplication fails, the new view is removed so no half-copied view stays in the list,
		// and the failure is rethrown.
		try {
			view.createDuplicate(viewFeature);
		} catch(RuntimeException ex) {
			// Failed to copy => do not add this node
			remove(tag);
			throw ex;
		}

		return (T) viewFeature;
	}

	public View copyToGeometry(String tag, String fromTag, String componentTag) {
		View viewFeature = (View) findByTag(fromTag);
		GeomSequence targetGeom = getModel().geom(componentTag);

		int viewDim = viewFeature.getViewDim();
		int geomDim = targetGeom.getSDim();
		// The geometry must have the same space dimension as the source view, or the copy is
		// refused before anything is created.
		if(viewDim != geomDim){
			FlException flException = new FlException("View_and_geometry_dimension_must_be_the_same");
			flException.addParameterPair("View_dimension", viewDim);
			flException.addParameterPair("Geometry_dimension", geomDim);
			throw flException;
		}

		View viewFeatureBis = getMe().create(tag, componentTag);

		try {
			viewFeature.createDuplicate(viewFeatureBis);
		} catch(RuntimeException ex) {
			// Failed to copy => do not add this node
			remove(tag);
			throw ex;
		}

		return viewFeatureBis;
	}

	public View copyToWorkPlane(String tag, String fromTag, String componentTag, String workplaneTag) {
		View viewFeature = (View) findByTag(fromTag);

		// The workplane check happens in create, which throws before anything is added if the
		// feature is not a workplane.
		View viewFeatureBis = getMe().create(tag, componentTag, workplaneTag);

		try {
			viewFeature.createDuplicate(viewFeatureBis);
		} catch(RuntimeException ex) {
			// Failed to copy => do not add this node
			remove(tag);
			throw ex;
		}

		return viewFeatureBis;
	}

	@SuppressWarnings("unchecked")
	public T duplicate(String tag, String fromTag) {
		View view = (View) findByTag(fromTag);

		View viewFeature = null;

		ViewOperationID id = ViewOperationID.getID(view.getOperationID());

		// The new view mirrors the source's kind: model views on the same geometry or workplane,
		// result views by dimension; any other operation ID is unsupported.
		switch(id) {
		case MODELVIEW3D:
		case MODELVIEW1D:
			viewFeature = getMe().create(tag, view.getGeomSequence().tag());
			break;
		case MODELVIEW2D:
			IGeomSequence geom = view.getGeomSequence();
			if(geom.isWorkPlane()) {
				viewFeature = getMe().create(tag, geom.getContainer().getContainer().getContainer().getTag(), geom.getContainer().getTag());
			}
			else
				viewFeature = getMe().create(tag, view.getGeomSequence().tag());
			break;
		case RESULTVIEW3D:
		case RESULTVIEW2D:
			viewFeature = getMe().create(tag, view.getViewDim());
			break;
		default:
			throw new UnsupportedOperationException("Cannot duplicate view of type " + id.name());
		}
		try {
			view.createDuplicate(viewFeature);
		} catch(RuntimeException ex) {
			// Failed to copy => do not add this node
			remove(tag);
			throw ex;
		}

		return (T) viewFeature;
	}

	/**
	 * Views keep their position; move requests are ignored.
	 */
	@Override
	protected void moveToPosition(int pos, String sourceTag) {

	}


	@Override
	protected String resolvePasteTag(ModelEntity entity, String parentTag, CopyPasteInfo info) {
		// Pasted views from the same model and target views on parentTag are walked in step, and
		// the target at the pasted view's position is reused. For example, a view that is second
		// among the pasted views overwrites the second view of the target component. Without such
		// a match, a new view is created under the entity tag, or a unique tag from its stripped
		// base. It is created on the component's geometry, or by dimension and operation ID.
		if (getModel().modelNode().hasTag(parentTag) && entity instanceof View) {
			// Pair the pasted view with the view at the same position among the views of the target component.
			// If there is none, create a new view.
			View view = (View) entity;
			Iterator<View> entities = info.entityStream(View.class).filter(v -> v.model().equals(view.model())).iterator();
			Iterator<?> sameCollInTarget = getMe().stream().filter(v -> v.model().equals(parentTag)).iterator();
			String entityTag = null;
			PropFeature targetFeature = null;
			while(entities.hasNext() && sameCollInTarget.hasNext()) {
				if (entities.next() == view) {
					targetFeature = (PropFeature)sameCollInTarget.next();
					entityTag = targetFeature.tag();
					break;
				} else {
					sameCollInTarget.next(); // skip one
				}
			}
			if (targetFeature == null) {
				entityTag = entity.tag();
				if (getMe().hasTag(entityTag))
					entityTag = getMe().uniquetag(FlStringUtil.stripNumberSuffix(entityTag));
				// Create a new feature replacing the other feature.
				GeomSequence geom;
				if ((geom = getModel().component(parentTag).getGeom()) != null)
					targetFeature = getMe().create(entityTag, geom.tag());
				else
					targetFeature = getMe().create(entityTag, view.getViewDim(), view.getOperationID());
			}
			view.createDuplicate(targetFeature);
			return entityTag;
		} else {
			return super.resolvePasteTag(entity, parentTag, info);
		}
	}
}
