/*
 * Abstract base for the factory of one physics interface. Protected hooks each default to null,
 * UNSET, an empty array or a no-op, and package-private resolvers turn them into what the
 * interface needs: its feature factory, property maker, fields, studies, post-processing maker,
 * dimension, tag, classifier and event handling. Each resolver calls every hook of its slot in a
 * fixed order and takes the first that gives a value, else a default (an empty list or array, a
 * new PhysicsStudies, a DefaultPostInfoMaker, the mode's own dimension) or null. The feature and
 * property slots share two Object-typed hooks that are sorted by runtime type. The class holds no
 * state beyond UNSET, so every resolver call invokes the hooks again.
 */
package com.zentaria.applapi;

import com.zentaria.applapi.listeners.ApplListener;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;

import java.util.ArrayList;
import java.util.Collections;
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

    // The feature factory (or, in some factories, the property list under the same name).

    protected Object createFeatureMaker(ApplMode mode) {
        // Typed Object so one override can serve either slot: featureFactoryOf takes it if it is a
        // FeatureFactory, propertyMakerOf if it is a PropertyMaker, and both check it before their
        // typed hooks.
        return null;
    }

    protected FeatureFactory createAnnotations(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createFeatureSet(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createInterface(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createModeSetup(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createModelCore(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createPhysicsDefinition(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createPhysicsFeatureSet(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createPhysicsMode(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createVariableFactory(ApplMode mode) {
        return null;
    }

    protected FeatureFactory createPhysicsSet(ApplMode mode) {
        return null;
    }

    // The property list (or, in some factories, the feature factory under the same name).

    protected Object createVariableMaker(ApplMode mode) {
        // Sorted by runtime type like createFeatureMaker; propertyMakerOf checks it first and
        // featureFactoryOf second, so a FeatureFactory returned here becomes the feature factory.
        return null;
    }

    protected PropertyMaker createVariables(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createVariableDefs(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createStudyFeatures(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createFeatureList(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createSettingsFactory(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createProperties(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createEquationSettings(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createVariableSet(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createVariableHandler(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createFeatureProvider(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createFeatureDataProvider(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createApplMode(ApplMode mode) {
        return null;
    }

    protected PropertyMaker createHelper(ApplMode mode) {
        return null;
    }

    // The post-processing defaults.

    protected PostInfoMaker createPostInfoMaker(ApplMode mode) {
        // First in postInfoOf's order, so a non-null result here wins over every later
        // post-processing hook.
        return null;
    }

    protected PostInfoMaker createSolver(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createSettings(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createResultDefaults(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createFieldHelper(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createPlotter(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createResultFactory(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createPostprocessing(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createPostProcessing(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createPlotTools(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createEquationHandler(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createDefaultSettings(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createSolverHelper(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createResults(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createResultSetup(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createModeSettings(ApplMode mode) {
        return null;
    }

    protected PostInfoMaker createFrameSet(ApplMode mode) {
        return null;
    }

    // The fields.

    protected IApplField[] createFields(ApplMode mode) {
        return null;
    }

    protected IApplField[] getApplFields(ApplMode mode) {
        return null;
    }

    protected IApplField[] getDependentFields(ApplMode mode) {
        return null;
    }

    protected IApplField[] createApplFields(ApplMode mode) {
        return null;
    }

    protected IApplField[] getFields(ApplMode mode) {
        return null;
    }

    // The studies.

    protected IPhysicsStudies createStudies(ApplMode mode) {
        return null;
    }

    protected IPhysicsStudies getStudies(ApplMode mode) {
        return null;
    }

    protected IPhysicsStudies createPhysicsStudies(ApplMode mode) {
        return null;
    }

    // The dimension of the entities the interface is defined on.

    protected int getSDimCount(ApplMode mode) {
        // Returning UNSET means "not given"; any other value, 0 and negatives included, is taken
        // by dimensionOf as the dimension.
        return UNSET;
    }

    protected int getDimension(ApplMode mode) {
        return UNSET;
    }

    protected int getSpatialDimension(ApplMode mode) {
        return UNSET;
    }

    protected int getSDim(ApplMode mode) {
        return UNSET;
    }

    protected int getSpatialDims(ApplMode mode) {
        return UNSET;
    }

    protected int getMinDim(ApplMode mode) {
        return UNSET;
    }

    protected int getSpaceDimension(ApplMode mode) {
        return UNSET;
    }

    protected int getSpaceDimensions(ApplMode mode) {
        return UNSET;
    }

    protected int getBoundaryDimension(ApplMode mode) {
        return UNSET;
    }

    protected int getEntityDimension(ApplMode mode) {
        return UNSET;
    }

    protected int getDomainLevel(ApplMode mode) {
        return UNSET;
    }

    protected int getDefaultSDim(ApplMode mode) {
        return UNSET;
    }

    // The tag: the interface's scope suffix and default identifier.

    protected String getSuffix() {
        // The tag hooks take no ApplMode, so the tag that tagOf resolves depends only on the
        // factory, not on the interface instance.
        return null;
    }

    protected String getModeTag() {
        return null;
    }

    protected String getModeName() {
        return null;
    }

    protected String getDefaultTag() {
        return null;
    }

    protected String getTag() {
        return null;
    }

    protected String getShortName() {
        return null;
    }

    protected String getIdentifier() {
        return null;
    }

    protected String getApplModeName() {
        return null;
    }

    protected String getTagPrefix() {
        return null;
    }

    protected String getPrefix() {
        return null;
    }

    protected String getDefaultName() {
        return null;
    }

    protected String getFrameName() {
        return null;
    }

    /** The listeners of the interface's changes (its settings, its feature list). */
    protected ApplListener[] createListeners(ApplMode mode) {
        // An empty array rather than null, so a caller can loop over the result without a null
        // check.
        return new ApplListener[0];
    }

    /** The classifier of the interface's domains; the standard one when the factory gives none. */
    protected DomainClassifier createDomainClassifier(ApplMode mode) {
        return null;
    }

    // The events of the EMF model that the interface listens to.

    protected void registerEvents(ModelEventManager manager, ApplMode mode) {
    }

    /**
     * Each register hook is a no-op by default; registerAllEvents calls all four in turn, so a
     * factory may override any subset and each override runs.
     */
    protected void registerEventHandler(ModelEventManager manager, ApplMode mode) {
    }

    protected void registerEventHandlers(ModelEventManager manager, ApplMode mode) {
    }

    protected void registerListeners(ModelEventManager manager, ApplMode mode) {
    }

    /**
     * handleModelEvent calls this and then handleUpdateEvent for each ModelEntityListEvent.
     */
    protected void handleEvent(ModelEntityListEvent event, ApplMode mode) {
    }

    protected void handleUpdateEvent(ModelEntityListEvent event, ApplMode mode) {
    }

    /**
     * handleModelEvent calls this and then onEntityEvent for each ModelEntityEvent.
     */
    protected void handleEntityEvent(ModelEntityEvent event, ApplMode mode) {
    }

    protected void onEntityEvent(ModelEntityEvent event, ApplMode mode) {
    }

    protected void onMultiphysicsEvent(MultiphysicsEvent event, ApplMode mode) {
    }

    // What the interface asks of its factory: the first hook of each slot that gives something.

    FeatureFactory featureFactoryOf(ApplMode mode) {
        // The feature-named Object hook is tried first; a result of another type, such as a
        // PropertyMaker, is passed over here rather than rejected.
        Object maker = createFeatureMaker(mode);
        if (maker instanceof FeatureFactory)
            return (FeatureFactory)maker;
        // A FeatureFactory returned under the property-named hook still counts, so a factory that
        // puts its features there still has them found.
        maker = createVariableMaker(mode);
        if (maker instanceof FeatureFactory)
            return (FeatureFactory)maker;
        // The array is built before the loop, so every typed hook is invoked even when an earlier
        // one gives a factory; only the first non-null in this order is returned. Example: if
        // createFeatureSet and createPhysicsMode both return factories, createFeatureSet's wins.
        for (FeatureFactory factory : new FeatureFactory[] { createAnnotations(mode), createFeatureSet(mode), createInterface(mode), createModeSetup(mode), createModelCore(mode), createPhysicsDefinition(mode), createPhysicsFeatureSet(mode), createPhysicsMode(mode), createVariableFactory(mode), createPhysicsSet(mode) })
            if (factory != null)
                return factory;
        // A null here makes featuresOf return an empty list and defaultFeatureNamesOf an empty
        // array.
        return null;
    }

    PropertyMaker propertyMakerOf(ApplMode mode) {
        // Mirrors featureFactoryOf with the two Object hooks tried in reverse order: the
        // property-named hook first, then the feature-named one.
        Object maker = createVariableMaker(mode);
        if (maker instanceof PropertyMaker)
            return (PropertyMaker)maker;
        maker = createFeatureMaker(mode);
        if (maker instanceof PropertyMaker)
            return (PropertyMaker)maker;
        // As in featureFactoryOf, all thirteen hooks run before the first non-null result is
        // chosen.
        for (PropertyMaker list : new PropertyMaker[] { createVariables(mode), createVariableDefs(mode), createStudyFeatures(mode), createFeatureList(mode), createSettingsFactory(mode), createProperties(mode), createEquationSettings(mode), createVariableSet(mode), createVariableHandler(mode), createFeatureProvider(mode), createFeatureDataProvider(mode), createApplMode(mode), createHelper(mode) })
            if (list != null)
                return list;
        return null;
    }

    /** The features of the interface, in the order its feature factory lists them. */
    List<ApplFeature> featuresOf(ApplMode mode) {
        FeatureFactory featureFactory = featureFactoryOf(mode);
        // With no feature factory the result is Collections.emptyList, which is immutable, unlike
        // the fallback of propertiesOf.
        return featureFactory != null ? featureFactory.getAllFeatures(mode) : Collections.<ApplFeature>emptyList();
    }

    /** The names of the features the interface adds by default on entities of the type and dimension. */
    String[] defaultFeatureNamesOf(ApplMode mode, DomainType type, int dim) {
        FeatureFactory featureFactory = featureFactoryOf(mode);
        // A missing factory and a factory returning null names both collapse to an empty array on
        // the next line, so callers never get null.
        String[] names = featureFactory != null ? featureFactory.getDefaultFeatureNames(mode, type, dim) : null;
        return names != null ? names : new String[0];
    }

    /** The properties of the interface, in the order its property list adds them. */
    List<ApplProp> propertiesOf(ApplMode mode) {
        PropertyMaker maker = propertyMakerOf(mode);
        // The fallback is a new mutable ArrayList, so a caller may add to it; with a maker, the
        // list is whatever getAllProperties returns.
        return maker != null ? maker.getAllProperties(mode) : new ArrayList<ApplProp>();
    }

    IApplField[] fieldsOf(ApplMode mode) {
        // Five hooks in fixed order; the first non-null array is returned as is, even when empty,
        // so an empty array from createFields hides any fields that getFields would give.
        for (IApplField[] fields : new IApplField[][] { createFields(mode), getApplFields(mode), getDependentFields(mode), createApplFields(mode), getFields(mode) })
            if (fields != null)
                return fields;
        // The fallback keeps the result non-null.
        return new IApplField[0];
    }

    IPhysicsStudies studiesOf(ApplMode mode) {
        // As with fields, all three hooks are called and the first non-null studies object wins.
        for (IPhysicsStudies studies : new IPhysicsStudies[] { createStudies(mode), getStudies(mode), createPhysicsStudies(mode) })
            if (studies != null)
                return studies;
        // With no override, each call builds a new PhysicsStudies for the mode, so two calls give
        // two distinct objects.
        return new PhysicsStudies(mode);
    }

    PostInfoMaker postInfoOf(ApplMode mode) {
        // Unlike the other resolvers, this loop does not stop early: it walks all seventeen
        // results and keeps the first non-null one, since it only assigns while maker is still
        // null.
        PostInfoMaker maker = null;
        for (PostInfoMaker m : new PostInfoMaker[] { createPostInfoMaker(mode), createSolver(mode), createSettings(mode), createResultDefaults(mode), createFieldHelper(mode), createPlotter(mode), createResultFactory(mode), createPostprocessing(mode), createPostProcessing(mode), createPlotTools(mode), createEquationHandler(mode), createDefaultSettings(mode), createSolverHelper(mode), createResults(mode), createResultSetup(mode), createModeSettings(mode), createFrameSet(mode) })
            if (maker == null)
                maker = m;
        // When no hook gives a maker, a new DefaultPostInfoMaker is used.
        if (maker == null)
            maker = new DefaultPostInfoMaker();
        // The mode is bound on whichever maker was chosen, the default included, on every call; if
        // a hook returns the same instance for several modes, that instance ends up bound to the
        // mode of the latest call.
        maker.setApplMode(mode);
        return maker;
    }

    /** The dimension of the entities the interface is defined on; the geometry's when the factory names none. */
    int dimensionOf(ApplMode mode) {
        // Twelve hooks in fixed order, and the first value other than UNSET wins. Example: if
        // getSDim returns 2 and getBoundaryDimension returns 1, getSDim comes earlier, so 2 is
        // returned.
        for (int dim : new int[] { getSDimCount(mode), getDimension(mode), getSpatialDimension(mode), getSDim(mode), getSpatialDims(mode), getMinDim(mode), getSpaceDimension(mode), getSpaceDimensions(mode), getBoundaryDimension(mode), getEntityDimension(mode), getDomainLevel(mode), getDefaultSDim(mode) })
            if (dim != UNSET)
                return dim;
        // Only when all twelve hooks return UNSET does the mode's own getNSDims decide.
        return mode.getNSDims();
    }

    String tagOf() {
        // Twelve tag hooks in fixed order; the first non-null string is returned.
        for (String tag : new String[] { getSuffix(), getModeTag(), getModeName(), getDefaultTag(), getTag(), getShortName(), getIdentifier(), getApplModeName(), getTagPrefix(), getPrefix(), getDefaultName(), getFrameName() })
            if (tag != null)
                return tag;
        // There is no fallback tag, so a factory overriding none of these hooks yields null.
        return null;
    }

    DomainClassifier classifierOf(ApplMode mode) {
        // Passes the hook's result through unchanged.
        return createDomainClassifier(mode);
    }

    void registerAllEvents(ModelEventManager manager, ApplMode mode) {
        // The fixed order is kept, and all four hooks run even after an earlier one has registered
        // handlers, so overriding two of them registers both sets.
        registerEvents(manager, mode);
        registerEventHandler(manager, mode);
        registerEventHandlers(manager, mode);
        registerListeners(manager, mode);
    }

    void handleModelEvent(ModelEvent event, ApplMode mode) {
        // The two checks are separate ifs, not else-if, so an event of a type that is both kinds
        // would reach all four handlers; any other ModelEvent reaches none of them.
        if (event instanceof ModelEntityListEvent) {
            handleEvent((ModelEntityListEvent)event, mode);
            handleUpdateEvent((ModelEntityListEvent)event, mode);
        }
        if (event instanceof ModelEntityEvent) {
            handleEntityEvent((ModelEntityEvent)event, mode);
            onEntityEvent((ModelEntityEvent)event, mode);
        }
    }
}
