/*
 * Links one form property, named by a path, to a mouse picking handler on an application's main
 * axis view. updateProbe resolves the name to a target (an application property or a model
 * feature) and checks that the target fits the scene's view type. If it does, the controller
 * attaches a handler for that view: geometry-view handlers write picked coordinates into a
 * property feature, and result-view bindings write cut-point coordinates or values into the
 * application feature or a target feature. Every attached handler also gets a PickingListener,
 * which raises OnPickingChanged for the controller's own feature. At most one handler is active at
 * a time, and setAxisView must be called before updateProbe because resolving and attaching both
 * read the axis view.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.runtime.ApplicationEventAction;
import com.zentaria.guiapplication.util.AbstractAxisMouseAction;
import com.zentaria.guiapplication.util.CutPointMouseBase;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.util.CutPointPicker;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.edit.properties.IApplicationProperty;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.PointProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ResultValueProperty;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlNumberUtil;

import java.util.function.Consumer;

public class ProbeAxisController {
  /**
   * attachHandler adds a pick listener and then calls start. releaseHandler calls stop, after
   * which the handler is dropped.
   */
  public interface ProbeHandler {
    void stop();

    void start();

    void addPickListener(Consumer<Object> listener);
  }

  /**
   * Property names used by the line handler and the plot binding: the coordinates property, the
   * pick mode, and the property holding the active point's name.
   */
  private static final String PARENT_PROP_KEY = AppPropertyID.COORDINATES.getPropertyName();
  private static final String MODE_PROP_KEY = AppPropertyID.PICK_MODE.getPropertyName();
  private static final String BOUNDARY_PROP_KEY = AppPropertyID.ACTIVE_POINT.getPropertyName();

  private PropFeature propFeature;
  /**
   * Stored name of the attached handler's target (see storedName). It is null whenever no handler
   * is attached.
   */
  private String propName;
  private ProbeHandler probeHandler;
  private ApplicationMainAxisView axisView;

  /**
   * On each pick, starts an OnPickingChanged event for the controller's feature on the axis view's
   * desktop model. The event is wrapped in pre/postCommandExecute, and the finally block makes the
   * post call run even if startEvent throws.
   */
  private static class PickingListener implements Consumer<Object> {
    private ApplicationMainAxisView axisView;
    private PropFeature propFeature;

    public PickingListener(ApplicationMainAxisView axisView, PropFeature propFeature) {
      this.axisView = axisView;
      this.propFeature = propFeature;
    }

    @Override
    public void accept(Object event) {
      final var desktop = (MphDesktopWindow) this.axisView.getDesktop();
      var eventAction = new ApplicationEventAction(null);

      final var view = axisView.getViewInfo();
      try {
        view.preCommandExecute(true);
        eventAction.setDesktop(desktop);
        eventAction.startEvent(desktop.getModel(), this.axisView.getAppFeature(), this.propFeature,
            ApplicationEvent.OnPickingChanged, null);
      } finally {
        view.postCommandExecute(true);
      }
    }
  }

  /**
   * Geometry-view handler for a point property: the picked coordinates live in the property named
   * pickPropName on the given feature.
   */
  private static class PointProbeHandler extends AbstractAxisMouseAction {
    private String pickPropName;

    PointProbeHandler(MphDesktopWindow desktop, String axisTag, PropFeature propFeature, String pickPropName) {

      this.propFeature = propFeature;
      this.axisTag = axisTag;
      this.pickPropName = pickPropName;

      this.setDesktop(desktop);

    }

    /**
     * The handler key is built from the pick property name, so "pt" gives "DataPickTarget_pt".
     * removeEventHandlers passes the same key, handler and property list, so the two calls must
     * stay in step.
     */
    protected void addEventHandlers() {
      new EventManagerWrapper(this.getDesktop().getModel()).addPropertyQueuedEventHandler(this.propFeature,
          "DataPickTarget_" + this.pickPropName,
          this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, new String[] { pickPropName });
    }

    protected void removeEventHandlers() {
      new EventManagerWrapper(this.getDesktop().getModel()).removePropertyQueuedEventHandler(this.propFeature, "DataPickTarget_" + this.pickPropName,
          this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, new String[] { pickPropName });
    }

    /**
     * Coordinates stored as a "DoubleArray" are read directly; any other value type is read as a
     * string array and converted.
     */
    protected double[] readCoords(PropFeature propFeature) {
      if ("DoubleArray".equals(propFeature.getValueType(this.pickPropName))) {
        return propFeature.getDoubleArray(this.pickPropName);
      } else {
        return ArrayUtil.toDoubleArray(propFeature.getStringArray(this.pickPropName));
      }
    }

    protected void storeCoords(double[] coords) {
      this.propFeature.set(this.pickPropName, coords);
    }

    /**
     * Snaps the coordinates only for a 3D geometry that has entities at index 2 of its entity
     * counts. In every other case, including a null geometry, the index array stays empty and
     * nothing is stored. The snapped point is rounded before it is written back to the pick
     * property.
     */
    protected void applyGeomCoords(double[] coords) {
      final var geomSeq = this.getGeomSequence();
      final var renderGeom = this.getRenderGeom();
      int[] nVecVerts = new int[0];
      if ((geomSeq != null) && (geomSeq.getSDim() == 3) && (geomSeq.getNEntities()[2] > 0)) {
        nVecVerts = ArrayUtil.range(0, 1, geomSeq.getNEntities()[2] - 1);
      }
      if (nVecVerts.length >= 1) {
        double[] outCoords = new double[3];
        renderGeom.closestPoint(coords, nVecVerts, outCoords);
        final var roundedCoords = FlNumberUtil.roundToPrecision(outCoords, 14, .001);
        this.propFeature.set(this.pickPropName, roundedCoords);
      }
    }

    /**
     * A change to the pick property is forwarded to the base class as "coords", so the base class
     * treats it as a coordinate change. Changes to any other property are ignored.
     */
    @Override
    protected void onPropChanged(String propName) {
      if (this.pickPropName.equals(propName)) {
        super.onPropChanged("coords");
      }
    }

    /**
     * A 3D scene picks boundary points; any other dimension picks domain points. dimension is
     * capped at 2, so a sceneDim of 3 gives 2 and a sceneDim of 1 stays 1.
     */
    @Override
    protected void setupWidget(IPropertyContext properties) {
      final var axisView = this.getAxisView(this.getDesktop());
      this.sceneDim = axisView.getSDim();
      this.operationId = this.sceneDim == 3 ? ProbeOperationID.BOUNDARYPOINT.toString()
          : ProbeOperationID.DOMAINPOINT.toString();
      this.dimension = Math.min(this.sceneDim, 2);
      this.propKey = "";
    }
  }

  /**
   * Geometry-view handler for a graphics data feature. Its coordinates are the point between
   * "first" and "second" at the fraction "depth", stored under the coordinates property.
   */
  private static class LineProbeHandler extends AbstractAxisMouseAction {
    public LineProbeHandler(MphDesktopWindow desktop, String axisTag, PropFeature propFeature) {
      this.propFeature = propFeature;
      this.axisTag = axisTag;

      this.setDesktop(desktop);
    }

    @Override
    protected void setupWidget(IPropertyContext properties) {
      final var axisView = this.getAxisView(this.getDesktop());
      this.sceneDim = axisView.getSDim();
      this.updateOperationID();
      this.dimension = Math.min(this.sceneDim, 2);
      this.propKey = "";
    }

    protected double[] readCoords(PropFeature propFeature) {
      return propFeature.getDoubleArray(ProbeAxisController.PARENT_PROP_KEY);
    }

    protected void storeCoords(double[] coords) {
      FlNumberUtil.roundToPrecision(coords, 14, .001);
      this.propFeature.set(ProbeAxisController.PARENT_PROP_KEY, coords);
    }

    protected String getPropKey() {
      return ProbeAxisController.PARENT_PROP_KEY;
    }

    protected double getDepth(PropFeature propFeature) {
      return propFeature.getDouble("depth");
    }

    /**
     * The active-point property holds the name of the property to write, not the point itself.
     * After the write, the coordinates are recomputed from first, second and depth.
     */
    protected void setFirstPoint(double[] point) {
      final var pointProp = this.propFeature.getString(BOUNDARY_PROP_KEY);
      this.propFeature.set(pointProp, point);
      this.storeCoords(this.interpolatePoint());
    }

    /**
     * Records both end points and then stores the interpolated point, so the stored coordinates
     * follow the current depth.
     */
    protected void setSecondPoint(double[] first, double[] second) {
      this.propFeature.set("first", first);
      this.propFeature.set("second", second);
      this.storeCoords(this.interpolatePoint());
    }

    /**
     * Same snapping rules as the point handler, but the rounded result goes to the coordinates
     * property.
     */
    protected void applyGeomCoords(double[] coords) {
      final var geomSeq = this.getGeomSequence();
      final var renderGeom = this.getRenderGeom();
      int[] vertIndices = new int[0];
      if ((geomSeq != null) && (geomSeq.getSDim() == 3) && (geomSeq.getNEntities()[2] > 0)) {
        vertIndices = ArrayUtil.range(0, 1, geomSeq.getNEntities()[2] - 1);
      }

      if (vertIndices.length >= 1) {
        double[] outCoords = new double[3];
        renderGeom.closestPoint(coords, vertIndices, outCoords);
        final var roundedCoords = FlNumberUtil.roundToPrecision(outCoords, 14, .001);
        this.propFeature.set(ProbeAxisController.PARENT_PROP_KEY, roundedCoords);
      }

    }

    /**
     * A pick mode change only switches the operation. A depth change in 3D re-runs setSecondPoint
     * with the stored end points, so the coordinates move along the line. Every other change goes
     * to the base class.
     */
    @Override
    protected void onPropChanged(String propName) {
      if (ProbeAxisController.MODE_PROP_KEY.equals(propName)) {
        this.updateOperationID();
      } else if ("depth".equals(propName) && (this.sceneDim == 3)) {
        this.setSecondPoint(this.propFeature.getDoubleArray("first"), this.propFeature.getDoubleArray("second"));
      } else {
        super.onPropChanged(propName);
      }
    }

    /**
     * Only a 3D scene honours the pick mode: "boundary" selects boundary points, and any other
     * mode selects domain points. Lower dimensions always use domain points.
     */
    private void updateOperationID() {
      if (this.sceneDim == 3) {
        final var mode = this.propFeature.getString(ProbeAxisController.MODE_PROP_KEY);
        if (mode.equals("boundary")) {
          this.operationId = ProbeOperationID.BOUNDARYPOINT.toString();
        } else {
          this.operationId = ProbeOperationID.DOMAINPOINT.toString();
        }
      } else {
        this.operationId = ProbeOperationID.DOMAINPOINT.toString();
      }
    }

    /**
     * Linear interpolation over the first sceneDim components; both end points need at least that
     * many entries. For example, first (0,0,0), second (2,4,6) and depth 0.25 give (0.5,1,1.5). A
     * depth of 0 returns first and a depth of 1 returns second.
     */
    private double[] interpolatePoint() {
      final var first = this.propFeature.getDoubleArray("first");
      final var second = this.propFeature.getDoubleArray("second");
      final var depth = this.propFeature.getDouble("depth");
      final var point = new double[this.sceneDim];

      for (int i = 0; i < this.sceneDim; ++i) {
        point[i] = (1 - depth) * first[i] + (depth * second[i]);
      }

      return point;
    }

  }

  /**
   * Geometry-view handler for a probe feature. The operation comes from the feature itself, and
   * the scene dimension comes from its parent model's geometry rather than from the axis view.
   */
  private static class GeomProbeHandler extends AbstractAxisMouseAction {

    GeomProbeHandler(MphDesktopWindow desktop, String id, PropFeature axisBFeature) {
      this.propFeature = axisBFeature;
      this.axisTag = id;

      this.setDesktop(desktop);

    }

    @Override
    protected void setupWidget(IPropertyContext properties) {
      this.operationId = this.propFeature.getOperationID();
      this.sceneDim = this.propFeature.getParentModel().getGeom().getSDim();
      this.dimension = Math.min(this.sceneDim, 2);
      this.propKey = "";
    }

  }

  /**
   * Like ResultBinding, but stores the cut point's coordinates instead of its value.
   */
  private static class PlotResultBinding extends ResultBinding {

    public PlotResultBinding(ApplicationMainAxisView axisView, ResultFeature resultFea, String name) {
      super(axisView, resultFea, name);
    }

    @Override
    protected void onCutPointFound(CutPointPicker.CutPoint cutPoint) {
      if (cutPoint != null) {
        this.mainAxisView.getAppFeature().set(this.propertyName, cutPoint.getCoordinates());
      }
    }
  }

  /**
   * Result-view binding that writes the value at a picked cut point into the named application
   * feature property. A null cut point, meaning nothing was hit, changes nothing.
   */
  private static class ResultBinding extends CutPointMouseBase {
    protected String propertyName;

    public ResultBinding(ApplicationMainAxisView axisView, ResultFeature resultFea, String name) {
      this.mainAxisView = axisView;
      this.propertyName = name;
      this.bindFeature(resultFea);
    }

    @Override
    protected void onCutPointFound(CutPointPicker.CutPoint cutPoint) {
      if (cutPoint != null) {
        this.mainAxisView.getAppFeature().set(this.propertyName, cutPoint.value);
      }
    }
  }

  /**
   * Result-view binding for a graphics data feature: a hit writes both the coordinates and the
   * value into that feature.
   */
  private static class PropPlotBinding extends CutPointMouseBase {
    private PropFeature targetFeature;

    public PropPlotBinding(ApplicationMainAxisView axisView, ResultFeature resultFea, PropFeature target) {
      this.mainAxisView = axisView;
      this.targetFeature = target;
      this.bindFeature(resultFea);
    }

    @Override
    protected void onCutPointFound(CutPointPicker.CutPoint cutPoint) {
      if (cutPoint != null) {
        this.targetFeature.set(ProbeAxisController.PARENT_PROP_KEY, cutPoint.getCoordinates());
        this.targetFeature.set(AppPropertyID.VALUE.getPropertyName(), cutPoint.value);
      }
    }
  }

  public ProbeAxisController(PropFeature propFea) {
    this.propFeature = propFea;
  }

  /**
   * Attaches only in edit mode and only for a target that suits the current view; every other
   * case, including an unresolved name, releases the handler. If the stored name already matches,
   * the running handler is kept instead of being restarted.
   */
  public void updateProbe(String propName, boolean editMode) {
    final Object target = this.resolveTarget(propName);

    if (editMode && this.isProbeTarget(target)) {
      if (!storedName(target, propName).equals(this.propName)) {
        this.attachHandler(target, propName);
      }
    } else {
      this.releaseHandler();
    }

  }

  /**
   * Only releases the handler. Because the stored name is cleared, the next updateProbe call
   * attaches afresh.
   */
  public void refresh() {
    this.releaseHandler();
  }

  public void setAxisView(ApplicationMainAxisView axisView) {
    this.axisView = axisView;
  }

  /**
   * Handles three forms of name. A name without "/" uses its last ":" segment, so "form1:x" gives
   * "x", and looks it up on the application feature, first with the declaration prefix and then
   * without it. A non-declaration path returns the model entity itself. A declaration path is
   * mapped to its declaration property on the application feature. The method returns null when
   * nothing matches.
   */
  private Object resolveTarget(String propName) {
    final var model = ((MphDesktopWindow) this.axisView.getDesktop()).getModel();
    final var probeTarget = new ModelPath(propName);
    final var appFeature = this.axisView.getAppFeature();

    if (!propName.contains("/")) {
      final var nameArr = propName.split(":");
      final var targetDec = nameArr[nameArr.length - 1];
      // The prefix comes from the form feature found from the controller's own feature.
      final PropFeature rootDecFeature = PropFeatureUtil.findMatchingFeature(this.propFeature, new IOperationID[] { AppOperationID.FORM });
      final var declarationPropPrefix = ApplicationUtil.getDeclarationPropPrefix(rootDecFeature);

      if (appFeature.hasPropValue(declarationPropPrefix + targetDec)) {
        return appFeature.getPropValueInternal(declarationPropPrefix + targetDec).getProperty();
      } else if (appFeature.hasPropValue(targetDec)) {
        return appFeature.getPropValueInternal(targetDec).getProperty();
      }
    } else if (!probeTarget.isDeclaration(model)) {
      return probeTarget.findEntity(model);
    } else {
      final var target = (PropFeature) probeTarget.findEntity(model);
      final var declarationPropName = ApplicationUtil.getDeclarationPropName(target, probeTarget);

      if (appFeature.hasPropValue(declarationPropName)) {
        return appFeature.getPropValueInternal(declarationPropName).getProperty();
      }
    }

    return null;
  }

  /**
   * A probe feature qualifies only when its model's geometry is the very entity shown in the
   * scene, compared by identity. Point properties and graphics data qualify in geometry and result
   * views, and result value properties qualify only in result views.
   */
  private boolean isProbeTarget(Object target) {
    final ApplicationMainAxisView.SceneInfo sceneInfo = this.axisView.getSceneInfo();

    if (target instanceof ProbeFeature) {
       if (((ProbeFeature)target).getParentModel().getGeom() == sceneInfo.entity) {
          return true;
       } else {
         return false;
       }
    } else if ((target instanceof PointProperty) || isGraphicsDataFeature(target)) {
      return ((sceneInfo.viewType == GuiInfo.GuiViewType.GEOM) || (sceneInfo.viewType == GuiInfo.GuiViewType.POST));
    } else if (target instanceof ResultValueProperty) {
      return sceneInfo.viewType == GuiInfo.GuiViewType.POST;
    } else {
      return false;
    }
  }

  /**
   * Releasing first keeps at most one handler active at a time. In a result view, the plot group
   * of the scene's result feature feeds the binding.
   */
  private void attachHandler(Object target, String propName) {
    this.releaseHandler();

    final var desktop = (MphDesktopWindow) this.axisView.getDesktop();
    final ApplicationMainAxisView.SceneInfo sceneInfo = this.axisView.getSceneInfo();

    if (sceneInfo.viewType == GuiInfo.GuiViewType.POST) {
      final ResultFeature plot = ((ResultFeature) sceneInfo.entity).getPlotGroup();
      if (target instanceof PointProperty) {
        this.probeHandler = new PlotResultBinding(this.axisView, plot, ((Property) target).getName());
      } else if (target instanceof ResultValueProperty) {
        this.probeHandler = new ResultBinding(this.axisView, plot, ((Property) target).getName());
      } else if (isGraphicsDataFeature(target)) {
        this.probeHandler = new PropPlotBinding(this.axisView, plot, (PropFeature) target);
      }
    } else if (sceneInfo.viewType == GuiInfo.GuiViewType.GEOM) {
      if (target instanceof ProbeFeature) {
        this.probeHandler = new GeomProbeHandler(desktop, this.axisView.getTargetAxis(), (ProbeFeature) target);
      } else if (target instanceof PointProperty) {
        PropFeature targetPropFea;
        // An application point property writes into the feature that contains its data entity's
        // value; any other point property writes into the application feature.
        if (target instanceof IApplicationProperty) {
          targetPropFea = (PropFeature) ((PropValue) ((IApplicationProperty) target).getDataEntity()).getContainer();
        } else {
          targetPropFea = this.axisView.getAppFeature();
        }
        this.probeHandler = new PointProbeHandler(desktop, this.axisView.getTargetAxis(), targetPropFea,
            ((Property) target).getName());
      } else if (isGraphicsDataFeature(target)) {
        this.probeHandler = new LineProbeHandler(desktop, this.axisView.getTargetAxis(), (PropFeature) target);
      }
    }

    // The name is stored before start, so an updateProbe call for the same target finds a match
    // and leaves this handler running.
    this.propName = storedName(target, propName);
    this.probeHandler.addPickListener(new PickingListener(this.axisView, this.propFeature));
    this.probeHandler.start();
  }

  /** The name attachHandler stores: graphics data gets "_plot" in a result view and "_geom" otherwise. */
  private String storedName(Object target, String propName) {
    // The suffix makes the same graphics data name count as a different target after the view type
    // changes, so updateProbe reattaches a handler of the matching kind.
    return isGraphicsDataFeature(target)
        ? propName + (this.axisView.getSceneInfo().viewType == GuiInfo.GuiViewType.POST ? "_plot" : "_geom")
        : propName;
  }

  /**
   * Stopping before dropping the reference lets the handler remove its own listeners.
   */
  private void releaseHandler() {
    if (this.probeHandler != null) {
      this.probeHandler.stop();
      this.probeHandler = null;
    }
    this.propName = null;
  }

  /**
   * True only for application builder features whose operation type is graphics data.
   */
  private static boolean isGraphicsDataFeature(Object target) {
    return ((target instanceof AppBuilderFeature)
        && (AppOperationID.isOfType((AppBuilderFeature) target, new AppOperationID[] { AppOperationID.GRAPHICS_DATA })));
  }
}
