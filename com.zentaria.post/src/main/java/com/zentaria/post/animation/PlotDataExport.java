/*
 * Exports the data of a plot result to a file. execute computes the plot's PostData and builds a
 * data set from it. It optionally sorts each set by its coordinates and turns multi-node elements
 * into points when the set is visible. It then passes the result to writeSeries as real-valued
 * columns. Both execute and getExecutionMessage read the feature stored by bindFeature.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotDataSet;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;

public class PlotDataExport extends DataExportBase {

	/** The bound export feature. */
	protected PropFeature exportFeature;

	public PlotDataExport(String tag) {
		super(tag);
	}

	@Override
	protected void bindFeature(PropFeature f) {
		super.bindFeature(f);
		exportFeature = f;
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList blocks = new ArrayList();
		blocks.add(new AnimationBlocks.PlotBlock());
		blocks.add(new AnimationBlocks.DataTargetBlock(false, true));
		blocks.add(new AnimationBlocks.DataAdvancedBlock(false));
		return (PostBlock[])blocks.toArray(new PostBlock[0]);
	}

	@Override
	public String getShortName() {
		return "plot";
		}

	@Override
	public String getDescription() {
		return "Plot";
		}

	@Override
	public void execute() {
		ResultFeature plot = AnimationBlocks.PlotBlock.getPlotFeature(this.exportFeature);
		// Nothing is written when no plot is selected or the export is inactive, and likewise
		// below when the plot yields no data.
		if (plot == null || ! this.exportFeature.isActive() ) {
			return;
		}
		PlotOperation op = (PlotOperation)plot.getOperation();
		PostData[] data0 = op.computePostData(true );
		if (data0 == null || data0.length==0) {
			return;
		}
		String filename = resolveFilename();

		createEmptyFile(filename);
		// Compact form is used only when showcompact is "on" and compact is also set.
		PlotDataSet dataSet = op.createDataSet(data0, "on".equals(this.exportFeature.getString( "showcompact") ) && this.exportFeature.getBoolean( "compact") );
		if (this.exportFeature.getBoolean( "sort")) {
			for (int i = 0; i < dataSet.datas.length; ++i) {
				PostData d1 = new PostData(dataSet.datas[i] );
				// Sorts run from the last coordinate down to the first, so the final sort is by
				// coordinate 0. Each sorted copy replaces its original, which is disposed.
				for (int j = dataSet.datas[i].getDimension() - 1; j >= 0 ; --j) {
					d1.sortByCoordinate(j);
				}
				dataSet.datas[i].dispose();
				dataSet.datas[i] = d1;
			}
		}
		String[] g = dataSet.columnNames;
		// No column is flagged imaginary, which is why writeSeries receives null for the imaginary
		// data.
		boolean[] im = new boolean[dataSet.indices.length];
		Arrays.fill(im,false);
		String name = FlLocale.getString( op.getDescription() );
		for (int i = 0; i < dataSet.datas.length; ++i) {
			if (g == null || g.length < dataSet.datas[i].getDimension() ) { // too few coordinate names: use generic ones
				g = new String[dataSet.datas[i].getDimension()];
				Arrays.fill(g,"Parameter");
				}
			PostData d1 = new PostData(dataSet.datas[i] );
			if (dataSet.isLegend) {
				d1.setGroupIndices(ArrayUtil.range(0,1,d1.getGroupCount() - 1) );
				}
			// Sets with more than one node per element are turned into points only when the data
			// set is visible.
			boolean vis = dataSet.isVisible && d1.getNodesPerElement() > 1;
			if (vis) {
				d1.convertToPoints(false, false);
			}
			dataSet.datas[i].dispose();
			dataSet.datas[i]= d1;
			}
		boolean sectionWise = "sectionwise".equals(this.exportFeature.getString( "struct") );
		writeSeries(dataSet.datas, null, (ExportFeature) this.exportFeature, dataSet.indices, dataSet.labels, name, im, g, sectionWise);
		}

	@Override
	public String getExecutionMessage() {
		ResultFeature plot = AnimationBlocks.PlotBlock.getPlotFeature(this.exportFeature);
		// No message is produced unless the plot exists and both it and the export are active.
		if (plot == null || !this.exportFeature.isActive() || !plot.isActive() ) {
			return null;
			}
		String filename = resolveFilename();
		return new StringBuilder().append("Exported_plot_data_x#").append(filename).toString();
		}

	}
