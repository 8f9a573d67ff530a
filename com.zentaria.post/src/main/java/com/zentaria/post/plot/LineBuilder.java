/*
 * Provides the property blocks that line plots attach to their features: legends, line coloring
 * and style, line type (line, ribbon or tube), and the x-axis data source. Each block registers
 * its properties in collectProps and sets starting values in postCreateInit. It builds StyleData
 * entries whose update methods read the feature's current values each time they run, and lists the
 * property names it owns in getMaskedProps. After post data is computed, applyPostData has Legends
 * write computed labels into the hidden "autolegends" property, and has XDataBlock store data
 * limits in hidden xmin/xmax/ymin/ymax properties. Legends and XDataBlock share no fields;
 * buildLegendLabels calls XDataBlock.usesOuterSolnum to decide how labels expand.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.AllowedValuesBase;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ExpressionCheck;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheckChain;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostExpressionInfo;
import com.zentaria.post.PostOperation;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.post.events.LineExpressionSolnumEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.post.props.DatasetModelHelper;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.post.props.LengthUnitProp;
import com.zentaria.post.props.DatasetSolverLink;
import com.zentaria.post.table.TableFeatureResolver;
import com.zentaria.post.table.TableBlocks.TableGeneralBlock;
import com.zentaria.util.classes.DefaultString;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only the nested static block classes and keeps no state of its own.
 */
public class LineBuilder {

	// =================== Helper classes
	// ============================================================================================

	static public class Legends extends PostBlock {

		/**
		 * The legends block adds properties to a plot, including:<br>
		 * <b>legend</b> - Show legends <b>legends</b> - Legends
		 * 
		 */

		public enum Legend {
			/**
			 * Selects where applyLegend takes its automatic labels from; NONE leaves them as an
			 * empty array.
			 */
			EXPRESSION, NONE, POINTCOORDINATES, SOLNUMARRAY, TABLE
		};

		/**
		 * Initial value of the "legend" checkbox created in collectProps.
		 */
		private boolean showLegends = false;
		/**
		 * Controls whether the autoexpr/autodescr switches are registered, initialised and masked;
		 * applyPostData takes the label source from PlotOperation.getLegend() instead of this
		 * field.
		 */
		private Legend legendType;

		protected Legends(final boolean showLegends, Legend legendType) {
			super("legends", "Legends");
			this.showLegends = showLegends;
			this.legendType = legendType;
		}

		@Override
		public void collectProps(PropertySet ps, PropFeature feat) {
			Property legend = new BooleanProp("legend", "Show_legends", showLegends);
			legend.annotate().setNoRecompute();
			ps.registerProp(legend);

			// Automatic mode takes labels from autolegends; manual mode uses the editable
			// "legends" table registered under the "manual" value below.
			ChoiceProperty legendmethod = new ChoiceProperty("legendmethod",
					"Legends", "automatic", new String[] { "automatic", "manual" },
					new String[] { "Automatic", "Manual" });
			legendmethod.annotate().setNoRecompute();

			// The manual legend table has a single editable column, a fixed row count and rows
			// sourced from "legends", so a row's position matches the label index.
			Property manualLegends = new StringArrayProperty("legends", "Legend",
					new String[0]);
			PropAnnotationInfo.TableInfo tableInfo =
					new PropAnnotationInfo.TableInfo(new String[] { "Legends" });
			tableInfo.setHeight(200);
			tableInfo.setColumnWidths(new int[] { 100 });
			tableInfo.setColumnsVisible(new boolean[] { true });
			tableInfo.setRowsFixed();
			tableInfo.setColumnsEditable(new boolean[] { true });
			tableInfo.setRowSource("legends", new int[1]);
			manualLegends.annotate().setTableInfo(tableInfo)
					.setDefaultString(new DefaultString().withValue(""));
			legendmethod.registerProp("manual", manualLegends);

			// Only expression-based legends get the switches that choose whether the expression
			// text and the description go into each label.
			if (Legend.EXPRESSION.equals(legendType)) {
				Property autoexpr = new BooleanProp("autoexpr", "Expression", false);
				autoexpr.annotate().setGroup("Include");
				legendmethod.registerProp("automatic", autoexpr);

				Property autodescr = new BooleanProp("autodescr", "Description", true);
				legendmethod.registerProp("automatic", autodescr);
			}

			ps.registerProp(legendmethod);

			// hidden prop
			Property autolegends = new StringArrayProperty("autolegends", "Legend",
					new String[0]);
			autolegends.annotate().setHidden();
			ps.registerProp(autolegends);
		}

		@Override
		public void postCreateInit(final PropFeature feature) {
			// Reads the global default legend settings through the ExpressionInfo of the
			// operation's "expr" property, so an operation with Legend.EXPRESSION must define
			// "expr". The feature is attached to the ExpressionInfo only for this read and
			// detached again with a null.
			if (Legend.EXPRESSION.equals(legendType)) {
				PropertySet ps = feature.getOperation().getPropSet();
				Property prop = ps.getFromAllProperty("expr");
				ExpressionInfo exprInfo = (ExpressionInfo) prop.getAnnotations().getExpressionInfo();
				exprInfo.setFeature(feature);

				IApplPostInfo.LegendInfo legend = exprInfo.getDefaultGlobalLegend();
				feature.set("autoexpr", legend.isIncludeExpression());
				feature.set("autodescr", legend.isIncludeDescription());

				exprInfo.setFeature((PropFeature) null);

			}
		}

		@Override
		public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature,
				final RenderOptions options) {

			FlHashMap<String, StyleData> styleMap = new FlHashMap();

			boolean isAuto = "automatic".equals(feature.getString("legendmethod"));

			// The automatic entry is created in automatic mode, or in every mode when
			// options.showAll asks for all entries.
			if (options.showAll || isAuto) {
				StyleData autolegend = new StyleData(StyleData.Type.LEGENDS) {
					@Override
					public void update(boolean replaceSymbol) {
						// A null value is passed on when the "legend" checkbox is off, so no
						// labels are shown.
						String[] value = null;
						if (feature.getBoolean("legend")) {
							String[] labels = feature.getStringArray("autolegends");
							value = labels;
						}
						setValue(value);
					}
				};
				styleMap.put("autolegends", autolegend);
			}

			// The manual entry is created in manual mode, or when showAll is set.
			if (options.showAll || !isAuto) {
				StyleData legend = new StyleData(StyleData.Type.LEGENDS) {
					@Override
					public void update(boolean replaceSymbol) {
						String[] value = null;
						if (feature.getBoolean("legend")) {
							String[] labels = feature.getStringArray("autolegends");
							String[] legends = feature.getStringArray("legends");

							// Manual labels are fitted to the automatic label count. With 3 auto
							// labels and 5 manual ones, the first 3 are copied. With 2 manual
							// ones, the third slot stays "". With no manual array, all 3 are "".
							if (legends == null || legends.length != labels.length) {
								value = new String[labels.length];
								Arrays.fill(value, "");
								if (legends != null && legends.length > value.length) {
									System.arraycopy(legends, 0, value, 0, value.length);
								} else if (legends != null) {
									System.arraycopy(legends, 0, value, 0, legends.length);
								}
							} else {
								value = legends;
							}
						}

						setValue(value);
					}
				};
				styleMap.put("legends", legend);

			}

			return styleMap;
		}

