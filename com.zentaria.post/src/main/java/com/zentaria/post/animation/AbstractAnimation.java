package com.zentaria.post.animation;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.properties.PropChangeRecorder;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostOperation;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.Range;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses of this class have base features that export animations. Therefore
 * they are all file export features as well.
 */
public abstract class AbstractAnimation extends AbstractFileExport {

	/** The bound animation feature. */
	protected PropFeature _owner;

	public AbstractAnimation(String tagName) {
		super(tagName);
	}

	@Override
	protected void bindFeature(PropFeature f) {
		super.bindFeature(f);
		_owner = f;
	}

	/**
	 * Animates all frames of the selected solutions, outer time steps, or stepped parameter values.
	 *
	 * @param state The animation state consisting of the solutions, outer time steps, or stepped parameter values.
	 */
	protected final void animateAll(FrameState state) {
		animateFrames(state, ArrayUtil.range(0, 1, state.frameCount - 1));
	}

	/**
	 * Animates the frames that are specified by the <code>frames</code> argument.
	 * 
	 * @param state State the animation state.
	 * @param frames An integer array that contains frame indices to animate.
	 */
	protected final void animateFrames(FrameState state, int[] frames) {
		// Autoplot is switched off while frames are applied so each property change does not
		// trigger a replot; the finally block puts back the user's setting.
		ResultFeature datasetRef = AnimationBlocks.PlotGroupBlock.getPlotGroup(_owner);
		boolean doAutoplot = Preferences.getInstance().getBooleanPreference("results.plot.autoplot");
		Preferences.getInstance().setBooleanPreference("results.plot.autoplot", false);
		// Find arrow, deformation and height features and save their scaling factors.
		HashMap<PropFeature, Double> savedDeformScales = new HashMap<PropFeature, Double>();
		HashMap<PropFeature, Double> savedHeightScales = new HashMap<PropFeature, Double>();
		HashMap<PropFeature, Double> savedArrowScales = new HashMap<PropFeature, Double>();
		// Only scales that are not user-fixed ("scaleactive" off) are saved, because only those
		// are overwritten with the overall scale and must be handed back to automatic scaling
		// afterwards.
		for (PropFeature child : datasetRef.feature().getActiveList()) {
			if (OperationUtil.contains(PostOperationID.ARROW_PLOTS, child.getOperationID()) && !child.getBoolean("scaleactive")) {
				savedArrowScales.put(child, child.getDouble("scale"));
			}
			for (PropFeature sub : ((ResultFeature)child).feature().getActiveList()) {
				if (PostOperationID.DEFORM.toString().equals(sub.getOperationID()) && !sub.getBoolean("scaleactive")) {
					savedDeformScales.put(sub, sub.getDouble("scale"));
				}
				if (PostOperationID.isHeight(sub.getOperationID()) && !sub.getBoolean("scaleactive")) {
					savedHeightScales.put(sub, sub.getDouble("scale"));
				}
			}
		}
		try {
			for (int i = 0; i < frames.length; ++i) {
				// The first frame is marked so applyFrame can request a clean start, which
				// particle features receive as "isanimfirst".
				boolean init = (i==0);
				PropChangeRecorder recorder = new PropChangeRecorder();
				applyFrame(state, frames[i], false, init, recorder);
				// Check the range of the color tables.
				int featureID = 0;
				for (PropFeature child : datasetRef.feature().getActiveList()) {
					ResultFeature feature = (ResultFeature)child;
					PlotOperation plotOperation = (PlotOperation)feature.getOperation();
					// Disabled plots are skipped before featureID is incremented, so they do not
					// take a slot in the color range arrays.
					if (!plotOperation.createOptions().getEnabled()) {
						continue;
					}		
					// Loop over all RenderPostData in order to collect the extrema
					// of the color tables.
					RenderPostData[] overallRenderData = feature.getRenderPostData();
					if (overallRenderData != null) {
			loopRPD:	for (RenderPostData currentRenderPostData : overallRenderData) {
					if (currentRenderPostData == null) {
						continue loopRPD;
					}
					for (int j = 0; j < currentRenderPostData.getNumGroups(); ++j) {
						RenderPostDataInfo.InfoType[] infoTypes = currentRenderPostData.getInfoTypes();
						for (int k = 0; k < infoTypes.length; k++) {
							if ("Color".equals(infoTypes[k].toString())) {
								float[] result = currentRenderPostData.getDataMinMax(infoTypes[k], j);
								state.colorMins[featureID] = Math.min(state.colorMins[featureID], result[0]);
								state.colorMaxs[featureID] = Math.max(state.colorMaxs[featureID], result[1]);
							}//if
						}//for (k)
					}//for (j)
					// Each RenderPostData is released once its ranges are read.
					currentRenderPostData.release();
				}//loop RPD							
					}//RPD != null
					featureID++;
					if (datasetRef.getSDim() == 1) {
						// Run through all the features and determine if any of them specify axes limits 
						if (init && featureID == 1) {
							for (int j = 0; j < 2; ++j) {
								for (int k = 0; k < 2; ++k) {
									state.axisLimits[2*j + k] = (k == 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
								}
							}
						}
						if (child.hasProperty("xmax")) {
							state.axisLimits[0] = Math.min(state.axisLimits[0], child.getDouble("xmin"));
							state.axisLimits[1] = Math.max(state.axisLimits[1], child.getDouble("xmax"));
							state.axisLimits[2] = Math.min(state.axisLimits[2], child.getDouble("ymin"));
							state.axisLimits[3] = Math.max(state.axisLimits[3], child.getDouble("ymax"));
						}
						else if (child.hasProperty("rmax")) {
							state.axisLimits[0] = Math.min(state.axisLimits[0], child.getDouble("rmin"));
							state.axisLimits[1] = Math.max(state.axisLimits[1], child.getDouble("rmax"));
						}
					}
					// Only contours and isosurfaces with a level count get a range; animateRange
					// later turns that range into fixed levels shared by all frames.
					if ("Contour".equals(feature.getType()) || "Isosurface".equals(feature.getType())) {
						if ("number".equals(feature.getString("levelmethod"))) {
							double currentMin = feature.getDouble("isoexprmin");
							double currentMax = feature.getDouble("isoexprmax");
							Range featureRange = state.rangeByFeature.get(feature);
							if (featureRange == null) {
								featureRange = new Range(currentMin, currentMax);
								state.rangeByFeature.put(feature, featureRange);
							}
							featureRange.min = Math.min(featureRange.min, currentMin);
							featureRange.max = Math.max(featureRange.max, currentMax);
						}//number
					}//Contour or Isosurface 
					// The smallest automatic scale over all frames is kept so arrows never grow
					// beyond the view in any frame when one fixed scale is used.
					if (OperationUtil.contains(PostOperationID.ARROW_PLOTS, feature.getOperationID())) {
						double autoScale = feature.getDouble("autoscale");
						Double currentOverallScale = state.arrowScales.get(feature);
						if (currentOverallScale == null) {
							currentOverallScale = new Double(Double.POSITIVE_INFINITY);
						}
						state.arrowScales.put(feature, Math.min(autoScale, currentOverallScale));
					}
					// Find the minimal scale values for deform and height features.
					for (PropFeature subChild : ((ResultFeature)child).feature().getActiveList()) {
						if (PostOperationID.DEFORM.toString().equals(subChild.getOperationID())) {
							double trueScale = subChild.getDouble("truescale");
							Double currentOverallScale = state.deformScales.get(subChild);
							if (currentOverallScale == null) {
								currentOverallScale = new Double(Double.POSITIVE_INFINITY);
							}
							state.deformScales.put(subChild, Math.min(trueScale, currentOverallScale));
						} else if (PostOperationID.HEIGHT.toString().equals(subChild.getOperationID())) {
							double autoScale = subChild.getDouble("autoscale");
							Double currentOverallScale = state.heightScales.get(subChild);
							if (currentOverallScale == null) {
								currentOverallScale = new Double(Double.POSITIVE_INFINITY);
							}
							state.heightScales.put(subChild, Math.min(autoScale, currentOverallScale));
						}
					}
				}				
			}
		} finally {
			Preferences.getInstance().setBooleanPreference("results.plot.autoplot", doAutoplot);
			// Frame properties are undone even if a frame fails, and the saved automatic scales
			// are put back with "scaleactive" cleared.
			restoreState(state, new PropChangeRecorder());
			// Restore scaling factors of arrow, deformation and height features
			List<HashMap<PropFeature, Double>> scaleMaps = new ArrayList<HashMap<PropFeature,Double>>();
			scaleMaps.add(savedArrowScales);
			scaleMaps.add(savedDeformScales);
			scaleMaps.add(savedHeightScales);
			for (Iterator<HashMap<PropFeature, Double>> it = scaleMaps.iterator(); it.hasNext();) {
				HashMap<PropFeature, Double> current = it.next();
				for (Map.Entry<PropFeature, Double> entry : current.entrySet()) {
					PropFeature child = entry.getKey();
					child.set("scale", entry.getValue().doubleValue());
					child.set("scaleactive", false);
				}				
			}
		}
	}

	/**
	 * Sets the rangecolormin and rangecolormax of all features and sets 
	 * their rangecoloractive values to "on".
	 *  
	 * @param state The animation state consisting of the solutions, outer 
	 * frames or stepped parameter values.
	 * @param firstFrame The frame that is applied as the first frame.
	 * @param startFrame The first frame to use for collecting the range.
	 * @param endFrame The first frame not to use for collecting the range.
	 * @param reversed Whether the frames are applied in reverse order.
	 * @param restore Determines if the changed properties are restored 
	 * after this routine terminates.
	 * @param recorder A property change recorder.
	 */
	protected final void animateRange(FrameState state, int firstFrame, int startFrame, int endFrame, boolean reversed, boolean restore, PropChangeRecorder recorder) {
		// This pass applies the extrema collected by animateFrames as fixed settings, so every
		// frame uses the same color range, levels, scales and axis limits.
		ResultFeature datasetRef = AnimationBlocks.PlotGroupBlock.getPlotGroup(_owner);
		
		// Remember stuff for later restoration
		HashMap<PropFeature, String> savedRangeColorActive = new HashMap<PropFeature, String>();
		HashMap<PropFeature, double[]> savedRangeColorValues = new HashMap<PropFeature, double[]>();
		HashMap<PropFeature, double[]> savedLevelValues = new HashMap<PropFeature, double[]>();
		
		// Remember arrow, deformation and height scaling factors 
		// for later restoration.
		HashMap<PropFeature, Double> savedDeformScales = new HashMap<PropFeature, Double>();
		HashMap<PropFeature, Double> savedHeightScales = new HashMap<PropFeature, Double>();
		HashMap<PropFeature, Double> savedArrowScales = new HashMap<PropFeature, Double>();
		// Window properties of the plot group, saved on a graphics server
		HashMap<PropFeature, String[]> savedWindowProps = new HashMap<PropFeature, String[]>();
		// Collect the scaling factors.
		for (PropFeature child : datasetRef.feature().getActiveList()) {
			if (OperationUtil.contains(PostOperationID.ARROW_PLOTS, child.getOperationID()) && !child.getBoolean("scaleactive")) {
				savedArrowScales.put(child, child.getDouble("scale"));
			}
			for (PropFeature subChild : ((ResultFeature)child).feature().getActiveList()) {
				if (PostOperationID.DEFORM.toString().equals(subChild.getOperationID()) && !subChild.getBoolean("scaleactive")) {
					savedDeformScales.put(subChild, subChild.getDouble("scale"));
				}
				if (PostOperationID.isHeight(subChild.getOperationID()) && !subChild.getBoolean("scaleactive")) {
					savedHeightScales.put(subChild, subChild.getDouble("scale"));
				}
			}			
		}
		// On a graphics server the animation renders into a new window; its previous window
		// settings are saved and restored with the other properties.
		if (SystemUtil.isGraphicsServer()) {
			savedWindowProps.put(datasetRef, new String[]{datasetRef.getString("window"), datasetRef.getString("windowtitle")});
			datasetRef.set("window", "new");
			datasetRef.set("windowtitle", "Animating");
		}		
		double[] savedLimits = null;
		try {
			// Set axes limits to ensure that the aspect ratio is preserved for all the frames.
			for (int n = startFrame; n < endFrame; ++n) {
				PropChangeRecorder recorderSub = new PropChangeRecorder();
				String frameLabel;
				int actualFrameNumber = n;
				if (reversed) {
					// With reversed order, frame n of the loop maps to the mirror index. Example:
					// 10 frames, n=2 gives frame 7.
					actualFrameNumber = state.frameCount - 1 - n;
				}
				frameLabel = applyFrame(state, actualFrameNumber, reversed, (n == firstFrame), recorderSub);
				int featureID = 0;			
				// Fixed 1D axis limits keep the aspect ratio constant between frames; if the user
				// already fixed them, they are left alone.
				if (datasetRef.getSDim() == 1 && !"on".equals(datasetRef.getString("axislimits"))) {
					recorderSub.set(datasetRef, "axislimits", "on");
					savedLimits = new double[4];
					String[] limits = new String[]{"xmin", "xmax", "ymin", "ymax"};
					if (PostOperationID.POLARGROUP.toString().equals(datasetRef.getOperationID())) {
						// Polar groups only have radial limits, so only the first two entries of
						// axisLimits are used.
						limits = new String[]{"rmin", "rmax"}; // only change axis limits
					}
					for (int j = 0; j < limits.length; ++j) {
						savedLimits[j] = datasetRef.getDouble(limits[j]);
						recorderSub.set(datasetRef, limits[j], state.axisLimits[j]);
					}				
				}
				for (PropFeature child : datasetRef.feature().getActiveList()) {
					HashSet<ResultFeature> activeFeatures = new HashSet<ResultFeature>();
					ResultFeature feature = (ResultFeature)child;
					// Collect the active features using a 1-level recursive search.
					feature.setStatus(FEATURE_STATUS.EDITED);
					collectActiveFeatures(feature, activeFeatures, 1);
					// Loop through the active features and look for range coloring.
		loopAFs:	for (Iterator<ResultFeature> afit = activeFeatures.iterator(); afit.hasNext();) {
						ResultFeature activeFeature = afit.next();
						if (activeFeature.getOperation().getPropSet().getFromAllProperty("rangecoloractive") == null) {
							continue loopAFs;
						}						
						// A feature's original range settings are saved only on first sight, so
						// later frames do not overwrite the backup with values this method set.
						if (!savedRangeColorActive.containsKey(activeFeature)) {
							if ("on".equals(activeFeature.getString("rangecoloractive"))) {
								// A feature whose color range is already on is left as the user
								// set it; the break also skips the remaining active features of
								// this plot.
								break loopAFs;
							} else {
								savedRangeColorActive.put(activeFeature, activeFeature.getString("rangecoloractive"));
								savedRangeColorValues.put(activeFeature, new double[]{activeFeature.getDouble("rangecolormin"), activeFeature.getDouble("rangecolormax")});
								recorderSub.set(activeFeature, "rangecoloractive", "on");
							}
						}
						// Infinite extrema mean no color data was collected for this feature, so
						// the range bound is not set.
						if (state.colorMins[featureID] < Double.POSITIVE_INFINITY) {
							recorderSub.set(activeFeature, "rangecolormin", state.colorMins[featureID]);
						}
						if (state.colorMaxs[featureID] > Double.NEGATIVE_INFINITY) {
							recorderSub.set(activeFeature, "rangecolormax", state.colorMaxs[featureID]);
						}						
					}// afit
					if (((PlotOperation)feature.getOperation()).createOptions().getEnabled()) {
						featureID++;
					}
					if ("Contour".equals(feature.getType()) || "Isosurface".equals(feature.getType())) {
						if ("number".equals(feature.getString("levelmethod"))) {
							Range featureRange = state.rangeByFeature.get(feature);
							// The level count is turned into explicit levels spread over the range
							// of the whole animation; restoration switches the method back to
							// "number".
							int currentNumber = feature.getInt("number");
							savedLevelValues.put(feature, feature.getDoubleArray("levels"));
							recorderSub.set(feature, "levelmethod", "levels");
							recorderSub.set(feature, "levels", NumericalTableBuilder.binCenters(featureRange.min, featureRange.max, currentNumber));
						}//number
					}//Contour or Isosurface 
					if (OperationUtil.contains(PostOperationID.ARROW_PLOTS, child.getOperationID())) {
						if (savedArrowScales.containsKey(child)) {
							Double scale = state.arrowScales.get(child);
							if (scale != null) {
								recorderSub.set(child, "scaleactive", true);
								recorderSub.set(child, "scale", scale.doubleValue());
							}
						}						
					}// arrow plots
					for (PropFeature subChild : ((ResultFeature)child).feature().getActiveList()) {
						if (PostOperationID.DEFORM.toString().equals(subChild.getOperationID())) {
							// Only deformations that were on automatic scaling get the common
							// minimal scale.
							if (!savedDeformScales.containsKey(subChild)) {
								continue;
							}
							Double scale = state.deformScales.get(subChild);
							if (scale != null) {
								recorderSub.set(subChild, "scaleactive", true);
								recorderSub.set(subChild, "scale", scale.doubleValue());
							}
						} else if (PostOperationID.HEIGHT.toString().equals(subChild.getOperationID())) {
							if (!savedHeightScales.containsKey(subChild)) {
								continue;
							}
							Double scale = state.heightScales.get(subChild);
							if (scale != null) {
								recorderSub.set(subChild, "scaleactive", true);
								recorderSub.set(subChild, "scale", scale.doubleValue());
							}
						}
					}
				}// loop over features
				// The label is set with this frame's recorder so it belongs to the same frame.
				setFrameLabel(state, actualFrameNumber, frameLabel, recorderSub);
			}
		} finally {
			// Restore
			restoreState(state, recorder);			
			if (restore) {
				if (savedLimits != null) {
					// Reset axislimits option
					String[] limits = new String[]{"xmin", "xmax", "ymin", "ymax"};
					if (PostOperationID.POLARGROUP.toString().equals(datasetRef.getOperationID())) {
						limits = new String[]{"rmin", "rmax"}; // only change axis limits
					}					
					for (int j = 0; j < limits.length; ++j) {
						recorder.set(datasetRef, limits[j], savedLimits[j]);
					}							
					recorder.set(datasetRef, "axislimits", "off");
				}
				for (Map.Entry<PropFeature, double[]> rcRange : savedRangeColorValues.entrySet()) {
					PropFeature feature = rcRange.getKey();
					double[] range = rcRange.getValue();
					recorder.set(feature, "rangecolormin", range[0]);
					recorder.set(feature, "rangecolormax", range[1]);
				}
				for (Map.Entry<PropFeature, String> rcAct : savedRangeColorActive.entrySet()) {
					recorder.set(rcAct.getKey(), "rangecoloractive", rcAct.getValue());
				}
				for (Iterator<PropFeature> it = state.rangeByFeature.keySet().iterator(); it.hasNext();) {
					recorder.set(it.next(), "levelmethod", "number");
				}				
				for (Map.Entry<PropFeature, double[]> computedRange : savedLevelValues.entrySet()) {
					recorder.set(computedRange.getKey(), "levels", computedRange.getValue());
				}
				List<HashMap<PropFeature, Double>> scaleMaps = new ArrayList<HashMap<PropFeature,Double>>();
				scaleMaps.add(savedArrowScales);
				scaleMaps.add(savedDeformScales);
				scaleMaps.add(savedHeightScales);
				for (Iterator<HashMap<PropFeature, Double>> it = scaleMaps.iterator(); it.hasNext();) {
					HashMap<PropFeature, Double> current = it.next();
					for (Map.Entry<PropFeature, Double> entry : current.entrySet()) {
						PropFeature child = entry.getKey();
						recorder.set(child, "scale", entry.getValue().doubleValue());
						recorder.set(child, "scaleactive", false);
					}				
				}		
				if (SystemUtil.isGraphicsServer()) {
					for (Map.Entry<PropFeature, String[]> entry : savedWindowProps.entrySet()) {
						PropFeature child = entry.getKey();
						ModelInternalUtil.closeWindow(child.getString("window"));
						String[] props = entry.getValue();
						child.set("window", props[0]);
						child.set("windowtitle", props[1]);
					}
				}
			}
		}
	}

	/**
	 * Adds the feature and, down to the given depth, its active children to the set.
	 * Inactive features and their children are skipped.
	 */
	private static void collectActiveFeatures(ResultFeature feature, HashSet<ResultFeature> activeFeatures, int depth) {
		// Inactive features are left out together with their whole subtree.
		if (!feature.isActive()) {
			return;
		}
		activeFeatures.add(feature);
		if (depth > 0) {
			for (Iterator<?> it = feature.feature().iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				collectActiveFeatures((ResultFeature) child, activeFeatures, depth - 1);
			}
		}
	}

	/**
	 * Sets the properties of features corresponding to the specified solution
	 * or parameter step.
	 * 
	 * @param state
	 *           the current solution/parameter state of a animation
	 * @param n
	 *           the index of the solution or parameter to apply
	 * @param reversed
	 *           whether to apply the frames in reverse order
	 * @param init
	 *           request for a clean (first) frame
	 * @param recorder
	 *           a property change recorder
	 * 
	 * @return a frame label
	 */
	private String applyFrame(FrameState state, int n, boolean reversed, boolean init, PropChangeRecorder recorder) {
		Model model = _owner.getModel();
		ResultFeature datasetRef = AnimationBlocks.PlotGroupBlock.getPlotGroup(_owner);
		String frameLabel = "";

		// Solution sweeps change solution numbers or times on the plot group and its plots; other
		// sweeps change a model parameter or the phase and scaling of solution datasets.
		if (FrameState.SOLUTIONS.equals(state.sweepType)) {
			// Animation over solutions			
			// If the animation arguments are the solution number or time values
			// they are stored in arrays indexed by the number n.
			int n2 = n;
			int frameCount = state.frameCount;
			int[] solnums = null;
			double[] ts = null;
			// Without outer solutions the outer solution number is the one of the state
			Integer outerSolnum = state.outerSolnum;
			// Consider the case in which there are outer solution numbers, in which case the solution numbers determine the inner animation frames.
			if (state.frameOffsets != null) {
				// The offsets are ascending, so binarySearch either hits an exact start index or
				// returns -(insertion point)-1; -(off+2) turns that into the index of the last
				// offset at or below n. Example: offsets {0,5,9}, n=7 gives -3, so off=1.
				int off = Arrays.binarySearch(state.frameOffsets, n);
				if (off < 0) {
					off = -(off + 2);
				}
				// Assign the outer solution number and compute the number of inner frames.
				outerSolnum = state.outerSolnums[off];
				// Frames for this outer solution run up to the next offset, or to the total frame
				// count for the last one. Example: offsets {0,5,9}, frameCount 12, off=2 gives
				// 12-9=3 inner frames.
				frameCount = (off == state.frameOffsets.length - 1 ? state.frameCount : state.frameOffsets[off + 1]) - state.frameOffsets[off];
				// Assign the inner frame range based on this outer solution
				String innerType = _owner.getString("outerinnertype");
				n2 = 0;
				if ("first".equals(innerType)) {
					// Case of the first solution
					solnums = new int[]{1};
				} else if ("last".equals(innerType)) {
					// Case of the last solution
					solnums = new int[]{state.solutionCounts[off]};
				} else {
					// Case of all solutions
					solnums = ArrayUtil.range(1, 1, frameCount);
					// Only the "all" case has one frame per inner solution; for "first" and "last"
					// each outer solution has a single frame, so the index into solnums stays 0.
					n2 = n - state.frameOffsets[off];
				}
			} else {
				PostArgs postArgs = collectAllProps();
				postArgs.declare("solnum", false);
				postArgs.declare("t", false);
				if (postArgs.has("solnum")) {
					solnums = postArgs.getInts("solnum");
				} else if (postArgs.has("t")) {
					ts = postArgs.getDoubles("t");
				}
			}//solnum or t
			// Generate the strings for the current frame (index 0) and for the sequence from the end frame
			// up to the current frame (index 1). n2 is the index that is applied to the anim properties.
			String[] solnumStrings = new String[]{"","",};
			String[] tStrings = new String[]{"","",};
			for (int p = 0; p < 2; p++) {
				// The joined sequence string is built only for 1D; higher dimensions reuse the
				// current-frame string.
				if (p == 1 && state.sdim > 1) {
					// Outside 1D the end frame strings are the same as those of the current frame.
					solnumStrings[1] = solnumStrings[0];
					tStrings[1] = tStrings[0];
					break;
				}
				StringBuffer sb = new StringBuffer();
				int m0 = n2;
				if (p == 1) {
					// The end frame. Where is it in the forward sequence?
					m0 = reversed ? frameCount - 1 : 0;
				}
				// Walks from m0 toward n2 one step at a time in either direction and stops once n2
				// is appended, so the string lists every value between the end frame and the
				// current frame. Example: m0=0, n2=3 gives "1 2 3"; m0=4, n2=2 gives "5 4 3".
				for (int m = m0;; m += (m < n2 ? 1 : -1)) {
					if (m != m0) {
						sb.append(' ');
					}
					if (solnums != null) {
						sb.append(solnums[m]);
					} else {
						sb.append(NumberFormatUtil.format(ts[m]));
					}
					if (m == n2) {
						break;
					}					
				}
				if (solnums != null) {
					solnumStrings[p] = sb.toString();
				} else {
					tStrings[p] = sb.toString();
				}
			}
			//-----------------------------------------------------------------------------------
			// Find dataset feature to extract the frame label
			//-----------------------------------------------------------------------------------
			DatasetFeature df = null;
			if (state.datasetTag != null) {
				df = model.result().dataset(state.datasetTag);
			}
			if (solnums != null) {
				//-----------------------------------------------------------------------------------
				// Frame label consists of time/frequency/unit and the solution number
				//-----------------------------------------------------------------------------------
				if (df == null) {
					frameLabel = solnumStrings[0];
				} else {
					// First extract the outer solution number label, such as Eigenfrequency = 1e4 Hz
					int symsol = outerSolnum == null ? 1 : outerSolnum.intValue();
					if (df.hasOuterSolnum()) {
						frameLabel = FlLocale.getString(DatasetUtil.getSolutionLabels(df, true)[symsol - 1]);
						SOL_ANALYSIS_TYPES type = df.getAnalysisType();
						switch (type) {
							case EIGENVALUE: 
							case TIME: {
								frameLabel += "," + type.getLiteral() + "=";
								break;
							}
							case EIGENFREQUENCY: {
								frameLabel += "," + FlLocale.getString(df.getSolEigenfreqDescr(symsol)) + "=";
								break;
							}
						}
					}
					if (frameLabel.length() > 0) {
						frameLabel += ", ";
					}
					frameLabel += df.getSolnumDescriptions(symsol)[solnums[n2] - 1];	
				}
			} else {
				frameLabel = tStrings[0];
			}
			// Before modifying the animation arguments in the feature tree we must save them for later restoration.
			if (!"none".equals(datasetRef.getString("data"))) {
				// Deal with the frame props of operations that have a data dataset
				if (!state.solnumByFeature.containsKey(datasetRef)) {
					state.solnumByFeature.put(datasetRef, datasetRef.getString("solnum"));
					state.savedInputMode.put(datasetRef, getInputMode(datasetRef));
					if (isTimeInterpolated(datasetRef)) {
						state.savedTimes.put(datasetRef, datasetRef.getString("t"));
					}
				}
				// Save the outer solution number, if any.
				if (outerSolnum != null) {
					// 1D plots hold the outer solution number as an array, other dimensions as a
					// single integer, so each kind has its own backup map.
					if (datasetRef.getSDim() == 1) {
						if (!state.savedOuterSolnumArray.containsKey(datasetRef)) {
							state.savedOuterSolnumArray.put(datasetRef, datasetRef.getIntArray("outersolnum"));
						}
						recorder.set(datasetRef, "outersolnum", new int[]{outerSolnum});
					} else {
						if (!state.savedOuterSolnumInt.containsKey(datasetRef)) {
							// Change the index of the outer solution number
							state.savedOuterSolnumInt.put(datasetRef, datasetRef.getInt("outersolnum"));
						}
						recorder.set(datasetRef,  "outersolnum", outerSolnum.intValue());						
					}					
				}				
				if (solnums != null) {
					setInputMode(recorder, datasetRef, false);
					boolean isOneD = datasetRef.getSDim() == 1; 
					// A 1D plot group whose features are all line graphs uses only the
					// solution number string of the current frame.
					for (PropFeature child : datasetRef.feature().getActiveList()) {
						// Any plot that is not a line graph makes the group use the joined string
						// of frames up to the current one.
						isOneD = isOneD && "LineGraph".equals(child.getOperationID());
					}
					recorder.set(datasetRef, "solnum", solnumStrings[isOneD?0:1]);
				} else {
					try {
						setInputMode(recorder, datasetRef, true);
						recorder.set(datasetRef, "t", tStrings[1]);
					} catch (FlException e) {
						// Switching to time input fails when the dataset has no time variable,
						// which is reported with this message.
						throw new FlException("There_is_no_time_variable_to_sweep_over");
					}
				}//if 
			}// none			
			for (PropFeature child : datasetRef.feature().getActiveList()) {
				String dataFeatureTag = child.getString("data");
				// 1D results might 'take on' the data feature of the parent, in which case we must
				// 1: Save the original data set of the child
				// 2: Set the data set to the parent's data set
				if (state.sdim == 1 && "parent".equals(dataFeatureTag)) {
					if (!state.savedData.containsKey(child)) {
						state.savedData.put(child, dataFeatureTag);
					}
					dataFeatureTag = datasetRef.getString("data");
					recorder.set(child, "data", dataFeatureTag);
				}
				// Line graphs take only the current frame's value; other plots take the joined
				// sequence string.
				boolean snRequired = "LineGraph".equals(child.getOperationID()) ? false : true;
				if (!"none".equals(dataFeatureTag) && !"parent".equals(dataFeatureTag) && child.getOperation().getPropSet().getFromAllProperty("solnum") != null) {
					SOL_ANALYSIS_TYPES type = DatasetUtil.getAnalysisType(child);
					// Stationary solutions have no solution steps to sweep, so they are not
					// changed.
					if (!SOL_ANALYSIS_TYPES.STATIONARY.equals(type)) {
						if (!state.solnumByFeature.containsKey(child)) {
							String inputMode = getInputMode(child);
							state.solnumByFeature.put(child, child.getString("solnum"));
							state.savedInputMode.put(child, inputMode);
							if (isTimeInterpolated(child)) {
								state.savedTimes.put(child, child.getString("t"));
							}
						}
						// Save the outer solution number, if any.
						if (outerSolnum != null) {
							if (datasetRef.getSDim() == 1) {
								if (!state.savedOuterSolnumArray.containsKey(child)) {
									state.savedOuterSolnumArray.put(child, child.getIntArray("outersolnum"));
								}
								recorder.set(child, "outersolnum", new int[]{outerSolnum});
							} else {
								if (!state.savedOuterSolnumInt.containsKey(child)) {
									// Change the index of the outer solution number
									state.savedOuterSolnumInt.put(child, child.getInt("outersolnum"));
								}
								recorder.set(child,  "outersolnum", outerSolnum.intValue());	
							}							
						}						
						if (solnums != null) {
							setInputMode(recorder, child, false);
							recorder.set(child, "solnum", solnumStrings[snRequired?1:0]);
						} else {
							setInputMode(recorder, child, true);
							recorder.set(child, "t", tStrings[snRequired?1:0]);
						}
					} // not stationary
				}
				if (child.getOperationID().startsWith("Particle")) {
					// Deal with particle features
					if (!state.savedParticleProps.containsKey(child)) {
						state.savedParticleProps.put(child, new String[]{
							child.getString("linetactive"), child.getString("linet"), 
							child.getString("isanim"), child.getString("isanimfirst"),
							child.getString("animframet")});
					}
					double firstT = 0.0;
					double lastT = 0.0;
					if (ts != null) {
						// Time values given by the animation arguments
						firstT = ts[solnums == null ? n2 : solnums[n2] - 1];
						lastT = ts[ts.length - 1];
					}
					else {
						// Otherwise take the time values from the solution.
						DatasetFeature dsf = DatasetUtil.getBaseDataset(child);
						if (dsf != null) {
							// Time values come from the base dataset of the outer solution, or of
							// the first solution when there is none.
							ts = dsf.getSolTListReal(outerSolnum == null ? 1 : outerSolnum);
							if (ts != null && ts.length > 0) {
								firstT = ts[solnums == null ? n2 : solnums[n2] - 1];
								lastT = ts[ts.length - 1];
							}
						}//dataSet
					}//solution based
					recorder.set(child, "linetactive", child.getBoolean("pointlineanim"));
					recorder.set(child, "linet", lastT);
					recorder.set(child, "isanim", true);
					recorder.set(child, "isanimfirst", init);
					recorder.set(child, "animframet", firstT);
					state.particleFeatures.add(child);
				}//particle trace
			}//for (children)
		} else {
			if (FrameState.PARAMETER.equals(state.sweepType)) {
				//-----------------------------------------------------------------------------------
				// Animation over parameter
				//-----------------------------------------------------------------------------------
				// Setting the sweep parameter
				double pval = _owner.getDouble("pstart");
				// Linear spacing from pstart to pstop over frameCount frames; frameCount is at
				// least two, so the divisor is never zero. Example: pstart 0, pstop 10, 6 frames
				// gives 0, 2, 4, 6, 8, 10.
				double nextValue = pval + n * (_owner.getDouble("pstop") - pval)/(state.frameCount-1);
				model.param().set(state.parameterName, Double.toString(nextValue));
				frameLabel = NumberFormatUtil.format(nextValue);
			} else {
				//-----------------------------------------------------------------------------------
				// Animation over phase angle
				//-----------------------------------------------------------------------------------
				String cycleType = _owner.getString("cycletype");
				double STATIC_START_VALUE = 0.0;
				double STATIC_END_VALUE = 1.0;
				// Workaround to avoid duplicated first and last frame if animation cycle is full
				if ("fullharm".equals(cycleType)) {
					// For a full cycle the last frame would repeat the first at phase 2*pi, so the
					// end stops one step short. Example: 4 frames give 0, 0.25, 0.5, 0.75 of the
					// cycle.
					STATIC_END_VALUE = 1.0 - 1.0/(state.frameCount);
				}
				// staticVar runs from 0 to STATIC_END_VALUE; it becomes a phase angle for harmonic
				// cycles and the scaling factor otherwise.
				double staticVar = STATIC_START_VALUE + n * (STATIC_END_VALUE - STATIC_START_VALUE)/(state.frameCount-1);
				double scalingValue = 1.0;
				double phaseAngleValue = 0.0;
				if ("fullharm".equals(cycleType)) {
					phaseAngleValue = staticVar * 2 * Math.PI;			
				}
				else if ("halfharm".equals(cycleType)) {
					phaseAngleValue = staticVar * Math.PI;		
				}
				else {
					scalingValue = staticVar;
				}			
				// Select frame label
				if ("linear".equals(cycleType)) {
					frameLabel = NumberFormatUtil.format(scalingValue);
				}
				else {
					frameLabel = NumberFormatUtil.format(phaseAngleValue);
				}
				// Loop over all branch dataset features and set the scaling factor 
				Iterator<?> fit = datasetRef.feature().iterator();
				while (fit.hasNext()) {
					PropFeature feature = (PropFeature)fit.next();
					DatasetFeature df = DatasetUtil.getBaseDataset(feature);
					if (df != null) {
						AbstractDataSetOperation dataSet = (AbstractDataSetOperation)df.getOperation();
						if (dataSet.isSolution()) { 
							if (!state.savedScalingFactors.containsKey(df)) {
								state.savedScalingFactors.put(df, df.getDouble("scalingfactor"));
							}
							recorder.set(df, "scalingfactor", scalingValue);
							// Save and change the phase 
							if (!state.savedPhaseShifts.containsKey(df)) {
								state.savedPhaseShifts.put(df, df.getDouble("phaseshift"));								
							}
							recorder.set(df,  "phaseshift", phaseAngleValue);
						}
					}
				}
			}
		}//animation
		return frameLabel;
	}

	protected abstract void setFrameLabel(FrameState state, int n, String label, PropChangeRecorder recorder);

	/**
	 * Restore the features changed by applying individual frames.
	 * 
	 * @param state the current solution/parameter state of an animation
	 * @param recorder a property change recorder
	 */
	private void restoreState(FrameState state, PropChangeRecorder recorder) {
		// Each backup map holds only features actually changed, so restoring them all undoes every
		// frame change.
		Model model = _owner.getModel();
		if (FrameState.SOLUTIONS.equals(state.sweepType)) {
			try {
				for (Iterator<PropFeature> it = state.savedTimes.keySet().iterator(); it.hasNext(); ) {
					PropFeature child = it.next();
					recorder.set(child, "t", state.savedTimes.get(child));
				}
				for (Iterator<PropFeature> it = state.solnumByFeature.keySet().iterator(); it.hasNext(); ) {
					PropFeature child = it.next();
					recorder.set(child, "solnum", state.solnumByFeature.get(child));
				}
			} catch (FlException e) {
				// Ignored.
			}
			for (Iterator<PropFeature> it = state.savedInputMode.keySet().iterator(); it.hasNext(); ) {
				PropFeature child = it.next();
				restoreInputMode(recorder, child, state);
			}			
			for (Iterator<PropFeature> it = state.savedOuterSolnumInt.keySet().iterator(); it.hasNext(); ) {
				PropFeature child = it.next();
				recorder.set(child, "outersolnum", (int)state.savedOuterSolnumInt.get(child));
			}
			for (Iterator<PropFeature> it = state.savedOuterSolnumArray.keySet().iterator(); it.hasNext(); ) {
				PropFeature child = it.next();
				recorder.set(child, "outersolnum", state.savedOuterSolnumArray.get(child));
			}
			for (Iterator<PropFeature> it = state.savedData.keySet().iterator(); it.hasNext(); ) {
				PropFeature child = it.next();
				recorder.set(child, "data", state.savedData.get(child));
			}
			for (Iterator<Map.Entry<PropFeature, String[]>> it = state.savedParticleProps.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<PropFeature, String[]> entry = it.next();
				String[] value = entry.getValue();
				PropFeature child = entry.getKey();
				recorder.set(child, "linetactive", value[0]);
				recorder.set(child, "linet", value[1]);
				recorder.set(child, "isanim", value[2]);
				recorder.set(child, "isanimfirst", value[3]);
				recorder.set(child, "animframet", value[4]);
			}
			// Every particle feature set up for animation is turned back to non-animated.
			for (Iterator<PropFeature> it = state.particleFeatures.iterator(); it.hasNext(); ) {
				recorder.set(it.next(), "isanim", false);
			}
		} else {
			if (!FrameState.PARAMETER.equals(state.sweepType)) {
				// Phase angle.
				for (Iterator<DatasetFeature> it = state.savedScalingFactors.keySet().iterator(); it.hasNext(); ) {
					DatasetFeature child = it.next();
					recorder.set(child, "scalingfactor", (double)state.savedScalingFactors.get(child));
				}
				for (Iterator<DatasetFeature> it = state.savedPhaseShifts.keySet().iterator(); it.hasNext(); ) {
					DatasetFeature child = it.next();
					recorder.set(child, "phaseshift", (double)state.savedPhaseShifts.get(child));
				}
			} else {
				// Parameter
				model.param().set(state.parameterName, state.parameterValue);
			}			
		}
	}

	@Override
	public boolean isRunOnServer() {
		return false;
	}
//--------------------------------------------------------------------------------------------
	/**
	 * Returns true if time interpolation is enabled for the 
	 * specified time-dependent solution node.
	 * 
	 * @param operation The operation to examine.
	 * @return The value of the interpolation option.
	 */
	private boolean isTimeInterpolated(PropFeature operation) {
		if (operation.hasProperty("timeinterp")) {
			return "on".equals(operation.getString("timeinterp"));
		} else {
			String innerInput = operation.getString("innerinput");
			return "interp".equals(innerInput);
		}
	}//isTimeInterpolated
	
	/**
	 * Returns the input mode from specified time-dependent solution node.
	 * 
	 * @param operation The operation to examine.
	 * @return The value of the "timeinterp" or "innerinput" option.
	 */
	private String getInputMode(PropFeature operation) {
		if (operation.hasProperty("timeinterp")) {
			return operation.getString("timeinterp");
		} else {
			return operation.getString("innerinput");			
		}
	}//getInputMode
	
	/**
	 * Sets the input mode (timeinterp or innerinput) of the specified operation.
	 * 
	 * @param recorder  The recorder to use.
	 * @param operation The operation to examine.
	 * @param interp Indicates whether to switch interpolation on or off.
	 */
	private void setInputMode(PropChangeRecorder recorder, PropFeature operation, boolean interp) {
		if (operation.hasProperty("timeinterp")) {
			recorder.set(operation, "timeinterp", interp);
		} else {
			if (interp) {
				recorder.set(operation, "innerinput", "interp");				
			} else {
				// Check the allowed values for manual or all
				if (ArrayUtil.contains(operation.getOperation().getPropSet().getFromAllProperty("innerinput").getCheck().getAllowedValues(), "manual")) {
					recorder.set(operation, "innerinput", "manual");
				} else {
					recorder.set(operation, "innerinput", "all");				
				}
			}
		}
	}//setInputMode
	
	private void restoreInputMode(PropChangeRecorder recorder, PropFeature operation, FrameState state) {
		if (operation.hasProperty("timeinterp")) {
			recorder.set(operation, "timeinterp", state.savedInputMode.get(operation));
		} else {
			recorder.set(operation, "innerinput", state.savedInputMode.get(operation));			
		}
	}//restoreInputMode
	
	//--------------------------------------------------------------------------------------------
	/**
	 * A joint class to hold the state of an animation, which consists of a
	 * solution over a number of animation steps, a parameter value over a
	 * number of animation steps, or a static arrow animation over a phase
	 * interval, depending on the <code>sweeptype<code> setting. 
	 */
	protected class FrameState {
		/** Animation over solutions. */
		public final static String SOLUTIONS = "solutions";

		/** Animation over parameters. */
		public final static String PARAMETER = "parameter";
		
		/** The number of frames/states in an animation. */
		public final int frameCount;

		/** The number of features selected in the animation. */
		public final int featureCount;

		/** Spatial dimension of the animation. */
		public final int sdim;
		
		/** Used for backing up original SOLUTION specifications. */
		public final HashMap<PropFeature, String> solnumByFeature = new HashMap<PropFeature, String>();

		/** Used for backing up original data features of line plots. */
		public final HashMap<PropFeature, String> savedData = new HashMap<PropFeature, String>();
		
		/** Used for backing up original time-domain input mode. */
		public final HashMap<PropFeature, String> savedInputMode = new HashMap<PropFeature, String>();
		
		/** Used for backing up original TIME specifications. */
		public final HashMap<PropFeature, String> savedTimes = new HashMap<PropFeature, String>();

		/** Used for backing up original OUTER_SOLNUM specifications. */
		public final HashMap<PropFeature, Integer> savedOuterSolnumInt = new HashMap<PropFeature, Integer>();
		
		/** Used for backing up original OUTER_SOLNUM_ARRAY specifications. */
		public final HashMap<PropFeature, int[]> savedOuterSolnumArray = new HashMap<PropFeature, int[]>();	
		
		/** Used for back up of particle line properties. */
		public final HashMap<PropFeature, String[]> savedParticleProps = new HashMap<PropFeature, String[]>();
		
		/** Particle features that were set up for animation. */
		public final HashSet<PropFeature> particleFeatures = new HashSet<PropFeature>();
		
		
		/** Common dataset tag used to obtain outer times and solution labels in case of solution sweep. */
		public String datasetTag;
		
		/** Used for back up of the scaling factor of an eigensolution. */
		public final HashMap<DatasetFeature, Double> savedScalingFactors = new HashMap<DatasetFeature, Double>();

		/** Used for back up of the phase shift of an eigensolution. */
		public final HashMap<DatasetFeature, Double> savedPhaseShifts = new HashMap<DatasetFeature, Double>();
		
		/** Specifies the outer solution number. */
		public final Integer outerSolnum;

		/** Contains the outer solution numbers, if any. */
		public int[] outerSolnums;
		
		/** Contains the number of time steps for each solution. */
		public int[] solutionCounts;
		
		/** Specifies the index of the first inner solution for each outer solution. */
		public int[] frameOffsets;

		/** The type of sweep represented by this state: solutions, parameter or static. */
		public final String sweepType;

		/** The parameter being varied, if any. */
		public final String parameterName;
		
		/** The parameter value being set, if any. */
		public final String parameterValue;
		
		/** A map from a scaling, i.e., contour or isosurface operation
		 * to the range for this operation <i>over the entire animation</i>. */
		public final HashMap<PropFeature, Range> rangeByFeature = new HashMap<PropFeature, Range>();

		/** Stores the arrow scales over the entire animation. */
		public final HashMap<PropFeature, Double> arrowScales = new HashMap<PropFeature, Double>();
		
		/** Stores the deform scales over the entire animation. */
		public final HashMap<PropFeature, Double> deformScales = new HashMap<PropFeature, Double>();
		
		/** Stores the height scales over the entire animation. */
		public final HashMap<PropFeature, Double> heightScales = new HashMap<PropFeature, Double>();
		
		/** Contains the axislimits for 1D animations. */
		public final double [] axisLimits;
		
		/** Keeps track of the range of all split plots. The number of values
		 * in this array corresponds to the featureCount variable and
		 * the order of the features to the order in which they are 
		 * encountered in the Datset operation.
		 */
		public final double [] colorMins;
		public final double [] colorMaxs;

		/**
		 * Constructs a new animation state for the animation represented by this
		 * animation feature.
		 * 
		 * @param autoRange
		 *           Whether the number of frames is taken from the "maxframes"
		 *           property.
		 */
		public FrameState(boolean autoRange) {
			 ResultFeature datasetRef = AnimationBlocks.PlotGroupBlock.getPlotGroup(_owner);
			sdim = ((PostOperation)datasetRef.getOperation()).getSDim();
			featureCount = datasetRef.feature().getActiveList().size();
			sweepType = _owner.getString("sweeptype");
			outerSolnums = null;
			solutionCounts = null;
			frameOffsets = null;
			Integer outerSolnum = null;
			Integer finalFrame = null;
			datasetTag = null;
			DatasetFeature df = DatasetUtil.getDataset(datasetRef);
			if (df != null) {
				df = DatasetUtil.getBaseDataset(df);
				if (df != null) {
					datasetTag = df.tag();
				}
			}
			if (SOLUTIONS.equals(sweepType)) {
				PostArgs postArgs = collectAllProps();
				postArgs.declare("solnum", false);
				postArgs.declare("t", false);				
				if (df != null && df.hasOuterSolnum()) {
					// With an outer sweep the animation runs over the selected outer solutions;
					// otherwise a single outer solution is fixed.
					if (!"inner".equals(_owner.getString("solnumtype"))) {
						// Set up the inner solution number range
						// The outer solution defines the inner animation.
						// The length of the animation is determined by the 
						// length of the outer animation parameter, the length of the inner animation
						// is the number of inner solutions for which things need to be computed.
						outerSolnums = _owner.getIntArray("outersolnumarray");
						boolean isAll = "all".equals(_owner.getString("outerinnertype"));
						solutionCounts = new int[outerSolnums.length];
						frameOffsets = new int[outerSolnums.length];
						int frameCount = 0;
						// frameOffsets holds running totals of frames per outer solution, one
						// frame each unless all inner solutions are shown. Example: counts 5, 4, 3
						// with "all" give offsets 0, 5, 9 and 12 frames.
						for (int i = 0; i < frameOffsets.length; i++) {
							solutionCounts[i] = df.getSolTListReal(outerSolnums[i]).length;
							frameOffsets[i] = frameCount;
							frameCount += isAll ? solutionCounts[i] : 1;
						}
						// In the end we have determined the number of total frames to be rendered.
						finalFrame = frameCount;
					} else {
						outerSolnum = _owner.getInt("outersolnumsingle");						
					}
				}
				if (finalFrame != null) {
					frameCount = finalFrame;					
				} else if (postArgs.has("solnum")) {
					frameCount = postArgs.getInts("solnum").length;
				} else if (postArgs.has("t")) {
					frameCount = postArgs.getDoubles("t").length;
				} else {
					frameCount = 0;
				}
				parameterName = null;
				parameterValue = null;
			} else {
				if (PARAMETER.equals(sweepType)) {
					parameterName = _owner.getString("parameter");
					parameterValue = _owner.getModel().param().get(parameterName);
					frameCount = _owner.getInt(autoRange ? "maxframes" : "pframes");
				} else {
					frameCount = _owner.getInt(autoRange ? "maxframes" : "staticframes");
					parameterName = null;
					parameterValue = null;
				}
			}
			// Initialize the finegraind min/max-arrays
			colorMins = new double[featureCount];
			colorMaxs = new double[featureCount];
			Arrays.fill(colorMins, Double.POSITIVE_INFINITY);
			Arrays.fill(colorMaxs, Double.NEGATIVE_INFINITY);			
			axisLimits = new double[4];
			// At least two frames are required because frame values are spaced by dividing by
			// frameCount-1.
			if (frameCount < 2) {
				throw new FlException("An_animation_must_contain_at_least_two_frames");
			}
			this.outerSolnum = outerSolnum;
		}
	}
}
