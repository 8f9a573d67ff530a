/*
 * Sets up and collects images for a material section of a report. After creation, postCreateInit
 * maps the report level to defaults for the two on/off columns of the child table; at brief level
 * it also switches settings off. It then hands on to SectionBlock. collectEntries reads the
 * referenced material and queues the material's own plot when includeimage is set. For each child
 * row whose third column is on, it also queues a plot for every plottable function of the matching
 * property group.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import com.zentaria.report.ReportLevel;
import com.zentaria.report.function.FunctionPlotCheck;

import java.util.ArrayList;
import java.util.Arrays;

public class MaterialBlock extends SectionBlock {
	public MaterialBlock(String theBlockTag) {
		super(theBlockTag);
	}

	@Override
	public String getShortName() {
		return "mat";
	}

	@Override
	public String getDescription() {
		return "Material";
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		blocks.addAll(Arrays.asList(super.createBlocks()));
		blocks.add(new ReportBlocks.MaterialBlock());
		return blocks.toArray(new PostBlock[0]);
	}
	
	@Override
	public void postCreateInit(PropFeature feature) {
		ReportLevel level = ReportUtil.getReportLevel((ReportFeature) feature); 
		// The levels map to child defaults as follows: BRIEF gives OFF/OFF, INTERMEDIATE gives
		// ON/OFF and COMPLETE gives ON/ON. Any other level throws before the superclass
		// initialization runs.
		switch (level) {
		case BRIEF:
			feature.set("includesettings", false);
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.OFF.toString(), 
					BooleanProp.OnOff.OFF.toString()});
			break;
		case INTERMEDIATE:
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.ON.toString(), 
					BooleanProp.OnOff.OFF.toString()});
			break;
		case COMPLETE:
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.ON.toString(), 
					BooleanProp.OnOff.ON.toString()});
			break;
		default:
			throw new RuntimeException("Undefined report output at level " + ReportUtil.getReportLevel((ReportFeature) feature));
		}
		super.postCreateInit(feature);
	}

	@Override
	public void collectEntries(ArrayList<ImageEntry> entries) {
		Material mat = (Material) reportFeature.getReference("noderef");
		if (mat == null) return;
		// The inclusion of the material plot is specified by the includeimage  boolean, not the children array.
		if (reportFeature.getBoolean("includeimage")) {
			entries.add(new ImageEntry(mat,
					"material" + mat.tag() + "." + ReportUtil.getImageExtension(reportFeature),
					ReportUtil.getImageFormat(reportFeature),
					ReportOperationID.getID(getID())) );
		}
		// Each row holds the group tag in column 0 and the on/off figure flag in column 2, so
		// every row needs at least three entries.
		String[][] cArr = reportFeature.getStringMatrix("children");
		for (String[] children : cArr) {
			String tag = children[0];
			boolean b = children[2].equals(BooleanProp.OnOff.ON.toString());
			// The property group is looked up for every row, including rows whose flag is off.
			MaterialModel mp = mat.propertyGroup().get(tag);
			if (b) {
				for (PropFeature pf : mp.func()) {
					FunctionFeature ff = (FunctionFeature) pf;
					if (ff == null) continue;
					if (FunctionPlotCheck.isPlottable(ff)) {				
						// Function image names join the material, group and function tags, with no
						// underscore after "material". For example, material mat1, group def and
						// function k give "materialmat1_def_k.ext".
						entries.add(new ImageEntry(ff,
								"material" + mat.tag() + "_" + mp.tag() + "_" + pf.tag() + "." + ReportUtil.getImageExtension(reportFeature),
								ReportUtil.getImageFormat(reportFeature),
								ReportOperationID.FUNC) );
					}
				}
			}
		}
	}
}
