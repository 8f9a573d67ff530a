/*
 * Drives the rendering of one main-axis view of a running application. When built for a target
 * axis, it registers itself as a listener on its view manager's GUI event manager and takes the
 * desktop's model. updateScene reads the view's scene info through a fresh SceneInfoUpdateState
 * and picks a draw, geometry, mesh or plot path by view type, handing the rebuild to the inherited
 * update methods. The overridden updateView and updateMesh compare the build numbers stored in the
 * view's SequenceStateTracker with those of the sequence, and skip rebuilds that are already
 * current. SceneInfoUpdateState adapts the base class's state queries to that scene info and
 * tracker, so per-view build state lives in the view rather than in the wrapper.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guigraphics.AbstractGuiUpdateManager;
import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guimph.GuiModel;
import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guigraphics.selection.SelectionLevel;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.MphGuiUpdateManager;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.nativeutil.data.ClearRenderDataEvent;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.util.exceptions.FlException;

/**
 * The listener which listens for GUI events, and updates the specific graphics
 * of the MainAxisView accordingly.
 */
@SuppressWarnings("hiding")
public class SceneUpdateHandler extends MphGuiUpdateManager {
	private final ApplicationViewManager graphicsManager;
	private final String targetAxis;
	private final String viewName;

	/**
	 * The listener which listens for GUI events, and updates the specific graphics
	 * of the MainAxisView accordingly.
	 */
	public SceneUpdateHandler(MphDesktopWindow desktop, GraphicsContext graphics,
			ApplicationViewManager graphicsManager, String viewName, String targetAxis) {
		super(desktop, graphics);
		this.viewName = viewName;
		this.targetAxis = targetAxis;
		this.graphicsManager = graphicsManager;

		// Registering in the constructor means the handler receives events from creation on; the
		// event manager belongs to the ApplicationViewManager and is the same one getEventManager
		// returns for every view it holds.
		graphicsManager.getGuiEventManager().addListener(this);
		setModel(desktop.getModel());
	}

	/**
	 * Updates the scene of the view according to its view type.
	 */
	public void updateScene() {
		GuiModelInfo g = getUpdateState();
		// With no view type there is nothing to rebuild, so the canvas is only repainted and the
		// switch below is skipped.
		if (g.getViewType() == null) {
			getAxisView().getCanvas3d().render();
			return;
		}

		IGeomSequence geom = g.getGeomSequence();
		switch (g.getViewType()) {
		case DRAW:
			// Draw mode starts with no selection, so empty index and flag arrays are passed; the
			// overridden updateGeometry first clears the old geometry render data for this axis.
			updateGeometry((GeomSequence) geom, new int[0], new boolean[0]);
			finishUpdate();
			break;

		case GEOM:
			updateView(g.getViewType(), geom, false, null, AbstractGuiUpdateManager.RestoreSelection.KEEP);

			// The selection dimension follows the geometry's space dimension: a 2D sequence fires
			// a change to dimension 2. getUpdateState returns a new wrapper here, but that wrapper
			// writes through the shared event manager, so the effect is the same.
			getUpdateState().setGeomSelectionDimension(geom.getSDim());
			updateSequence(geom, false);
			finishUpdate();

			// Show the entity that needs to be selected
			ApplicationMainAxisView view = getAxisView();
			ApplicationMainAxisView.SceneInfo si = view.getSceneInfo();
			// Only a selection feature has a selection to highlight once the geometry is finished;
			// other entities just get their colours refreshed.
			if (si.entity instanceof SelectionFeature) {
				view.showSelectionUnlessConnectToWidget(si);
			}
			view.refreshColors();
			break;

		case MESH:
			// The mesh sequence is passed so the view is set up for it. The mesh is then brought
			// up to date before the geometry sequence, and updateMesh also sets the selection
			// dimension.
			updateView(g.getViewType(), geom, false, g.getMeshSequence(), AbstractGuiUpdateManager.RestoreSelection.KEEP);
			updateMesh(g.getMeshSequence(), false);
			updateSequence(geom, true);
			finishUpdate();
			getAxisView().refreshColors();
			break;

		case POST:
			// refresh plot
			ApplicationMainAxisView view2 = getAxisView();
			ApplicationMainAxisView.SceneInfo si2 = view2.getSceneInfo();
			// A plot view is refreshed by rerunning the result feature itself, and any other
			// entity leaves it untouched.
			if (si2.entity instanceof ResultFeature) {
				ResultFeature rf = (ResultFeature) si2.entity;
				rf.run();
			}
			break;
		}
	}

