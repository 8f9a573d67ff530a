/*
 * Finds where particle trajectories cross a cut plane, and optionally parallel planes, and draws
 * the crossings as 2D or 3D points with a colour and a radius value. The result must sit on a
 * cut-plane dataset whose own dataset is a particle dataset; getVariableNames and evaluate both
 * enforce this through getParticleOperation. evaluate puts the colour, radius and signed-distance
 * expressions in fixed columns and builds trajectory line data. It then keeps the points where the
 * distance column crosses zero or the extra plane offsets, and in 2D moves those points into the
 * plane's basis coordinates. The radius column is auto-scaled at the end.
 */
package com.zentaria.post.plot;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.CutPlane;
import com.zentaria.post.dataset.DatasetBlocks;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.ParticleDataSet;
import com.zentaria.post.props.ReferenceFilter;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;

public class PoincareMap extends PlotOperation {

    public PoincareMap(String tag) {
        super(tag, 0);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        ArrayList list = new ArrayList();

        // Only cut-plane datasets are offered. The binding accepts a reference only when its
        // dataset exists and has the particle operation ID.
        PlotBlocks.SolutionDataBlock planeFilter = new PlotBlocks.SolutionDataBlock(null, -1, true, new String[]{DatasetOperationID.CUTPLANE.toString()});
        planeFilter.setLabel("Cut_plane");
        planeFilter.setDataBinding(new ReferenceFilter() {

            public boolean accepts(PropFeature reference) {
                DatasetFeature df = DatasetUtil.getDataset(reference);
                if (df != null && DatasetOperationID.PARTICLE.toString().equals(df.getOperationID())) {
                    return true;
                }
                return false;
            }
        });
        list.add(planeFilter);

        list.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
        list.add(new PlotBlocks3.RadiusStyle());

        // Colour, range and sphere scale settings are inherited.
        PlotBlocks.InheritStyleBlock blk = new PlotBlocks.InheritStyleBlock();
        blk.addInherited("color");
        blk.addInherited("range");
        blk.addInherited("spherescale");

        list.add(blk);
        return (PostBlock[]) list.toArray(new PostBlock[0]);
    }

    @Override
    public String getDescription() {
        return "Poincare_map";
    }

    public String getShortName() {
        return "poma";
    }

    @Override
    protected String[] getVariableNames(AbstractDataSetOperation dataset) {
        // The particle-tracing license is checked out each time variable names are requested,
        // before the dataset is validated.
        LicenseManager.checkOut(LicenseType.PARTICLE_TRACING);
        DatasetFeature parent = DatasetUtil.getDataset(this.resultFeature);
        // Fails with the dataset's tag and localized description when the result's dataset is not
        // a cut plane.
        if (!DatasetOperationID.CUTPLANE.toString().equals(parent.getOperationID())) {
            throw new FlException(
                            "Operation_cannot_be_performed_on_data_set_X#" + DatasetUtil.getDataset(this.resultFeature).tag() + " (" + FlLocale.getString(dataset.getDescription()) + ")");
        }

        ParticleDataSet particle = getParticleOperation();
        FlStringList varnames = new FlStringList();
        // Names are the base variable names followed by the particle's position degree-of-freedom
        // names.
        varnames.addAll(super.getVariableNames(dataset));
        varnames.addAll(particle.getPosDof());
        return varnames.toArray();
    }

    /**
     * Walks two levels: from the result to the cut-plane feature, then to that plane's dataset. It
     * throws when that dataset is missing or is not a particle dataset.
     */
    private ParticleDataSet getParticleOperation() {
        PropFeature planeFeature = DatasetUtil.getDataset(this.resultFeature);
        DatasetFeature df = DatasetUtil.getDataset(planeFeature);

        if ((df == null) || (!DatasetOperationID.PARTICLE.toString().equals(df.getOperationID()))) {
            throw new FlException("The_cut_plane_does_not_correspond_to_a_particle_data_set");
        }
        return (ParticleDataSet) df.getOperation();
    }

    @Override
    protected PostData[] evaluate(AbstractDataSetOperation input, PostArgs pargs, PostExpression exprs) {
        DatasetFeature df = DatasetUtil.getDataset(this.resultFeature);

        CutPlane dset = (CutPlane) input;
        ParticleDataSet particle = getParticleOperation();

        ExpressionList elist = new ExpressionList(exprs);
        // When there is no first expression, a constant 0.0 keeps the colour expression at column
        // 0. The radius then stays at column 1 and the distance at column 2.
        if (!exprs.hasFirstExpression()) {
            elist.add(String.valueOf(0.0D));
        }

        String expr = this.resultFeature.getString("pointradiusexpr");

        // The radius expression is converted to native form and its root names are removed before
        // it is added, flagged, as column 1.
        expr = NativeStrings.toNative(expr);
        expr = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[]{expr})[0];
        elist.addFlagged(expr, true);

        double[] normal = new double[3];
        double[][] coords = new double[][]{new double[2], new double[2], new double[2]};

        double[] O = new double[3];

        // Fills the plane origin O and a 3×2 frame. After transposing, its two rows are the
        // in-plane directions. Their cross product, normalized, is the plane normal, and op =
        // O·normal is the plane's offset along it.
        DatasetBlocks.PlaneDataBlock.fillPlaneFrame(df, 3, O, coords);

