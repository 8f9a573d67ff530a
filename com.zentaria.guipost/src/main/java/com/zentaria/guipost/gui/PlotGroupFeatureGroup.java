/*
 * Lets the user define a cut line or cut plane for a plot group by clicking in the graphics view,
 * or evaluate a value at the clicked point, and keeps matching cut datasets and derived plot
 * groups in the model up to date. setProperties must run first: it binds the enclosing plot group,
 * reads its space dimension and, from two dimensions up, subscribes to its property events. onShow
 * attaches a mouse listener and draws the current cut. Clicks and property changes then write line
 * or plane points to the feature, update the datasets and plot groups, and fire cut render events.
 * The cached render data, the geometry or preview data used for picking, and the redraw flag are
 * shared fields; onHide clears the drawn cut and releases the cached render data.
 */
package com.zentaria.guipost.gui;

import com.zentaria.graphics3d.Direction;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeaturePropertyProvider;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guipost.actions.TableUpdateAction;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.AxisViewRenderDataEvent;
import com.zentaria.nativeutil.data.CutRenderData;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.data.RepaintRenderDataEvent;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.RoundingUtil;
import com.zentaria.widgets.CsDisplay;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.EventQueueTask;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsMouseActionEvent;
import com.zentaria.widgets.events.ICsMouseActionListener;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Combines a feature view with a property-event handler so that clicks and property changes on the
 * same plot group feed one update path.
 */
public class PlotGroupFeatureGroup extends FeatureGroup implements IPropertyEventHandler {
	/**
	 * Space dimension of the plot group, read in setProperties. At 2 or more, mouse picking and
	 * property listening are enabled; at 1 neither is.
	 */
	private int spaceDim;
	/**
	 * After setProperties this is always the enclosing plot group, even when the properties came
	 * from a plot inside it.
	 */
	protected ResultFeature resultFeature;
	/**
	 * Computed from the feature passed in before climbing to the plot group. When false, the line
	 * and surface plot-group updates do nothing.
	 */
	protected boolean notStreamline;
	protected MphDesktopWindow desktopWindow;
	/**
	 * Set only between onShow and onHide, and only when spaceDim is 2 or more.
	 */
	private PlotGroupFeatureGroup.PlotGroupMouseListener mouseListener3D;
	/**
	 * Data used for bounds, slicing and picking when no renderGeom exists. It may be the same
	 * array as groupRenderData, so releases check for that alias to avoid releasing the same
	 * objects twice.
	 */
	private RenderPostData[][] previewRenderData;
	/**
	 * Geometry rendering of a solution's saved geometry; findRenderSource and findNearestPoint try
	 * it before previewRenderData.
	 */
	private RenderGeom renderGeom;
	/**
	 * Cached result of getGroupRenderPostData, reused while the feature's "renderdatacached" flag
	 * stays true.
	 */
	private RenderPostData[][] groupRenderData;
	/**
	 * Records that a full search found no source, so findRenderSource does not repeat the search
	 * until onShow clears the flag.
	 */
	private boolean noRenderSource;
	/**
	 * True after a non-empty cut was drawn, so the next render first sends empty cut events to
	 * remove it.
	 */
	private boolean needsRedraw;

	public PlotGroupFeatureGroup(String name, String title, CsWidget widget, boolean flag1, boolean flag2) {
		super(name, title, widget, flag1, flag2);
	}

	@Override
	public void setProperties(PropertyProvider source) {
		super.setProperties(source);
		// The provider is expected to wrap a ResultFeature; the operation ID is read here, before
		// the loop below replaces resultFeature with its plot group.
		this.resultFeature = (ResultFeature)((FeaturePropertyProvider)(Object)source).getFeature();
		this.notStreamline = !"Streamline".equals(this.resultFeature.getOperationID());

		// Each step climbs two container levels, from a plot through its feature list to the
		// owning feature, until a plot group is reached.
		while(!this.resultFeature.isPlotGroup()) {
			this.resultFeature = (ResultFeature)this.resultFeature.getContainer().getContainer();
		}

		this.desktopWindow = (MphDesktopWindow)this.getDesktop();
		this.spaceDim = this.resultFeature.getSDim();
		// Brings "cutmode" in line with "inputmode" before any events are handled.
		this.updateCutMode();
		if (this.spaceDim >= 2) {
			// Subscribes to every property change; handleEvent filters them down to the relevant
			// ones.
			this.desktopWindow.getEMFModel().getModelEventManager().addPropertyClientEventHandler(this.resultFeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, this);
		}

	}

	@Override
	public void clearProperties(PropertyProvider source) {
		super.clearProperties(source);
		// Unsubscribes with the same feature used in setProperties, which is why this runs before
		// resultFeature is cleared below.
		if (this.spaceDim >= 2) {
			this.desktopWindow.getEMFModel().getModelEventManager().removePropertyClientEventHandler(this.resultFeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, this);
		}

		this.resultFeature = null;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (this.spaceDim >= 2) {
			// A new listener instance is created on each show, and onHide removes that same
			// instance.
			this.mouseListener3D = new PlotGroupFeatureGroup.PlotGroupMouseListener();
			GraphicsAxis mainAxis = this.desktopWindow.getMainAxis();
			if (mainAxis != null) {
				mainAxis.addMouseListener3D(this.mouseListener3D);
			}
		}

		// Drops all cached sources and state so that a view shown again does not reuse data from
		// an earlier session, then draws the cut without a repaint.
		this.needsRedraw = false;
		this.groupRenderData = null;
		this.previewRenderData = null;
		this.renderGeom = null;
		this.noRenderSource = false;
		this.refreshPlot(false);
	}

	@Override
	public void onHide() {
		super.onHide();
		if (this.mouseListener3D != null) {
			GraphicsAxis mainAxis = this.desktopWindow.getMainAxis();
			if (mainAxis != null) {
				mainAxis.removeMouseListener3D(this.mouseListener3D);
			}

			this.mouseListener3D = null;
		}

		// Removes any cut graphics still on screen before the render data is released.
		this.fireRedrawEvents();
		if (this.groupRenderData != null) {
			// When the preview data aliases the group data, the alias is cleared first so the
			// release at the end of this method does not release the same objects a second time.
			if (this.previewRenderData == this.groupRenderData) {
				this.previewRenderData = null;
			}

			releaseAll(this.groupRenderData);

			this.groupRenderData = null;
		}

		if (this.previewRenderData != null) {
			releaseAll(this.previewRenderData);

			this.previewRenderData = null;
		}

	}

