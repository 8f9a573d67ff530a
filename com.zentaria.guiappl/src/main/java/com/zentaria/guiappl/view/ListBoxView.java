/*
 * Shows a whole parameter as a list box. It uses multiple selection when the annotation widget
 * type is MULTI_LIST and single selection otherwise. On reload, every current entry of the binding
 * is selected. A commit writes the selected values over the entries and removes any entries beyond
 * them. suppressUpdate blocks any refresh that this view's own write triggers.
 */
package com.zentaria.guiappl.view;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.events.ICsSelectionListener;

public class ListBoxView extends AbstractFeatureWidget {

    protected CsListBox listBox;

    /**
     * True only inside writeItems, during which refreshFrom returns at once.
     */
    private boolean suppressUpdate = false;

    public ListBoxView(ApplFeatureViewInfo featureInfo, String featureName) {
        this(featureInfo, featureName, null);
    }

    public ListBoxView(ApplFeatureViewInfo featureInfo, String featureName,
                       ViewUpdater viewUpdater) {
        super(featureInfo);

        // This view works on all entries, not one, and the -1 only ends up in the widget name.
        this.entryIndex = -1;

        // Get initial settings
        dataBinding = featureInfo.getData().getDataSet(featureName);
        String[][] choices = dataBinding.getValidValues();

        CsListBox.SelectionMode selMode = CsListBox.SelectionMode.SINGLE;
        IAnnotation.WidgetType widtype = featureInfo.getData().getParamSpec(featureName).getAnnotations().getWidgetType();
        if (widtype.equals(IAnnotation.WidgetType.MULTI_LIST))
            selMode = CsListBox.SelectionMode.MULTIPLE;

        listBox = new CsListBox(featureName + "_listbox" + entryIndex,
                CsListBox.Size.DEFAULT, CsListBox.Size.DEFAULT, choices[0], choices[1], selMode);
        listBox.setSettings(getWidgetProps());


        widget = listBox;

        listBox.addSelectionListener((ICsSelectionListener) this);

        this.updateListener = viewUpdater;
        this.featureName = featureName;
    }


    @Override
    public void refreshFrom(ModelDataAccess dataNode) {
        if (suppressUpdate)
            return;
        dataBinding = dataNode.getDataSet(featureName);
        reloadItems();
    }

    public void reloadItems() {
		listBox.suspendEvents();
        try {
            String[][] choices = dataBinding.getValidValues();
            listBox.setItems(choices[0], choices[1]);
            // The selection is the full list of stored entries, read in index order.
            listBox.setSelectedValues(readItems());
        } finally {
            listBox.resumeEvents();
        }
    }

    @Override
    public void commit() {
        // On an FlException the earlier entries are written back before the exception is passed
        // on.
        String[] oldvalue =  readItems();
        try{
            String[] newItems = listBox.getSelectedValues();
            writeItems(newItems);
        }catch(FlException e){
            writeItems(oldvalue);
            throw e;
        }
    }

    private String[] readItems() {
        // One string per binding index from 0 to getLength minus 1; an empty binding gives an
        // empty array.
        String[] result = new String[dataBinding.getLength()];
        for (int i = 0; i < result.length; i++)
            result[i] = dataBinding.getString(i);
        return result;
    }

    private void writeItems(String[] newItems) {
        suppressUpdate = true;
        try {
            // Removes from the end so that lower indices do not shift; for 5 entries and 2
            // selected values, indices 4, 3 and 2 are removed, then 0 and 1 are set.
            for (int i = dataBinding.getLength() - 1; i >= newItems.length; i--)
                dataBinding.removeValue(i, 0);
            for (int i = 0; i < newItems.length; i++)
                dataBinding.setValue(newItems[i], i);
        }
        finally {
            // Reset in finally so that a failed write does not leave refreshes blocked.
            suppressUpdate = false;
        }
    }


}
