package com.zentaria.post.events;

/**
 * Enum type which contains an enum type for every Event Handler that is created by
 * createHandler and used by a PropertySet in a Feature to dynamically add handlers.
 * <p/>
 * To make a new Event Handler available to a PropertySet, add an enum here and a
 * case for it in createHandler.  This enum is passed to the PostEventHandler constructor,
 * and is supposed to be the output of the getEventType() method of a PostEventHandler
 * subclass.
 */
public enum PostEvent {
    ANIMATION_PLAYER_SWEEP,
    ANIMATION_PLOTGROUP,
    ANIMATION_SOLNUMARRAY,
    ACCUMPROBE_TABLE,
    DATAEXPORT,
    DATAPROPERTY,
    EVALUATION_METHOD,
    EVALUATION_UNIT,
    HIDECOLOR,
    HIDECOLORDISABLE,
    HIDELEVEL,
    IMAGEUNIT,
    INTEGRATIONAXISYM,
    LINE_EXPRESSION_SOLNUM,
    MESH,
    NAMED_SELECTION,
    NUMERICAL_STATE,
    PARTICLE_TRACING,
    PHASE_PORTRAIT,
    PLOT_DATA_EXPORT,
    PLOT_TO_PLOTGROUP,
    PLOT_WINDOW,
    PROBE,
    SHOW_SELECTION,
    SOLNUM,
    SOLNUMARRAY,
    SOLNUMARRAY_SINGLE,
    SOLUTION,
    STREAMLINE,
    TABLEPROPERTY,
    TABLEPROPERTY_SURFACE;

    /**
     * This method returns the PostEventHandler based on the PostEvent type
     *
     * @param type a PostEvent enum type
     * @return the PostEventHandler corresponding to the type of enum
     */
    public static PostEventHandler createHandler(PostEvent type) {
        // A null type makes the switch throw NullPointerException.
        switch (type) {
            case ANIMATION_PLAYER_SWEEP:
                return AnimationSweepEvent.getInstance();
            case ANIMATION_PLOTGROUP:
                return AnimationPlotGroupEvent.getInstance();
            case ANIMATION_SOLNUMARRAY:
                return AnimationSolnumEvent.getInstance();
            case ACCUMPROBE_TABLE:
                return AccumProbeTableEvent.getInstance();
            case DATAEXPORT:
                return DataExportEvent.getInstance();
            case DATAPROPERTY:
                return DataPropertyEventHandler.getInstance();
            case EVALUATION_METHOD:
                return EvalMethodEvent.getInstance();
            case EVALUATION_UNIT:
                return UnitDimensionEvent.getInstance();
            case HIDECOLOR:
                return HideColorEvent.getInstance();
            case HIDECOLORDISABLE:
                return HideColorEvent.HideColorDisableEvent.getInstance();
            case HIDELEVEL:
                return HideLevelHandler.getInstance();
            case IMAGEUNIT:
                return ImageUnitChangeEvent.getInstance();
            case INTEGRATIONAXISYM:
                return IntegrationAxisymEventHandler.getInstance();
            case LINE_EXPRESSION_SOLNUM:
                return LineExpressionSolnumEvent.getInstance();
            case MESH:
                return MeshEventHandler.getInstance();
            case NAMED_SELECTION:
                return NamedSelectionEvent.getInstance();
            case NUMERICAL_STATE:
                return NumericalStateEvent.getInstance();
            case PARTICLE_TRACING:
                return ParticleTracingEvent.getInstance();
            case PHASE_PORTRAIT:
                return PhasePortraitEvent.getInstance();
            case PLOT_DATA_EXPORT:
                return ShowCompactEvent.getInstance();
            case PLOT_TO_PLOTGROUP:
                return PlotToPlotGroupEvent.getInstance();
            case PLOT_WINDOW:
                return PlotWindowEvent.getInstance();
            case PROBE:
                return ProbeEvent.getInstance();
            case SHOW_SELECTION:
                return SelectionVisibilityEvent.getInstance();
            case SOLNUM:
                return SolnumEventHandler.getInstance();
            case SOLNUMARRAY:
                return OuterSolnumHandler.getInstance();
            case SOLNUMARRAY_SINGLE:
                return OuterSolnumEvent.getInstance();
            case SOLUTION:
                return SolutionEventHandler.getInstance();
            case STREAMLINE:
                return StreamlineEventHandler.getInstance();
            case TABLEPROPERTY:
                return TablePropertyEvent.getInstance();
            case TABLEPROPERTY_SURFACE:
                return TablePropertySurfaceEvent.getInstance();
        }

        // This line is reached only when a constant has no case above. A constant added without a
        // case therefore fails here at run time, not at compile time.
        throw new RuntimeException("Undefined event caught");
    }
}
