package com.zentaria.post.events;

import com.zentaria.core.solver.SolverSettings;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.dataset.DatasetUtil;

/**
 * Event handler for the SOLNUMARRAY event.  This handler is used to
 * modify the oldouteranalysistype property based on whether an outer solution is available.
 */
public class OuterSolnumHandler extends PostEventHandler {

    private static PostEventHandler instance = null;

    /**
     * This constructor is public alongside getInstance, so instances other than the shared one can
     * be created.
     */
    public OuterSolnumHandler(){
        this(PostEvent.SOLNUMARRAY);
    }
    
    /**
     * OuterSolnumHandler constructor.
     *
     * @param type the PostEvent enum type for this handler
     */
    protected OuterSolnumHandler(PostEvent type) {
        // Subclasses can pass another event type.
        super(type);
    }

    public static PostEventHandler getInstance(){
        if(instance == null)
        {
            instance = new OuterSolnumHandler();
        }
        return instance;
    }

    /**
     * Registers this handler for changes of the feature's "outersolnum" property.
     * @param f PropFeature.  The Feature being created
     * @param m ModelEventManager.  The EventManager that handles the events for this Feature
     */
    @Override
    public void onAttach(PropFeature f, ModelEventManager m) {
        for(String prop : new String[] {"outersolnum"} ) {
            // The event type's name is passed with the registration, tying these property events
            // to this handler's type.
            m.addPropertyEventHandler(f, PROPERTY_EVENT_TYPES.PROPERTY, prop, f, getEventType().toString(), false);
        }
    }


    public boolean isOuterSolnumAvailable(PropFeature feature) {
        // Data taken from the parent counts as having no outer solutions, without looking up the
        // data set.
        if("parent".equals(feature.getString("data"))) {
            return false;
        }
        final DatasetFeature dataset = DatasetUtil.getDataset(feature);        
        return (dataset != null && dataset.hasOuterSolnum());        
    }

    @Override
    public void onPropertyChanged(PropFeature f, PropertyEvent pe) {
        if(isOuterSolnumAvailable(f))
        {
            f.set("oldouteranalysistype", "parametric");
        }
        else
        {
            f.set("oldouteranalysistype", "noneavailable");
        }
    }

    @Override
    public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
        resetSolverSettings(feature);
    }

    /** Brings all solution settings of the feature in line with its data set. */
    public void refreshAll(PropFeature f) {
        resetSolverSettings(f);
    }

    /**
     * Updates the solution settings from the feature's data set.
     * When the data set is not available or the data is taken from the parent,
     * the controls that depend on the solution are reset while their side effects are muted.
     */
    public void resetSolverSettings(PropFeature f){
        final DatasetFeature dataset = DatasetUtil.getDataset(f);
        if (dataset != null && !"parent".equals(f.getString("data"))) {
            SolverSettings.applyAnalysisType(f, dataset.getAnalysisType(), dataset.hasOuterSolnum());
        } else {
            PropertySet pset = f.getOperation().getPropSet();
            // The effects are picked by position: index 0 of "outersolnum" and index 1 of
            // "solnum". Reordering those side effects changes what gets muted.
            ManyToOneEffect outersolnummto = (ManyToOneEffect)pset.getFromAllProperty("outersolnum").getSideEffects().get(0);
            ManyToOneEffect solnummto = (ManyToOneEffect)pset.getFromAllProperty("solnum").getSideEffects().get(1);
            // Both effects are muted so the resets below do not trigger them. The finally block
            // unmutes them even if a set throws.
            try {
                solnummto.mute();
                outersolnummto.mute();
                f.set("solvertype", "none");
                f.set("solnum", new int[0]);
                f.set("outersolnum", 1);
                f.set("outertype", "none");
                f.set("outerinput", "all");
                f.set("innerinput", "all");
            } finally {
                solnummto.unmute();
                outersolnummto.unmute();
            }
        }
    }

}