	private boolean isRelevantProperty(String propName) {
		// Only the input mode, the plane depth and the target window change what this view draws.
		return ArrayUtil.contains(new String[]{"inputmode", "planedepth", "window"}, propName);
	}

	/**
	 * Defers the work to the display event queue, because property events may arrive outside it.
	 * onPropertyChanged checks the property name again when it runs.
	 */
	public void handleEvent(final PropertyEvent event) {
		if (this.isRelevantProperty(event.getPropName())) {
			CsDisplay.getInstance().invokeLater(new EventQueueTask() {
				public void runTask() {
					PlotGroupFeatureGroup.this.onPropertyChanged(event);
				}
			});
		}
	}

	/**
	 * Always true, given back to the event-handler interface.
	 */
	public boolean disposeOnUndoRedo() {
		return true;
	}

	public boolean triggerDuringUndoRedo() {
		return true;
	}

	/**
	 * Derives the cut kind from the input-mode prefix, for example "linefirst" gives "line",
	 * "planenormal" gives "plane" and "evaluate" gives "none".
	 */
	private void updateCutMode() {
		String inputMode = this.resultFeature.getString("inputmode");
		String cutMode;
		if (inputMode.startsWith("line")) {
			cutMode = "line";
		} else if (inputMode.startsWith("plane")) {
			cutMode = "plane";
		} else {
			cutMode = "none";
		}

		// Writes only when the stored value differs, so an unchanged mode causes no property
		// write.
		if (!cutMode.equals(this.resultFeature.getString("cutmode"))) {
			this.resultFeature.set("cutmode", cutMode);
		}

	}

	private void onPropertyChanged(PropertyEvent event) {
		String propName = event.getPropName();
		if (!this.isRelevantProperty(propName)) {
			return;
		}

		// The three flags decide which datasets, plot groups and render events are refreshed once
		// all property checks are done.
		boolean modeChanged = false;
		boolean lineChanged = false;
		boolean planeChanged = false;
		if ("inputmode".equals(propName)) {
			modeChanged = true;
			this.updateCutMode();
			String inputMode = this.resultFeature.getString("inputmode");
			if (this.spaceDim >= 2) {
				// A default line or plane is placed only the first time its mode is entered; the
				// "isinit" flags then keep any later user edits.
				boolean initLine = inputMode.startsWith("line") && !this.resultFeature.getBoolean("lineisinit");
				boolean initPlane = inputMode.startsWith("plane") && !this.resultFeature.getBoolean("planeisinit");
				double[] min = null;
				double[] max = null;
				boolean invalidBounds = false;
				if (initLine || initPlane) {
					// The extremes start at opposite infinities so that the first bounding box
					// read replaces them.
					min = new double[this.spaceDim];
					max = new double[this.spaceDim];

					for(int dim = 0; dim < this.spaceDim; ++dim) {
						min[dim] = Double.POSITIVE_INFINITY;
						max[dim] = Double.NEGATIVE_INFINITY;
					}

					this.findRenderSource();
					if (this.renderGeom != null) {
						// Bounds are laid out as min/max pairs per dimension, for example x-min,
						// x-max, y-min, y-max, z-min, z-max.
						float[] bounds = this.renderGeom.getBounds();

						for(int dim = 0; dim < this.spaceDim; ++dim) {
							min[dim] = (double)bounds[2 * dim];
							max[dim] = (double)bounds[2 * dim + 1];
						}
					} else if (this.previewRenderData != null) {
						// Takes the union of the bounding boxes of every non-null preview data
						// entry.
						for (RenderPostData[] datas : this.previewRenderData) {
							if (datas != null) {
								for (RenderPostData data : datas) {
									if (data != null) {
										float[] bounds = data.getBoundingBox();

										for(int dim = 0; dim < this.spaceDim; ++dim) {
											min[dim] = Math.min(min[dim], (double)bounds[2 * dim]);
											max[dim] = Math.max(max[dim], (double)bounds[2 * dim + 1]);
										}
									}
								}
							}
						}

						// The bounding box is unusable if it is empty in any dimension
						for(int dim = 0; dim < this.spaceDim; ++dim) {
							invalidBounds = invalidBounds || !(min[dim] < max[dim]);
						}
					} else {
						// With no source there are no bounds to place a default line or plane in,
						// so both initializations are skipped.
						invalidBounds = true;
					}
				}

				if (initLine && !invalidBounds) {
					// The default line runs through the box centre along the last axis. For a 3D
					// box x 0..2, y 0..4, z 1..5 this gives linefirst (1,2,1) and linesecond
					// (1,2,5). In 2D the third entry stays 0.
					double[] point = new double[]{0.0D, 0.0D, 0.0D};

					for(int dim = 0; dim < this.spaceDim - 1; ++dim) {
						point[dim] = 0.5D * (min[dim] + max[dim]);
					}

					point[this.spaceDim - 1] = min[this.spaceDim - 1];
					this.resultFeature.set("linefirst", point);
					point[this.spaceDim - 1] = max[this.spaceDim - 1];
					this.resultFeature.set("linesecond", point);
					this.resultFeature.set("lineisinit", true);
					lineChanged = true;
				}

				if (initPlane && !invalidBounds) {
					// The default plane points straddle the box centre along the camera look
					// direction, one box diagonal apart. With no main view the direction falls
					// back to the y axis.
					MainAxisView mainGuiAxisView = this.desktopWindow.getMainGuiAxisView();
					double[] direction;
					if (mainGuiAxisView == null) {
						direction = new double[]{0.0D, 1.0D, 0.0D};
					} else {
						Direction lookAtDirection = mainGuiAxisView.getCamera3D().getLookAtDirection();
						direction = new double[]{lookAtDirection.getX(), lookAtDirection.getY(), lookAtDirection.getZ()};
					}

					String[] suffixes = new String[]{"first", "second"};
					// Example: a box 0..2 in every dimension has diagonal √12 ≈ 3.46. Along
					// (0,1,0) this gives planefirst (1,-0.73,1) and planesecond (1,2.73,1).
					double diagonal = ArrayUtil.norm(ArrayUtil.subtract(max, min));

					for(int index = 0; index < 2; ++index) {
						double[] point = new double[3];

						for(int dim = 0; dim < 3; ++dim) {
							point[dim] = 0.5D * (min[dim] + max[dim]) + ((double)index - 0.5D) * diagonal * direction[dim];
						}

						this.resultFeature.set("plane" + suffixes[index], point);
					}

					this.resultFeature.set("planeisinit", true);
					planeChanged = true;
				}
			}
		}

		// A depth change moves the slice between the two plane points, so only the plane side
		// needs updating.
		if ("planedepth".equals(propName)) {
			planeChanged = true;
		}

		// The dataset is updated before the plot group because the plot group reads the dataset
		// tag that updateCutLine stores.
		if (lineChanged) {
			this.updateCutLine();
			this.updateLinePlotGroup();
		}

		if (planeChanged) {
			this.updateCutPlane();
			this.updateSurfacePlotGroup();
		}

		boolean refresh = modeChanged || lineChanged || planeChanged;
		if (refresh) {
			this.refreshPlot(true);
		}

		// Choosing a target window switches the view to evaluate mode by triggering the "evaluate"
		// action, unless that mode is already active.
		if ("window".equals(propName) && !"evaluate".equals(this.resultFeature.getString("inputmode"))) {
			CsAction action = this.getDesktop().getActionManager().getAction(new CsActionInfo("evaluate"));
			action.setSelected(true);
			action.triggerAction();
		}

	}

