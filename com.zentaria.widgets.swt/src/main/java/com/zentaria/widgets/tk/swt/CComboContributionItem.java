package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionAdapter;
import com.zentaria.widgets.actions.CsActionEvent;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.actions.ICsActionListener;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuWithAction;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A CComboContributionItem is a control contribution item, adapted to be put in a toolbar, which 
 * displays a combo box. Each item in the combo box corresponds to an action. Selecting the item 
 * causes the triggering of the action.
 *
 */
public class CComboContributionItem extends CContributionItem {

    private Combo combo;
    /**
     * Set while the combo is filled or selected from code, so those changes do not trigger
     * actions.
     */
    private boolean suppressEvents = false;
    private final CsAction action;
    private final CsMenuWithAction menu;
    private final CsActionManager actionManager;
    
    /**
     * Both maps are keyed by item text, so menu items with equal text share one entry and the
     * later one wins.
     */
    private Map<String, CsAction> actionsByText = new HashMap<String, CsAction>();
    private Map<String, Integer> indexByText = new HashMap<String, Integer>();

    /**
     * Keeps the combo's enabled state, selection and tooltip in step with the main action.
     */
    private ICsActionListener actionListener = new CsActionAdapter() {
        public void enabledChanged(CsActionEvent e) {
            if (combo != null)
                combo.setEnabled(e.getAction().isEnabled());
        }

        public void textChanged(CsActionEvent e) {
            if (combo != null)
                selectItem(e.getAction().getText());
        }

        public void toolTipChanged(CsActionEvent e) {
            if (combo != null)
                combo.setToolTipText(e.getAction().getToolTip());
        }
    };

    private SelectionListener selectionListener = new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            if (!suppressEvents) {
                // Looks up the action by the selected text and triggers it only if it is still
                // enabled.
                int selectionIndex = combo.getSelectionIndex();
                String text = combo.getItem(selectionIndex);
                if (actionsByText.containsKey(text)
                        && actionsByText.get(text).isEnabled()) {
                    actionsByText.get(text).triggerAction();
                }
            }
        }
    };

    /**
     * Instantiates a new CComboContributionItem.
     *
     * @param action   action used to offer further interaction
     * @param menu     menu containing the items to gather and display in the combo box
     * @param actionManager action manager used to get the actions for the items of the menu
     */
    public CComboContributionItem(CsAction action, CsMenuWithAction menu,
        CsActionManager actionManager) {
        super(0, null);
        this.action = action;
        this.menu = menu;
        this.actionManager = actionManager;
        // A null action is accepted here, but createControl2 reads its text and enabled state.
        if (action != null)
            action.addActionListener(actionListener);
    }

    /**
     * Selects the item with the given text in the combo, without triggering
     * its action.
     */
    public void selectItem(String text) {
        try {
            suppressEvents = true;
            // Text that is not yet in the combo is added as a new item.
            if (!indexByText.containsKey(text)) {
                // The new text is appended at the end, so its index equals the item count before
                // adding.
                int count = combo.getItemCount();
                combo.add(text, count);
                indexByText.put(text, count);
            }
            // The flag is reset in finally so a failure here cannot leave later user selections
            // suppressed.
            combo.select(indexByText.get(text));
        } finally  {
            suppressEvents = false;
        }
    }
    
    /**
     * Synchronizes the entries in the combo box with the action items of the
     * menu. The combo stays empty if the menu's action is disabled.
     */
    public void refreshItems() {
        try {
            suppressEvents = true;
            combo.removeAll();
            this.actionsByText.clear();
            this.indexByText.clear();
            // When the menu's own action is disabled, the combo is left empty and both maps stay
            // cleared.
            boolean enable = (actionManager.getAction(menu
                    .getActionInfo()).isEnabled());
            if (enable) {
                int index = 0;
                for (CsMenuItem menuItem : menu.getMenuItems()) {
                    if (menuItem instanceof CsMenuAction) {
                        CsAction plotAction = actionManager.getAction(new CsActionInfo(menuItem.getTag()));
                        String text = plotAction.getText();
                        combo.add(text);
                        actionsByText.put(text, plotAction);
                        // The index counts only action items, matching their position in the combo
                        // because nothing else is added.
                        indexByText.put(text, index);
                        index++;
                    }
                }
            }
        } finally {
            suppressEvents = false;
        }
    }
    
    @Override
    protected Control createControl2(Composite parent) {
        Composite cont = new Composite(parent, SWT.NONE);
        GridData gridDataLbl = new GridData();
        GridData gridDataCombo = new GridData();
        gridDataCombo.grabExcessHorizontalSpace = false;
        gridDataCombo.horizontalAlignment = 1;
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        cont.setLayout(layout);

        Label label = new Label(cont, SWT.NONE);
        label.setText(this.action.getText());
        label.setLayoutData(gridDataLbl);
        // With SWT.READ_ONLY users can only pick existing items.
        this.combo = new Combo(cont, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        this.combo.setLayoutData(gridDataCombo);
        // Only a 10-character text limit is set here.
        this.combo.setTextLimit(10);
        this.combo.addSelectionListener(this.selectionListener);
        this.combo.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                action.removeActionListener(actionListener);
            }
        });
        this.action.removeActionListener(this.actionListener);
        this.action.addActionListener(this.actionListener);
        this.combo.setEnabled(this.action.isEnabled());

        
        selectItem(action.getText());
        return cont;
    }

    @Override
    protected Control getControl() {
        return combo;
    }
}
