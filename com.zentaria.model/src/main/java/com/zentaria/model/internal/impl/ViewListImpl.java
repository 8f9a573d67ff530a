/*
 * Keeps a model's views keyed by internal tag: model views bound to a geometry or a work plane,
 * and result views of a chosen dimension. Each create method checks with the client manager. When
 * this list is not writable, the add runs as a transactional operation that also logs the call to
 * the model history; otherwise the add method is called directly. Adding, removing or clearing
 * also updates the sibling view lists of the same geometry or model. Initialization registers
 * geometry and feature list handlers, and handleEvent uses their tags to drop views whose geometry
 * or work plane is removed.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>View List</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.ViewListImpl#getViews <em>Views</em>}</li>
 * </ul>
 */
public class ViewListImpl extends ModelEntityListImpl<View> implements ViewList {
	protected ViewListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.VIEW_LIST;
	}

	@SuppressWarnings("unchecked")
	public EMap<String, View> getViews() {
		return (EMap<String, View>)eGet(ModelPackage.Literals.VIEW_LIST__VIEWS, true);
	}

	@Override
	public void doInitialize() {
		// Registers the geometry-list handlers, plus feature-removal handlers for geometries that
		// already exist.
		getShortXmeshScopeDot();
	}

	@Override
	public void reInitializeThis(boolean dotOnly) {
		// Handlers are registered again only when dotOnly is true; otherwise nothing happens.
		if (dotOnly) {
			getShortXmeshScopeDot();
		}
	}

	public View create(String tag, String geomTag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		final String tagCopy = tag ;
		final String geomTagCopy = geomTag ;
		// With no client manager, or a writable list, the transaction and the history log are
		// skipped and the view is added directly at the end.
		if (cm != null && !cm.isWritable(this)) {
			return (View)cm.modify(this, new ClientManager.TransactionalOperation<ViewListImpl>() {
				public Object execute(ViewListImpl operationCaller) {
					History h = operationCaller.getModel().hist();
					MethodCall mc = null;
					// The call and its arguments are recorded before the add and its result after
					// it, but only while history logging is on; mc stays null otherwise.
					if (h.shouldLog()) {
						mc = new MethodCall(ViewListImpl.this, "create", tagCopy, geomTagCopy);
					}
					View view = operationCaller.addView(tagCopy, geomTagCopy);
					if (h.shouldLog()) {
						mc.setReturn(view);
						((HistoryImpl)h).log(mc);
					}
					return view;
				}
			});
		}
		return addView(tag, geomTag);
	}

	public View create(String tag, String geomTag, String feature) {
		ClientManager cm = ClientServerUtil.getClientManager();
		final String tagCopy = tag ;
		final String geomTagCopy = geomTag ;
		final String featureCopy = feature ;
		if (cm != null && !cm.isWritable(this)) {
			return (View)cm.modify(this, new ClientManager.TransactionalOperation<ViewListImpl>() {
				public Object execute(ViewListImpl operationCaller) {
					History h = operationCaller.getModel().hist();
					MethodCall mc = null;
					if (h.shouldLog()) {
						mc = new MethodCall(ViewListImpl.this, "create", tagCopy, geomTagCopy, featureCopy);
					}
					View view = operationCaller.addWorkPlaneView(tagCopy, geomTagCopy, featureCopy);
					if (h.shouldLog()) {
						mc.setReturn(view);
						((HistoryImpl)h).log(mc);
					}
					return view;
				}
			});
		}
		return addWorkPlaneView(tag, geomTag, feature);
	}

	/**
	 * Creates a result view with no geometry; addViewImpl rejects any dim other than 2 or 3.
	 */
	public View create(String tag, int dim) {
		ClientManager cm = ClientServerUtil.getClientManager();
		final String tagCopy = tag ;
		final int dimCopy = dim ;
		if (cm != null && !cm.isWritable(this)) {
			return (View)cm.modify(this, new ClientManager.TransactionalOperation<ViewListImpl>() {
				public Object execute(ViewListImpl operationCaller) {
					History h = operationCaller.getModel().hist();
					MethodCall mc = null;
					if (h.shouldLog()) {
						mc = new MethodCall(ViewListImpl.this, "create", tagCopy, dimCopy);
					}
					View view = operationCaller.addViewDim(tagCopy, dimCopy);
					if (h.shouldLog()) {
						mc.setReturn(view);
						((HistoryImpl)h).log(mc);
					}
					return view;
				}
			});
		}
		return addViewDim(tag, dim);
	}

	/**
	 * Resolves the geometry, adds a model view of that geometry's space dimension, then mirrors
	 * the view into every other view list of the same geometry. Each mirror goes through that
	 * list's create, so it may itself run as a transaction and be logged. A view already holding
	 * the tag there is removed first.
	 */
	View addView(String tag, String geomTag){
		Model model= getModel();
		GeomSequenceWrapper geomSeqWrapper = applyVersion(geomTag);
		View view = addViewForGeom(tag, geomSeqWrapper);
		// create the same view in the other view lists of this geometry, replacing any existing one
		if (currentTag()) {
			for (ViewList viewList : ViewUtil.getAllViewLists(model, geomSeqWrapper.getWrappedGeomSequence())) {
				if (viewList == this)
					continue;
			
				if (viewList.hasTag(tag))
					viewList.remove(tag);
			
				viewList.create(tag, geomTag);
			}
		}
		return view;
	}
	
	protected GeomSequenceWrapper applyVersion(String tag){
		return  getModel().geom(tag);
	}

	private View addViewForGeom(String tag, GeomSequenceWrapper geomSeqWrap) {
		// resultView is false, so the 2-or-3 dimension check is skipped and the geometry's own
		// space dimension is used.
		View view = addViewImpl(tag, geomSeqWrap.getWrappedGeomSequence().getSDim(), false);
		((ViewImpl)view).setGeom(geomSeqWrap);
		return view;
	}

	View addWorkPlaneView(String tag, String geomTag, String feature) {
		GeomFeature geomFeat = getModel().geom(geomTag).feature(feature);
		// Only a work-plane feature supplies a 2D sequence to view; any other feature raises
		// Not_a_work_plane.
		if (!(geomFeat instanceof WorkPlaneFeature))
			throw new FlException("Not_a_work_plane");
		return addViewForGeom(tag, ((WorkPlaneFeature)geomFeat).getSequence2D());
	}

	View addViewDim(String tag, int dim) {
		return addViewImpl(tag, dim, true);
	}

	/**
	 * The tag must be free. The operation ID is built from the kind and the dimension: resultView
	 * true with dim 3 gives ResultView3D, and a model view of a 2D geometry gives ModelView2D.
	 */
	View addViewImpl(String tag, int dim, boolean resultView) {
		checkTagIsFree(tag);
		if (resultView && (dim < 2 || dim > 3))
			throw new FlException("The_view_dimension_must_be_2_or_3");

		View vz = getModifiedBy();
		// Locks the newly created view while it is tagged, typed, flagged, inserted and
		// initialized.
		synchronized (vz) {

			String op = new StringBuilder(resultView ? "Result" : "Model").append("View").
					append(dim).append("D").toString();
			vz.tag(tag);
			((ViewImpl) vz).setSdim(dim);
			((PropFeatureImpl) vz).setOperationID(op);
			vz.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
			updateAllTags(tag);
			// The map key is the internal form of the tag from makeInternalTag, and initialize
			// runs only after the view is in the map.
			getViews().put(makeInternalTag(tag), vz);
			((PropFeatureImpl) vz).initialize();
		}
		return vz;
	}

	/**
	 * Supplies the new, empty View that addViewImpl fills in.
	 */
	protected View getModifiedBy() {
		return ModelFactory.eINSTANCE.createView();
	}

	@Override
	protected void removeByTag(String tag) {
		// The geometry is read before the super removal, while the view can still be looked up by
		// tag.
		GeomSequence geomSeq = null;
		if (hasTag(tag))
			geomSeq = get(tag).getGeomSequence();
		super.removeByTag(tag);
		// Views without geometry, and views of work-plane sequences, are removed from this list
		// only.
		if (!currentTag()  || geomSeq ==null || geomSeq.getContainer() instanceof WorkPlaneFeature)
			return;
		// remove the view with the same tag from the other view lists of this geometry
		for (ViewList viewList : ViewUtil.getAllViewLists(getModel(), geomSeq)) {
			if (viewList == this)
				continue;
			if (!viewList.hasTag(tag))
				continue;
			// A sibling view with the same tag is removed only if it reports itself removable.
			if (viewList.get(tag).isRemovable())
				viewList.remove(tag);
		}
	};

	@Override
	public void doClear() {
		// Clearing this list also clears every other view list of the model, each through its own
		// clear.
		super.doClear();
		if (!currentTag() )
			return;
		
		// clear the other view lists of the model as well
		for (ViewList viewList : ViewUtil.getAllViewLists(getModel())) {
			if (viewList == this)
				continue;
			viewList.clear();
		}
	}

	/**
	 * Makes the saved list other match this list. With traverseSaved set, each saved view first
	 * takes the tag of the first non-derived view of its geometry here. Then each non-derived view
	 * here is paired with the saved view of the same tag, creating that saved view if needed. Each
	 * pair is reset, along with its sub-objects.
	 */
	public void createReset(ViewList other, boolean traverseSaved) {
		createResetCommon(other, traverseSaved);

		if (traverseSaved) {
			
			// map each geometry tag to the tag of the first view of that geometry in this list
			Map<String, String> geomTagToActiveViewTagMap = null;
			
			geomTagToActiveViewTagMap = new HashMap<String, String>();

			// Derived views are skipped, and the first view found for a geometry tag wins.
			for (View view : this) {
				if (view.getDerivedFrom() != null)
					continue;
				GeomSequence geomSeq = view.getGeomSequence();
				if (geomSeq !=null && !geomTagToActiveViewTagMap.containsKey(geomSeq.tag())) {
					geomTagToActiveViewTagMap.put(geomSeq.tag(), view.tag());
				}
			}

			for (View viewSaved : other) {
				GeomSequence geomSeqSaved = viewSaved.getGeomSequence();
				if (geomSeqSaved == null)
					continue;
				String viewActiveTag = geomTagToActiveViewTagMap.get(geomSeqSaved.tag());

				// give the saved view the tag used here for its geometry, renaming any view holding that tag
				if (viewActiveTag!=null && !viewActiveTag.equals(viewSaved.tag())){ 
					// The saved view already holding the wanted tag is renamed to a unique tag
					// first. Example: here geom1 maps to view1, and saved view2 shows geom1 while
					// saved view1 exists; saved view1 is renamed, then view2 becomes view1.
					if (other.hasTag(viewActiveTag))
						other.get(viewActiveTag).tag(other.uniquetag(viewActiveTag));
					
					viewSaved.tag(viewActiveTag);
				}				
			}
		}
		
		for (View view : this) {
			if (view.getDerivedFrom() != null)
				continue;
			
			String savedTag = view.tag();
				
			View viewSaved = other.hasTag(savedTag) ? other.get(savedTag) : null;
					
			// A missing saved view is created with the same tag. It is a result view of the same
			// dimension when there is no geometry, a work-plane view for a work-plane sequence,
			// and otherwise a model view of that geometry.
			if (viewSaved == null) {
				if (view.getGeomSequence() == null)
					viewSaved = other.create(savedTag, view.getSdim());
				else if (view.getGeomSequence().isWorkPlane()) {
					ModelEntity container = (ModelEntity) view.getGeomSequence().getContainer();
					// The sequence's container is the work-plane feature; the entity two levels
					// above it gives the geometry tag that create expects.
					viewSaved = other.create(savedTag, ((ModelEntity) container.getContainer().getContainer()).tag(), container.tag());
				}
				else
					viewSaved = other.create(savedTag, view.getGeomSequence().tag());
			}
			view.createReset(viewSaved, traverseSaved);
			view.axis().createReset(viewSaved.axis(), traverseSaved);
			// Camera and light are reset only for 3D views, and the camera only when traverseSaved
			// is set.
			if (view.getSdim() == 3) {
				if (traverseSaved)
					view.camera().createReset(viewSaved.camera(), traverseSaved);
				view.light().createReset(viewSaved.light(), traverseSaved);
			}
			view.hideObjects().createReset(viewSaved.hideObjects(), traverseSaved);
			view.hideEntities().createReset(viewSaved.hideEntities(), traverseSaved);
		}
	}

	public View getCurrentView(GeomSequence gsi) {
		return findCurrentView(gsi);
	}

	/**
	 * Returns the first current view bound to gsi, in map order, or null.
	 */
	View findCurrentView(GeomSequence gsi) {
		EMap<String, View> viewMap = getViews();
		// For a save-point model, the search uses the views stored with the matching save-point
		// geometry, and returns null if that geometry is absent.
		if (gsi.getModel().isSavePoint()) {
			String tag = gsi.getModel().tag();
			SavePointGeom gsSavePt = getModel().savePoint(tag).geom().getSavePointGeom(gsi);
			if (gsSavePt == null)
				return null;
			viewMap = gsSavePt.view().getViews();
		}
		
		for (View v : viewMap.values()) {
			if (v.isCurrent() && gsi.equals(v.getGeomSequence()))
				return v;
		}
		return null;
	}

	// registers listeners on the geometry list and on the feature lists of 3D geometries
	private void getShortXmeshScopeDot (){
		Model model = getModel();
		
		ModelEventManager em = model.getModelEventManager();
		// The tags GeomAdd and CleanUp passed here are the strings handleEvent matches on.
		em.addListEventHandler(model.geom(), LIST_EVENT_TYPES.ADD, this,"GeomAdd", false);
		em.addListEventHandler(model.geom(), LIST_EVENT_TYPES.REMOVE, this,"CleanUp", false); 
		
		// Existing geometries are covered here; later ones are covered through the GeomAdd
		// handler.
		for (GeomSequence gs :model.geom()) {
			registerFeatureListener(gs);
		}
	}

	private void registerFeatureListener(GeomSequence gs) {
		// Only 3D geometries get the feature-removal handler.
		if (gs.getSDim() == 3)
			gs.getModel().getModelEventManager().addListEventHandler(gs.feature(), LIST_EVENT_TYPES.REMOVE, this,"GeomFeatureRemove", false); 
	}

	public void handleEvent(ModelEntityListEvent event) {
		if ("CleanUp".equals(event.getTag())) {
			PrimitiveModelEntity entry= event.getObject();
			// Matching views are collected first and removed afterwards, so the view map is not
			// changed while it is being iterated.
			List<View> envVec = new ArrayList<View>();
			for (View v : getViews().values()) {
				if (v.getGeomSequence()!=null && entry.equals(v.getGeomSequence()))
					envVec.add(v);
			}
			
			for (View v : envVec) {
				remove(v.tag());
			}
		}
		if ("GeomAdd".equals(event.getTag())) {
			Object Obj = event.getObject();
			GeomSequence gs = (GeomSequence) Obj;
			registerFeatureListener(gs);
		}
		if ("GeomFeatureRemove".equals(event.getTag())) {
			Object Obj = event.getObject();
			// Only removed work-plane features matter; any other removed feature is ignored.
			if (!(Obj instanceof WorkPlaneFeature))
				return;
			
			WorkPlaneFeature wpf = (WorkPlaneFeature)Obj;
			GeomSequence gsi = wpf.getSequence2D();
			
			List<View> envVec = new ArrayList<View>();
			// Views of the work plane's 2D sequence are removed from the model's view list, which
			// need not be this list.
			ViewList viewList = getModel().view();
			
			for (View v : viewList) {
				if (gsi.equals(v.getGeomSequence()))
					envVec.add(v);
			}
			for (View v : envVec) {
				viewList.remove(v.tag());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public EMap<String, View> getList() {
		return getViews();
	}

	/* 
	 * Used in this class to conditionally enable propagation to other views/geoms of the same model/geom 
	 */
	protected boolean currentTag(){
		return true;
	}

	@Override
	protected String doGetDefaultName() {
		return "Views";
	}

	@Override
	protected String getOwnModel() {
		return "ViewList";
	}
}
