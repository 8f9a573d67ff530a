/*
 * Application feature that is both a property feature and the parent of child application
 * features. It exposes those children as a list or by tag, and creates them through create(tag,
 * oper). It also holds a caller string, model-change and localized flags, its own views and
 * builder features, and a linked application model that is set through setApp and read through
 * app().
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.IFeatureListCreate;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;

@PrimitiveModelEntity.TypeDoc("Application feature")
public interface AppFeature extends IFeatureListCreate<AppFeature>, PropFeature {

    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the list of application features.",
            ret = "Application feature list.",
            type = PrimitiveModelEntity.MethodType.ACCESS )
    AppFeatureList feature();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns an application feature.",
            ret = "Application feature.",
            type = PrimitiveModelEntity.MethodType.ACCESS )
    AppFeature feature(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Application feature tag")
                    String tag);

    /**
     * Marked WRITE, so the model documentation layer treats it as a state-changing call on the
     * feature rather than a read.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Performs a run operation on this application feature.",
            ret = "A list of queued GUI operations.",
            type = PrimitiveModelEntity.MethodType.WRITE )
    void run(
            @PrimitiveModelEntity.ParamDoc(name = "action", doc = "Action tag")
                    String action);

    String getCaller();

    void setCaller(String value);

    boolean isAppModelChange();

    void appModelChange(boolean value);

    /**
     * Overrides the IFeatureListCreate method so it can carry its own documentation. The
     * AppFeature return type matches the type argument given to that interface.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Create an application feature.",
            ret = "Created feature.",
            type = PrimitiveModelEntity.MethodType.WRITE )
    AppFeature create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Feature tag.")
                    String tag,
            @PrimitiveModelEntity.ParamDoc(name = "oper", doc = "Type of feature.")
                    String oper);

    AppViewList<? extends View> view();

    /**
     * Returns a single AppView by tag, while view() returns a list bounded only by View.
     */
    AppView view(String tag);

    AppBuilderFeatureList<? extends PropFeature> appBuilderFeature();

    com.zentaria.api.AppModel app();

    void setApp(com.zentaria.api.AppModel appNodeList);

    boolean isLocalized();

    void localized(boolean value);
}