		/**
		 * Apply post data, compute legend values and put them into autolegends
		 * 
		 */
		@Override
		public void applyPostData(PropFeature feature, PostData[] pds) {
			// Only features driven by a PlotOperation get labels; others keep whatever autolegends
			// held before.
			if (feature.getOperation() instanceof PlotOperation) {
				applyLegend(feature, ((PlotOperation) feature.getOperation()).getLegend(),
						pds);
			}
		}

		/**
		 * Computes the automatic labels for the given source, stores them in autolegends, and also
		 * copies them into "legends" in automatic mode.
		 */
		public void applyLegend(final PropFeature feature,
				final Legend legendMethod, final PostData[] pds) {

			String[] autolegend = null;

			switch (legendMethod) {

				case SOLNUMARRAY: {
					autolegend = SolnumProperties.getSolnumLabels(feature, true);
					// When there is one label per data set, labels whose data has no points are
					// dropped. Labels [a,b,c] with point counts [5,0,2] become [a,c], so the
					// legend matches the curves actually drawn.
					if (pds != null && autolegend.length == pds.length) {
						boolean isSolNum[] = new boolean[autolegend.length];
						Arrays.fill(isSolNum, true);

						int numValidSolutions = autolegend.length;
						for (int i = 0; i < pds.length; i++) {
							if (pds[i].getPointCount() <= 0) {
								isSolNum[i] = false;
								numValidSolutions--;
							}
						}

						String[] validAutolegend = new String[numValidSolutions];
						int pos = 0;
						for (int i = 0; i < isSolNum.length; i++) {
							if (isSolNum[i]) {
								validAutolegend[pos++] = autolegend[i];
							}
						}

						autolegend = validAutolegend;

					} else if (autolegend.length > 1 || pds == null || autolegend.length == pds.length) {
						// everything is fine
					} else {
						// Reached only when there is at most one solution label, pds is non-null
						// and the counts differ. Each data set then gets its 1-based index
						// formatted by OperationUtil.formatIndex.
						autolegend = new String[pds.length];
						for (int i = 0; i < pds.length; i++) {
							autolegend[i] = OperationUtil.formatIndex(i + 1);
						}
					}

					break;
				}

				case POINTCOORDINATES: {
					// The evaluation entity dimension selects which level of the feature's
					// selection supplies the point numbers.
					int eDim = ((PlotOperation) feature.getOperation()).getEvalEDim();
					DatasetFeature dataSet = DatasetUtil.getDataset(feature);
					AbstractDataSetOperation dsop = (AbstractDataSetOperation) dataSet
							.getOperation();

					String[] pointLabels;
					if (dsop.exposesSelection()) {
						// Datasets that expose a selection label each point with its entity
						// number, formatted as a number.
						int[] selection = feature.selection().entities(eDim);

						// Hm, just assume that, whatever the dim, we can represent
						// using just an int
						int n = selection.length;
						pointLabels = new String[n];
						for (int i = 0; i < n; i++) {
							pointLabels[i] = NumberFormatUtil.format(selection[i]);
						}

						// If the dataset has outer solutions and its analysis type
						// is not none/stationary, prefix the labels with the point label.
						DatasetFeature dataParent = DatasetUtil.getDataset(feature);
						// For datasets with outer solutions whose analysis type is neither NONE
						// nor STATIONARY, each number gets a localized "Point=" prefix, to tell it
						// apart from the solution part that buildLegendLabels adds.
						if (dataParent != null && dataParent.hasOuterSolnum()) {
							if (!SOL_ANALYSIS_TYPES.NONE.equals(dataParent.getAnalysisType()) &&
									!SOL_ANALYSIS_TYPES.STATIONARY
											.equals(dataParent.getAnalysisType())) {
								pointLabels = OperationUtil.prefix(FlLocale.getString("Point") +
										"=", pointLabels);
							}
						}
					} else if (DatasetOperationID.isEvaluation(dsop.getID())) {
						// Evaluation datasets give one label made of the operation description
						// followed by the feature's "data" string.
						pointLabels = new String[] { dsop.getDescription() + ": "
								+ dataSet.getString("data") };
					} else {
						pointLabels = DatasetUtil.getPointLabels(dataSet, true);
					}

					// The base labels are expanded per outer solution where the dataset has them.
					autolegend = buildLegendLabels(pointLabels, feature, pds);
					break;
				}

				case EXPRESSION: {
					// A missing description array is treated as empty, so the length checks below
					// fall back to the expression alone.
					String[] expressions = feature.getStringArray("expr");
					String[] descriptions = feature.getStringArray("descr");
					if (descriptions == null) {
						descriptions = new String[0];
					}

					boolean useDescriptions = feature.getBoolean("autodescr");
					boolean useExpressions = feature.getBoolean("autoexpr");

					int nd = expressions != null ? expressions.length : 0;
					String[] autoLabels = new String[nd];

					// With expressions on, a non-blank description that is also switched on gives
					// "description (expression)", for example "Temperature (T)". Otherwise the
					// bare expression is used.
					if (useExpressions) {
						for (int i = 0; i < autoLabels.length; i++) {
							if (useDescriptions && descriptions.length > i &&
									descriptions[i].trim().length() > 0) {
								autoLabels[i] = descriptions[i] + " (" + expressions[i] +
										")";
							} else {
								autoLabels[i] = expressions[i];
							}
						}
					} else if (useDescriptions) {
						// Descriptions only: blank or missing descriptions give "", so every
						// expression still has a slot.
						for (int i = 0; i < autoLabels.length; i++) {
							if (descriptions.length > i &&
									descriptions[i].trim().length() > 0) {
								autoLabels[i] = descriptions[i];
							} else {
								autoLabels[i] = "";
							}
						}

					} else {
						// Neither switch is on: one empty label per expression keeps the count
						// aligned with the curves.
						Arrays.fill(autoLabels, "");
					}

					autolegend = buildLegendLabels(autoLabels, feature, pds);
					break;
				}

				case TABLE:
					// Without a resolvable table no labels are produced.
					if (TableFeatureResolver.findTable(feature) == null) {
						autolegend = new String[] {};
					} else {
						int[] columns = TableGeneralBlock.getPlotColumns(feature);
						// One entry is appended to the plot columns before labels are built, so
						// the result has one more label than the plot columns.
						columns = ArrayUtil.add(columns, -1);
						String[] choices =
								feature.getOperation().getPropSet()
										.getFromAllProperty("plotcolumns").getCheck()
										.getDescriptions();
						autolegend = new String[columns.length];
						for (int i = 0; i < autolegend.length; i++) {
							// Column indices at or beyond the description count give an empty
							// label instead of reading past the array.
							if (columns[i] < choices.length) {
								autolegend[i] =
										FlLocale.getString(choices[columns[i]]);
							} else {
								autolegend[i] = "";
							}
						}
					}
					break;
				case NONE:
					break;
			}

			// NONE and any case that set nothing end up with an empty array, so the stored
			// properties never hold null.
			if (autolegend == null) {
				autolegend = new String[0];
			}

			// autolegends is always refreshed. "legends" is overwritten only in automatic mode, so
			// text typed in manual mode survives recomputation.
			feature.set("autolegends", autolegend);
			if ("automatic".equals(feature.getString("legendmethod"))) {
				feature.set("legends", autolegend);
			}
		}

