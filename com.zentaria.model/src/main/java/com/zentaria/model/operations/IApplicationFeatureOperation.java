/*
 * Operation contract for application features, which are also event handlers. It covers
 * initialization, post-create and startup hooks, running named methods with arguments to get a
 * MethodResult, registering and handling events, managing browser reports, and access to builder
 * features, the main window and file resources.
 */
package com.zentaria.model.operations;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

public interface IApplicationFeatureOperation extends IEventHandler, IOperation {

    void initialize(AppFeature appFeature);

    void initializeApplication(Model model);

    void postCreateInit(AppFeature appFeature);

    void callOnStartupEvent(AppFeature appFeature);

    PropFeature getBuilderFeature();

    PropFeatureList getBuilderFeatureList();

    /**
     *
     * @param f the application feature
     * @param model the model
     * @param methodTag the tag of the method
     * @param args the method arguments
     */
    ApplicationUtil.MethodResult execute(AppFeature f, Model model, String methodTag, Object... args);

    boolean isDefault();

    void addEventHandlers(EventManagerWrapper eventManager, AppFeature feature);

    void handleEvent(EventWrapper event, AppFeature feature);

    boolean generateBrowserReport(ReportFeature f);

    void addBrowserReport(PropFeature f);

    void removeBrowserReport(PropFeature f);

    void sendingEmail(boolean isSending);

    /**
     * This overload picks a builder feature by tag and application operation id, unlike the
     * no-argument form.
     */
    PropFeature getBuilderFeature(String tag, AppOperationID appOp);

    PropFeature getMainWindow();

    FileResourceList<? extends FileResource> getFileList();

    boolean isCodeExposed();
}
