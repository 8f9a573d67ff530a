/*
 * Sets up and collects images for a physics interface section of a report. postCreateInit switches
 * report detail flags on or off by level, then runs SectionBlock's initialization. createBlocks
 * replaces the inherited blocks, rather than extending them, with an extended node-properties
 * block and a physics block. collectEntries queues the interface's own image when includeimage is
 * set. For each child row whose figure column is "on", it then queues images for that feature and,
 * recursively, for its whole subfeature tree.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import com.zentaria.report.ReportLevel;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class PhysicsBlock extends SectionBlock {

	public PhysicsBlock(String theBlockTag) {
		super(theBlockTag);
	}
	
	public String getShortName() {
		return "phys";
	}

	public String getDescription() {
		return "Physics_interface";
	}

	@Override
	protected PostBlock[] createBlocks() {
		// super.createBlocks() is not called, so only these two blocks appear for this item.
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		blocks.add(new ReportBlocks.ExtendedNodePropertiesBlock());
		blocks.add(new ReportBlocks.PhysicsBlock());
		return blocks.toArray(new PostBlock[0]);
	}

	@Override
	public void postCreateInit(PropFeature feature) {
		ReportLevel level = ReportUtil.getReportLevel((ReportFeature) feature); 
		// BRIEF switches everything off except the feature table. INTERMEDIATE turns both child
		// columns and variables on. COMPLETE also includes shape functions, weak expressions and
		// constraints. Selection, settings, equations and the feature table are set only at BRIEF.
		switch (level) {
		case BRIEF:
			feature.set("includeselection", false);
			feature.set("includesettings", false);
			feature.set("includeequations", false);
			feature.set("includefeaturetable", true);
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.OFF.toString(), 
					BooleanProp.OnOff.OFF.toString()});
			feature.set("includevariables", false);
			feature.set("includeshapefunctions", false);
			feature.set("includeweakexpressions", false);
			feature.set("includeconstraints", false);
			break;
		case INTERMEDIATE:
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.ON.toString(),
					BooleanProp.OnOff.ON.toString()});
			feature.set("includevariables", true);
			feature.set("includeshapefunctions", false);
			feature.set("includeweakexpressions", false);
			feature.set("includeconstraints", false);
			break;
		case COMPLETE:
			feature.set("childdefaults", new String[]{
					BooleanProp.OnOff.ON.toString(),
					BooleanProp.OnOff.ON.toString()}); 
			feature.set("includevariables", true);
			feature.set("includeshapefunctions", true);
			feature.set("includeweakexpressions", true);
			feature.set("includeconstraints", true);
			break;
		default:
			throw new RuntimeException("Undefined report output at level ");
		}
		super.postCreateInit(feature);
	}

	@Override
	public void collectEntries(ArrayList<ImageEntry> entries) {
		Physics physics = (Physics) reportFeature.getReference("noderef");
		if (physics == null) return;
		if (reportFeature.getBoolean("includeimage")) {
			entries.add(new ImageEntry(physics,
					"physics_" + physics.getTag() + "." + ReportUtil.getImageExtension(reportFeature),
					ReportUtil.getImageFormat(reportFeature),
					ReportOperationID.getID(getID())) );
		}
		// now add in any figures from the child entries
		String[][] cArr = reportFeature.getStringMatrix("children");
		// Each row's tag in column 0 is looked up among the interface's features, and column 2
		// decides whether that feature's figures are added.
		for (String[] children : cArr) {
			String tag = children[0];
			PhysicsFeature pFeat = physics.feature(tag);
			boolean withFigures = children[2].equals("on");
			if (withFigures) {
				addFeatureFigures(pFeat, physics.getTag(), entries);
			}
		}
	}
	
	/**
	 * Adds this feature's image, then recurses depth-first through its subfeatures, extending the
	 * name prefix by one tag per level. For example, interface spf, feature wall and child sub1
	 * give "physics_spf_wall.ext" and then "physics_spf_wall_sub1.ext".
	 */
	private void addFeatureFigures(PhysicsFeature pFeat, String xTag, ArrayList<ImageEntry> entries) {
		entries.add(new ImageEntry(pFeat,
				"physics_" + xTag + "_" + pFeat.tag() + "." + ReportUtil.getImageExtension(reportFeature),
				ReportUtil.getImageFormat(reportFeature),
				ReportOperationID.getID(getID())) );
		// add figures from its children until there is no children left
		for (PhysicsFeature child : pFeat.feature()) {
			addFeatureFigures(child, xTag + "_" + pFeat.tag(), entries);
		}
	}


}