		/**
		 * Builds a legend string array based on solution size taking care of how the
		 * solution data is attached to the feature.
		 * 
		 * @param initialLabels
		 *          the initial field of strings
		 * @param feature
		 *          feature to consider
		 * @param data
		 *          post data
		 * @return array of strings
		 */
		private String[] buildLegendLabels(String[] initialLabels,
				PropFeature feature, PostData[] data) {

			// Expands the base labels by outer or inner solution according to the dataset's
			// analysis type; with no outer solutions the labels come back unchanged.
			String[] everySolution = initialLabels;

			PropFeature plotGroup = feature;
			// When the feature takes its data from "parent", solution settings are read from the
			// plot group rather than from the feature.
			if ("parent".equals(feature.getString("data"))) {
				plotGroup = ((ResultFeature) feature).getPlotGroup();
			}

			// when the dataset has outer solutions, prefix the labels with the
			// solution descriptions
			DatasetFeature dset = DatasetUtil.getDataset(feature);
			// Only datasets with outer solutions need labels that tell their solutions apart.
			if (dset != null && dset.hasOuterSolnum()) {

				// When the outer solutions are not on the x axis, one copy of the base labels is
				// added per outer solution. Each copy gets the label from the outersolnum check's
				// getLabel plus ", ", grouped by outer solution.
				if (!XDataBlock.usesOuterSolnum(feature)) {
					PropertySet ps = plotGroup.getOperation().getPropSet();
					FlStringList legend = new FlStringList();

					String[] outerSolnums = SolnumProperties.getOuterSolnumLabels(plotGroup);
					for (String solNum : outerSolnums) {
						String label = FlLocale.getString(((DatasetSolverLink) ps
								.getFromAllProperty("outersolnum").getCheck()).getLabel(
								solNum, true));
						legend.addAll(OperationUtil.prefix(label + ", ",
								everySolution));
					}

					return legend.toArray();
				} else if (SOL_ANALYSIS_TYPES.TIME.equals(dset.getAnalysisType())) {
					String[] rawLabels;
					// In "interp" mode the time labels come from the plot group's "t" values, as
					// "<time description>=<value>". Otherwise stored solution descriptions are
					// picked by the inner solution indices.
					if ("interp".equals(plotGroup.getString("innerinput"))) {
						double[] xvals = plotGroup.getDoubleArray("t");
						rawLabels = new String[xvals.length];
						for (int i = 0; i < xvals.length; i++) {
							rawLabels[i] = FlLocale.getString(dset.getSolTimeDescr(1))
									+
									"=" +
									NumberFormatUtil.format(xvals[i]);
						}
					} else {
						String[] timeLabels =
								dset.getSolnumDescriptions(1);
						int[] rawLabelIndices =
								SolnumProperties.getInnerSolnumIndices(plotGroup, dset, 1);
						rawLabels = new String[rawLabelIndices.length];
						for (int i = 0; i < rawLabels.length; i++) {
							rawLabels[i] = timeLabels[rawLabelIndices[i]];
						}
						rawLabels =
								OperationUtil.prefix(
										FlLocale.getString(dset.getSolTimeDescr(1))
												+ "=", rawLabels);
					}

					// For each time label, the full set of base labels is added with that time
					// label as the prefix. Two times and three base labels therefore give six
					// entries.
					FlStringList legend = new FlStringList();
					for (String lbl : rawLabels) {
						legend.addAll(OperationUtil.prefix(lbl + ", ", everySolution));
					}

					return legend.toArray();

				} else if (SOL_ANALYSIS_TYPES.PARAMETRIC.equals(dset
						.getAnalysisType())) {

					// With a single parameter, each parameter label gets "name=" in front. With
					// several parameters, the raw descriptions are used as they are.
					String[] rawLabels = dset.getSolnumDescriptions(1);

					String[] paramNames = dset.getSolPNames(1);
					if (paramNames.length == 1) {
						rawLabels =
								OperationUtil.prefix(paramNames[0] + "=", rawLabels);
					}

					FlStringList legend = new FlStringList();
					for (String lbl : rawLabels) {
						legend.addAll(OperationUtil.prefix(lbl + ", ", everySolution));
					}

					return legend.toArray();
				} else if (SOL_ANALYSIS_TYPES.NONE.equals(dset.getAnalysisType()) ||
						SOL_ANALYSIS_TYPES.STATIONARY.equals(dset.getAnalysisType())) {
					// Done - no extra names needed
				} else {
					// eigenvalue and other analysis types

					int eigCount = data.length;
					// The solution count is found by integer division: 6 data sets over 2 base
					// labels gives 3, and 7 over 2 also gives 3. With no base labels, every data
					// set counts as one solution.
					if (everySolution.length > 0) {
						eigCount = data.length / everySolution.length;
					}
					// Solution numbers start at 1 and get a localized "Solution=" prefix before
					// being combined with each base label.
					String[] eigVals =
							OperationUtil.toStrings(ArrayUtil.range(1, 1,
									eigCount));

					String[] eigLabels =
							OperationUtil.prefix(FlLocale.getString("Solution")
									+ "=", eigVals);

					FlStringList legend = new FlStringList();
					for (String legendElem : eigLabels) {
						legend.addAll(OperationUtil.prefix(legendElem + ", ",
								everySolution));
					}
					return legend.toArray();
				}

			}

			// default case
			return everySolution;
		}

