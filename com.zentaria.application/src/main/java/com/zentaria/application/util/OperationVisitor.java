package com.zentaria.application.util;

import com.zentaria.application.operations.ArrayInputOperation;
import com.zentaria.application.operations.CardOperation;
import com.zentaria.application.operations.CardReferenceOperation;
import com.zentaria.application.operations.CardStackOperation;
import com.zentaria.application.operations.EquationOperation;
import com.zentaria.application.operations.FeatureOperation;
import com.zentaria.application.operations.FileBrowserOperation;
import com.zentaria.application.operations.FormCollectionOperation;
import com.zentaria.application.operations.FormLayoutOperation;
import com.zentaria.application.operations.FormReferenceOperation;
import com.zentaria.application.operations.GraphicsOperation;
import com.zentaria.application.operations.GridLayout;
import com.zentaria.application.operations.GridPanelOperation;
import com.zentaria.application.operations.InputWidgetOperation;
import com.zentaria.application.operations.LogOperation;
import com.zentaria.application.operations.MessageLogOperation;
import com.zentaria.application.operations.PassThroughOperation;
import com.zentaria.application.operations.RangeWidgetOperation;
import com.zentaria.application.operations.ResultsTableOperation;
import com.zentaria.application.operations.SectionFrameOperation;
import com.zentaria.application.operations.SectionListOperation;
import com.zentaria.application.operations.SelectionInputOperation;
import com.zentaria.application.operations.TableOperation;
import com.zentaria.application.operations.TitledWindowOperation;
import com.zentaria.application.operations.ToolbarItemOperation;
import com.zentaria.application.operations.UntitledWindowOperation;
import com.zentaria.application.operations.WidgetOperation;
import com.zentaria.application.operations.WindowPlacementOperation;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Walks the nodes of a form or window: each node's operation calls the visit method of its kind,
 * and the children of a node are visited, with a copy of the visitor, when that call returns true.
 * A kind that a visitor does not handle falls back to the more general kind (an input widget to a
 * widget, a widget to a plain node); a plain node's children are not visited.
 */
public abstract class OperationVisitor implements Cloneable {

	/** What the grid cells of the form being visited are shifted by (its margin column and row). */
	protected int columnOffset;
	protected int rowOffset;

	public boolean visitFeature(FeatureOperation op, PropFeature propFeature) {
		return false;
	}

	public boolean visitWidget(WidgetOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitInputWidget(InputWidgetOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitFileBrowser(FileBrowserOperation op, PropFeature propFeature) {
		return visitInputWidget(op, propFeature);
	}

	public boolean visitRangeWidget(RangeWidgetOperation op, PropFeature propFeature) {
		return visitInputWidget(op, propFeature);
	}

	public boolean visitArrayInput(ArrayInputOperation op, PropFeature propFeature) {
		return visitInputWidget(op, propFeature);
	}

	public boolean visitSelectionInput(SelectionInputOperation op, PropFeature propFeature) {
		return visitInputWidget(op, propFeature);
	}

	public boolean visitTable(TableOperation op, PropFeature propFeature) {
		return visitInputWidget(op, propFeature);
	}

	public boolean visitEquation(EquationOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitGridLayout(GridLayout op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitCardStack(CardStackOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitFormCollection(FormCollectionOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitFormReference(FormReferenceOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitCardReference(CardReferenceOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitSectionFrame(SectionFrameOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitSectionList(SectionListOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean visitCard(CardOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitGridPanel(GridPanelOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitToolbarItem(ToolbarItemOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitUntitledWindow(UntitledWindowOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitTitledWindow(TitledWindowOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean visitWindowPlacement(WindowPlacementOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	/** A node that only groups others: its children are visited in its place. */
	public boolean skipOperation(PassThroughOperation op, PropFeature propFeature) {
		return true;
	}

	public boolean applyLayoutOperation(FormLayoutOperation op, PropFeature propFeature) {
		return visitFeature(op, propFeature);
	}

	public boolean addGraphicsWidget(GraphicsOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean addLogWidget(LogOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean addMessageLogWidget(MessageLogOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	public boolean addResultsTableWidget(ResultsTableOperation op, PropFeature propFeature) {
		return visitWidget(op, propFeature);
	}

	/** The visitor of a form that is built inside the current one (a form reference's form). */
	public OperationVisitor createNestedForm(PropFeature child) {
		return copy();
	}

	/** A copy of the visitor, for a child node or a nested form. */
	public OperationVisitor copy() {
		try {
			return (OperationVisitor)clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A visitor copies itself as Object does; a subclass that keeps stacks gives the copy its own. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
