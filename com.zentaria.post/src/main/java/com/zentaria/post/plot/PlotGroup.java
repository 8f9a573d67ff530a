/*
 * Acts as the container operation for 1D, 2D, 3D and polar plot groups: the dimension sDim and the
 * polar flag decide which setting blocks are built, the names shown, the allowed child plots and
 * the grid property names. plot() first creates style events for the group and its active
 * children, then fires clear, rendering, style and axis events between PlotSupport.beginPlot and
 * endPlot. In rpd, entry 0 belongs to the group itself and entry i+1 belongs to the i-th active
 * child. For dimensions above 1 the group adds its own edge data set, which getPostData and
 * getRenderData both obtain through getEdgeData. Plot titles are built from the titletype property
 * and inclusion flags, and the auto title also appends each active child's title source.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plot group container class.
 */
public class PlotGroup extends PostOperation implements IPostOperation {

    /**
     * Set only in the constructor; it is true only for a 1D group whose id is the polar group id.
     */
    private boolean polar = false;

    public PlotGroup(String eopId, int sDim) {
        super(eopId, PlotSupport.nextIndex());
        this.sDim = sDim;
        
        // Both conditions must hold, so a polar group id with sDim 2 still yields an ordinary 2D
        // group.
        if (sDim==1 && PostOperationID.POLARGROUP.toString().equals(eopId)) {
            polar = true;
        }

    }

    @Override
    protected PostBlock[] createBlocks() {
        // The block count follows from the branches: a 1D xy group gets 8 blocks, a polar group
        // gets 7 (no settings block), and 2D or 3D groups get 6 (no axis or grid block).
        ArrayList l = new ArrayList();
        if (sDim==1) {
            // 1D groups use a probe block instead of the default render block that carries the
            // space dimension.
            l.add(new PlotBlocks2.ProbeBlock(null));
        } else {
            l.add(new PlotBlocks2.DefaultRenderBlock(new int[] {getSDim()}));
        }
        l.add(new PlotBlocks2.TitleBlock());
        if (!polar) {
            l.add(new PlotBlocks2.PlotSettingsBlock(sDim));
        }
        if (sDim==1) {
            if (polar) {
                l.add(PlotBlocks2.PolarAxisBlock.getInstance());
            } else {
                l.add(PlotBlocks2.XyAxisBlock.getInstance());
            }
            l.add(PlotBlocks2.GridBlock.forPolar(polar));
        }
        l.add(new PlotBlocks2.LegendBlock(sDim));
        l.add(new PlotBlocks2.WindowBlock());
        l.add(new PlotBlocks2.RunStateBlock());

        return (PostBlock[])l.toArray(new PostBlock[0]);
    }

    public int getEvalEDim() {
        return sDim;
    }

    public String getDescription() {
        if (polar) {
            return "Polar_plot_group";
        }
        // Any sDim other than 1 or 2 falls to the 3D name.
        switch (sDim) {
        case 1 :
            return "Plot_group_1D";
        case 2 :
            return "Plot_group_2D";
        default :
            return "Plot_group_3D";
        }
    }

    @Override
    public String getDefaultName() {
        if (polar) {
            return "Polar_plot_group";
        }
        switch (sDim) {
        case 1 :
            return "1D_plot_group";
        case 2 :
            return "2D_plot_group";
        default :
            return "3D_plot_group";
        }
    }

    public String getShortName() {
        return "pg";
    }

    @Override
    public void plot(RenderPostData rpd[][]) {
        // Style events are created before beginPlot. rpd must hold one entry for the group plus
        // one for each active child, because rpd[i + 1] is read for child i.
        syncDatasetStates(rpd);
        PlotSupport.beginPlot(resultFeature);

        try {
            PlotSupport.showPlotWindow(resultFeature);
            PlotSupport.fireClearEvent(resultFeature);
            PlotSupport.fireRenderingEvents(resultFeature, rpd[0]);
            List propsFeatures = resultFeature.getFeature().getActiveList();
            for (int i = 0; i < propsFeatures.size(); i++) {
                PlotSupport.fireRenderingEvents((PropFeature) propsFeatures.get(i), rpd[i + 1]);
            }
            PlotSupport.fireStyleUpdate(resultFeature);
            PlotSupport.fireAxisViewEvent((ResultFeature) resultFeature);
        } finally {
            // endPlot runs in finally so it stays paired with beginPlot even when an event throws.
            PlotSupport.endPlot();
        }
    }