	@Override
	public void updateGeometry(GeomSequence geom, int[] selection, boolean[] applySelectionOn) {
		RenderDataEventManager evtManager = model.getRenderingDataEventManager();
		// The clear event is tagged with this handler's target axis and fired before the base
		// class draws the new geometry.
		ClearRenderDataEvent renderEvt = new ClearRenderDataEvent(RenderDataEvent.TargetType.GEOMETRY, geom.getSDim());
		setTargetAxisOnEvent(renderEvt);
		evtManager.fireRenderingEvent(renderEvt);
		super.updateGeometry(geom, selection, applySelectionOn);
	}

	public void rejectSketchDraw(GeomSequence geom) {
		throw new UnsupportedOperationException("Draw sketch mode not supported when running apps.");
	}

	/**
	 * Returns the view being updated
	 */
	private ApplicationMainAxisView getAxisView() {
		// The view is looked up on each call rather than cached, so the handler follows whatever
		// view the manager holds for the axis at that moment.
		return graphicsManager.getView(targetAxis);
	}

	// Overrides

	@Override
	public void updateView(GuiInfo.GuiViewType g2, IGeomSequence geomSeq, boolean dummy, MeshSequence meshSeq,
			AbstractGuiUpdateManager.RestoreSelection restore) {
		AbstractGuiUpdateManager.UpdateState g0 = getUpdateState();

		// check if we can skip performing the update
		if (!isUpdateRequired(g0, g2, geomSeq, meshSeq)) {
			int finalBuildNumber = g0.getSequenceBuildNumber(geomSeq);
			if (finalBuildNumber == geomSeq.getBuildNumberFin())
				return;
		}

		// make sure the GUI model knows the sequence
		GuiModel g1 = getGuiModel();
		// The tracker is given the sequence before the base class updates the view, so the
		// per-sequence numbers the state wrapper reads and writes exist for it.
		if (!g1.containsSequence(geomSeq)) {
			g1.addSequence(geomSeq);
		}

		super.updateView(g2, geomSeq, dummy, meshSeq, restore);
	}

	protected boolean shouldSkipUpdate() {
		return false;
	}

	@Override
	public void updateMesh(MeshSequence meshSeq, boolean doMerge) {
		AbstractGuiUpdateManager.UpdateState g = getUpdateState();
		// When the stored mesh build number matches the model's (both 7, say), the rebuild is
		// skipped. The selection dimension is still set, so the result is the same either way.
		if (g.isMeshUpToDate(meshSeq)) {
			int bnGuiModel = g.getMeshBuildNumber(meshSeq);
			int bnModel = meshSeq.getBuildNumber();

			if (bnModel == bnGuiModel) {
				selectHighestEntityDim(meshSeq);
				return; // Mesh is already up to date
			}
		}

		super.updateMesh(meshSeq, doMerge);

		selectHighestEntityDim(meshSeq);
	}

	/**
	 * Select highest entity dimension in the mesh.
	 */
	private void selectHighestEntityDim(MeshSequence meshSeq) {
		// getNEntities is indexed by dimension, and scanning down picks the highest one that has
		// entities: {8, 12, 6, 0} selects 2. If every count is zero, nothing is fired.
		int[] entityDims = meshSeq.getGeom().getNEntities();
		for (int ii = entityDims.length - 1; ii >= 0; --ii) {
			if (entityDims[ii] > 0) {
				getUpdateState().setGeomSelectionDimension(ii);
				break;
			}
		}
	}

	/**
	 * Checks whether any view of this axis group has not yet built the final
	 * version of the given sequence.
	 */
	protected boolean hasBuiltSequenceView(AbstractGuiUpdateManager.UpdateState g0, IGeomSequence geom) {
		// Returns true at the first view whose stored final build number is below the sequence's.
		// With views at 3 and 5 and a final of 5, the first view gives true; an empty view list
		// gives false.
		for (ApplicationMainAxisView v2 : graphicsManager.getViews()) {
			AbstractGuiUpdateManager.UpdateState g2 = graphicsManager.getAxisUpdater(v2.getTargetAxis()).getUpdateState();
			int finalBuildNumber2 = g2.getSequenceBuildNumber(geom);
			if (finalBuildNumber2 < geom.getBuildNumberFin())
				return true;
		}
		return false;
	}

