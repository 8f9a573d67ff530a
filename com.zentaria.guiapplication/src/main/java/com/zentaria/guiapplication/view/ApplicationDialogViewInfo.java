/*
 * Turns a form feature into a dialog view. The constructor picks the style tag and the size from
 * layoutMode, formSize, the grow settings and the margins. A second, "real" property context can
 * be attached: preInit copies it into the display properties, storeValues copies the display
 * values back, and onHide detaches it. ButtonListener maps the ok, apply and cancel buttons to
 * store-and-hide, store, and hide. Its storing flag blocks re-entry. preShow turns off busy
 * recording on the main axis views and lifecycle listeners while the base show runs.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.application.util.PropertyLock;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

public class ApplicationDialogViewInfo extends ApplicationWindowView {

    private IPropertyContext realProperties;

    private boolean storing;

    private boolean fakeModal;

    public ApplicationDialogViewInfo(String envPrefix, PropFeature formFeature) {
        super(getViewTag(formFeature, envPrefix + "dialog_"),
                DialogTitles.translate(formFeature, formFeature.getString("title")),
                formFeature);

        useTopPanel = false;

        String lm = formFeature.getString("layoutMode");
        if("sketch".equals(lm)) {
            setDialogStyleTag("FormEditorSketch");
        } else {
            setDialogStyleTag("FormEditorGrid");
        }
        if(formFeature.getBoolean("formResizable")) {
            makeResizable();
        }
        // A dimension keeps -1 unless formSize is "manual", or a table layout names "grow" for
        // that axis.
        int width = -1;
        int height = -1;
        String formSize = formFeature.getString("formSize");

        if("manual".equals(formSize)) {
            width = formFeature.getInt("width");
            height = formFeature.getInt("height");
        } else if ("table".equals(lm)) {
            String[] growColumns = formFeature.getStringArray("growColumns");
            if(ArrayUtil.contains(growColumns, "grow")) {
                // The grid size plus a margin on each side, e.g. gridWidth 400 and
                // horizontalMargin 10 give 420.
                width = formFeature.getInt("gridWidth") + 2 * formFeature.getInt("horizontalMargin");
            }
            String[] growRows = formFeature.getStringArray("growRows");
            if(ArrayUtil.contains(growRows, "grow")) {
                height = formFeature.getInt("gridHeight") + 2 * formFeature.getInt("verticalMargin");
            }
        }
        setDialogSize(width, height);
    }

    @Override
    public String getContainerTag() {
        return "dialog";
    }

    @Override
    protected FormWidgetBuilder createWidgetTree(CsGridPanel parent) {
        // The parent grid is set to grow in both directions before the base class fills it.
        parent.setGrow(true, true);
        return super.createWidgetTree(parent);
    }

    @Override
    public void preInit() {
        // When we have a real property set we copy it into the display properties.
        if (realProperties != null) {
            // The copy happens before super.preInit, so the base initialisation already sees the
            // real values.
            copyProperties(realProperties.getPropertyGroup(), properties.getPropertyGroup());
        }
        super.preInit();
        // the form's objects are placed in the dialog's grid as they are bound to its display properties, as in the
        // application's window (they let go of them as the dialog hides: onHide)
        FeatureGroup.bind(getContentPanel(), properties, true);
    }

    @Override
    public void preShow() {
        // Busy-state recording is suspended while the dialog is being shown.
        setBusyRecording(false);
        super.preShow();
        MphDesktopWindow dt = (MphDesktopWindow)getDesktop();
        // The desktop's blocked and in-progress state is passed straight in while recording is
        // off. Recording is switched back on right after.
        doOnShowBusy(dt.isBlocked(), dt.isInProgress());
        setBusyRecording(true);
    }

    private void setBusyRecording(boolean record) {
        // The casts require every main axis view to be an ApplicationMainAxisView and every
        // lifecycle listener an AppWindowView.LifeCycleListener. Any other type throws
        // ClassCastException.
        for(MainAxisView mav: getMainAxisViews()) {
            ((ApplicationMainAxisView)mav).setRecordOnShowBusy(record);
        }
        lifeCycleHandler.getListeners().stream()
            .forEach(lcl -> ((AppWindowView.LifeCycleListener)lcl).onVisibilityChange(record));
    }

    @Override
    public void onHide() {
        super.onHide();
        ((MphDesktopWindow)getDesktop()).unregisterOpenAppDialog(
                ModelEntityUtil.getEntityPath(windowFeature));
        // Detaching the real context means a later show starts from the view's own properties, and
        // hasTemporaryPropSet returns false.
        setRealProperties(null);
    }

    @Override
    public void storeValues() throws FlException {
        super.storeValues();
        if (realProperties != null) {
            // The base store runs first, then the stored display values are pushed into the real
            // context.
            copyProperties(properties.getPropertyGroup(), realProperties.getPropertyGroup());
        }
    }

    private void copyProperties(PropertyGroup src, PropertyGroup dest) {
        // Walks the destination's names and skips any name missing on either side. Scalar types
        // are written only when the value differs, while arrays and matrices are always written.
        for (String propName : dest.getAllNames()) {
            Property srcProp = src.getFromAllProperty(propName);
            Property destProp = dest.getFromAllProperty(propName);
            if(srcProp == null || destProp == null) {
                continue;
            }

            switch (srcProp.getType()) {
            case STRING:
            case TEXT:
                if(!srcProp.getString().equals(destProp.getString())) {
                    try {
                        // The string write happens with the destination locked, and the finally
                        // block unlocks it even if set throws.
                        PropertyLock.setLocked(true,  destProp);
                        destProp.set(srcProp.getString());
                    } finally {
                        PropertyLock.setLocked(false, destProp);
                    }

                }
                break;
            case DOUBLE:
                if (srcProp.getDouble() != destProp.getDouble()) {
                    destProp.set(srcProp.getDouble());
                }
                break;
            case INT:
                if (srcProp.getInt() != destProp.getInt()) {
                    destProp.set(srcProp.getInt());
                }
                break;
            case STRING_ARRAY:
                destProp.set(srcProp.getStringArray());
                break;
            case STRING_MATRIX:
            case INT_MATRIX:
            case DOUBLE_MATRIX:
                // All three matrix types are copied through their string-matrix form.
                destProp.set(srcProp.getStringMatrix());
                break;
            case INT_ARRAY:
                destProp.set(srcProp.getIntArray());
                break;
            case DOUBLE_ARRAY:
                destProp.set(srcProp.getDoubleArray());
                break;
            case BOOLEAN:
                if (srcProp.getBoolean() != destProp.getBoolean()) {
                    destProp.set(srcProp.getBoolean());
                }
                break;
            }
        }
    }

    public ViewDescriptor setRealProperties(IPropertyContext props) {
        this.realProperties = props;
        return this;
    }

    @Override
    public Property getRealProperty(String name) {
        // With a real context attached, only it answers: an unknown name gives null, with no
        // fallback to the base class.
        if(realProperties != null) {
            return realProperties.getPropertyGroup().getFromAllProperty(name);
        }
        // With no real context, this returns the base class's result as is, including null.
        Property item = super.getRealProperty(name);
        if(item != null) {
            return item;
        }
        return null;
    }

    @Override
    public void setRealProperty(String name, String value) {
        // The value is written through the base class and mirrored into the real context when that
        // context has a property with this name.
        super.setRealProperty(name, value);
        if(realProperties != null) {
            Property rp = realProperties.getPropertyGroup().getFromAllProperty(name);
            if(rp != null) {
                rp.set(value);
            }
        }
    }

    ICsTriggerListener refreshDesktopProperties(){
        // Each call creates a new listener, and all of them share this view's storing flag.
        return new ButtonListener();
    }

    private class ButtonListener implements ICsTriggerListener {
        @Override
        public void triggerActivated(CsTriggerEvent arg0) {
            // A trigger that arrives while another is still storing or hiding returns at once. The
            // finally block clears the flag even if storeValues throws.
            if (storing) {
                return;
            }
            storing = true;
            try {
                // The event source must be a CsPushButton. Tags other than ok, apply and cancel do
                // nothing.
                CsPushButton source = (CsPushButton) arg0.getWidget();

                if (source.getTag().equals("ok")) {
                    // On ok, values are stored before hiding, so a store that throws leaves the
                    // dialog open.
                    storeValues();
                    getDesktop().getViewManager().hideDialog(
                        ApplicationDialogViewInfo.this);
                }
                else if (source.getTag().equals("apply")) {
                    storeValues();
                }
                else if (source.getTag().equals("cancel")) {
                    getDesktop().getViewManager().hideDialog(
                        ApplicationDialogViewInfo.this);
                }
            }
            finally {
                storing = false;
            }
        }
    }

    public boolean hasTemporaryPropSet() {
        // True from setRealProperties with a non-null context until the dialog is hidden.
        return realProperties != null;
    }


    public boolean isFakeModal() {
        return fakeModal;
    }

    public void setFakeModal(boolean fakeModal) {
        this.fakeModal = fakeModal;
    }

    @Override
    public boolean onlyRefreshToolBarOnClientRefresh() {
        return true;
    }
}
