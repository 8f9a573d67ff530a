/*
 * Groups up to four widgets for one indexed model parameter: a description label, a symbol label,
 * the given editing widget and a unit label. The constructor reads the parameter's data set and
 * entity group from the model and uses the view options to decide which labels exist. fireChanged
 * applies the parameter's enabled and set state to every widget that is present. onModelChanged
 * rebinds and refreshes the symbol, editor and unit widgets on the display thread, then updates
 * the feature and marks the GUI model dirty.
 */
package com.zentaria.guiappl.view;

import com.zentaria.guimph.MphDesktopWindow;

import org.eclipse.swt.widgets.Display;

public class FeatureParamView extends FeatureWidget {
    /**
     * Slot 0 is the description, 1 the symbol, 2 the editor passed in and 3 the unit; every slot
     * except 2 may stay null.
     */
    private FeatureWidget[] views;
    private ParameterDisplay paramData;
    private ParameterView paramView;
    private String name;
    private int index;

    public FeatureParamView(final ApplFeatureViewInfo applFeatureViewInfo, final String s, final ViewOptions viewOptions, final AbstractFeatureWidget featureWidget) {
        this(applFeatureViewInfo, s, 0, viewOptions, featureWidget);
    }

    public FeatureParamView( final ApplFeatureViewInfo applFeatureViewInfo, final String name, final int index, final ViewOptions viewOptions, final AbstractFeatureWidget featureWidget) {
        super(applFeatureViewInfo);
        this.views = new FeatureWidget[4];
        this.name = name;
        this.index = index;
        final ModelDataAccess data = applFeatureViewInfo.getData();
        this.paramData = data.getDataSet(name);
        this.paramView = data.getEntityGroup(name);
        // Label tags start from the editor's tag with its last "_" suffix cut off, so "temp_edit"
        // becomes "temp"; a tag whose only underscore is at position 0 stays whole, and a null tag
        // falls back to the parameter name.
        String tag = featureWidget.widget.getTag();
        if (tag != null) {
            final int lastIndex = tag.lastIndexOf('_');
            if (lastIndex > 0) {
                tag = tag.substring(0, lastIndex);
            }
        }
        else {
            tag = name;
        }
        String a = null;
        if (viewOptions.isShowThird()) {
            a = this.paramData.getDescr(data.getParameterContainer(name), index);
            this.views[0] = new HtmlLabelWidget(tag + "_descr" + index, a);
        }
        String b = null;
        // The symbol label needs both the option and a nonzero dimension, and is skipped when the
        // symbol is null.
        if (viewOptions.isShowFirst() && viewOptions.getDimension() != 0) {
            b = this.paramData.getSymbol(data.getParameterContainer(name), index);
            if (b != null) {
                this.views[1] = new BoundLabelWidget(tag + "_symbol" + index, b, applFeatureViewInfo, name, index);
            }
        }
        // The editor is given the symbol when there is one, otherwise the description.
        if (b != null) {
            featureWidget.setSymbol(b);
        }
        else if (a != null) {
            featureWidget.setStringProperty(a);
        }
        this.views[2] = featureWidget;
        // The unit label is only added for editors that use direct editing.
        if (viewOptions.isShowSecond() && featureWidget.usesDirectEdit()) {
            this.views[3] = new EquationLabelWidget(tag + "_unit" + index, this.paramData.getDisplayName());
        }
    }

    @Override
    public FeatureWidget[] getSubWidgets() {
        return this.views;
    }

    @Override
    public void bindModel(final ModelDataAccess modelDataAccess) {
        // Only the data references are refreshed here; the sub-widgets are rebound in
        // onModelChanged.
        this.paramData = modelDataAccess.getDataSet(this.name);
        this.paramView = modelDataAccess.getEntityGroup(this.name);
    }

    @Override
    public void fireChanged() {
        if (this.paramData != null) {
            // Enabled state follows isEnabled and visibility follows isSet, both read at this
            // view's index.
            final boolean enabled = this.paramView.isEnabled(this.index);
            final boolean set = this.paramView.isSet(this.index);
            for (final FeatureWidget featureWidget : this.views) {
                if (featureWidget != null && featureWidget.getWidget() != null) {
                    featureWidget.getWidget().setEnabled(enabled);
                    featureWidget.getWidget().setVisible(set);
                }
            }
        }
    }

    @Override
    protected void onModelChanged() {
        // syncExec runs the block on the SWT UI thread and blocks the caller until it finishes.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                if (FeatureParamView.this.views[1] != null) {
                    FeatureParamView.this.views[1].bindModel(FeatureParamView.this.featureInfo.getData());
                }
                // The editor slot is always filled by the constructor with an
                // AbstractFeatureWidget, and the unit label is refreshed only inside this branch.
                if (FeatureParamView.this.views[2] != null) {
                    ((AbstractFeatureWidget) FeatureParamView.this.views[2]).refreshFrom(FeatureParamView.this.featureInfo.getData());
                        if (FeatureParamView.this.views[3] != null) {
                            ((EquationLabelWidget) FeatureParamView.this.views[3]).setEquation(FeatureParamView.this.paramData.getDisplayName());
                    }
                }
                // After the refresh the feature is updated and the desktop's GUI model is flagged
                // dirty; the desktop must be an MphDesktopWindow.
                FeatureParamView.this.featureInfo.update();
                ((MphDesktopWindow) FeatureParamView.this.featureInfo.getDesktop()).getGuiModel().setDirty(true);
            }
        });
    }
}