	private void onMouseAction(CsMouseActionEvent event) {
		// Clicks are ignored while the desktop is blocked.
		if (this.desktopWindow.isBlocked()) {
			return;
		}

		// Reacts only to clicks made while the GUI is in the postprocessing view.
		if (GuiInfo.GuiViewType.POST.equals(this.desktopWindow.getGuiModel().getGuiView())) {
			if (event.getAction().equals(CsMouseActionEvent.MouseAction.CLICKED)) {
				// The ray is two points; interpolate maps parameter 0 to ray[0] and 1 to ray[1].
				// In 2D, ray[0] is used directly as the clicked point.
				double[][] ray = event.getCoordinates();
				String inputMode = this.resultFeature.getString("inputmode");
				boolean changed = false;
				if ("evaluate".equals(inputMode)) {
					this.postTableUpdate(ray);
				}

				boolean lineMode = inputMode.startsWith("line");
				boolean planeMode = inputMode.startsWith("plane");
				// Here the input mode is itself the property key, for example "linefirst" or
				// "planesecond", so the clicked point is stored under that name.
				if (inputMode.endsWith("first") || inputMode.endsWith("second")) {
					if (this.spaceDim == 2) {
						this.resultFeature.set(inputMode, ray[0]);
						changed = true;
					} else {
						double[] hit = this.findNearestPoint(ray);
						if (hit != null) {
							double[] point = new double[]{0.0D, 0.0D, 0.0D};
							// Stored points always have three entries; in lower dimensions the
							// trailing entries stay 0.
							System.arraycopy(hit, 0, point, 0, this.spaceDim);
							this.resultFeature.set(inputMode, point);
							changed = true;
						}
					}
				}

				// Any mode that is not a line mode uses the "plane" keys; the prefix is used only
				// by the normal and dir branches below.
				String prefix = lineMode ? "line" : "plane";
				String[] suffixes = new String[]{"first", "second"};
				// Normal mode takes the surface point under the cursor and its normal, then sets
				// the two cut points from hits along a short segment that follows the normal. The
				// code reads the normal from entries 3 to 5 of the hit, which is where it sits
				// when spaceDim is 3.
				if (inputMode.endsWith("normal")) {
					double[] hit = this.findNearestPoint(ray);
					if (hit != null) {
						double[] normal = new double[3];
						System.arraycopy(hit, 3, normal, 0, 3);
						// Flips the normal when it points the same way as the view ray, so that it
						// faces back toward ray[0].
						if (ArrayUtil.dot(normal, ArrayUtil.subtract(ray[1], ray[0])) > 0.0D) {
							ArrayUtil.scaleInPlace(normal, -1.0D);
						}

						// Segment along the surface normal through the picked point
						double[][] normalRay = new double[2][3];

						for(int dim = 0; dim < 3; ++dim) {
							for(int end = 0; end < 2; ++end) {
								// The segment runs from hit + normal/2 to hit − normal/2, so its
								// length equals the normal's length.
								normalRay[end][dim] = hit[dim] + (0.5D - (double)end) * normal[dim];
							}
						}

						double[] point = new double[]{0.0D, 0.0D, 0.0D};

						for(int index = 0; index < 2; ++index) {
							if (index == 1) {
								// The second pass reverses the segment, so the first point is the
								// nearest hit from the outer end and the second is the nearest hit
								// from the inner end.
								normalRay = new double[][]{normalRay[1], normalRay[0]};
							}

							double[] endHit = this.findNearestPoint(normalRay);
							if (endHit != null) {
								System.arraycopy(endHit, 0, point, 0, this.spaceDim);
								this.resultFeature.set(prefix + suffixes[index], point);
								changed = true;
							}
						}
					}
				}

				if (inputMode.endsWith("dir")) {
					for(int index = 0; index < 2; ++index) {
						// Dir mode intersects the view ray from the front for the first point and
						// from the back for the second, which gives the front and back surfaces
						// along the line of sight.
						double[] hit = this.findNearestPoint(new double[][]{ray[index], ray[1 - index]});
						if (hit != null) {
							double[] point = new double[]{0.0D, 0.0D, 0.0D};
							System.arraycopy(hit, 0, point, 0, this.spaceDim);
							this.resultFeature.set(prefix + suffixes[index], point);
							changed = true;
						}
					}
				}

				// The same update order runs here as for property changes: dataset, then plot
				// group, then a redraw with a repaint.
				if (changed) {
					if (lineMode) {
						this.updateCutLine();
						this.updateLinePlotGroup();
						this.refreshPlot(true);
					}

					if (planeMode) {
						this.updateCutPlane();
						this.updateSurfacePlotGroup();
						this.refreshPlot(true);
					}
				}
			}

		}
	}

