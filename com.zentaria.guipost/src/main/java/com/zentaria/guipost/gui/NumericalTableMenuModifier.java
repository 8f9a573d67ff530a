/*
 * Builds a global menu of table actions for a numerical feature and points the feature's
 * "numerical_execute" action at the table it writes to. initialize stores the window, adds the
 * "num_new_table" tag and takes the window's action manager, then calls updateTableAction.
 * updateTableAction registers a table action in the window if none exists under that tag and hands
 * the tag to the execute action. populate later rebuilds the menu from the model's active tables
 * through the same window.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.ExecuteAction;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuModifierGlobal;

import java.util.Iterator;
import java.util.List;

public class NumericalTableMenuModifier extends CsMenuModifierGlobal {
    private MphDesktopWindow w;

    
    public NumericalTableMenuModifier() {
    	setMenuManager(new CsMenuManager());
    }
    
    /**
     * Must be called before the menu is used: populate and updateTableAction read the window set
     * here.
     */
    public void initialize(MphDesktopWindow window, NumericalFeature f) {
    	w = window;
        tags.add("num_new_table");
        setActionManager(w.getActionManager());
        updateTableAction(f);
    }

    private void updateTableAction(NumericalFeature f) {
    	String tableTag = f.getString("table");
        ExecuteAction exec = (ExecuteAction)getActionManager().getAction(new CsActionInfo("numerical_execute"));
        // The tag "new" selects the shared new-table action. Any other value is looked up as an
        // existing result table, with action tag "num_" plus that value, e.g. "tbl1" gives
        // "num_tbl1".
        if ("new".equals(tableTag)) {
            // The hasAction check keeps repeated calls from registering a second action under the
            // same tag.
            if (!w.getActionManager().hasAction(new CsActionInfo("num_new_table")))
                w.getActionManager().addAction(new NumericalTableAction("new_table", "New_table", w));
            exec.setTableAction("num_new_table");
        } else {
            String actionTag = "num_" + tableTag;
            TableFeature tf = f.getModel().result().table(tableTag);
            if (!w.getActionManager().hasAction(new CsActionInfo(actionTag)))
                w.getActionManager().addAction(new NumericalTableAction(tf.tag(), NumericalTableAction.buildTitle(tf), w));
            exec.setTableAction(actionTag);
            // Only an existing table becomes the GUI model's current table; for "new" the current
            // table is left as it was.
            w.getGuiModel().setCurrentTable(tf);
        }
    }

    protected void populate(CsMenuItemContainer container) {
        String menuName = container.getFullName();
        // Clearing first makes each populate call rebuild the entries instead of appending to
        // them; the new-table entry comes first, then the active tables in list order.
        clearContainer(container);
        addAction(new NumericalTableAction("new_table", "New_table", w), menuName);
        List tables = w.getEMFModel().result().table().getActiveList();
        Iterator iterator = tables.iterator();
        while (iterator.hasNext()) {
            PropFeature t = (PropFeature) iterator.next();
            addAction(new NumericalTableAction(t.tag(), NumericalTableAction.buildTitle(t), w), menuName);
        }

    }
}