        double[][] gnormals = ArrayUtil.transpose(coords);

        ArrayUtil.crossInto(gnormals[0], gnormals[1], normal);
        ArrayUtil.scale(normal, 1.0D / ArrayUtil.norm(normal));
        double op = ArrayUtil.dot(O, normal);
        // Dividing the normal by the geometry scale makes the distance expression accept unscaled
        // coordinates. For a plane z = 2 with directions (1,0,0) and (0,1,0) and scale 1, the text
        // is +0.0*x+0.0*y+1.0*z-2.0, if the coordinates are named x, y and z.
        ArrayUtil.scale(normal, 1.0D / input.getGeomScale());

        // signed distance to the cut plane, in geometry units
        String[] vars = input.getCoordNames(3);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            buf.append('+').append(normal[i]).append("*").append(vars[i]);
        }
        buf.append('-').append(op);
        elist.add(NativeStrings.toNative(buf.toString()));

        int lspos = 0;
        int lwpos = 1;
        int points = 2;
        setRenderInfo(lspos, lwpos);

        int linecoord = -1;
        boolean is2D = false;
        // In 2D the plane's basis expressions are appended after the distance column at columns 3
        // and 4. They become the point coordinates later.
        if (getSDim() == 2) {
            is2D = true;
            linecoord = 3;
            elist.addAll(dset.getBasisExpressions());
        }

        PostData data = ParticleTrajectoryPlot.buildLineData(this.resultFeature, particle, elist, pargs);
        data.setDataCount(data.getDataCount() - 1);

        // Crossing levels are 0 for the cut plane itself, plus the "genparadist" offsets when
        // "genparaactive" is "on".
        DoubleList dlist = new DoubleList();
        dlist.add(0.0D);

        String active = df.getString("genparaactive");
        if ("on".equals(active)) {
            double[] genParas = df.getDoubleArray("genparadist");
            dlist.addAll(genParas);
        }

        // keep the points where the distance column crosses the given levels
        PostDataCopier copier = new PostDataCopier(data);
        // Crossings are searched in column "points", the distance column.
        PostData data1 = copier.findCrossings(dlist.toArray(), points, null);

        data.dispose();

        // The 2D result takes its coordinates from columns 3 and 4 and its data from the columns
        // before linecoord. The coordinates are then scaled by the inverse geometry scale.
        if (is2D) {
            PostData d2 = new PostData(data1);
            d2.setCoordsFrom(data1, new int[]{linecoord, linecoord + 1});
            d2.setDataFrom(data1, ArrayUtil.range(0, 1, linecoord - 1));
            data1.dispose();
            d2.scaleCoords(1.0D / input.getGeomScale());
            data1 = d2;
        }
        AbstractDataSetOperation scaledata = null;
        // Auto-scaling of the radius column uses the cut-plane input in 2D and the particle
        // dataset in 3D. It writes "sphereradiusscale" with base factor 0.003.
        if (getSDim() == 2) {
            scaledata = input;
        } else {
            scaledata = particle;
        }
        autoScaleProperty(scaledata, pargs, data1, lwpos, "sphereradiusscale", 0.003D);

        return new PostData[]{data1};
    }

    /**
     * Puts colour and radius in one render info entry, each pointing to its data column. The plot
     * type follows the space dimension.
     */
    private void setRenderInfo(int lineStyleDataPos, int radiusDataPos) {
        RenderPostDataInfo ri = new RenderPostDataInfo(RenderPostDataInfo.InfoType.COLOR, lineStyleDataPos);
        ri.put(RenderPostDataInfo.InfoType.RADIUS, radiusDataPos);

        if (getSDim() == 2) {
            this.renderInfo.setPlotType(RenderPostData.PlotType.POINTS_2D);
        } else {
            this.renderInfo.setPlotType(RenderPostData.PlotType.POINTS_3D);
        }

        this.renderInfo.addInfo(ri);
    }

    @Override
    public String[] getDefaultSubOperations() {
        return new String[]{PostOperationID.COLOR.toString()};
    }

    @Override
    protected int computeEDim(ResultFeature feature) {
        return getEvalEDim();
    }

    @Override
    protected void postProcessRenderData(RenderPostData[] rpds) {
        super.postProcessRenderData(rpds);
        if ((rpds == null) || (rpds[0] == null)) {
            return;
        }
        // Names the property that holds the radius scale, so the render data can be linked to it.
        rpds[0].setAttribute("radiusscaleprop", "sphereradiusscale");
    }

    @Override
    protected String getFormattedDescription() {
        // An explicit title wins. Otherwise the localized type name is used when the plot group's
        // title type is "auto" or "typeintitle" is set, and an empty string in any other case.
        String title = PlotBlocks2.TitleBlock.titleFromFeature(this.resultFeature);
        if (title == null) {
            ResultFeature res = ((ResultFeature) this.resultFeature).getPlotGroup();
            boolean autotitle = "auto".equals(res.getString("titletype"));
            if ((autotitle) || (res.getBoolean("typeintitle"))) {
                title = FlLocale.getString(getTypeName());
            } else {
                title = "";
            }
        }
        return title;
    }
}
