/*
 * Runs desktop-side application commands against one desktop window and reports the outcome in a
 * CommandResult's success flag and output map. execute waits on the shared reconnect latch, then
 * executeCommand cuts the command path down to its last segment and resolves it to a CommandType.
 * Names that do not resolve go to StandardActionCommandHandler with the full command string.
 * Resolved types load views, show message, request and confirm dialogs, log text, query the screen
 * size, halt or resume rendering, and read or set the current model context. The dialog commands
 * share buildDialogData and the current-value queries share queryCurrentValue.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.AppTextUtil;
import com.zentaria.gui.ViewManager.ViewEntry;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.guiapplication.util.StandardActionCommandHandler;
import com.zentaria.guiapplication.view.AppWindowView;
import com.zentaria.guiapplication.view.ApplicationMainAxisView;
import com.zentaria.guiapplication.view.LoadViewAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.ContextUpdater;
import com.zentaria.model.application.util.ApplicationCommandManager.CommandData;
import com.zentaria.model.application.util.ApplicationCommandManager.CommandResult;
import com.zentaria.model.application.util.ApplicationCommandManager.InfoType;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.ReconnectThreadLatch;
import com.zentaria.widgets.SystemIcon;

public class DesktopCommandHandler implements IApplicationCommand {

    /**
     * Every command works through this window: views, dialogs, graphics hosts and the model
     * context are all reached from it.
     */
    protected final MphDesktopWindow desktopWindow;

    public DesktopCommandHandler(MphDesktopWindow desktopView) {
        desktopWindow = desktopView;
    }

    /**
     * @param model the model the application belongs to
     * @param appFeature the application feature that triggered the action
     *        events
     * @param command the command data to execute
     */
    @Override
    public CommandResult execute(Model model, AppFeature appFeature,
            CommandData command) {
        // Waits on the shared reconnect latch before dispatching, so an override of executeCommand
        // still runs only after this wait.
        ReconnectThreadLatch.INSTANCE.await();

        return executeCommand(model, appFeature, command);
    }

    /**
     * @param model the model the application belongs to
     * @param appFeature the application feature that triggered the action
     *        events
     * @param command the command data to execute
     */
    protected CommandResult executeCommand(Model model, AppFeature appFeature, CommandData command) {

        // The result starts unsuccessful with no output, and only a branch that completes sets
        // success. Commands whose type is not DesktopCommand, and command types with no case
        // below, return it unchanged.
        CommandResult answer = new CommandResult();
        if (command.type == InfoType.DesktopCommand) {
            // Keeps only the last path segment, e.g. "app/cmd/alert" gives "alert". With no '/',
            // lastIndexOf returns -1, so the whole string is used.
            String commandString = command.command.substring(command.command.lastIndexOf('/') + 1);
            CommandType coreCommand = CommandType.fromTag(commandString, true);
            // Commands without a known command type are handled as standard actions
            if (coreCommand == null) {
                // The full, unstripped command string is passed here, and success is set only when
                // the standard handler reports that it ran the command.
                if (new StandardActionCommandHandler(desktopWindow).runCommand(command.command)) {
                    answer.success = true;
                }
                return answer;
            }
            switch (coreCommand) {
                case PLOT: {
                    final String viewTag = (String) command.arguments.get("view");
                    final String targetAxis = (String) command.arguments.get("targetAxis");
                    View view = desktopWindow.getModel().view(viewTag);
                    AppWindowView window = (AppWindowView) desktopWindow.getGraphicsWindowManager().getHostWithTargetAxis(targetAxis);
                    if (window != null) {
                        // The view is loaded into each main axis of the hosting window that is not
                        // showing a result feature and whose geometry matches. It matches when the
                        // space dimensions are equal and the axis has no geometry sequence, or
                        // when the axis's geometry sequence is the very object the view uses.
                        for (String ma : window.getGraphicsData(targetAxis).getViewTargets()) {
                            IGeomSequence geom = desktopWindow.getGuiModelInfo(ma).getGeomSequence();
                            ApplicationMainAxisView aa = (ApplicationMainAxisView) window.getMainAxisView(ma);
                            if (!(aa.getCurrentView() instanceof ResultFeature)) {
                                if ((aa.getSDim() == view.getSDim() && geom == null) || (geom != null && geom == view.getGeomSequence())) {
                                    LoadViewAction lva = new LoadViewAction(GoToViewBtnAction.Type.LOAD.getTitle(), view, aa);
                                    lva.setDesktop(desktopWindow);
                                    lva.triggerAction();
                                }
                            }
                        }
                    }
                    // Success is reported even when no window hosts the target axis and nothing is
                    // loaded.
                    answer.success = true;
                    break;
                }
                case ALERT: {
                    ViewEntry ve = buildDialogData(model, appFeature, command);
                    desktopWindow.getViewManager().showMessageDialog(ve);
                    answer.success = true;
                    break;
                }
                case REQUEST: {
                    ViewEntry ve = buildDialogData(model, appFeature, command);
                    // The default text is evaluated against the feature like the title and text,
                    // and the string the dialog returns becomes the "answer" output.
                    String defaultString = AppTextUtil.evaluate(appFeature, (String) command.arguments.get("defaultString"));
                    String result = desktopWindow.getViewManager().showRequestDialog(ve, defaultString, false, false);
                    answer.success = true;
                    answer.output.put("answer", result);
                    break;
                }
                case CONFIRM: {
                    ViewEntry ve = buildDialogData(model, appFeature, command);
                    final String[] buttons = (String[]) command.arguments.get("buttons");

                    // Yes is the default answer in both button layouts below.
                    QuestionView.Type typeParam = QuestionView.Type.CUSTOM.setIcon(SystemIcon.questionIcon).setDefaultAnswer(QuestionView.Answer.YES);
                    String[] resultArray;
                    // With exactly three labels the dialog offers Yes, No and Cancel, and
                    // cancelling maps to Cancel.
                    if (buttons.length == 3)
                    {
                        resultArray = buttons;

                        typeParam.setCancelAnswer(QuestionView.Answer.CANCEL)
                            .setAnswers(new QuestionView.Answer[]{
                                QuestionView.Answer.YES.withLabel(AppTextUtil.evaluate(appFeature,buttons[0])),
                                QuestionView.Answer.NO.withLabel(AppTextUtil.evaluate(appFeature,buttons[1])),
                                QuestionView.Answer.CANCEL.withLabel(AppTextUtil.evaluate(appFeature,buttons[2])) });
                    }
                    else {

                        // Fewer than three labels are padded from these defaults, e.g. {"OK"}
                        // becomes {"OK","No","Cancel"}; labels beyond the third are ignored.
                        resultArray = new String[] { "Yes", "No", "Cancel" };

                        System.arraycopy(buttons, 0, resultArray, 0, Math.min(buttons.length, resultArray.length));

                        // In the two-button layout, cancelling the dialog counts as No, and the
                        // padded third label is not shown as a button.
                        typeParam.setCancelAnswer(QuestionView.Answer.NO)
                            .setAnswers(new QuestionView.Answer[]{
                                QuestionView.Answer.YES.withLabel(AppTextUtil.evaluate(appFeature,resultArray[0])),
                                QuestionView.Answer.NO.withLabel(AppTextUtil.evaluate(appFeature,resultArray[1])) });
                    }

                    QuestionView.Answer userAnswer = desktopWindow.getViewManager().showQuestionDialog(typeParam, ve);
                    
                    // Answers are matched by their base because withLabel relabels them. The
                    // output is the unevaluated label from resultArray, not the evaluated button
                    // text. An answer with any other base leaves success false and gives no
                    // output.
                    if (userAnswer.getBase() == QuestionView.Answer.YES) {
                            answer.success = true;
                            answer.output.put("answer", resultArray[0]);
                    } else if (userAnswer.getBase() == QuestionView.Answer.NO) {
                            answer.success = true;
                            answer.output.put("answer", resultArray[1]);
                    } else if (userAnswer.getBase() == QuestionView.Answer.CANCEL) {
                            answer.success = true;
                            answer.output.put("answer", resultArray[2]);
                    }
                    break;
                }
                case LOGMESSAGE:
                    String text = (String) command.arguments.get("message");
                    // The message is evaluated against the feature before it is appended to the
                    // window's message log.
                    desktopWindow.appendMessage(AppTextUtil.evaluate(appFeature, text));
                    answer.success = true;
                    break;
                case SCREEN_SIZE: {
                    // The screen size is returned unchanged as an int array in the "answer"
                    // output.
                    int[] screenSize = desktopWindow.getServerToClientPort().getScreenSize();
                    answer.success = true;
                    answer.output.put("answer", screenSize);
                    break;
                }
                case HALT_RENDERING: {
                    String targetAxis = (String) command.arguments.get("targetAxis");
                    // Halt and resume both find the window hosting the target axis and fire
                    // through that axis's event manager. A missing window is skipped, yet success
                    // is still reported.
                    AppWindowView window = (AppWindowView) desktopWindow.getGraphicsWindowManager().getHostWithTargetAxis(targetAxis);
                    if (window != null) {
                        window.getGuiEventManager(targetAxis).fireHaltRendering();
                    }
                    answer.success = true;
                    break;
                }
                case RESUME_RENDERING: {
                    String targetAxis = (String) command.arguments.get("targetAxis");
                    AppWindowView window = (AppWindowView) desktopWindow.getGraphicsWindowManager().getHostWithTargetAxis(targetAxis);
                    if (window != null) {
                        window.getGuiEventManager(targetAxis).fireResumeRendering();
                    }
                    answer.success = true;
                    break;
                }
                case GET_CURRENT_COMPONENT:
                case GET_CURRENT_MESH:
                case GET_CURRENT_NODE:
                case GET_CURRENT_PHYSICS:
                case GET_CURRENT_PLOTGROUP:
                case GET_CURRENT_STUDY: {
                    // Current-value queries run only when the model type is MODEL. For other model
                    // types the result stays unsuccessful with no answer, and even on success the
                    // answer may be null.
                    if (desktopWindow.getModel().getModelType() == ModelType.MODEL) {
                        answer.output.put("answer", queryCurrentValue(coreCommand));
                        answer.success = true;
                    }
                    break;
                }
                case SELECT_NODE: {
                    if (desktopWindow.getModel().getModelType() == ModelType.MODEL) {
                        ModelEntity context = (ModelEntity) command.arguments.get("entity");
                        // The chosen entity becomes the window's model context, and the global
                        // ContextUpdater.update() is called before success is reported.
                        desktopWindow.getModelContext().setContext(context);
                        ContextUpdater.update();
                        answer.success = true;
                    }
                    break;
                }
            }
            
        }
        return answer;
    }
    
    /**
     * The handler holds no per-model state, so shutdown has nothing to do.
     */
    @Override
    public void handleShutdown(Model model) {}
    
    /**
     * Maps each GET_CURRENT_* type to the matching value from the GUI model, the mesh sequence or
     * the context. Any other type yields null.
     */
    private Object queryCurrentValue(CommandType command) {
        switch (command) {
            case GET_CURRENT_COMPONENT:
                return desktopWindow.getGuiModel().getCurrentModelNode();
            case GET_CURRENT_MESH:
                // The mesh sequence is read from the model info of the window's main-axis target
                // axis.
                return desktopWindow.getGuiModelInfo(desktopWindow.getMainAxisTargetAxis()).getMeshSequence();
            case GET_CURRENT_NODE: {
                Object context = desktopWindow.getModelContext().getContext();
                // The context may hold any object; only a ModelEntity is returned, and anything
                // else gives null.
                return (context instanceof ModelEntity) ? (ModelEntity) context : null;
            }
            case GET_CURRENT_PHYSICS:
                return desktopWindow.getGuiModel().getCurrentPhysics();
            case GET_CURRENT_PLOTGROUP:
                return desktopWindow.getGuiModel().getCurrentPlotGroup();
            case GET_CURRENT_STUDY:
                return desktopWindow.getGuiModel().getCurrentStudy();
            default:
                return null;
        }
    }

    /**
     * The title and text are evaluated through AppTextUtil against the feature, and model is used
     * only to pick the main window icon.
     */
    private ViewEntry buildDialogData(Model model, AppFeature appFeature, CommandData command) {
        String dialogTitle = AppTextUtil.evaluate(appFeature, (String)command.arguments.get("title"));
        String dialogText = AppTextUtil.evaluate(appFeature, (String)command.arguments.get("text"));
        return new ViewEntry(dialogTitle, dialogText, ApplicationUtil.getMainWindowIcon(model));
    }


}