    /**
     * The group gets a style event only for index 0. Each child gets one event per entry in its
     * render data array, and children with a missing or null entry get none. Example: with rpd of
     * length 2 and three active children, only the first child gets events.
     */
    private void syncDatasetStates(RenderPostData rpd[][]) {
        if (rpd==null) {
            return;
        }

        PostOperation parentPo = (PostOperation) resultFeature.getOperation();
        parentPo.createStyleEventFor(0);

        // The same process for each child.
        List propsFeatures = resultFeature.getFeature().getActiveList();
        for (int i = 0; i < propsFeatures.size(); i++) {
            if (rpd.length > i + 1 && rpd[i +1 ]!=null) {
                for (int j=0; j<rpd[i+1].length; j++) {
                    PostOperation childPo = (PostOperation) ((PropFeature)propsFeatures.get(i)).getOperation();
                    childPo.createStyleEventFor(j);
                }
            }
        }
    }

    public PostData[] getPostData() {

        // Edge data comes first, followed by each child's data in iterator order. Children that
        // return null add nothing.
        ArrayList rList = new ArrayList();

        PostData edgesData = getEdgeData();
        if (edgesData!=null) {
            rList.add(edgesData);
        }

        // This walks the feature's full iterator, not the active list used by plot and
        // syncDatasetStates.
        Iterator fi = resultFeature.getFeature().iterator();
        while (fi.hasNext()) {

            PropFeature pf = (PropFeature)fi.next();
            ResultFeature rf = (ResultFeature) pf;
            PostData[] rd = rf.getPostData();

            if (rd != null) {
                for (PostData r : rd) {
                    rList.add(r);
                }
            }
        }
        return (PostData[])rList.toArray(new PostData[rList.size()]);
    }

    /**
     * Returns data set for the surface edges, or null if there is none.
     */
    
    private PostData getEdgeData() {
        
        // 1D groups have no surface edges.
        if (getSDim()<=1) {
            return null;
        }

        DatasetFeature dsF = DatasetUtil.getDataset(resultFeature);

        // Edges need the edges property set to "on", an active group and a resolvable data set.
        if (!"on".equals(resultFeature.getString("edges"))
                || !resultFeature.isActive() || dsF == null) {
            return null;
        }

        DatasetFeature baseDSF = DatasetUtil.getBaseDataset(resultFeature);
        String baseFt = null;
        String ft = null;
        // Frame types are read only when the base data set is a Solution. Otherwise both stay null
        // and no frame override is added.
        if (baseDSF != null && baseDSF.getOperationID().equals("Solution")) {
            baseFt = baseDSF.getString("frametype");
            ft = resultFeature.getString("frametype");
        }

        AbstractDataSetOperation eopOp = DatasetUtil.getEvaluableOperation(dsF);
        if (eopOp == null) {
            return null;
        }

        PostArgs postArgs = collectAllProps();
        // The hide settings are always applied to the edge evaluation.
        postArgs.setArg("applyhide", "on");

        // The override is added only when the group's frame type differs from the base data set's
        // frame type.
        if (baseFt != null && !baseFt.equals(ft)) {
            // Apply frame type.
            postArgs.addArg("frameoverride", ft);
        }

        String vn = PlotSupport.resolveView(((ResultFeature)resultFeature).getPlotGroup(), false, false);
        if (vn != null) {
            postArgs.setArg("viewname", vn);
        }

        // A single flagged expression, the constant "0", is evaluated.
        ExpressionList eol = new ExpressionList();
        eol.addFlagged("0", true);

        PostData res =  eopOp.evaluate(eol, postArgs, 1, getSDim(), 0);

        // An empty result is reported as null, so callers treat it the same as having no edges.
        if (res.getSize()>0) {

            return res;
        }

        return null;


    }