	public AbstractGuiUpdateManager.UpdateState getUpdateState() {
		// A new wrapper is made on each call. It holds only the current scene info, and reads
		// build state from the view's tracker.
		return new SceneInfoUpdateState(getAxisView().getSceneInfo());
	}

	public void setUpdating(boolean updating) {
	}

	protected boolean isMeshEvent(GuiEvent ge) {
		// The event argument is not consulted; the answer rests only on whether the view currently
		// shows a mesh sequence.
		return getAxisView().getSceneInfo().entity instanceof MeshSequence;
	}

	protected String getTargetAxisName() {
		return targetAxis;
	}

	protected void onReset() {
	}

	protected void setTargetAxisOnEvent(RenderDataEvent evt) {
		evt.setTargetAxis(getTargetAxisName());
	}

	protected void onRenderData(int renderDataId, RenderDataEventManager rdEvtMgr) {
	}

	protected void handleGuiEvent(GuiEvent evt) {
	}

	protected void onGeomSequence(GeomSequence seq, boolean dummy) {
	}

	protected void afterGuiEvent(GuiEvent evt) {
	}

	protected GuiEventManager getEventManager() {
		return graphicsManager.getGuiEventManager();
	}

	protected void onUpdateState(AbstractGuiUpdateManager.UpdateState g) {
	}

	protected FlException getFailure() {
		return null;
	}

	/**
	 * Adapts the base class's update-state queries to a SceneInfo snapshot and the view's
	 * SequenceStateTracker. Hidden, locked, selected and visible states are fixed values or
	 * ignored.
	 */
	public class SceneInfoUpdateState implements AbstractGuiUpdateManager.UpdateState {
		private final ApplicationMainAxisView.SceneInfo sceneInfo;

		public SceneInfoUpdateState(ApplicationMainAxisView.SceneInfo sceneInfo) {
			this.sceneInfo = sceneInfo;
		}

		@Override
		public GuiInfo.GuiViewType getViewType() {
			return sceneInfo.viewType;
		}

		public boolean isGeomSequence() {
			return sceneInfo.entity instanceof GeomSequence;
		}

		public boolean isSequenceOrSelection() {
			return ((sceneInfo.entity instanceof IGeomSequence) || (sceneInfo.entity instanceof SelectionFeature));
		}

		public boolean isMeshSequence() {
			return sceneInfo.entity instanceof MeshSequence;
		}

		public int getDimension() {
			return computeSDim();
		}

		/**
		 * A plot uses its operation's space dimension, raised to 3 when the plot group has a
		 * height attribute, so a 2D plot with height reports 3. Other entities fall back to
		 * computeSDim.
		 */
		public int getPostDimension() {
			int dim;
			if (sceneInfo.entity instanceof ResultFeature) {
				ResultFeature plotGroup = ((ResultFeature) sceneInfo.entity).getPlotGroup();
				IPostOperation pf = (IPostOperation) plotGroup.getOperation();
				dim = pf.getSDim();

				if (plotGroup.hasHeightAttr())
					dim = 3;
			} else
				dim = getDimension();

			return dim;
		}

		public int computeSDim() {
			if (sceneInfo.entity instanceof GeomSequence) {
				return ((GeomSequence) sceneInfo.entity).getSDim();
			} else if (sceneInfo.entity instanceof MeshSequence) {
				return ((MeshSequence) sceneInfo.entity).getSDim();
			} else if (sceneInfo.entity instanceof SelectionFeature) {
				return ((SelectionFeature) sceneInfo.entity).getGeomSequence().getSDim();
			}

			// Entities without a space dimension of their own, such as result features or a null
			// entity, are treated as 3D.
			return 3;
		}

		public SelectionLevel getSelectionLevel() {
			return SelectionLevel.fromDimension(sceneInfo.dimension);
		}

		public int getSelectionLevelIndex() {
			return sceneInfo.dimension;
		}

		@Override
		public void setGeomSelectionDimension(int selectionIndex) {
			getEventManager().fireGeomSelectionDimensionChanged(selectionIndex);
		}

		public void setState(boolean disabled) {
		}

		public boolean isPending() {
			return false;
		}

		@Override
		public IGeomSequence getGeomSequence() {
			// Resolves the underlying geometry: the sequence itself, a mesh's geometry, or a
			// selection's geometry sequence. Any other entity gives null.
			if (sceneInfo.entity instanceof GeomSequence) {
				return (IGeomSequence) sceneInfo.entity;
			} else if (sceneInfo.entity instanceof MeshSequence) {
				return ((MeshSequence) sceneInfo.entity).getGeom();
			} else if (sceneInfo.entity instanceof SelectionFeature) {
				return ((SelectionFeature) sceneInfo.entity).getGeomSequence();
			}

			return null;
		}

