/*
 * Adapts one PhysicsFeature to ModelDataAccess for the view widgets. Reads go straight to the
 * feature, its appl feature and its spec. Writes take two paths: setEntry changes the value
 * directly with model events muted, while the other setters wrap the change in a ModelCommand run
 * on the feature's EMF editing-domain command stack. Parameter and selection listeners are
 * registered with the model's event manager captured at construction. Button groups are cached per
 * name for the life of this object, whereas data sets are built fresh on each request.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.widgets.CsButtonGroup;

import java.util.HashMap;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

public class PhysicsFeatureAccess implements ModelDataAccess {
    private PhysicsFeature feature;
    /**
     * Filled lazily by getButtonGroup; entries are never removed.
     */
    private HashMap<String, CsButtonGroup> groupButtons = new HashMap<>();
    private ModelEventManager modelEvents;

    public PhysicsFeatureAccess(PhysicsFeature feature) {
        this.feature = feature;
        // Captured once here for the listener methods; setEntry fetches the manager again from the
        // model.
        this.modelEvents = feature.getModel().getModelEventManager();
    }

    public ParameterContainer getParameterContainer(String groupName) {
        // The group name is ignored; the feature itself is the container for every group.
        return this.feature;
    }

    public ParamValue getParamValue2(String paramName) {
        return this.feature.getParamValue(paramName);
    }

    public String[] getOptionLabels(String paramName) {
        return this.feature.getApplfeature().getGroupMembers(paramName);
    }

    public ParamSpec getParamSpec(String paramName) {
        return this.feature.getSpec(paramName);
    }

    public void setEntry(String paramName, String value, int entryIndex) {
        ModelEventManager eventManager = this.feature.getModel().getModelEventManager();
        // Muting only when not already muted, and unmuting only in that case, keeps a caller's
        // outer mute in place after this returns.
        boolean wasMute = eventManager.isMute();
        if (!wasMute) {
            eventManager.mute();
        }
        try {
            // Runs outside the command stack, unlike setEntryAt.
            applyEntry(paramName, value, entryIndex);
        } finally {
            if (!wasMute) {
                eventManager.unmute();
            }
        }
    }

    private void applyEntry(String paramName, String value, int entryIndex) {
        // Model entries are 1-based, so entry index 0 is written as entry 1.
        this.feature.set(paramName, entryIndex + 1, value);
    }

    public void setEntryAt(final String paramName, final String value, final int entryIndex) {
        ModelCommand cmd = new ModelCommand(this.feature.getModel()) {
            public void perform() {
                PhysicsFeatureAccess.this.applyEntry(paramName, value, entryIndex);
            }
        };
        // Makes the same write as setEntry, but as a command on the editing domain's stack and
        // without the explicit mute.
        AdapterFactoryEditingDomain.getEditingDomainFor(this.feature).getCommandStack().execute(cmd);
    }

    public void setCell(final String paramName, final String value, final int row, final int col) {
        ModelCommand cmd = new ModelCommand(this.feature.getModel()) {
            public void perform() {
                // Row -1 means a plain entry write that uses col as the entry index; otherwise row
                // and col are shifted to 1-based, so (0,2) becomes (1,3).
                if (row == -1) {
                    PhysicsFeatureAccess.this.applyEntry(paramName, value, col);
                } else {
                    PhysicsFeatureAccess.this.feature.set(paramName, row + 1, col + 1, value);
                }
            }
        };
        AdapterFactoryEditingDomain.getEditingDomainFor(this.feature).getCommandStack().execute(cmd);
    }

    public void setMatrix(final String paramName, final String[][] matrix) {
        ModelCommand cmd = new ModelCommand(this.feature.getModel()) {
            public void perform() {
                PhysicsFeatureAccess.this.feature.set(paramName, matrix);
            }
        };
        AdapterFactoryEditingDomain.getEditingDomainFor(this.feature).getCommandStack().execute(cmd);
    }

    public void setMatrixRow(final String groupName, final String[][] value, final int row) {
        ModelCommand cmd = new ModelCommand(this.feature.getModel()) {
            public void perform() {
                // flatten in column-major order
                String[] matrix = new String[(value.length * value[0].length)];
                for (int i = 0; i < value.length; i++) {
                    for (int j = 0; j < value[i].length; j++) {
                        // Cell [i][j] lands at rows*j + i; for a 2x3 value, [1][2] goes to 2*2+1 =
                        // 5, the last of 6 slots.
                        matrix[(value.length * j) + i] = value[i][j];
                    }
                }
                // Row -1 sets the whole parameter; any other row is shifted to 1-based.
                if (row == -1) {
                    PhysicsFeatureAccess.this.feature.set(groupName, matrix);
                } else {
                    PhysicsFeatureAccess.this.feature.set(groupName, row + 1, matrix);
                }
            }
        };
        AdapterFactoryEditingDomain.getEditingDomainFor(this.feature).getCommandStack().execute(cmd);
    }

    public void setVector(final String paramName, final String[] values) {
        ModelCommand cmd = new ModelCommand(this.feature.getModel()) {
            public void perform() {
                PhysicsFeatureAccess.this.feature.set(paramName, values);
            }
        };
        AdapterFactoryEditingDomain.getEditingDomainFor(this.feature).getCommandStack().execute(cmd);
    }

    public ParameterDisplay getDataSet(String paramName) {
        // A new ParameterEntry is built on every call; nothing is cached.
        return new ParameterEntry(this, paramName);
    }

    public ParameterView getEntityGroup(String paramName) {
        return new ParameterEntry(this, paramName);
    }

    public CsButtonGroup getButtonGroup(String groupName) {
        // The same name always returns the same group instance from this object.
        CsButtonGroup group = this.groupButtons.get(groupName);
        if (group == null) {
            group = new CsButtonGroup();
            this.groupButtons.put(groupName, group);
        }
        return group;
    }

    public boolean isEnabledAt(String paramName, int entryIndex) {
        return this.feature.isActive(paramName, entryIndex);
    }

    public boolean isVisibleAt(String paramName, int entryIndex) {
        // Visibility is answered by isActive, the same test as isEnabledAt.
        return isEnabledAt(paramName, entryIndex);
    }

    public boolean isEditableAt(String paramName, int entryIndex) {
        // Editability is answered by the feature's isVisible.
        return this.feature.isVisible(paramName, entryIndex);
    }

    public int getMatrixSize() {
        return this.feature.getEdim();
    }

    public int getEntryCount() {
        // The entry count is the app's getNSDims value, the same for every parameter.
        return ((ApplMode) this.feature.getApplmode().getApp()).getNSDims();
    }

    public String getValueText(String paramName) {
        // Returns the parameter's unit only when the converter uses unit systems; otherwise it
        // returns null.
        if (this.feature.getConverter().useUnitSystems()) {
            return getParamSpec(paramName).getUnit(EmfView.view(this.feature, com.zentaria.model.dbimodel.ModelEntity.class));
        }
        return null;
    }

    public LocalSelection getSelection() {
        return this.feature.selection();
    }

    public boolean hasSelection() {
        // Reports whether the feature is in the model, not whether any selection is set.
        return this.feature.isInModel();
    }

    public void addParamListener(String paramName, IParameterEventHandler handler) {
        // Registers for PARAMETER events of this feature, filtered by paramName; removal must pass
        // the same name and handler.
        this.modelEvents.addParameterClientEventHandler(this.feature, PARAMETER_EVENT_TYPES.PARAMETER, paramName, handler);
    }

    public void removeParamListener(String paramName, IParameterEventHandler handler) {
        this.modelEvents.removeParameterClientEventHandler(this.feature, PARAMETER_EVENT_TYPES.PARAMETER, paramName, handler);
    }

    public void addEntityListener(IModelEntityEventHandler handler) {
        // Listens only for SELECTION entity events of this feature.
        this.modelEvents.addEntityClientEventHandler(this.feature, ENTITY_EVENT_TYPES.SELECTION, handler);
    }

    public void removeEntityListener(IModelEntityEventHandler handler) {
        this.modelEvents.removeEntityClientEventHandler(this.feature, ENTITY_EVENT_TYPES.SELECTION, handler);
    }

    public String[] getAllParamNames() {
        return this.feature.params();
    }

    public String[] getFeatureNames() {
        return this.feature.getApplfeature().getActiveGroups();
    }

    public SpaceDim getUtilities() {
        return getApi().getSDim(getApi().getSelectedFrameType());
    }

    public ApplMode getApi() {
        return (ApplMode) this.feature.getApplmode().getApp();
    }

    public EntityIdentifierFeatureGroup getEntityIdentifierGroup() {
        // No entity identifier group is provided for a physics feature.
        return null;
    }

    public PhysicsFeature getPhysicsFeature() {
        return this.feature;
    }

    public boolean isReadOnly() {
        // Reports read-only exactly when the app mutes multiphysics events.
        return this.feature.getApplmode().getApp().muteMultiphysicsEvents();
    }

    public ActiveSpec getActiveSpec2(String groupName) {
        return this.feature.getApplfeature().getActiveSpec(groupName);
    }

    public EquationSet getStudyResult(StudyFeature studyFeature) {
        // Throws ClassCastException unless the feature's appl feature is an ApplFeature.
        return ((ApplFeature) this.feature.getApplfeature()).getFeatureEquations(studyFeature, this.feature, getApi());
    }

    public boolean isLoaded() {
        // Always reports loaded.
        return true;
    }
}