    @Override
    public RenderPostData[] getRenderData() {

        // Every block receives a one-element array, and that element is null when there are no
        // edges.
        PostData surfF = getEdgeData();

        for (PostBlock pb : this.blocks) {
            pb.applyPostData(resultFeature, new PostData[] {surfF});
        }

        // Without edges the method returns null rather than an empty array.
        if (surfF!=null) {
            RenderPostData.PlotType plotType = RenderPostData.PlotType.fromDims(getSDim(), 1);
            RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.DEFAULT, 0);
            return new RenderPostData[] {PlotSupport.createRenderDataForData(surfF, plotType, info, entityDims[0])};
        }
        return null;
    }

    @Override
    public String[] getAllowedSubOperations() {
        // Every dimension other than 1 and 2 uses the 3D child list.
        switch (sDim) {
            case 1 :
                return PostOperationID.PLOTS_1D;
            case 2 :
                return PostOperationID.PLOTS_2D;
            default :
                return PostOperationID.PLOTS_3D;
        }
    }


    public boolean isExecutable() {
        return true;
    }

    @Override
    public String getPlotTitleSource() {
        // With titletype "none" the title is empty, and with "manual" it is only the title
        // property. With "auto" only the solution description is used. Any other value combines
        // the prefix, the data set, the phase, the solution and the suffix according to their
        // flags.
        StringBuffer sb = new StringBuffer();
        
        String tt = resultFeature.getString("titletype");
        if ("none".equals(tt)) {
            return sb.toString();
        } else if ("manual".equals(tt)) {
            sb.append(resultFeature.getString("title"));
            return sb.toString();
        }
        
        boolean auto = "auto".equals(tt);
        
        if (!auto) {
            String s = resultFeature.getString("prefixintitle");
            if (s.length() > 0) {
                sb.append(s).append(" ");
            }
        }
        

        // The data set, phase and solution parts are added only when NumericalTableBuilder reports
        // no active data.
        if (!NumericalTableBuilder.hasActiveData(resultFeature)) {

            if (!auto && resultFeature.getBoolean("datasetintitle")) {
                DatasetFeature dsF = DatasetUtil.getDataset(resultFeature);
                if (dsF != null) {
                    sb.append(FlLocale.getString("Data_set")).append("=")
                            .append(dsF.getDisplayString()).append(" ");
                }
            }

            if (!auto && resultFeature.getBoolean("phaseintitle")) {
                DatasetFeature dsF = DatasetUtil.getDataset(resultFeature);
                if (dsF != null) {
                    if (dsF.hasProperty("phase")) {
                        // The phase is written from the data set's phase property and labelled in
                        // degrees.
                        sb.append(FlLocale.getString("Phase")).append("=")
                            .append(dsF.getDouble("phase")).append(" (deg) ");
                    }
                }
            }

            if (auto || resultFeature.getBoolean("solutionintitle")) {
                sb.append(DatasetUtil.describeSolution(resultFeature));
            }
        }

        if (!auto) {
            String s = resultFeature.getString("suffixintitle");
            if (s.length() > 0) {
                sb.append(s).append(" ");
            }
        }

        return sb.toString();
    }

    
    @Override
    public String getPlotAutoTitle() {

        StringBuffer sb = new StringBuffer(getPlotTitleSource());
        
        String tt = resultFeature.getString("titletype");
        // A "none" or "manual" title skips the child titles. Otherwise each active child's title
        // source is appended, followed by a space.
        if ("none".equals(tt) || "manual".equals(tt)) {
            return sb.toString();
        }
        List<PropFeature> subFeatures = (List<PropFeature>) (List) resultFeature.getFeature().getActiveList();
        for (PropFeature f : subFeatures) {
            PostOperation op = (PostOperation) f.getOperation();
            sb.append(op.getPlotTitleSource()).append(" ");
        }
        return sb.toString();
    }

    
    public void updateSavePointSelection(boolean add, String svpt) {
    }

    
    /** The grid settings of the GridBlock: manual spacing, spacings and extra lines of both axes. */
    public String[] getAxisGridProperties() {
        // Polar groups use the t and r axes, so they get tspacing, rspacing, textra and rextra;
        // other groups get the x and y names.
        String primary = polar ? "t" : "x";
        String secondary = polar ? "r" : "y";
        return new String[] { "manualgrid", primary + "spacing", secondary + "spacing", primary + "extra", secondary + "extra" };
    }

    public String getCommonXLabel() {
        String commonXString = null;
        // The condition is (1D and not polar) or 2D, so 3D and polar groups always get "". Each
        // active child's operation is cast to PlotOperation.
        if (getSDim()==1 && !polar || getSDim()==2) {
            List<PropFeature> subFeatures = (List<PropFeature>) (List) resultFeature.getFeature().getActiveList();
            for (PropFeature f : subFeatures) {
                PlotOperation op = (PlotOperation) f.getOperation();
                String xStr = op.getXLabel();
                
                // The first non-null label becomes the common one, and later null labels are
                // ignored. Example: labels "a", null, "a" give "a", while "a" then "b" gives "".
                if (commonXString==null) {
                    commonXString = xStr;
                } else if (!commonXString.equals(xStr) && xStr!=null) {
                    // Not the same, undefined.
                    return "";
                } 
            }
        } 
        // If no child provided a label, the result is "" and never null.
        if (commonXString==null) {
            commonXString = "";
        }
        return commonXString; 
    }

    
    public String getCommonYLabel() {
        String commonYString = null;
        
        // The same rule as getCommonXLabel, applied to the y labels: it is checked only for 1D
        // non-polar and 2D groups.
        if (getSDim()==1 && !polar || getSDim()==2) {
            List<PropFeature> subFeatures = (List<PropFeature>) (List) resultFeature.getFeature().getActiveList();
            for (PropFeature f : subFeatures) {
                PlotOperation op = (PlotOperation) f.getOperation();
                String yStr = op.getYLabel();
                
                if (commonYString==null) {
                    commonYString = yStr;
                } else if (!commonYString.equals(yStr) && yStr!=null) {
                    // Not the same, undefined.
                    return "";
                } 
            }
        } 
        // If no child provided a y label, the result is "" and never null.
        if (commonYString==null) {
            commonYString = "";
        }
        return commonYString; 
    }

    
    public void handleRemove() {
    }
}
