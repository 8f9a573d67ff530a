/*
 * Builds a mesh plot by evaluating the quality variable on each entity dimension chosen in the
 * mesh level settings. evaluate first combines the "ellogic" argument, the chosen element type and
 * any logical filter into one element selection expression. It then evaluates each chosen level
 * and, depending on the filter and scale settings, filters, scales or reduces that level to its
 * boundary. Each non-empty level yields its data followed by an outline, and createDataSet later
 * takes one entry per chosen level from the combined data set.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;

/**
 * A mesh plot.
 */
public class MeshPlot extends PlotOperation {

	/**
	 * Creates a new mesh plot.
	 */
	public MeshPlot(String id) {
		super(id, -1);
	}

	@Override
	protected void preInitialize(PropFeature feature) {
		super.preInitialize(feature);

		// The plotted entity dimension equals the space dimension, which matches what computeEDim
		// returns.
		setEntityDim(getSDim());
	}

	@Override
	protected PostBlock[] createPlotBlocks() {
		ArrayList li = new ArrayList();
		li.add(new PlotBlocks.SolutionDataBlock(new int[] { getSDim() }, getEvalEDim(), true, new String[] { "Mesh", "Solution" }));
		li.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
		li.add(new MeshPlotBlocks.MeshLevelBlock(getSDim()));
		li.add(new MeshPlotBlocks.MeshColorBlock());
		li.add(new PlotBlocks.ElementFilterBlock(true));
		li.add(new PlotBlocks.ElementScaleBlock());
		return (PostBlock[]) li.toArray(new PostBlock[0]);
	}

	@Override
	protected int computeEDim(ResultFeature resultFeature) {
		return getSDim();
	}

	public String getShortName() {
		return "mesh";
	}

	@Override
	protected PostData[] evaluate(AbstractDataSetOperation operation, PostArgs args, PostExpression exp) {
		PostArgs commonPa = new PostArgs(args);

		// get quality symbol
		if (!(operation instanceof AbstractDataSet)) {
			// Only a data set can supply the second frame used to name the quality variable, so
			// any other operation is rejected with a localized message that names the data set's
			// tag.
			throw new FlException(
					"Operation_cannot_be_performed_on_data_set_X#" + DatasetUtil.getDataset(resultFeature).tag() + " ("
							+ FlLocale.getString(operation.getDescription()) + ")");
		}
		// Bit edim of this mask selects level edim; for example, a mask of 12 (binary 1100) plots
		// levels 2 and 3 in the loop below.
		int dims = MeshPlotBlocks.MeshLevelBlock.domainMask(resultFeature, getSDim());
		String qualityVar = "qual";
		Frame frame2 = ((AbstractDataSet) operation).getFrame2();
		if (frame2 != null) {
			qualityVar = "qual" + frame2.varNameSuffix();
		}
		String filterParam = PlotBlocks.ElementFilterBlock.getElemFilter(resultFeature);
		String filterExpr = null;
		// "random" leaves filterExpr null while keeping filter true. Any value not listed below,
		// including "logicexpression", turns filter off; the logical filter is applied through
		// ellogic further down instead.
		boolean filter = "on".equals(resultFeature.getString("filteractive"));
		if (filter && !"random".equals(filterParam)) {
			if ("quality".equals(filterParam)) {
				filterExpr = qualityVar;
			} else if ("qualityrev".equals(filterParam)) {
				// Negating the quality variable lets the same filter call work from the opposite
				// end of the quality range.
				filterExpr = "-" + qualityVar;
			} else if ("size".equals(filterParam)) {
				filterExpr = "h";
			} else if ("expression".equals(filterParam)) {
				filterExpr = PlotBlocks.ElementFilterBlock.getFilterExpr(resultFeature);
			} else {
				filter = false;
			}
		}

		commonPa.resolveParam("ellogic");
		// "1" means no element restriction, so the argument is only written back below when
		// something has been combined into it.
		String ellogic = "1";
		if (commonPa.isSet("ellogic")) {
			ellogic = commonPa.getString("ellogic");
		}
		int meshType = -1;
		String type = MeshPlotBlocks.MeshLevelBlock.elementType(resultFeature, getSDim());
		if (!"all".equals(type)) {
			// Maps element type names to mesh type codes; a type missing from this table leaves
			// meshType at -1.
			String[][] typeLookups = new String[][] { { "tri", "3" }, { "quad", "4" }, { "tet", "6" },
					{ "pyr", "8" }, { "prism", "9" }, { "hex", "12" } };
			for (String[] tl : typeLookups) {
				if (tl[0].equals(type)) {
					meshType = Integer.parseInt(tl[1]);
				}
			}
			// For example, an ellogic of "1" with type "tet" becomes "(1)*(meshtype==6)", so the
			// product is non-zero only for tetrahedra.
			ellogic = "(" + ellogic + ")*(meshtype==" + meshType + ")";
		}
		if ("on".equals(resultFeature.getString("filteractive")) && "logicexpression".equals(filterParam)) {
			ellogic = "(" + ellogic + ")*(" + resultFeature.getString("logfilterexpr") + ")";
		}
		if (!"1".equals(ellogic)) {
			commonPa.setProperty("ellogic", ellogic);
			commonPa.setProperty("ellogictype", "any");
		}

		ExpressionList exps = new ExpressionList();
		// Clears the incoming expressions so that the quality variable is the only expression
		// evaluated for colouring.
		exp.setExpressions((String[]) null);
		exp.setExpressions(new String[] { qualityVar });
		exps.addExpression(exp);
		int filterExprIndex = -1;
		if (filterExpr != null) {
			// Records where the filter expression sits in the list so that pd.filter reads that
			// column.
			filterExprIndex = exps.size();
			exps.add(filterExpr);
		}

		applyRenderSettings();

		ArrayList pds = new ArrayList();
		double elemScale = PlotBlocks.ElementScaleBlock.getElementScale(resultFeature);
		for (int edim = 0; edim <= 3; edim++) {
			if ((dims & 1 << edim) != 0) {
				PostArgs pa = new PostArgs(commonPa);
				// Face evaluation is used only on level 3, and only when a non-logical filter is
				// active or the elements are scaled.
				boolean faceEval = edim == 3
						&& ("on".equals(resultFeature.getString("filteractive")) && !"logicexpression".equals(filterParam) || elemScale != 1);
				if (faceEval) {
					pa.setString("faceeval", "on");
				}
				PostData pd = operation.evaluate(exps, pa, edim, sDim, -100);
				PostData extra = null;

				if (filter) {
					double q = resultFeature.getDouble("tetkeep");
					pd.filter(filterExprIndex, q);
					pd.cleanUp(false, true);
				}

				if (elemScale == 1) {
					extra = new PostData(getSDim(), 1);
					// The outline is built from the unscaled data only when the scale is exactly
					// 1.
					extra.setElementBoundary(pd, edim, faceEval);
				}
				if (elemScale != 1) {
					PostData pdScaled = new PostData(getSDim(), getEvalEDim());
					// The outline is taken from the scaled copy, and the original data is disposed
					// and replaced so that only the scaled elements are returned.
					pdScaled.setScaled(pd, elemScale);
					extra = new PostData(getSDim(), 1);
					extra.setElementBoundary(pdScaled, edim, faceEval);
					pd.dispose();
					pd = pdScaled;
				} else if (edim == 3 && !faceEval) {
					// Without face evaluation, volume data is reduced to its boundary and keeps
					// its values, and the volume data is then released.
					PostData pdBdry = new PostData(pd.getSpaceDim(), 2);
					pdBdry.setBoundary(pd, false);
					pdBdry.copyValues(pd);
					pd.dispose();
					pd = pdBdry;
				}
				pd.cleanUp(edim >= 2, true);

				// Empty levels are disposed together with their outline and add nothing to the
				// result.
				if (pd.getElementCount() > 0) {
					pds.add(pd);
					if (extra != null) {
						pds.add(extra);
					}
				} else {
					pd.dispose();
					if (extra != null) {
						extra.dispose();
					}
				}
			}
		}
		return (PostData[]) pds.toArray(new PostData[0]);
	}

