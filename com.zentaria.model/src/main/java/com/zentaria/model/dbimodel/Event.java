/*
 * Describes a solver event that fires either explicitly, at a start time and then by period, or
 * implicitly when a condition becomes true, with re-initialization features reachable through
 * reinit. Start, period and condition each have a plain getter and setter alongside a documented
 * form. In that form the one-argument call sets the expression and returns the event for chaining,
 * and the no-argument call reads it.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Solver event")
public interface Event extends ModelEntity {

    String getStart();

    void setStart(String start);

    String getPeriod();

    void setPeriod(String period);

    String getCondition();

    void setCondition(String condition);

    /**
     * The event's kind as an EVENT_TYPE value; toReInitElementSyntax takes the same type as its
     * argument.
     */
    EVENT_TYPE getType();

    void setType(EVENT_TYPE type);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Sets the condition for triggering an implicit event. The event is triggered when the condition becomes true",
            ret = "Event",
            type = MethodType.WRITE
    )
    Event condition(@ParamDoc(name  = "expr", doc = "A string expression") String expr);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the condition for triggering an implicit event",
            ret = "A string expression",
            type = MethodType.READ
    )
    String condition();

    /**
     * Takes another event and a reset flag; EventList declares a matching createReset that works
     * over a whole list.
     */
    void createReset(Event event, boolean reset);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Sets the period for triggering an explicit event",
            ret = "A string expression",
            type = MethodType.WRITE
    )
    Event period(@ParamDoc(name  = "expr", doc = "A string expression") String expr);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the period for triggering an explicit event",
            ret = "A string expression",
            type = MethodType.READ
    )
    String period();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the list of re-initialization conditions",
            ret = "List of {@link Init} features",
            type = MethodType.ACCESS
    )
    InitList<? extends Init> reinit();

    /**
     * Single-item form of the reinit list accessor, picking one Init feature by its tag.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns a re-initialization feature",
            ret = "{@link Init} feature",
            type = MethodType.ACCESS
    )
    Init reinit(@ParamDoc(name  = "tag", doc = "Re-initialization feature tag") String tag);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Sets the start time for triggering an explicit event",
            ret = "Event",
            type = MethodType.WRITE
    )
    Event start(@ParamDoc(name  = "expr", doc = "A string expression") String expr);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the start time for triggering an explicit event",
            ret = "A string expression",
            type = MethodType.READ
    )
    String start();

    /**
     * Builds the re-initialization content as a list of strings for the event type passed in,
     * which need not be this event's own type.
     */
    List<String> toReInitElementSyntax(EVENT_TYPE eventType);

    /**
     * Plain accessor pair for an initialization method name; neither has a MethodDoc.
     */
    void setInitMethod(String initMethod);
    String getInitMethod();
}
