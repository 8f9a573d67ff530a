/*
 * Lets a property feature hold several references, each paired with an operation and an argument
 * string. They are stored as three parallel string arrays in the property panel, with names ending
 * in getSuffix(), where index i in each array belongs to the same reference. Choosing a command on
 * a tree node appends a reference through addReference, and getAction reads a node's operation
 * back by its position. updateArguments writes a description of each reference's arguments into
 * column 2 of the references table.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropertyWrapper;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsWidget;

import java.util.Arrays;

public class MultipleActionReferenceNodeTree extends ActionReferenceNodesTree {

    public MultipleActionReferenceNodeTree(String name, PropFeature pr, CsWidget widget, boolean showValueOfReference) {
        super(name, widget, showValueOfReference);
    }

    @Override
    protected String[] getListenedProperties() {
        // Only the base "entityReferences" name is listened to, matching the empty suffix below.
        return new String[]{"entityReferences"};
    }

    @Override
    protected void addToLayout(PropGridPanel layout) {
    }

    @Override
    protected void updateArguments(boolean editLastRow) {
        CsContentPanel cp = getContentPanel();

        // Runs only when the panel exists and the content panel has the references table;
        // otherwise it does nothing.
        if (propertyPanel != null && cp != null && cp.hasWidget("entityReferences" + getSuffix())) {
            CsTable ct = getContentPanel().getTable("entityReferences" + getSuffix());
            PropertyWrapper pDBTargets = propertyPanel.getProperty("entityReferences" + getSuffix());
            PropertyWrapper pDBActions = propertyPanel.getProperty("entityOperations" + getSuffix());
            String[] uuids = pDBTargets.getStringArray();
            String[] actions = pDBActions.getStringArray();
            for (int i = 0; i < uuids.length; i++) {
                // The operations array may be shorter than the references array; missing entries
                // count as the RUN action, the same default that getAction uses.
                String action = i < actions.length ? actions[i] : ActionTypes.RUN.getId();
                String s = DialogTitles.getArgumentDescription(propFeature.getModel(), uuids[i], action);
                if (s != null) {
                    ct.setValueAt(s, i, 2);
                } else {
                    // Row i of the table matches reference i, and a null description puts this
                    // text key in the row instead.
                    ct.setValueAt("The_command_does_not_need_arguments", i, 2);
                }
            }

            if (editLastRow) {
                // With editLastRow set, focus moves to the argument cell of the last row, which is
                // the row addReference has just appended.
                ct.focusCell(ct.getRowCount() - 1, 2);
            }
        }
    }

    /** A node's command is its reference's operation. */
    @Override
    protected String getOperation(String nodePath) {
        return getAction(nodePath);
    }

    /** Choosing a command for a node adds the node's reference with the command. */
    @Override
    protected boolean setOperation(String nodePath, String actionTag) {
        // Setting a command always appends; adding a node that is already listed makes a second
        // entry, while getAction still returns the first entry's operation.
        return addReference(nodePath, actionTag);
    }

    public String[] getRefProperty() {
        // Reads the array from the feature itself, not from the property panel.
        return propFeature.getStringArray("entityReferences" + getSuffix());
    }

    @Override
    protected String getAction(String uuid) {
        if (propertyPanel != null) {
            PropertyWrapper pDBTargets = propertyPanel.getProperty("entityReferences" + getSuffix());
            PropertyWrapper pDBActions = propertyPanel.getProperty("entityOperations" + getSuffix());
            String[] uuids = pDBTargets.getStringArray();
            String[] actions = pDBActions.getStringArray();
            // The first matching reference wins; null comes back when the node is not listed or
            // there is no panel.
            for (int i = 0; i < uuids.length; i++) {
                if (uuids[i].equals(uuid)) {
                    if (actions.length > i) {
                        return actions[i];
                    } else {
                        return ActionTypes.RUN.getId();
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    protected boolean addReference(String uuid, String externalMethodName) {
        if (propertyPanel != null) {
            PropertyWrapper pDBTargets = propertyPanel.getProperty("entityReferences" + getSuffix());
            PropertyWrapper pDBActions = propertyPanel.getProperty("entityOperations" + getSuffix());
            PropertyWrapper pDBArguments = propertyPanel.getProperty("entityArguments" + getSuffix());
            String[] uuids = pDBTargets.getStringArray();
            String[] actions = pDBActions.getStringArray();
            String[] arguments = pDBArguments.getStringArray();
            if (externalMethodName != null) {
                // Builds arrays one longer than the reference list. For example, references [a,
                // b], operations [x] and no arguments, with node c and command m, become [a, b,
                // c], [x, RUN, m] and ["", "", ""].
                String[] newuids = new String[uuids.length + 1];
                System.arraycopy(uuids, 0, newuids, 0, uuids.length);
                newuids[uuids.length] = uuid;
                String[] newactions = new String[newuids.length];
                String[] newargs = new String[newuids.length];
                Arrays.fill(newactions, ActionTypes.RUN.getId());
                Arrays.fill(newargs, "");
                // arraycopy needs the existing operations and arguments arrays to be no longer
                // than the new length, or it throws.
                System.arraycopy(actions, 0, newactions, 0, actions.length);
                System.arraycopy(arguments, 0, newargs, 0, arguments.length);
                newactions[uuids.length] = externalMethodName;
                // All three properties are written so that they keep the same length after every
                // append.
                pDBTargets.set(newuids);
                pDBActions.set(newactions);
                pDBArguments.set(newargs);
                return true;
            } else {
                // A null command leaves all three arrays unchanged.
                return false;
            }
        } else {
            return false;
        }
    }

    public String getSuffix() {
        // An empty suffix makes the property names plain, such as "entityReferences"; subclasses
        // change it to switch to another set of properties.
        return "";
    }
}