		public RenderDraw getRenderData() {
			return null;
		}

		@Override
		public MeshSequence getMeshSequence() {
			return (sceneInfo.entity instanceof MeshSequence) ? (MeshSequence) sceneInfo.entity : null;
		}

		public ResultFeature getResultFeature() {
			return (sceneInfo.entity instanceof ResultFeature) ? (ResultFeature) sceneInfo.entity : null;
		}

		public View getCurrentView(IGeomSequence geom) {
			// The current view is chosen from the manager's view list by the geometry and this
			// handler's view name.
			return ViewUtil.getCurrentView(graphicsManager.getViewList(), geom, viewName);
		}

		public boolean isDisabled() {
			return false;
		}

		public void setVisible(boolean visible) {
		}

		public boolean isGeomUpToDate(GeomSequence geomseq) {
			return getGuiModel().isBuilt(geomseq);
		}

		public void setGeomUpToDate(GeomSequence geomseq, boolean upToDate) {
			getGuiModel().setBuilt(geomseq, upToDate);
		}

		public void clearGeomSequence(GeomSequence geomseq) {
			getGuiModel().setBuildNumber(geomseq);
		}

		public boolean isGeomHidden(GeomSequence geomseq) {
			return false;
		}

		public boolean isGeomLocked(GeomSequence geomseq) {
			return false;
		}

		public int getGeomIndex(GeomSequence geomseq) {
			return -1;
		}

		public void setGeomVisible(GeomSequence geomseq, boolean visible) {
		}

		public int getGeomBuildNumber(GeomSequence geomseq) {
			return getGuiModel().getBuildNumber(geomseq);
		}

		public void onGeomRemoved(GeomSequence geomseq) {
		}

		/**
		 * Dirtiness is stored as the tracker's active flag, so isGeomDirty and setGeomDirty read
		 * and write the same value.
		 */
		public boolean isGeomDirty(GeomSequence geomseq) {
			return getGuiModel().isActive(geomseq);
		}

		public void setGeomDirty(GeomSequence geomseq, boolean dirty) {
			getGuiModel().setActive(geomseq, dirty);
		}

		public void setGeomSelected(GeomSequence geomseq, boolean selected) {
		}

		public boolean isSequenceForAxis(IGeomSequence geomseq, String axis) {
			return getGuiModel().hasLabel(geomseq, axis);
		}

		public boolean isSequenceUpToDate(IGeomSequence geomseq) {
			return getGuiModel().isFinished(geomseq);
		}

		@Override
		public void setSequenceUpToDate(IGeomSequence geomseq, boolean upToDate) {
			getGuiModel().setFinished(geomseq, upToDate);
		}

		@Override
		public void setSequenceForAxis(IGeomSequence geomseq, String axis) {
			getGuiModel().setLabel(geomseq, axis);
		}

		public void clearSequence(IGeomSequence geomseq) {
			getGuiModel().setFinalBuildNumber(geomseq);
		}

		@Override
		public int getSequenceBuildNumber(IGeomSequence geomseq) {
			return getGuiModel().getFinalBuildNumber(geomseq);
		}

		@Override
		public boolean isMeshUpToDate(MeshSequence meshseq) {
			return getGuiModel().isMeshBuilt(meshseq);
		}

		@Override
		public void setMeshUpToDate(MeshSequence meshseq, boolean built) {
			getGuiModel().setMeshBuilt(meshseq, built);
		}

		public void refreshGuiModel() {
			getGuiModel().resetMeshStates();
		}

		public void clearMeshSequence(MeshSequence meshseq) {
			getGuiModel().setMeshBuildNumber(meshseq);
		}

		@Override
		public int getMeshBuildNumber(MeshSequence meshseq) {
			return getGuiModel().getMeshBuildNumber(meshseq);
		}

		public boolean canUpdate() {
			return true;
		}

		@Override
		public boolean isSceneEntity(ModelEntity entity) {
			// The comparison is by reference, so only the exact entity object shown in the scene
			// matches.
			return (sceneInfo.entity == entity) ? true : false;
		}

		private SequenceStateTracker getGuiModel() {
			// The tracker is fetched from the view each time, so build and label state is per view
			// and shared by every wrapper created for that view.
			return getAxisView().getGuiModel();
		}
	}

}