	private void refreshPlot(boolean repaint) {
		double[][] cutPoints = (double[][])null;
		double[][] handlePoints = (double[][])null;
		double depth = 1.0D;
		RenderPostData sliceData = null;
		String inputMode = this.resultFeature.getString("inputmode");
		boolean lineMode = inputMode.startsWith("line");
		boolean planeMode = inputMode.startsWith("plane");
		if (lineMode || planeMode) {
			// cutPoints is stored as [dimension][end], transposed from the per-point arrays on the
			// feature. Three coordinates are read, which matches the 3-entry arrays written
			// elsewhere in this class.
			cutPoints = new double[3][2];
			String prefix = lineMode ? "line" : "plane";
			String[] keys = new String[]{prefix + "first", prefix + "second"};

			for(int index = 0; index < keys.length; ++index) {
				double[] point = this.resultFeature.getDoubleArray(keys[index]);

				for(int dim = 0; dim < 3; ++dim) {
					cutPoints[dim][index] = point[dim];
				}
			}

			// The drag handles are drawn at the same two points as the cut.
			handlePoints = cutPoints;
		}

		if (planeMode) {
			depth = this.resultFeature.getDouble("planedepth");
			this.findRenderSource();
			double[] planeFirst = this.resultFeature.getDoubleArray("planefirst");
			double[] planeSecond = this.resultFeature.getDoubleArray("planesecond");
			double planeDepth = this.resultFeature.getDouble("planedepth");
			// The plane normal runs from the first point to the second. If the two points
			// coincide, the z axis is used instead so that the normalization does not divide by
			// zero.
			double[] normal = ArrayUtil.subtract(planeSecond, planeFirst);
			if (ArrayUtil.norm(normal) == 0.0D) {
				normal[2] = 1.0D;
			}

			ArrayUtil.scaleInPlace(normal, 1.0D / ArrayUtil.norm(normal));
			double[] origin = new double[3];

			for(int dim = 0; dim < 3; ++dim) {
				// The depth interpolates along the normal segment. For example, first (0,0,0),
				// second (0,0,2) and depth 0.25 give origin (0,0,0.5).
				origin[dim] = (1.0D - planeDepth) * planeFirst[dim] + planeDepth * planeSecond[dim];
			}

			RenderPostDataInfo info = null;
			if (this.renderGeom != null) {
				info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.SLICE, 0);
				sliceData = new RenderPostData(RenderPostData.PlotType.SLICE, info, -1);
				this.renderGeom.cutWithPlane(origin, normal, sliceData);
			} else if (this.previewRenderData != null) {
				for (RenderPostData[] datas : this.previewRenderData) {
					if (datas != null) {
						for (RenderPostData data : datas) {
							if (data != null) {
								// The first cut data entry creates the slice; each later entry
								// adds one more SLICE type to the info, so the info holds one type
								// per data entry cut into it.
								if (info == null) {
									info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.SLICE, 0);
									sliceData = new RenderPostData(RenderPostData.PlotType.SLICE, info, -1);
								} else {
									info.add(RenderPostDataInfo.InfoType.SLICE, info.getTypes().length);
								}

								data.cutWithPlane(origin, normal, sliceData);
							}
						}
					}
				}
			}
		}

		this.fireRenderEvent(cutPoints, handlePoints, depth, sliceData, repaint);
	}

	private void configureEvent(RenderDataEvent event, String view) {
		// The second argument tells the event whether the plot group is one-dimensional.
		event.setView(view, this.resultFeature.getSDim() == 1);
		String window = this.resultFeature.getString("window");
		// "graphics" targets the main axis. "new" leaves the target unset. Any other value is
		// treated as a window tag and also gets the window title.
		if ("graphics".equals(window)) {
			event.setTargetAxis("main");
		} else if (!"new".equals(window)) {
			event.setTargetAxis(window);
			event.setTargetTitle(this.resultFeature.getString("windowtitle"));
		}

	}

	private void fireRedrawEvents() {
		// Removes an earlier cut by sending an empty cut to the main axis and to every graphics
		// window tag, because the earlier target window may have changed since. The same event
		// object is reused with a new target each time.
		if (this.needsRedraw) {
			Set windowTags = ((MphDesktopWindow)this.getDesktop()).getGraphicsWindowManager().getWindowTags();
			CutRenderData renderData = new CutRenderData(this.spaceDim, (double[][])null, (double[][])null, 0.0D, (RenderPostData)null);
			RenderDataEventManager eventManager = this.desktopWindow.getRenderingDataEventManager();
			RenderDataEvent renderEvent;
			(renderEvent = new RenderDataEvent(renderData, RenderDataEvent.EventType.CUT)).setView(PlotSupport.resolveView(this.resultFeature, false, true), this.resultFeature.getSDim() == 1);
			renderEvent.setTargetAxis("main");
			eventManager.fireRenderingEvent(renderEvent);
			Iterator iterator = windowTags.iterator();

			while(iterator.hasNext()) {
				String windowTag = (String)iterator.next();
				renderEvent.setTargetAxis(windowTag);
				eventManager.fireRenderingEvent(renderEvent);
			}

		}
	}

	private void fireRenderEvent(double[][] cutPoints, double[][] handlePoints, double depth, RenderPostData sliceData, boolean repaint) {
		// The old cut is cleared first. When there is nothing new to draw and nothing was drawn
		// before, no event is sent.
		this.fireRedrawEvents();
		boolean empty = cutPoints == null && handlePoints == null && sliceData == null;
		if (!empty || this.needsRedraw) {
			RenderDataEventManager eventManager = ((MphDesktopWindow)this.getDesktop()).getRenderingDataEventManager();
			CutRenderData renderData = new CutRenderData(this.spaceDim, cutPoints, handlePoints, depth, sliceData);
			RenderDataEvent renderEvent = new RenderDataEvent(renderData, RenderDataEvent.EventType.CUT);
			String view = PlotSupport.resolveView(this.resultFeature, false, true);
			this.configureEvent(renderEvent, view);
			eventManager.fireRenderingEvent(renderEvent);
			// A repaint also sends an axis-view event for the same target and then a general
			// repaint event.
			if (repaint) {
				AxisViewRenderDataEvent axisEvent = new AxisViewRenderDataEvent(RenderDataEvent.TargetType.AXIS_VIEW, this.spaceDim);
				this.configureEvent(axisEvent, view);
				eventManager.fireRenderingEvent(axisEvent);
				eventManager.fireRenderingEvent(new RepaintRenderDataEvent());
			}

			// The slice is built fresh on each refresh and is released here, after the events have
			// been fired.
			if (sliceData != null) {
				sliceData.release();
			}

			// An empty event clears the flag, so fireRedrawEvents skips its broadcast the next
			// time.
			this.needsRedraw = !empty;
		}
	}

	private RenderPostData[][] getCachedRenderData() {
		// When the feature's "renderdatacached" flag has been cleared, the cache is dropped. Its
		// data is released unless the preview data still aliases it.
		if (!this.resultFeature.getBoolean("renderdatacached")) {
			if (this.groupRenderData != null && this.groupRenderData != this.previewRenderData) {
				releaseAll(this.groupRenderData);
			}

			this.groupRenderData = null;
		}

		if (this.groupRenderData == null) {
			// Refills the cache and sets the flag again; the result may still be null, which
			// callers check.
			this.groupRenderData = this.resultFeature.getGroupRenderPostData();
			this.resultFeature.set("renderdatacached", true);
		}

		return this.groupRenderData;
	}

	private static void releaseAll(RenderPostData[][] d) {
		// Null rows and null entries are skipped.
		for (RenderPostData[] datas : d) {
			if (datas != null) {
				for (RenderPostData data : datas) {
					if (data != null) {
						data.release();
					}
				}
			}
		}
	}

	/**
	 * Finds, in order, a source for picking and slicing: first the group's own render data if any
	 * entry has surface, volume or line data; then the saved geometry of the solutions used by the
	 * plots; last, preview data from a temporary plot group. The search stops early when a source
	 * exists or an earlier search found none.
	 */
	private void findRenderSource() {
		if (this.noRenderSource || this.renderGeom != null || this.previewRenderData != null) {
			return;
		}

		this.renderGeom = null;
		this.previewRenderData = null;
		this.getCachedRenderData();
		if (this.groupRenderData != null) {
			boolean usable = false;

			for (RenderPostData[] datas : this.groupRenderData) {
				if (datas != null) {
					for (RenderPostData data : datas) {
						if (data != null && (data.hasSurfaceData() || data.hasVolumeData() || data.hasLineData())) {
							usable = true;
						}
					}
				}
			}

			if (usable) {
				// The preview then aliases the group data, which the release code in onHide and
				// getCachedRenderData checks for.
				this.previewRenderData = this.groupRenderData;
			}
		}

		if (this.previewRenderData == null) {
			GeomSequence geomSequence = null;

			for (Iterator iterator = this.resultFeature.getFeature().iterator(); iterator.hasNext();) {
				PropFeature feature = (PropFeature)iterator.next();
				if (feature.isActive()) {
					String datasetTag = feature.getString("data");
					// "parent" means the plot uses its plot group's dataset.
					if ("parent".equals(datasetTag)) {
						datasetTag = this.resultFeature.getString("data");
					}

					if (!"none".equals(datasetTag)) {
						PropFeature dataset = this.resultFeature.getModel().result().dataset(datasetTag);
						// Any active plot on a dataset that is not a solution stops this stage
						// with no geometry.
						if (!"Solution".equals(dataset.getOperationID())) {
							this.renderGeom = null;
							break;
						}

						String solutionTag = dataset.getString("solution");
						// A solution dataset with no solution selected is skipped.
						if ("none".equals(solutionTag)) {
							continue;
						}

						SolverSequence solverSequence = this.resultFeature.getModel().sol(solutionTag);
						SavePoint savePoint = solverSequence.getSavePoint();
						String geomTag = dataset.getString("geom");
						if (geomTag != null && savePoint != null) {
							GeomSequence savedGeom = savePoint.getSavedModel().geom(geomTag);
							// Plots that use two different saved geometries also stop this stage
							// with no geometry, since one geometry cannot serve them all.
							if (geomSequence != savedGeom) {
								if (geomSequence != null) {
									this.renderGeom = null;
									break;
								}

								geomSequence = savedGeom;
								GeomSequence currentGeom = solverSequence.getModel().geom(geomTag);
								// When the saved geometry still matches the current one, its GUI
								// geometry-map index is used as the render id; otherwise the
								// current time, cast to int, serves as the id.
								if (currentGeom.getGeomId() == savedGeom.getGeomId()) {
									int geomId = this.desktopWindow.getGuiModel().getGeomMap().getIndex(currentGeom);
									this.renderGeom = geomSequence.getRenderGeom(Preferences.getRenderLevel(), geomId);
									continue;
								}

								int renderId = (int)System.currentTimeMillis();
								this.renderGeom = savedGeom.getRenderGeom(Preferences.getRenderLevel(), renderId);
							}
						}
					}
				}
			}
		}

		if (this.previewRenderData == null && this.renderGeom == null) {
			String datasetTag = null;

			// The preview stage uses the dataset of the first active plot that has one; "parent"
			// resolves as before.
			for (Iterator iterator = this.resultFeature.getFeature().iterator(); iterator.hasNext();) {
				PropFeature feature = (PropFeature)iterator.next();
				if (!feature.isActive()) {
					continue;
				}

				datasetTag = feature.getString("data");
				if ("parent".equals(datasetTag)) {
					datasetTag = this.resultFeature.getString("data");
				}

				if (!"none".equals(datasetTag)) {
					break;
				}

				datasetTag = null;
			}

			if (datasetTag != null) {
				// Render a temporary plot group to get preview data for the dataset
				Model model = this.resultFeature.getModel();
				// A unique tag keeps the temporary group from clashing with existing result
				// features.
				String previewTag = model.result().getFeature().uniquetag("previewpg");

				try {
					ResultFeature previewGroup = model.result().create(previewTag, this.spaceDim);
					previewGroup.set("edges", false);
					String plotTag = previewGroup.getFeature().uniquetag("previewplot");
					ResultFeature previewPlot = (ResultFeature)previewGroup.feature().create(plotTag, "Surface");
					previewPlot.set("expr", "1");
					previewPlot.set("data", datasetTag);
					previewPlot.set("resolution", "norefine");
					// A Surface plot of the constant 1 without refinement is enough to give the
					// surfaces for picking and bounds.
					this.previewRenderData = previewGroup.getGroupRenderPostData();
				} catch (FlException e) {
				} finally {
					model.result().getFeature().remove(previewTag);
				}
			}
		}

		// Remembered so that later calls do not repeat the search until onShow resets the flag.
		this.noRenderSource = this.renderGeom == null && this.previewRenderData == null;
	}

	/**
	 * Returns the nearest hit point along the ray followed by its normal, 2·spaceDim values in
	 * all, or null when nothing is hit. A call may run findRenderSource first, which can trigger a
	 * preview plot build.
	 */
	private double[] findNearestPoint(double[][] ray) {
		this.findRenderSource();
		double[] normal = new double[]{0.0D, 0.0D, 0.0D};
		double nearest = Double.POSITIVE_INFINITY;
		if (this.renderGeom != null) {
			double[][] hits;
			// The geometry returns one row per hit, holding the parameter followed by three normal
			// components; only the first row is read.
			if ((hits = this.renderGeom.intersect(ray[0], ray[1])).length > 0) {
				nearest = hits[0][0];
				System.arraycopy(hits[0], 1, normal, 0, 3);
			}
		} else if (this.previewRenderData != null) {
			for (RenderPostData[] datas : this.previewRenderData) {
				if (datas != null) {
					for (RenderPostData data : datas) {
						if (data != null) {
							double[][] hits;
							// Render data returns one column per hit: row 0 holds the ray
							// parameters and rows 2 to 4 the normal. The smallest parameter wins;
							// for example, hits at 0.7 and 0.3 give 0.3.
							if ((hits = data.intersect(ray[0], ray[1]))[0].length > 0) {
								for(int hit = 0; hit < hits[0].length; ++hit) {
									double parameter;
									if ((parameter = hits[0][hit]) < nearest) {
										nearest = parameter;

										for(int dim = 0; dim < 3; ++dim) {
											normal[dim] = hits[dim + 2][hit];
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (nearest == Double.POSITIVE_INFINITY) {
			return null;
		} else {
			// Point coordinates followed by the surface normal
			double[] point = this.interpolate(ray, nearest);
			double[] result = new double[2 * this.spaceDim];
			System.arraycopy(point, 0, result, 0, this.spaceDim);
			System.arraycopy(normal, 0, result, this.spaceDim, this.spaceDim);
			return result;
		}
	}

	/**
	 * Evaluates the plotted value at the click using the group's render data, not the preview, and
	 * posts the nearest hit to the table-update action. A click that hits nothing does nothing.
	 */
	private void postTableUpdate(double[][] ray) {
		RenderPostData[][] renderData;
		if ((renderData = this.getCachedRenderData()) == null) {
			return;
		}

		double nearest = Double.POSITIVE_INFINITY;
		double value = Double.NaN;
		double[] point = (double[])null;

		for (RenderPostData[] datas : renderData) {
			if (datas != null) {
				for (RenderPostData data : datas) {
					if (data != null) {
						double[][] hits;
						if ((hits = data.intersect(ray[0], ray[1]))[0].length > 0) {
							for(int hit = 0; hit < hits[0].length; ++hit) {
								double parameter;
								if ((parameter = hits[0][hit]) < nearest) {
									nearest = parameter;
									// Row 1 holds the plotted value at each hit.
									value = hits[1][hit];
									point = this.interpolate(ray, parameter);
								}
							}
						}

						String tag = data.getAttribute("tag");
						String radiusScaleProp = data.getAttribute("radiusscaleprop");
						// Data whose "radiusscaleprop" attribute is non-empty is also intersected
						// with the radius scale taken from the active plot whose tag matches;
						// those hits carry their own coordinates in rows 2 onward.
						if (radiusScaleProp.length() > 0) {
							for (PropFeature feature : (List<PropFeature>)(List)this.resultFeature.getFeature().getActiveList()) {
								if (feature.tag().equals(tag) && feature.hasProperty(radiusScaleProp)) {
									double radiusScale = feature.getDouble(radiusScaleProp);
									double[][] scaledHits = data.intersectScaled(ray[0], ray[1], radiusScale);
									if (scaledHits[0].length > 0) {
										for(int hit = 0; hit < scaledHits[0].length; ++hit) {
											double parameter = scaledHits[0][hit];
											if (parameter < nearest) {
												nearest = parameter;
												value = scaledHits[1][hit];
												point = new double[this.spaceDim];

												for(int dim = 0; dim < this.spaceDim; ++dim) {
													point[dim] = scaledHits[dim + 2][hit];
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The posted array is the coordinates followed by the value, for example (x, y, z, v) in
		// 3D. A NaN value is not posted.
		if (!Double.isInfinite(nearest)) {
			double[] pointValue = new double[this.spaceDim + 1];
			System.arraycopy(point, 0, pointValue, 0, this.spaceDim);
			pointValue[this.spaceDim] = value;
			if (!Double.isNaN(value)) {
				TableUpdateAction action = (TableUpdateAction)this.desktopWindow.getActionManager().getAction(new CsActionInfo("post_table_update"));
				action.configure(this.resultFeature.getModel(), this.spaceDim, pointValue);
				action.triggerAction();
			}
		}
	}

	/**
	 * Linear interpolation along the ray; for example, parameter 0.25 on (0,0,0) to (4,0,0) gives
	 * (1,0,0).
	 */
	private double[] interpolate(double[][] ray, double parameter) {
		double[] point = new double[this.spaceDim];

		for(int dim = 0; dim < this.spaceDim; ++dim) {
			point[dim] = (1.0D - parameter) * ray[0][dim] + parameter * ray[1][dim];
		}

		return point;
	}

	private PropFeature createDataset(String tag, String type) {
		// The new dataset reads from the group's dataset. If the group has none, it reads from the
		// first active child with its own dataset other than "none" or "parent"; if no such child
		// exists, "data" stays unset.
		PropFeature dataset = this.resultFeature.getModel().result().dataset().create(tag, type);
		String sourceTag = null;
		String groupData;
		if ("none".equals(groupData = this.resultFeature.getString("data"))) {
			for (PropFeature feature : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
				if (feature.hasProperty("data")) {
					String featureData;
					if (!"none".equals(featureData = feature.getString("data")) && !"parent".equals(featureData)) {
						sourceTag = featureData;
						break;
					}
				}
			}
		} else {
			sourceTag = groupData;
		}

		if (sourceTag != null) {
			dataset.set("data", sourceTag);
		}

		return dataset;
	}

	private void updateCutLine() {
		String datasetTag = this.resultFeature.getString("cutlineds");
		DatasetFeatureList datasets = this.resultFeature.getModel().result().dataset();
		PropFeature dataset = null;
		boolean recreate = false;

		try {
			dataset = datasets.get(datasetTag);
			// The stored hash detects a dataset that was changed elsewhere; such a dataset, or one
			// that no longer exists, is replaced by a new one.
			if (dataset.generateKey().hashCode() != this.resultFeature.getInt("cutlinedshash")) {
				recreate = true;
			}
		} catch (FlException e) {
			recreate = true;
		}

		if (recreate) {
			// New tags are unique within the datasets, and the type follows the dimension, for
			// example "CutLine3D".
			String tag = datasets.uniquetag("cln");
			dataset = this.createDataset(tag, "CutLine" + this.spaceDim + "D");
			this.resultFeature.set("cutlineds", tag);
			// The active view rereads its values so that it shows the new dataset tag.
			this.desktopWindow.getFeatureViewManager().getActiveView().readValues();
		}

		dataset.set("method", "twopoint");
		String[] keys = new String[]{"linefirst", "linesecond"};
		double[][] points = new double[2][this.spaceDim];

		for(int index = 0; index < 2; ++index) {
			double[] point = this.resultFeature.getDoubleArray(keys[index]);

			for(int dim = 0; dim < this.spaceDim; ++dim) {
				// Rounding keeps the generated points short and stable in the dataset.
				points[index][dim] = this.roundSignificant(point[dim]);
			}
		}

		dataset.set("genpoints", points);
		// The hash is stored after the points are written, so the next call sees this state as
		// unchanged.
		this.resultFeature.set("cutlinedshash", dataset.generateKey().hashCode());
	}

	/**
	 * Turns the plane defined by the two points and the depth into three points for a general
	 * plane dataset: the origin, the origin plus an in-plane direction, and the origin plus a
	 * direction normal to that one and lying in the plane. The dataset is reused or recreated by
	 * the same hash check as updateCutLine.
	 */
	private void updateCutPlane() {
		String datasetTag = this.resultFeature.getString("cutplaneds");
		DatasetFeatureList datasets = this.resultFeature.getModel().result().dataset();
		PropFeature dataset = null;
		boolean recreate;

		try {
			dataset = datasets.get(datasetTag);
			recreate = dataset.generateKey().hashCode() != this.resultFeature.getInt("cutplanedshash");
		} catch (FlException e) {
			recreate = true;
		}

		if (recreate) {
			String tag = datasets.uniquetag("cpl");
			dataset = this.createDataset(tag, "CutPlane");
			this.resultFeature.set("cutplaneds", tag);
			this.desktopWindow.getFeatureViewManager().getActiveView().readValues();
		}

		dataset.set("planetype", "general");
		dataset.set("genmethod", "threepoint");
		double[][] points = new double[3][3];
		double[] planeFirst = this.resultFeature.getDoubleArray("planefirst");
		double[] planeSecond = this.resultFeature.getDoubleArray("planesecond");
		double planeDepth = this.resultFeature.getDouble("planedepth");
		double[] normal = ArrayUtil.subtract(planeSecond, planeFirst);
		ArrayUtil.normalize(normal);
		double[] up;
		if (this.desktopWindow.getMainGuiAxisView() == null) {
			up = new double[]{0.0D, 0.0D, 1.0D};
		} else {
			Direction upIndication = this.desktopWindow.getMainGuiAxisView().getCamera3D().getUpDirection();
			up = new double[]{upIndication.getX(), upIndication.getY(), upIndication.getZ()};
		}

		// Snap the camera up direction to the closest coordinate axis
		double[] axis = new double[]{0.0D, 0.0D, 1.0D};
		double largest = -1.0D;
		int axisIndex = -1;

		// The component with the largest magnitude wins, with its sign kept. For example, up
		// (0.3,-0.9,0.1) snaps to (0,-1,0) with axisIndex 1.
		for(int dim = 0; dim < 3; ++dim) {
			double abs = Math.abs(up[dim]);
			if (abs > largest) {
				largest = abs;
				axis = new double[3];
				axis[dim] = up[dim] > 0.0D ? 1.0D : -1.0D;
				axisIndex = dim;
			}
		}

		double projection;
		double[] inPlane;
		// If the axis already lies in the plane it is used as it is. If it is parallel to the
		// normal, the next coordinate axis is used. Otherwise the normal part is subtracted and
		// the rest normalized.
		if (Math.abs(projection = ArrayUtil.dot(normal, axis)) < 1.0E-7D) {
			inPlane = axis.clone();
		} else if (Math.abs(projection) > 0.9999999D) {
			inPlane = new double[3];
			// Example: normal (0,0,1) with up snapped to z gives inPlane (1,0,0), the cross
			// product below gives (0,1,0), and the points become origin, origin+(0,1,0) and
			// origin+(1,0,0).
			inPlane[(axisIndex + 1) % 3] = 1.0D;
		} else {
			double[] scaledNormal = normal.clone();
			ArrayUtil.scaleInPlace(scaledNormal, projection);
			inPlane = ArrayUtil.subtract(axis, scaledNormal);
			ArrayUtil.normalize(inPlane);
		}

		double[] crossed = ArrayUtil.cross(normal, inPlane);

		for(int dim = 0; dim < 3; ++dim) {
			points[0][dim] = (1.0D - planeDepth) * planeFirst[dim] + planeDepth * planeSecond[dim];
			points[1][dim] = points[0][dim] + crossed[dim];
			points[2][dim] = points[0][dim] + inPlane[dim];
		}

		for(int index = 0; index < 3; ++index) {
			for(int dim = 0; dim < 3; ++dim) {
				points[index][dim] = this.roundSignificant(points[index][dim]);
			}
		}

		dataset.set("genpoints", points);
		this.resultFeature.set("cutplanedshash", dataset.generateKey().hashCode());
	}

	// Rounds to a step of 1e-4 relative to the value's order of magnitude
	private double roundSignificant(double value) {
		// Zero is handled separately because log10(0) is negative infinity.
		if (value == 0.0D) {
			return 0.0D;
		} else {
			// Example: 123.456 has magnitude 10², so the step is 0.01.
			double step = 0.0001D * Math.pow(10.0D, Math.floor(Math.log10(Math.abs(value))));
			return RoundingUtil.roundTo(value, step);
		}
	}

	private ResultFeature createPlotGroup(int dimension) {
		ResultFeature plotGroup;
		PropFeatureList features = this.resultFeature.getModel().result().getFeature();
		String tag = features.uniquetag("pg");
		// The type follows the cut: dimension 1 gives "PlotGroup1D" for lines and dimension 2
		// gives "PlotGroup2D" for planes.
		plotGroup = (ResultFeature)features.create(tag, "PlotGroup" + dimension + "D");
		// A manual title is copied from the source plot group; otherwise the new group keeps its
		// own default.
		if ("manual".equals(this.resultFeature.getString("titletype"))) {
			plotGroup.set("title", this.resultFeature.getString("title")).set("titletype", this.resultFeature.getString("titletype"));
		}

		plotGroup.set("window", "new");
		String cutType = dimension == 1 ? "line" : "plane";
		// Stores the new tag under "cutlinepg" or "cutplanepg" so the update methods can find the
		// group again.
		this.resultFeature.set("cut" + cutType + "pg", tag);
		return plotGroup;
	}

	private void updateLinePlotGroup() {
		// Does nothing when the view was opened from a Streamline plot.
		if (this.notStreamline) {
			PropFeatureList features = this.resultFeature.getModel().result().getFeature();
			ResultFeature plotGroup = null;
			boolean recreate;

			try {
				plotGroup = (ResultFeature)features.get(this.resultFeature.getString("cutlinepg"));
				// The group is rebuilt if it is missing or its dataset differs from the one last
				// recorded for it.
				recreate = !plotGroup.getString("data").equals(this.resultFeature.getString("cutlinepgds"));
			} catch (FlException e) {
				recreate = true;
			}

			if (recreate) {
				plotGroup = this.createPlotGroup(1);
			}

			String datasetTag = this.resultFeature.getString("cutlineds");
			plotGroup.set("data", datasetTag);
			this.resultFeature.set("cutlinepgds", datasetTag);
			String plotTag = this.resultFeature.getString("cutlineplot");
			ResultFeatureList plots = plotGroup.feature();

			try {
				// An existing line graph is left as it is; only when the stored plot is missing is
				// a new one created, with its expression taken from the group's plots.
				plots.get(plotTag);
			} catch (FlException e) {
				String tag = plots.uniquetag("lngr");
				ResultFeature plot = (ResultFeature)plots.create(tag, "LineGraph");
				this.resultFeature.set("cutlineplot", tag);
				String expression;
				if ((expression = this.findPlotExpression()) != null) {
					plot.set("expr", expression);
				}

			}
		}
	}

	private void updateSurfacePlotGroup() {
		// Does nothing when the view was opened from a Streamline plot.
		if (this.notStreamline) {
			PropFeatureList features = this.resultFeature.getModel().result().getFeature();
			ResultFeature plotGroup = null;
			boolean recreate;

			try {
				plotGroup = (ResultFeature)features.get(this.resultFeature.getString("cutplanepg"));
				// As for the line group, the surface group is rebuilt when it is missing or points
				// at another dataset than recorded.
				recreate = !plotGroup.getString("data").equals(this.resultFeature.getString("cutplanepgds"));
			} catch (FlException e) {
				recreate = true;
			}

			if (recreate) {
				plotGroup = this.createPlotGroup(2);
			}

			String datasetTag = this.resultFeature.getString("cutplaneds");
			plotGroup.set("data", datasetTag);
			this.resultFeature.set("cutplanepgds", datasetTag);
			String plotTag = this.resultFeature.getString("cutplaneplot");
			ResultFeatureList plots = plotGroup.feature();

			try {
				// An existing surface plot is kept; a missing one is created with the group's plot
				// expression.
				plots.get(plotTag);
			} catch (FlException e) {
				String tag = plots.uniquetag("surf");
				PropFeature plot = plots.create(tag, "Surface");
				this.resultFeature.set("cutplaneplot", tag);
				String expression;
				if ((expression = this.findPlotExpression()) != null) {
					plot.set("expr", expression);
				}

			}
		}
	}

	/**
	 * Returns the expression of the first active Volume, Surface, Slice or Isosurface plot in the
	 * group, or null if none exists, in which case the new plot keeps its default expression.
	 */
	private String findPlotExpression() {
		for (Iterator iterator = this.resultFeature.getFeature().iterator(); iterator.hasNext();) {
			PropFeature feature = (PropFeature)iterator.next();
			if (feature.isActive()) {
				String operationID = feature.getOperationID();
				if (ArrayUtil.contains(new String[]{"Volume", "Surface", "Slice", "Isosurface"}, operationID)) {
					return feature.getString("expr");
				}
			}
		}

		return null;
	}

	/**
	 * Forwards every mouse action to onMouseAction; onHide removes the instance registered in
	 * onShow.
	 */
	private class PlotGroupMouseListener implements ICsMouseActionListener {
		public void handleMouseAction(CsMouseActionEvent event) {
			PlotGroupFeatureGroup.this.onMouseAction(event);
		}
	}
}
