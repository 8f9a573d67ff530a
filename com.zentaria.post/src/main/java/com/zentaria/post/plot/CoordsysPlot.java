/*
 * Builds a coordinate-system plot on top of the arrow plot. The block list picks the solution
 * data, the coordinate system and the arrow styling. getVariableNames turns the referenced
 * system's base vectors into nine component expressions, and setupRenderInfo tells the renderer
 * which of those nine slots holds each base component. getBaseIndices, getComponentCount and
 * getStrides describe the same nine values as three groups of three, and applyScale rescales them.
 * Short name and description follow the evaluation dimension; a "sys" of "none" yields nine "0"
 * expressions and an empty generated title.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;

public class CoordsysPlot extends ArrowPlot {

	public CoordsysPlot(String name, int type) {
		super(name, type);
	}

	@Override
	protected PostBlock[] createPlotBlocks() {
        // Position controls appear only when the evaluation dimension equals the space dimension.
        // The flag is only ever raised here, and it also turns off the second argument of the
        // style block.
        if (sDim == getEvalEDim())
            positioningEnabled = true;

        ArrayList<PostBlock> pd = new ArrayList<PostBlock>();
        pd.add(PlotBlocks.SolutionDataBlock.create(new int[]{getSDim()}, getEvalEDim()));

        pd.add(new PlotBlocks.CoordinateSystemBlock(sDim, getEvalEDim()));
        pd.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true).setShortTitle(true));

        if (positioningEnabled) {
            pd.add(new ArrowBlocks.ArrowPositionBlock(sDim, "Positioning"));
        }

        pd.add(new ArrowBlocks.ArrowStyleBlock(false, !positioningEnabled));
        
        PlotBlocks.InheritStyleBlock inherit = new PlotBlocks.InheritStyleBlock();
        inherit.addInherited("arrowscale");
        inherit.addInherited("color");
        inherit.addInherited("deformscale");

        pd.add(inherit);

        return pd.toArray(new PostBlock[0]);
    }

	@Override
	protected String[] getVariableNames(AbstractDataSetOperation ds) {
        // base vector components of the coordinate system, stored transposed
        String[] exprs = new String[9];
        // With "sys" set to "none", no Coordsys reference is read and all nine expressions are
        // "0".
        if(!"none".equals(resultFeature.getString("sys"))) {
            Coordsys sys = (Coordsys) resultFeature.getReference("sys");
            String[] prefixAry = ((ICoordsysOperation)sys.getOperation()).getBaseVectorNames();
            String[][] baseexprArrayHolder = new String[3][3];
            // Row i holds base vector i. With base names {"x","y","z"}, row 1 becomes
            // {"y1","y2","y3"}.
            for (int i=0; i<3; i++) {
                Arrays.fill(baseexprArrayHolder[i], "0");
                for (int j=0; j<prefixAry.length; j++) {
                    baseexprArrayHolder[i][j] = prefixAry[i] + (j+1);
                }
            }
            // For a 2D axisymmetric geometry, the second and third component of every row swap
            // places, so {"x1","x2","x3"} is stored as {"x1","x3","x2"}.
            if (sys.getGeom().getSdim() == 2 && sys.getGeom().isAxisymmetric()) {
                String swapPlaceholder = null;
                for (int i=0; i<3; i++) {
                    swapPlaceholder = baseexprArrayHolder[i][2];
                    baseexprArrayHolder[i][2] = baseexprArrayHolder[i][1];
                    baseexprArrayHolder[i][1] = swapPlaceholder;
                }
            }
            // The matrix is written to the feature as "baseexpr" so that
            // ExpressionBlock.getExpressions can read it back under the "base" prefix. It comes
            // back as a flat list with root names removed, indexed row by row.
            resultFeature.set("baseexpr", baseexprArrayHolder);
            String[] baseexprNoRoot = PlotBlocks.ExpressionBlock.getExpressions(resultFeature, "base");
            // The transpose puts component j of vector i at j*3+i. For example, baseexprNoRoot[5]
            // (vector 1, component 2) lands in exprs[7].
            for (int i=0; i<3; i++) {
                for (int j=0; j<3; j++ ) {
                    exprs[j*3+i] = baseexprNoRoot[i*3+j];
                }
            }
        } else {
            Arrays.fill(exprs, "0");
        }
		return exprs;
	}


	@Override
	protected void setupRenderInfo(PostExpression exprs) {

		// Each BASE_rc tag points at slot 3r+c of the transposed list built by getVariableNames,
		// so BASE_12 reads slot 5.
		RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.BASE_00, 0);
		info.add(RenderPostDataInfo.InfoType.BASE_01, 1);
		info.add(RenderPostDataInfo.InfoType.BASE_02, 2);
		info.add(RenderPostDataInfo.InfoType.BASE_10, 3);
		info.add(RenderPostDataInfo.InfoType.BASE_11, 4);
		info.add(RenderPostDataInfo.InfoType.BASE_12, 5);
		info.add(RenderPostDataInfo.InfoType.BASE_20, 6);
		info.add(RenderPostDataInfo.InfoType.BASE_21, 7);
		info.add(RenderPostDataInfo.InfoType.BASE_22, 8);
		renderInfo.setInfo(info);

		// Any space dimension other than 2 falls back to the 3D plot type.
		if (sDim == 2)
			renderInfo.setPlotType(RenderPostData.PlotType.COORDSYS_2D);
		else
			renderInfo.setPlotType(RenderPostData.PlotType.COORDSYS_3D);
	}

	/**
	 * These indices, three components and a stride of 3 match the transposed layout: vector i
	 * occupies slots i, i+3 and i+6.
	 */
	@Override
	protected int[] getBaseIndices() {
		return new int[] {0,1,2};
	}

	@Override
	protected int getComponentCount() {
		return 3;
	}

	@Override
	protected int[] getStrides() {
		return new int[] {3, 3, 3};
	}

	@Override
	protected void applyScale(PostData pd, double scaleFactor) {
		// Scale the arrow data with the scale factor
        pd.scale(ArrayUtil.range(0, 1, 8), scaleFactor);
	}

	@Override
	public String getShortName() {
        // Evaluation dimension 1 gives "sysl", 2 gives "syss" and any other value "sysv".
        // getDescription uses the same split.
        if (getEvalEDim() == 1)
            return "sysl";
        else
        if (getEvalEDim() == 2)
            return "syss";
        else
        	return "sysv";
	}

	@Override
    public String getDescription() {
        if (getEvalEDim() == 1)
            return "Coordinate_system_line";
        else
        if (getEvalEDim() == 2)
            return "Coordinate_system_surface";
        else
        	return "Coordinate_system_volume";
	}

    @Override
	protected String getTypeName() {
		return "Coordinate_system";
	}

    @Override
    public String[] getDefaultSubOperations() {
        FlStringList subOperations = new FlStringList();
        subOperations.add(PostOperationID.DEFORM.toString());
        subOperations.add(PostOperationID.FILTER.toString());
        return subOperations.toArray();
    }

    @Override
	protected String getFormattedDescription() {
		// Custom title
		String title = PlotBlocks2.TitleBlock.titleFromFeature(resultFeature);
		// A title is generated only when the feature carries no custom title.
		if (title == null) {
			if(!"none".equals(resultFeature.getString("sys"))) {
				ResultFeature plotGroup = ((ResultFeature) resultFeature).getPlotGroup();
				boolean printType = false;
				boolean printDescription = false;
				// "auto" prints both parts and ignores the two plot-group flags.
				if("auto".equals(plotGroup.getString("titletype"))) {
					printType = true;
					printDescription = true;
				} else {
					printType = plotGroup.getBoolean("typeintitle");
					printDescription = plotGroup.getBoolean("descriptionintitle");
				}
				Coordsys coordsys = (Coordsys) resultFeature.getReference("sys");
				// With both parts, the title is the localized plot description, ": ", then the
				// system's localized description. With only the type, the trailing ": " remains.
				// With neither, the title is empty.
				title = (printType ? FlLocale.getString(getDescription()) + ": " : "")
						+ (printDescription ? FlLocale.getString(coordsys.getOperation().getDescription()) : "");
			} else {
				title = "";
			}
		}
		return title;
	}
}
