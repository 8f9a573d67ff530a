/*
 * Supplies the tree menu, context toolbar and icon for report nodes of one report operation type.
 * createFeatureMenu always builds a "tree" menu with a separator, adding "report_write" first when
 * the operation is executable. A section node then gets a section action plus Basic and Model
 * submenus of fixed entries. Other nodes that allow sub-operations get one entry per child
 * operation. The toolbar always holds only "report_write", and getIcon maps the constructor's
 * operation id to an icon file name.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.List;

public class ReportMenuProvider extends BaseOperationGui implements IGuiPostOperation {

	/**
	 * Set once in the constructor; getIcon switches on it, and a switch on a null enum throws
	 * NullPointerException.
	 */
	private final ReportOperationID operationId;

	public ReportMenuProvider(ReportOperationID operationId) {
		super();
		this.operationId = operationId;
	}
	
	@Override
	public CsMenuManager createFeatureMenu(PropFeatureList lst, PropFeature feature) {
		
		CsMenuManager csMenuManager = new CsMenuManager();
		
		String menuName = "tree";
		csMenuManager.addMenu(menuName, "Tree", null);
		// The cast assumes every feature given to this provider has an IReportOperation.
		if (((IReportOperation) feature.getOperation()).isExecutable()) {
			csMenuManager.addAction("report_write", menuName);
		}
		csMenuManager.addSeparator("tree");

		// Action tags are "report_" plus an operation id; submenu paths are dotted, e.g.
		// "tree.basic" and "tree.model".
		if (feature.getOperationID().equals(ReportOperationID.SECTION.id())) {
			csMenuManager.addAction("report_" + ReportOperationID.SECTION.id(), menuName);

			String basicName = "basic";
			csMenuManager.addMenu(basicName, "Basic", menuName);
			for (String basicmenu : ReportOperationID.BASICFEATURES) {
				csMenuManager.addAction("report_" + basicmenu, menuName + "." + basicName);
			}

			String modelName = "model";
			csMenuManager.addMenu(modelName, "Model", menuName);
			for (String basicmenu : ReportOperationID.MODELFEATURES) {
				csMenuManager.addAction("report_" + basicmenu, menuName + "." + modelName);
				// A separator follows each of the node, pair, mesh and solution entries, which
				// splits the Model submenu into groups at those points.
				if (basicmenu.equals(ReportOperationID.MODELNODE.id())
						|| basicmenu.equals(ReportOperationID.PAIR.id())
						|| basicmenu.equals(ReportOperationID.MESH.id())
						|| basicmenu.equals(ReportOperationID.SOL.id())) {
					csMenuManager.addSeparator(menuName + "." + modelName);						
				}
			}
		}
		else if (feature.getOperation().getAllowedSubOperations().length > 0) {
			// The cast through raw List lets the list be iterated as IOperation without a checked
			// conversion.
			for (IOperation childOperation : (List<IOperation>) (List) ((ReportFeature) feature).feature().getOperations()) {
				String childOperationId = childOperation.getID();
				csMenuManager.addAction("report_" + childOperationId, menuName);
			}
			csMenuManager.addSeparator(menuName);
		}

		return csMenuManager;
	}

	@Override
	public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo info) {
		CsToolBarManager csToolBarManager;

		csToolBarManager = new CsToolBarManager();
		csToolBarManager.addToolBar("settingstoolbar");
		csToolBarManager.addAction("report_write", "settingstoolbar");

		return csToolBarManager;
	}

	public String getIcon() {
		
		// PHYSICS and PHYSICSFEATURE share one icon, as do TBLROW and TBLHROW.
		switch (operationId) {
		case COORDSYSTEM:
			return "coordinate_systems.png";
		case CPL:
			return "couplings.png";
		case DATASET:
			return "dataset.png";
		case EXPORT:
			return "results_export.png";
		case FUNC:
			return "function.png";
		case GEOM:
			return "geometry.png";
		case MATERIAL:
			return "material.png";
		case MESH:
			return "mesh.png";
		case NUMERICAL:
			return "numerical_results.png";
		case PARAM:
			return "parameter.png";
		case PHYSICS:
			return "physics.png";
		case PHYSICSFEATURE:
			return "physics.png";
		case PLOTGROUP:
			return "post.png";
		case PROBE:
			return "probe.png";
		case SELECTION:
			return "selections.png";
		case SOL:
			return "solve.png";
		case STUDY:
			return "study.png";
		case TABLE:
			return "post_table.png";
		case VARIABLES:
			return "expressions.png";
		case PAIR:
			return "contact_pair.png";
		case REPORT:
			return "report_report.png";
		case TITLEPAGE:
			return "report_title.png";
		case TOC:
			return "report_tableofcontents.png";
		case SECTION:
			return "report_section.png";
		case HEADING:
			return "report_heading.png";
		case IMAGE:
			return "report_image.png";
		case LINK:
			return "report_link.png";
		case LIST:
			return "report_list.png";
		case LISTITEM:
			return "report_list_item.png";
		case TBL:
			return "report_table.png";
		case TBLROW:
			return "report_table_row.png";
		case TBLHROW:
			return "report_table_row.png";
		case TEXT:
			return "report_paragraph.png";
		case MODEL:
			return "zentaria_small.png";
		case MODELNODE:
			return "model_3d.png";
		}
		// An operation id without a case above has no icon of its own.
		return null;
	}
}
