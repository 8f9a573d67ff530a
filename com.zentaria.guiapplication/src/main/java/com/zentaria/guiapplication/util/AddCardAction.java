/*
 * Opens the new-card dialog for the current context object as a small table-toolbar action. When
 * the dialog closes, it moves the focus to the last row of the table set through setTableSource.
 * The callback reads tableSource only at close time, so it uses whatever source is set at that
 * moment, not the one set when the action ran.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.PostCloseOperation;
import com.zentaria.guiapplication.view.ApplicationNewCardView;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.propwidgets.TableAction;
import com.zentaria.propwidgets.TableSource;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.actions.CsAction;

public class AddCardAction extends MphContextAction implements TableAction
{
    public static final String ACTION_ID = "application_add_card_action";
    private CsAction.ActionSize preferredSize;
    private TableSource tableSource;
    
    public AddCardAction()
    {
        // The action starts with no table source and the small size. The table source arrives
        // later through setTableSource.
        super(ACTION_ID, "Add_card", new CsIcon("add_row.png"));
        this.tableSource = null;
        this.preferredSize = CsAction.ActionSize.SMALL;
    }
    
    protected void doAction()
    {
		ViewManager gui = getDesktopWindow().getViewManager();
		ApplicationNewCardView view = new ApplicationNewCardView(getContextObject());
		// The callback is attached before the asynchronous show, so it is already registered when
		// the dialog closes.
		view.addPostCloseOperation(new PostCloseOperation() {
			@Override
			public void postClose()
			{
				CsTable table = (CsTable) tableSource.getTableComponent();
			
				// With zero rows there is no last row, so focus stays put. With 5 rows, focus goes
				// to row index 4, column 1.
				if(table.getRowCount() > 0){
				table.focusCell(table.getRowCount() - 1 , 1);
				}
		}});
		
		gui.showDialogAsync(view);
    }
    
    public UndoType getUndoType()
    {
        // Opening the dialog records no undo step for this action.
        return UndoType.NONE;
    }
    
    public void setPreferredSize(CsAction.ActionSize preferredSize)
    {
        this.preferredSize = preferredSize;
    }
    
    public CsAction.ActionSize getPreferredSize()
    {
        return this.preferredSize;
    }
    
    public void setTableSource(final TableSource source)
    {
        this.tableSource = source;
    }
    
    public void clearTableSource()
    {
        this.tableSource = null;
    }
    
    public CsAction.TooltipMode getTooltipMode()
    {
        return CsAction.TooltipMode.TEXT;
    }
}
