/*
 * Draws a table column as a surface over two table columns chosen as the x and y axes, optionally
 * with a second data column taken from active height sub-features. buildDatas finds the table,
 * copies the selected data column onto the axes, and adds the height column. createDataSet names
 * the data columns after the main feature and its height children, and labels both axes. Titles
 * and axis labels are the localized descriptions of the "datacol", "xaxisdata" and "yaxisdata"
 * choices.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.table.TableBlocks;
import com.zentaria.post.table.TableFeatureResolver;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

public class TableSurface extends TablePlot {

    public TableSurface(String tag) {
        super(tag, 2);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        ArrayList list = new ArrayList();
        list.add(new TableBlocks.TableSettingsBlock(true));
        list.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
        list.add(new PlotBlocks.HeightScaleBlock());
        list.add(new PlotBlocks.ColorStyleBlock(new PlotBlocks.ColorStyleBlock.ColorStyleOptions()));

        PlotBlocks.InheritStyleBlock inheritBlock = new PlotBlocks.InheritStyleBlock();
        inheritBlock.addInherited("color");
        inheritBlock.addInherited("range");
        inheritBlock.addInherited("heightscale");
        list.add(inheritBlock);

        return (PostBlock[]) list.toArray(new PostBlock[0]);
    }

    @Override
    public String getDescription() {
        return "Table_surface";
    }

    public String getShortName() {
        return "tbls";
    }

    @Override
    public String[] getDefaultSubOperations() {
        return new String[]{PostOperationID.TABLEHEIGHT.toString()};
    }

    @Override
    public PostData[] buildDatas(boolean flatten) {
        // The plot type is set before the table lookup, so the render info is set even when an
        // empty result is returned.
        applyPlotType(true == PlotBlocks.ColorStyleBlock.isSingleColor(this.resultFeature));

        TableFeature table = TableFeatureResolver.findTable(this.resultFeature);
        // A missing table or an inactive feature yields an empty array, not null.
        if ((table == null) || (!this.resultFeature.isActive())) {
            return new PostData[0];
        }

        String xlabel = this.resultFeature.getString("xaxisdata");
        String ylabel = this.resultFeature.getString("yaxisdata");

        // The last argument is true when "imagplot" is off. The "param" value selects the table
        // parameter.
        PostData data = table.copyFilledToPostData(xlabel, ylabel,
                        this.resultFeature.getInt("datacol"),
                        this.resultFeature.getInt("param"),
                        !this.resultFeature.getBoolean("imagplot"));
        // Each active height child adds data column 1. With several height children, each one
        // overwrites that column, so the last one in the list decides.
        for (PropFeature ht : (List<PropFeature>) (List) this.resultFeature.feature().getActiveList()) {
            if (PostOperationID.isHeight(ht.getOperationID())) {
                // A separate column is read only when the height data is not "parent" and the
                // child's column or imaginary flag differs from the main feature. Otherwise the
                // main data is duplicated into column 1.
                if ((!"parent".equals(ht.getString("heightdata")))
                                && ((ht.getInt("datacol") != this.resultFeature.getInt("datacol")) || (ht.getBoolean("imagplot") != this.resultFeature
                                .getBoolean("imagplot")))) {
                    PostData heightData = table.copyFilledToPostData(xlabel, ylabel,
                                    ht.getInt("datacol"),
                                    this.resultFeature.getInt("param"),
                                    !ht.getBoolean("imagplot"));
                    data.setDataCount(2);
                    // Copies column 0 of the height data into column 1 of the surface data, after
                    // widening it to two columns.
                    data.copyData(heightData, new int[1], new int[]{1});
                    heightData.dispose();
                } else {
                    PostData heightData = new PostData(data);
                    data.setDataCount(2);
                    data.copyData(heightData, new int[1], new int[]{1});
                    heightData.dispose();
                }
            }
        }
        return new PostData[]{data};
    }

    /**
     * Colour info always points at data column 0. A single colour uses element dimension 1 for the
     * plot type; otherwise the evaluated element dimension is used.
     */
    private void applyPlotType(boolean singleColor) {
        this.renderInfo.addInfo(new RenderPostDataInfo(RenderPostDataInfo.InfoType.COLOR, 0));

        if (singleColor) {
            this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, 1));
        } else {
            this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, getEvalEDim()));
        }
    }

    @Override
    public PlotDataSet createDataSet(PostData[] data, boolean evaluate) {
        // Without data or a table, the set gets one index of 0 and empty names.
        TableFeature feature = TableFeatureResolver.findTable(this.resultFeature);
        if ((data == null) || (data.length <= 0) || (feature == null)) {
            return new PlotDataSet(data, new int[1], new String[]{""}, new String[]{""});
        }

        List<PropFeature> heightdata = new ArrayList<PropFeature>();
        heightdata.add(this.resultFeature);
        for (Object ht : this.resultFeature.feature().getActiveList()) {
            PropFeature ht1 = (PropFeature) ht;
            if (PostOperationID.isHeight(ht1.getOperationID())) {
                heightdata.add(ht1);
            }

        }

        FlStringList axisNames = new FlStringList();
        // Column names follow the order main feature, then each height child. Each name is the
        // localized description of its "datacol" choice.
        for (PropFeature sf : heightdata) {
            String value = sf.getString("datacol");
            axisNames.add(FlLocale.getString(sf.getOperation().getPropSet().getFromAllProperty("datacol").getCheck()
                            .getDescription(value)));
        }

        String[] labels = new String[2];
        String[] names = new String[]{"xaxisdata", "yaxisdata"};
        for (int i = 0; i < names.length; i++) {
            String value = this.resultFeature.getString(names[i]);
            labels[i] = FlLocale.getString(this.resultFeature.getOperation().getPropSet().getFromAllProperty(names[i])
                            .getCheck().getDescription(value));
        }

        // Passes one index for each data entry, the column names and the two axis labels.
        return new PlotDataSet(data, ArrayUtil.range(0, 1, data.length - 1), axisNames.toArray(), labels);
    }

    @Override
    protected String getFormattedDescription() {
        String operation = "datacol";
        String value = this.resultFeature.getString(operation);
        // The title is composed from the localized description of the chosen data column.
        String description = this.resultFeature.getOperation().getPropSet().getFromAllProperty(operation).getCheck()
                        .getDescription(value);
        return PlotBlocks2.TitleBlock.composeTitle(this, this.resultFeature, this.resultFeature, null,
                        FlLocale.getString(description));
    }

    @Override
    public String getXLabel() {
        String axis = "xaxisdata";
        String value = this.resultFeature.getString(axis);
        // A "none" axis choice gives no label; any other value gives its localized description.
        if (!"none".equals(value)) {
            return FlLocale.getString(this.resultFeature.getOperation().getPropSet()
                            .getFromAllProperty(axis).getCheck().getDescription(value));
        }
        return null;
    }

    @Override
    public String getYLabel() {
        String axis = "yaxisdata";
        String value = this.resultFeature.getString(axis);
        // A "none" y axis choice gives no label.
        if (!"none".equals(value)) {
            return FlLocale.getString(this.resultFeature.getOperation().getPropSet()
                            .getFromAllProperty(axis).getCheck().getDescription(value));
        }
        return null;
    }
}