	private void applyRenderSettings() {
		RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.MESH, 0);
		renderInfo.setInfo(info);
		if (getSDim() == 2) {
			renderInfo.setPlotType(RenderPostData.PlotType.MESH_2D);
		} else {
			renderInfo.setPlotType(RenderPostData.PlotType.MESH_3D);
		}
	}

	@Override
	public String[] getDefaultSubOperations() {
		FlStringList operations = new FlStringList();
		if (getSDim() > 1) {
			operations.add(PostOperationID.DEFORM.toString());
		}
		operations.add(PostOperationID.FILTER.toString());
		return operations.toArray();
	}

	@Override
	public String getFormattedDescription() {
		String title = PlotBlocks2.TitleBlock.titleFromFeature(resultFeature);
		if (title == null) {
			ResultFeature plotgroup = ((ResultFeature) resultFeature).getPlotGroup();
			// With an automatic title type, both the "Mesh" label and the "Quality" description
			// are shown; otherwise each part follows its own plot group flag.
			boolean autoTitle = "auto".equals(plotgroup.getString("titletype"));
			boolean qualitySymbol = autoTitle || plotgroup.getBoolean("typeintitle");
			boolean showDescription = autoTitle || plotgroup.getBoolean("descriptionintitle");
			title = (qualitySymbol ? FlLocale.getString("Mesh") + ": " : "")
					+ (showDescription ? FlLocale.getString("Quality") : "");
		}
		return title;
	}

	@Override
	public PlotDataSet createDataSet(PostData[] pds, boolean isGeom) {
		ArrayList li = new ArrayList();
		PlotDataSet psh = super.createDataSet(pds, isGeom);
		int dims = MeshPlotBlocks.MeshLevelBlock.domainMask(resultFeature, getSDim());
		int k = 0;
		// Steps through psh.datas two entries at a time, once for each set bit of the mask, and
		// stops at the end of the array.
		for (int edim = 0; edim <= 3; ++edim) {
			// Each kept level contributes its data followed by its outline.
			if ((dims & (1 << edim)) != 0 && k < psh.datas.length) {
				li.add(psh.datas[k]);
				k += 2;
			}
		}
		return new PlotDataSet((PostData[]) li.toArray(new PostData[0]), psh.indices, psh.labels, psh.columnNames);
	}
}