		@Override
		protected String[] getPropertyNames(int propKind) {
			// Both property names are returned for every propKind.
			return new String[] { "legendmethod", "legend" };
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			// Lists the properties this block owns. The expression switches are included only when
			// they were registered.
			ArrayList<String> list = new ArrayList<String>();
			list.add("autolegends");
			list.add("legend");
			list.add("legendmethod");
			list.add("legends");
			if (Legend.EXPRESSION.equals(legendType)) {
				list.add("autoexpr");
				list.add("autodescr");
			}
			return list;
		}

	}

	// ===================================================================================================

	static public class LineStyleBlock extends PostBlock {

		/**
		 * The line style block adds properties to a plot to control the line style:<br>
		 * <b>linestyle</b> - Line <b>linecolor</b> - Color <b>linewidth</b> - Width
		 * <b>linemarker</b> - Marker <b>markerpos</b> - Positioning
		 * <b>markers</b> - Number
		 */

		private boolean defaultExpanded = false;
		/**
		 * When false, the marker properties and marker style entries are neither created nor
		 * masked.
		 */
		private boolean showMarkers = true;

		public LineStyleBlock() {
			super("linestyle", "Coloring_and_style");
		}

		public LineStyleBlock(boolean defaultExpanded, boolean showMarkers) {
			super("linestyle", "Coloring_and_style");
			this.defaultExpanded = defaultExpanded;
			this.showMarkers = showMarkers;
		}

		/**
		 * Paired by index with markerLabels. "none" comes first, and it is the only value without
		 * a positioning sub-property.
		 */
		static String[] markerSymbols = new String[] {
				"none", "cycle", "asterisk", "circle", "diamond",
				"plus", "point", "square", "star", "triangle"
		};
		static String[] markerLabels = new String[] {
				"None", "Cycle", "Asterisk", "Circle", "Diamond",
				"Plus_sign", "Point", "Square", "Star", "Triangle"
		};
		/**
		 * Paired by index with positionLabels. "interp" spaces markers along the line;
		 * "datapoints" places them on data points.
		 */
		static String[] positionValues = new String[] { "interp", "datapoints" };
		static String[] positionLabels = new String[] {
				"Interpolated",
				"In_data_points"
		};

		@Override
		public void collectProps(PropertySet ps, PropFeature feat) {
			String[] choices = { "none", "cycle", "solid", "dotted", "dashed",
					"dashdot" };
			String[] labels = { "None", "Cycle", "Solid", "Dotted", "Dashed",
					"Dash-dot" };
			// The "cycle" line style lets the renderer vary the style among sibling plots. The
			// cycle style entry below sends every sibling's value for that.
			Property linestyle = new StringProperty("linestyle", "Line", "solid",
					new ChoiceOptions(choices, labels));
			linestyle.annotate().setGroup("Line_style");
			ps.registerProp(linestyle);

			// The color property offers "cycle" as an extra choice beside explicit colors.
			Property linecolor = ColorPropFactory.createColorProp(feat, "linecolor", "Color",
					"cycle", new String[] { "cycle" }, new String[] { "Cycle" });
			ps.registerProp(linecolor);

			// Width is an integer parameter of at least 1, with a slider from 1 to 10 in steps of
			// 1.
			Property linewidth = new ParamValueProperty("linewidth", "Width", 1,
					new IntLowerBound(1));
			linewidth.annotate()
					.setSlider(
							new PropAnnotationInfo.SliderInfo(1.0, 10.0, 1.0,
									true));
			ps.registerProp(linewidth);

			if (showMarkers) {
				ChoiceProperty linemarker = new ChoiceProperty("linemarker", "Marker",
						"none", markerSymbols, markerLabels);
				linemarker.annotate().setGroup("Line_markers");

				ChoiceProperty markerpos = new ChoiceProperty("markerpos",
						"Positioning", "interp", positionValues, positionLabels);

				// positioning applies to every marker except none
				for (String marker : new String[] {
						"cycle", "asterisk",
						"circle", "diamond", "plus", "point", "square", "star", "triangle"
				}) {
					// Positioning is registered under every marker value except "none", because a
					// plot without markers has nothing to position.
					linemarker.registerProp(marker, markerpos);
				}

				ps.registerProp(linemarker);

				// Marker count may be 0 or more, but the slider covers 2 to 25. It is registered
				// only under "interp", since data-point positioning fixes the count.
				Property markers = new ParamValueProperty("markers", "Number", 8,
						new IntLowerBound(0));
				markers.annotate()
						.setSlider(
								new PropAnnotationInfo.SliderInfo(2.0, 25.0, 1.0,
										true));

				markerpos.registerProp("interp", markers);
			}
		}

		@Override
		public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature,
				final RenderOptions options) {

			FlHashMap<String, StyleData> map = new FlHashMap(10);

			String linecolor = feature.getString("linecolor");
			boolean cycleColor = "cycle".equals(linecolor);
			// Sends the color setting of every active sibling feature in the container, not just
			// this feature, so that cycling can be resolved across plots. The feature's container
			// must be a PropFeatureList.
			StyleData cycleColors =
					new StyleData(StyleData.Type.LINE_COLOR) {
						@Override
						public void update(boolean replaceSymbol) {
							List<PropFeature> list =
									((PropFeatureList) feature.getContainer())
											.getActiveList();

							FlStringList colors = new FlStringList();
							for (int i = 0; i < list.size(); i++) {
								PropFeature feat = list.get(i);

								// Only siblings that define a line style take part. Each adds the
								// pair (entity dimension, color), so the array alternates, e.g.
								// ["1","cycle","1","cycle"].
								if (feat.getOperation().getPropSet()
										.getFromAllProperty("linestyle") != null) {
									colors
											.addAll(new String[] {
													Integer
															.toString(((PostOperation) feat
																	.getOperation())
																	.getEntityDim()),
													list.get(i).getString("linecolor") });
								}
							}
							setValue(colors.toArray());
						}
					};
			map.put("linecolor", cycleColors);

			// A custom color entry is needed only when an explicit color is chosen, or when
			// showAll is set.
			if (options.showAll || !cycleColor) {
				StyleData cc =
						new StyleData(StyleData.Type.CUSTOM_COLOR) {
							@Override
							public void update(boolean replaceSymbol) {
								setValue(new CsColor(feature
										.getDoubleArray("customlinecolor")));
							}
						};
				map.put("customlinecolor", cc);
			}

			// Same sibling walk and pair layout as the colors, carrying each sibling's line style.
			StyleData cycleLineStyle =
					new StyleData(StyleData.Type.LINE_STYLE) {
						@Override
						public void update(boolean replaceSymbol) {
							List<PropFeature> list =
									((PropFeatureList) feature.getContainer())
											.getActiveList();

							FlStringList linestyles = new FlStringList();
							for (int i = 0; i < list.size(); i++) {
								PropFeature feat = list.get(i);

								if (feat.getOperation().getPropSet()
										.getFromAllProperty("linestyle") != null) {
									linestyles
											.addAll(new String[] {
													Integer
															.toString(((PostOperation) feat
																	.getOperation())
																	.getEntityDim()),
													list.get(i).getString("linestyle") });
								}
							}
							setValue(linestyles.toArray());
						}
					};
			map.put("linestyle", cycleLineStyle);

			if (showMarkers) {
				StyleData cycleMarkers = new StyleData(StyleData.Type.LINE_MARKER) {
					@Override
					public void update(boolean replaceSymbol) {
						List<PropFeature> list =
								((PropFeatureList) feature.getContainer())
										.getActiveList();

						FlStringList markers = new FlStringList();
						for (int i = 0; i < list.size(); i++) {
							final PropFeature feat = list.get(i);

							if (feat.getOperation().getPropSet()
									.getFromAllProperty("linemarker") != null) {

								String marker = list.get(i).getString("linemarker");
								// Discrete histograms always report marker "none", whatever marker
								// is selected.
								if (PostOperationID.HISTOGRAM
										.toString()
										.equals(feat.getOperationID())) {
									// determine marker style
									Property function =
											feat.getOperation().getPropSet()
													.getFromAllProperty("function");
									if (function != null && "discrete".equals(function.getString())) {
										marker = "none";
									}
								}

								markers
										.addAll(new String[] {
												Integer.toString(((PostOperation) feat
														.getOperation())
														.getEntityDim()),
												marker });
							}
						}
						setValue(markers.toArray());
					}
				};
				map.put("linemarker", cycleMarkers);

				String markerposString = feature.getString("markerpos");
				boolean markerposInterp = "interp".equals(markerposString);

				// The marker count entry matters only for interpolated positioning.
				if (options.showAll || markerposInterp) {
					StyleData markers =
							new StyleData(StyleData.Type.MARKER_COUNT) {
								@Override
								public void update(boolean replaceSymbol) {
									setValue(Integer.valueOf(feature.getInt("markers")));
								}
							};
					map.put("markers", markers);
				}

				if (options.showAll || !markerposInterp) {
					StyleData datapoints =
							new StyleData(StyleData.Type.MARKER_POSITION) {
								@Override
								public void update(boolean replaceSymbol) {
									// The value is true for "interp" and false for data-point
									// positioning.
									setValue(Boolean.valueOf("interp".equals(feature
											.getString("markerpos"))));
								}
							};
					map.put("markerpos", datapoints);
				}
			}

			// line width
			StyleData width = new StyleData(StyleData.Type.LINE_WIDTH) {
				@Override
				public void update(boolean replaceSymbol) {
					// Read when update runs, so later width changes are picked up without
					// rebuilding the map.
					setValue(Integer.valueOf(feature.getInt("linewidth")));
				}
			};

			map.put("linewidth", width);
			return map;
		}

		/**
		 * Return property names of this block.
		 * 
		 * @param propKind
		 *          kind of properties to return
		 * @return string array of prop names
		 */
		@Override
		protected String[] getPropertyNames(int propKind) {
			// Only these three property names are returned, for every propKind.
			return new String[] { "linemarker", "markerpos", "linecolor" };
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			ArrayList<String> propNames = new ArrayList<String>();
			propNames.add("linecolor");
			propNames.add("customlinecolor");
			propNames.add("linestyle");
			propNames.add("linewidth");
			if (showMarkers) {
				propNames.add("linemarker");
				propNames.add("markers");
				propNames.add("markerpos");
			}
			return propNames;
		}

		public boolean isDefaultExpanded() {
			return defaultExpanded;
		}
	}

	// ===================================================================================================
	static public class LineTypeBlock extends PostBlock {

		/**
		 * The line type block add a property Line Type to a plot.<br>
		 * When the line type is Tube, the tube radius expression and scale are
		 * added. <br>
		 * <b>linetype</b> <b>radiusexpr</b> - tube radius expression
		 * <b>tuberadiusscale</b> - tube radius scale
		 */
		private final boolean showNone;
		/**
		 * When true, "ribbon" is offered, with its width expression and scale properties and style
		 * entry.
		 */
		private final boolean showRibbon;

		/**
		 * Lets subclasses use their own block id and title; the public constructor fixes the id to
		 * "linetype" and leaves out ribbon.
		 */
		protected LineTypeBlock(final String id, String cname,
				boolean showNone, boolean showRibbon) {
			super(id, cname);
			this.showNone = showNone;
			this.showRibbon = showRibbon;
		}

		public LineTypeBlock(boolean showNone) {
			this("linetype", "Line_type", showNone, false);
		}

		@Override
		public void collectProps(final PropertySet ps, final PropFeature feat) {
			String title = "Line_type";

			// Choices keep the order none, line, ribbon, tube, leaving out disabled ones. With
			// showNone and no ribbon the list is none, line, tube. showNone also renames the title
			// to "Type".
			FlStringList choices = new FlStringList();
			FlStringList labels = new FlStringList();

			if (showNone) {
				choices.add("none");
				labels.add("None");
				title = "Type";
			}

			choices.add("line");
			labels.add("Line");

			if (showRibbon) {
				choices.add("ribbon");
				labels.add("Ribbon");
			}

			choices.add("tube");
			labels.add("Tube");

			ChoiceProperty linetype = new ChoiceProperty("linetype", title, "line",
					choices.toArray(), labels.toArray(), new ManyToOneEffect(feat, "linetype"));
			if (showNone) {
				linetype.annotate().setGroup("Line_style");
			}

			// One check chain is shared by the radius and width expressions: each must be a valid
			// expression and have the length dimension of the dataset's units.
			PropCheckChain check = new PropCheckChain();

			check.add(ExpressionCheck.getInstance());
			check.add(new DatasetUnitProp(feat, PhysicalQuantityID.LENGTH.dimension()));

			Property radiusexpr =
					new StringProperty("radiusexpr", "Tube_radius_expression", "1",
							check);
			linetype.registerProp("tube", radiusexpr);

			DoubleProperty tuberadiusscale =
					new DoubleProperty("tuberadiusscale", "Radius_scale_factor", 1.0,
							new PropValidator());
			// Allowed values are recomputed when the inheritance settings change, because those
			// decide whether the scale is editable.
			tuberadiusscale.getCheck().setAllowedValuesDependProps(new String[] {
					"inheritplot", "inherittubescale" });

			// The scale can be edited only when its activator is on and either the plot inherits
			// nothing or it inherits without taking the tube scale.
			tuberadiusscale.annotate().setDisabledCondition(
					new PropAnnotationInfo.DisabledCondition() {
						public boolean isDisabled() {
							boolean isInherited =
									!"none".equals(feat.getString("inheritplot"));
							if (feat
									.getBoolean("tuberadiusscaleactive") &&
									(!isInherited || !feat
											.getBoolean("inherittubescale"))) {
								return false;
							}

							return true;
						}
					});

			BooleanProp tuberadiusscaleActive =
					new BooleanProp("tuberadiusscaleactive", tuberadiusscale.getDescription(), false,
							false);
			// The activator switch turns on the separate scale factor; it shares the scale's
			// description so the two appear as one control.
			tuberadiusscaleActive.annotate().setActivator(tuberadiusscale,
					tuberadiusscaleActive, null);
			tuberadiusscaleActive.getCheck().setAllowedValuesDependProps(new String[] {
					"inheritplot", "inherittubescale" });
			// The activator is locked while an inherited tube scale is in force, since the
			// inherited value then overrides the local one.
			tuberadiusscaleActive.annotate().setDisabledCondition(
					new PropAnnotationInfo.DisabledCondition() {
						public boolean isDisabled() {
							final String inheritPlot = feat.getString("inheritplot");
							boolean isInherited = !"none".equals(inheritPlot);
							if (isInherited &&
									feat.getBoolean("inherittubescale")) {
								return true;
							}

							return false;
						}
					});
			linetype.registerProp("tube", tuberadiusscaleActive);
			linetype.registerProp("tube", tuberadiusscale);

			// The ribbon width properties repeat the tube radius rules, and they also follow
			// "inherittubescale".
			if (showRibbon) {
				{
					Property widthexpr =
							new StringProperty("widthexpr", "Width_expression", "1",
									check);
					linetype.registerProp("ribbon", widthexpr);

					DoubleProperty widthscale =
							new DoubleProperty("widthscale", "Width_scale_factor", 1.0,
									new PropValidator());
					widthscale.getCheck().setAllowedValuesDependProps(new String[] {
							"inheritplot", "inherittubescale" });
					widthscale.annotate().setDisabledCondition(
							new PropAnnotationInfo.DisabledCondition() {
								public boolean isDisabled() {
									final String inheritPlot =
											feat.getString("inheritplot");
									boolean isInherited = !"none".equals(inheritPlot);
									if (feat
											.getBoolean("widthscaleactive") &&
											(!isInherited || !feat
													.getBoolean("inherittubescale"))) {
										return false;
									}

									return true;
								}
							});

					BooleanProp widthscaleActive =
							new BooleanProp("widthscaleactive", widthscale.getDescription(), false,
									false);
					widthscaleActive.annotate().setActivator(widthscale, widthscaleActive, null);
					widthscaleActive.getCheck().setAllowedValuesDependProps(new String[] {
							"inheritplot", "inherittubescale" });
					widthscaleActive.annotate().setDisabledCondition(
							new PropAnnotationInfo.DisabledCondition() {
								public boolean isDisabled() {
									final String inheritPlot =
											feat.getString("inheritplot");
									boolean isInherited = !"none".equals(inheritPlot);
									if (isInherited &&
											feat.getBoolean("inherittubescale")) {
										return true;
									}

									return false;
								}
							});
					linetype.registerProp("ribbon", widthscaleActive);
					linetype.registerProp("ribbon", widthscale);

				}

			}

			ps.registerProp(linetype);

			// hidden prop
			DoubleProperty boundingBox =
					new DoubleProperty("lineboundingbox", "Bounding box", 1.0);
			// Hidden value, reported to the renderer as a BOUNDING_BOX style entry.
			boundingBox.annotate().setHidden();
			ps.registerProp(boundingBox);

			// Requests that "data" comes first in the property order.
			ps.annotate().setPropertyOrder(new String[] { "data" });
		}

		/**
		 * Registers no event handlers for this block.
		 */
		@Override
		protected void onRegisterEventHandlers(final ModelEventManager manager,
				final PropFeature feature) {
			// no handlers
		}

		/**
		 * Return style map for this block's prop names.
		 * 
		 * @param feature
		 *          feature
		 * @param options
		 *          RenderOptions over display needs
		 * @return StyleMap of the props
		 */
		@Override
		public FlHashMap<String, StyleData> getStyleMap(
				final PropFeature feature, final RenderOptions options) {

			FlHashMap<String, StyleData> map = new FlHashMap();

			map.put("lineboundingbox", new StyleData(StyleData.Type.BOUNDING_BOX) {
				@Override
				public void update(boolean replaceSymbol) {
					setValue(Float.valueOf((float) feature.getDouble("lineboundingbox")));
				}
			});

			map.put("tuberadiusscale", new StyleData(StyleData.Type.TUBE_RADIUS_SCALE) {
				@Override
				public void update(boolean replaceSymbol) {
					// Expressions are allowed when resolving the inherited scale only for normal
					// rendering, not when symbols are replaced or a legend is shown.
					final boolean allowExpr =
							!replaceSymbol && !options.showLegend;
					double val =
							PlotInheritance.getInheritedDouble(feature,
									"tuberadiusscale", "inherittubescale", allowExpr);
					// The inherited double is narrowed to a Float, the type the scale entry
					// carries.
					setValue(new Float(val));
				}
			});
			if (showRibbon) {
				map.put("widthscale", new StyleData(StyleData.Type.WIDTH_SCALE) {
					@Override
					public void update(boolean replaceSymbol) {
						final boolean allowExpr =
								!replaceSymbol && !options.showLegend;
						double val =
								PlotInheritance.getInheritedDouble(feature,
										"widthscale", "inherittubescale", allowExpr);
						setValue(new Float(val));
					}
				});
			}
			return map;
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			ArrayList<String> list = new ArrayList<String>();
			// The width properties are masked even when no ribbon was registered.
			for (String n : new String[] {
					"lineboundingbox",
							"radiusexpr", "tuberadiusscale", "tuberadiusscaleactive",
							"widthexpr", "widthscale", "widthscaleactive" }) {
				list.add(n);
			}
			return list;
		}

		public static boolean isTube(ResultBaseFeature feat) {
			// Compares the stored type, so the feature must have a "linetype" value.
			return feat.getString("linetype").equals("tube");
		}

		public static boolean isRibbon(ResultBaseFeature feat) {
			return feat.getString("linetype").equals("ribbon");
		}

		public static String getRadiusExpr(ResultBaseFeature feat) {
			return evalExpr(feat, "radiusexpr");
		}

		public static String getWidthExpr(ResultBaseFeature feat) {
			return evalExpr(feat, "widthexpr");
		}

		private static String evalExpr(ResultBaseFeature feat, String n) {

			// Normalizes the stored expression, then strips root names from it through
			// NumericalTableBuilder before returning it.
			String expr = NativeStrings.normalize(feat.getString(n));
			return NumericalTableBuilder.removeRootNames(feat, new String[] { expr })[0];

		}

	}

	// ===================================================================================================

	static public class XDataBlock extends ExpressionBlock {
		/**
		 * The XDataBlock add the following properties:<br>
		 * <b>hasouter</b> - Has outer solnum<br>
		 * <b>xdatasolnumtype</b> - Solutions<br>
		 * <b>xdata</b> - X axis <br>
		 * <b>xdataexpr</b> - Expression <br>
		 * <b>xdataunit</b> - Unit <br>
		 * <b>xdatadescr</b> - Description <br>
		 * <b>xmin</b> and <b>xmax</b> - X
		 * limits
		 * <b>ymin</b> and <b>ymax</b> - Y limits
		 */

		private boolean outerSolnum;

		/**
		 * Turns the allowed "xdata" values into label keys. The "solution" label depends on the
		 * dataset's analysis type, read through the accessor.
		 */
		private static class XDataAllowedValues extends AllowedValuesBase {
			private DatasetSolutionAccessor context;

			public XDataAllowedValues(DatasetSolutionAccessor context) {
				super(new String[] { "data" });
				this.context = context;
			}

			public String[] getDependentProps() {
				// Labels are recomputed when the data source or the solution type changes.
				return new String[] { "data", "xdatasolnumtype" };
			}

			public String[] getValueDescriptions(String[] solutionEntries) {
				String[] descriptions = new String[solutionEntries.length];
				for (int i = 0; i < solutionEntries.length; i++) {
					if ("arc".equals(solutionEntries[i])) {
						descriptions[i] = "Arc_length";
					} else if ("expr".equals(solutionEntries[i])) {
						descriptions[i] = "Expression";
					} else if ("spectrum".equals(solutionEntries[i])) {
						descriptions[i] = "Frequency_spectrum";
					} else if (solutionEntries[i].equals("solution")) {
						// For line-builder contexts, "solution" is labelled as a solution number
						// when parameter store values exist, and by the parametric analysis
						// literal otherwise.
						if (context.usesLineBuilder()) {
							if (context.hasParamStoreValues()) {
								descriptions[i] = "Solution_number";
							} else {
								descriptions[i] =
										SOL_ANALYSIS_TYPES.PARAMETRIC
												.getLiteral();
							}
						} else {
							SOL_ANALYSIS_TYPES sa =
									context.getAnalysisType();
							// A missing analysis type is treated as NONE, which falls through to
							// "Solution_number".
							if (sa == null) {
								sa = SOL_ANALYSIS_TYPES.NONE;
							}
							switch (sa) {
								case PARAMETRIC:
									if (context.getParamNames().length == 1) {
										descriptions[i] = sa.getLiteral();
									} else {
										// several parameters: use the solution number
										descriptions[i] = "Solution_number";
									}
									break;
								case TIME:
									descriptions[i] = context.getTimeDescr();
									break;
								default:
									descriptions[i] = "Solution_number";
							}
						}
					} else {
						// Any value other than the four known ones is rejected with an exception
						// instead of being given an empty label.
						throw new RuntimeException(
								"Unknown allowed value " + solutionEntries[i]);
					}
				}
				return descriptions;
			}
		}

		protected XDataBlock(boolean outerSolnum) {
			super("xdata", "X_axis_data#x", "xdata");
			this.outerSolnum = outerSolnum;
		}

		@Override
		public void collectProps(final PropertySet ps, final PropFeature feat) {

			ArrayList<String> choices = new ArrayList();
			// With outer solutions the x axis can be the solution, a spectrum or an expression;
			// without them it is arc length or an expression.
			if (outerSolnum) {
				choices.add("solution");
				choices.add("spectrum");
			} else {
				choices.add("arc");
			}

			choices.add("expr");
			if (outerSolnum) {
				// The checkbox is stored as an "on"/"off" choice. Choosing inner or outer
				// solutions is offered only when it is "on".
				ChoiceProperty hasouter = new ChoiceProperty("hasouter",
						"Has outer solnum", "off", new String[] { "on", "off" },
						new String[] { "On", "Off" });
				hasouter.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
				hasouter.annotate().setNoRecompute();
				hasouter.registerProp("on",
						new ChoiceProperty("xdatasolnumtype", "Solutions", "inner",
								new String[] { "inner", "outer" },
								new String[] { "Inner", "Outer" }));

				ps.registerProp(hasouter);
			}

			XDataAllowedValues allowedValues =
					new XDataAllowedValues(new DatasetSolutionAccessor(feat,
							true, ""));
			// The first entry of the choice list is the default: "solution" with outer solutions
			// and "arc" without.
			ChoiceProperty solntype = new ChoiceProperty("xdata", "Parameter",
					choices.get(0), choices.toArray(new String[0]), new ManyToOneEffect(
							feat, "xdata"), allowedValues);

			solntype.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);

			// The x expression names "xdatadescr" as its description property, and both the
			// expression and the description switch trigger the dataset helper as a side effect.
			Property xdataexpr = new StringProperty("xdataexpr",
					"Expression", "");
			ExpressionInfo eq = new PostExpressionInfo();
			eq.setDescriptionProp("xdatadescr");
			xdataexpr.annotate().setExpressionInfo(eq);
			DatasetModelHelper dataServer = new DatasetModelHelper(feat, "xdata");
			xdataexpr.addSideEffect(dataServer);
			solntype.registerProp("expr", xdataexpr);

			// The unit property takes its allowed values from the same length-unit helper, which
			// is also a side effect of the expression.
			LengthUnitProp lengthUnit = new LengthUnitProp(feat, "xdata");
			xdataexpr.addSideEffect(lengthUnit);
			solntype.registerProp("expr", new StringProperty("xdataunit", "Unit", "", lengthUnit));	
			
			StringProperty descriptionprop = new StringProperty("xdatadescr", "Description", "");
			descriptionprop.annotate().setNoRecompute();
			BooleanProp descprop = new BooleanProp("xdatadescractive", descriptionprop.getDescription(), false);

			// The description can be edited only after "xdatadescractive" is turned on; both are
			// marked no-recompute.
			descriptionprop.annotate().setActivator(descriptionprop, descprop, null);
			descprop.annotate().setNoRecompute();

			descprop.addSideEffect(dataServer);
			solntype.registerProp("expr", descprop);
			solntype.registerProp("expr", descriptionprop);
			FreqPropsFactory.createFreqProps(solntype, "expr", feat, true);

			if (outerSolnum) {
				for (Property prop : SpectrumPlotUtil.createProperties(feat)) {
					solntype.registerProp("spectrum", prop);
				}
			}

			ps.registerProp(solntype);

			// Hidden limits that applyPostData writes after each evaluation.
			for (String propName : new String[] {
					"xmin", "xmax", "ymin", "ymax"
			}) {
				Property prop = new DoubleProperty(propName, propName, 0.0);
				prop.annotate().setHidden().setNoRecompute();
				ps.registerProp(prop);
			}

			// Plots in a polar group relabel the block as angle data.
			if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature) feat)
					.getPlotGroup().getOperationID())) {

				title = "X_angle_data#\u03b8";
			}

		}

		@Override
		protected void onRegisterEventHandlers(final ModelEventManager manager,
				final PropFeature feature) {
			super.onRegisterEventHandlers(manager, feature);

			// Only blocks with outer solutions attach the solution event handler and register it
			// for attribute events on the feature.
			if (outerSolnum) {
				PostEventHandler evHandler = LineExpressionSolnumEvent.getInstance();
				evHandler.onAttach(feature, manager);
				manager.addEntityEventHandler(feature,
						ENTITY_EVENT_TYPES.ATTRIBUTE,
						28,
						feature, evHandler.getEventType().toString(),
						false);
			}

		}

		@Override
		public void postCreateInit(PropFeature feature) {
			super.postCreateInit(feature);

			// The initial x axis matches the default choice, and the "hasouter" state is brought
			// in line with the dataset.
			if (outerSolnum) {
				feature.set("xdata", "solution");

				LineExpressionSolnumEvent.updateHasOuter(feature);
			} else {
				feature.set("xdata", "arc");
			}
		}

		@Override
		public boolean isOneCol() {
			return true;
		}

		@Override
		public ArrayList<String> getMaskedProps() {
			ArrayList<String> list = super.getMaskedProps();
			list.add("hasouter");
			list.add("xdatasolnumtype");
			list.add("xdata");
			for (String propName : SpectrumPlotUtil.getPropertyNames()) {
				list.add(propName);
			}

			return list;
		}

		/**
		 * Figure out the outer limits of a the data and store them in the object for
		 * future reference.
		 * 
		 */
		@Override
		public void applyPostData(PropFeature pf, PostData[] dataObjs) {

			// Limits start at opposite infinities, so the first data set with elements sets them
			// directly.
			double noSegmentsMin = Double.POSITIVE_INFINITY;
			double noSegmentsMax = Double.NEGATIVE_INFINITY;

			double xmin = Double.POSITIVE_INFINITY, xmax = Double.NEGATIVE_INFINITY;

			if (dataObjs != null && dataObjs.length > 0) {

				for (PostData pd : dataObjs) {
					// Data sets without elements are skipped, so they never widen the limits.
					if (pd.getElementCount() > 0) {
						xmin = Math.min(xmin, pd.getMin(0));
						xmax = Math.max(xmax, pd.getMax(0));

						// Component 0's range supplies ymin and ymax, separately from the min/max
						// that give the x limits.
						double[] range = pd.getRange(0);
						noSegmentsMin = Math.min(noSegmentsMin, range[0]);
						noSegmentsMax = Math.max(noSegmentsMax, range[1]);
					}
				}
			}

			// If no data set contributed, the limits stay reversed and are stored as 0..0 instead
			// of infinities.
			if (xmin > xmax) {
				xmin = 0.0;
				xmax = 0.0;
			}

			if (noSegmentsMin > noSegmentsMax) {
				noSegmentsMin = 0.0;
				noSegmentsMax = 0.0;
			}

			// The limits are written back as the hidden properties registered in collectProps.
			pf.set("xmin", xmin);
			pf.set("xmax", xmax);
			pf.set("ymin", noSegmentsMin);
			pf.set("ymax", noSegmentsMax);
		}

		/**
		 * Check if this PropFeature uses or is likely to use multiple solution
		 * paramaters.
		 * 
		 * @return true if the given feature operates over multiple solution features
		 */
		static public boolean usesOuterSolnum(PropFeature feature) {

			// check if we can operate over multiple parameter sets
			boolean isMultipleSolutionParams = false;
			{
				// Whether the base dataset has outer solutions matters only when the "hasouter"
				// checkbox is off.
				DatasetFeature parentData = DatasetUtil.getBaseDataset(feature);
				isMultipleSolutionParams =
						parentData != null && parentData.hasOuterSolnum();
			}

			// check if we actually will (a feature still being created has no value of it yet)
			if (!feature.hasProperty("hasouter") || !feature.hasPropValue("hasouter")) {
				// A feature without the "hasouter" property, or without a value for it yet, is
				// treated as not using outer solutions.
				return false;
			}

			// The result is true when the checkbox is on and "outer" is chosen, or when the
			// checkbox is off and the base dataset has outer solutions. It is false for checkbox
			// on with "inner".
			return ((feature.getBoolean("hasouter") && "outer".equals(feature
					.getString("xdatasolnumtype"))) || (!feature
					.getBoolean("hasouter") && isMultipleSolutionParams));
		}

	}

}
