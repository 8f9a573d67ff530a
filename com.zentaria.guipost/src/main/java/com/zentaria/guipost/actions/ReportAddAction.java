/*
 * Adds a report feature to the selected report list at one of four detail levels. Each Type
 * carries a label, an icon and a ReportLevel. doAction does nothing unless the selection is a
 * ReportFeatureList. In that case it creates a report operation, tags the new feature from the
 * operation's short name and stores the level id. For every level but custom it also fills the
 * report through ReportBuilder.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.ReportLevel;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.Locale;

/**
 * ADD Report.
 */
public class ReportAddAction extends MphAction {
	/**
	 * All four constants share one icon and no accelerator and differ only in text and level.
	 * REPORT_ADD_CUSTOM takes its level from ReportLevel.custom() rather than a constant.
	 */
	public enum Type {
		REPORT_ADD_BRIEF("Brief_report",
				"report_report.png",
				0,
				ReportLevel.BRIEF),
		REPORT_ADD_INTERMEDIATE("Intermediate_report", 
				"report_report.png", 
				0,
				ReportLevel.INTERMEDIATE),
		REPORT_ADD_COMPLETE("Complete_report", 
				"report_report.png",
				0,
				ReportLevel.COMPLETE),
		REPORT_ADD_CUSTOM("Custom_report",				
				"report_report.png", 
				0,
				ReportLevel.custom());
		
		private String text;
		private String icon;
		private int keyAccelerator;
		private ReportLevel level;

		Type(String text, String icon, int keyAccelerator, ReportLevel l) {
			this.text = text;
			this.icon = icon;
			this.keyAccelerator = keyAccelerator;
			this.level = l;
		}
		
		/**
		 * Used to get lower case name of enum
		 * @return lower case name of enum
		 */
		public String getLowerCaseName() {
			return this.name().toLowerCase(Locale.ENGLISH);
		}

		public ReportLevel getLevel() {
			return level;
		}
	}

	private final Type type;
	private ReportLevel level;
	
	public ReportAddAction(Type type) {
		super(type.getLowerCaseName(),
				CsAction.ActionType.BUTTON,
				type.text,
				type.icon == null ? null : new CsIcon(type.icon),
				type.keyAccelerator, 
				type.text);
		this.type = type;
		// The level is fixed at construction and written into each new report as its "level" id.
		this.level=type.getLevel();
	}

	@Override
	public boolean isInterruptActivity() {
		// Unlike the plot actions, adding a report interrupts ongoing activity and is recorded as
		// undoable.
		return true;
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.UNDOABLE;
	}

	@Override
	protected void doAction() {
		Object containerF = getSelectedObject();
		if (containerF instanceof ReportFeatureList) {
			ReportFeatureList f = (ReportFeatureList)containerF;
			IOperation op = OperationManager.create(OperationType.REPORT, ReportOperationID.REPORT.id());
			// The tag prefix is the operation's short name, and uniquetag keeps the new tag
			// distinct from reports already in the list.
			ReportFeature rf = (ReportFeature) f.create(f.uniquetag(((IReportOperation)op).getShortName()), op.getID());
			//assign reportLevel
			rf.set("level", level.getId());
			//if menu item was 'custom report' then leave default.
			if (!type.equals(Type.REPORT_ADD_CUSTOM)) {
				// Front matter goes in first, then nodes built from the current model and desktop,
				// so the model content follows the opening sections.
				com.zentaria.guipost.ReportBuilder.addFrontMatter(rf);
				com.zentaria.guipost.ReportBuilder.addModelTreeNodes(getEMFModel(), rf, getDesktop());
			}
		}
	}
}
