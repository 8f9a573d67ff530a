package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Builds the parts of one physics interface: its features (a FeatureFactory), its properties (a
 * PropertyMaker), its fields, its studies, its post-processing defaults (a PostInfoMaker), its
 * dimension and its tag. The interfaces' factories name these hooks in several ways; each name
 * below is one of them, and a factory overrides one name of each.
 */
public abstract class ApplModeFactory {

    /** What an int hook returns when a factory does not override it. */
    private static final int UNSET = Integer.MIN_VALUE;

    // The feature factory.

    protected Object createFeatureMaker(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createPhysicsSet(ApplMode mode) {
        return null;
    }

    // The property list.

    protected Object createVariableMaker(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createHelper(ApplMode mode) {
        return null;
    }

    // The post-processing defaults.

    protected PostInfoMaker createPostInfoMaker(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createFrameSet(ApplMode mode) {
        return null;
    }

    // The fields.

    protected IApplField[] createFields(ApplMode mode) {
        return null;
    }

    protected IApplField[] getFields(ApplMode mode) {
        return null;
    }

    // The studies.

    protected IPhysicsStudies createStudies(ApplMode mode) {
        return null;
    }

    // The dimension of the entities the interface is defined on.

    protected int getSDimCount(ApplMode mode) {
        return UNSET;
    }

    protected int getDefaultSDim(ApplMode mode) {
        return UNSET;
    }

    // The tag: the interface's scope suffix and default identifier.

    protected String getFrameName() {
        return null;
    }

    protected String getSuffix() {
        return null;
    }

    // The events of the EMF model that the interface listens to.

    protected void registerEvents(ModelEventManager manager, ApplMode mode) {
    }

    protected void registerListeners(ModelEventManager manager, ApplMode mode) {
    }

    protected void handleEvent(ModelEntityListEvent event, ApplMode mode) {
    }

    protected void handleUpdateEvent(ModelEntityListEvent event, ApplMode mode) {
    }

    // What the interface asks of its factory.

    FeatureFactory featureFactoryOf(ApplMode mode) {
        Object maker = createFeatureMaker(mode);
        if (maker instanceof FeatureFactory)
            return (FeatureFactory)maker;
        return createPhysicsSet(mode);
    }

    PropertyMaker propertyMakerOf(ApplMode mode) {
        Object maker = createVariableMaker(mode);
        if (maker instanceof PropertyMaker)
            return (PropertyMaker)maker;
        return createHelper(mode);
    }

    /** The features of the interface, in the order its feature factory lists them. */
    List<ApplFeature> featuresOf(ApplMode mode) {
        FeatureFactory featureFactory = featureFactoryOf(mode);
        return featureFactory != null ? featureFactory.getAllFeatures(mode) : Collections.<ApplFeature>emptyList();
    }

    /** The names of the features the interface adds by default on entities of the type and dimension. */
    String[] defaultFeatureNamesOf(ApplMode mode, DomainType type, int dim) {
        FeatureFactory featureFactory = featureFactoryOf(mode);
        String[] names = featureFactory != null ? featureFactory.getDefaultFeatureNames(mode, type, dim) : null;
        return names != null ? names : new String[0];
    }

    /** The properties of the interface, in the order its property list adds them. */
    List<ApplProp> propertiesOf(ApplMode mode) {
        PropertyMaker maker = propertyMakerOf(mode);
        return maker != null ? maker.getAllProperties(mode) : new ArrayList<ApplProp>();
    }

    IApplField[] fieldsOf(ApplMode mode) {
        IApplField[] fields = createFields(mode);
        if (fields == null)
            fields = getFields(mode);
        return fields != null ? fields : new IApplField[0];
    }

    IPhysicsStudies studiesOf(ApplMode mode) {
        IPhysicsStudies studies = createStudies(mode);
        return studies != null ? studies : new PhysicsStudies(mode);
    }

    PostInfoMaker postInfoOf(ApplMode mode) {
        PostInfoMaker maker = createPostInfoMaker(mode);
        if (maker == null)
            maker = createFrameSet(mode);
        if (maker == null)
            maker = new DefaultPostInfoMaker();
        maker.setApplMode(mode);
        return maker;
    }

    /** The dimension of the entities the interface is defined on; the geometry's when the factory names none. */
    int dimensionOf(ApplMode mode) {
        int dim = getSDimCount(mode);
        if (dim == UNSET)
            dim = getDefaultSDim(mode);
        return dim != UNSET ? dim : mode.getNSDims();
    }

    String tagOf() {
        String tag = getFrameName();
        return tag != null ? tag : getSuffix();
    }

    DomainClassifier classifierOf(ApplMode mode) {
        return null;
    }

    void registerAllEvents(ModelEventManager manager, ApplMode mode) {
        registerEvents(manager, mode);
        registerListeners(manager, mode);
    }

    void handleModelEvent(ModelEvent event, ApplMode mode) {
        if (event instanceof ModelEntityListEvent) {
            handleEvent((ModelEntityListEvent)event, mode);
            handleUpdateEvent((ModelEntityListEvent)event, mode);
        }
    }
}
