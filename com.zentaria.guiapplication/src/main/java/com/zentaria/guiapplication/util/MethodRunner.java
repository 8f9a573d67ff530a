/*
 * Runs a model method on behalf of an owning action that also implements MethodRunHost. run checks
 * this method and others for syntax errors and may ask for confirmation. It then either runs at
 * once or, when debugging a method with arguments, shows a dialog that runs the method on close.
 * execute logs the start to history and runs the method while the desktop is busy. Afterwards it
 * copies the run model's parameters to the window's EMF model, clears the running flag and passes
 * the captured GUI state to the result consumer. The owner is reset after each path, by run's
 * finally or by discardCall once the dialog ends.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.PostCloseOperation;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.guiapplication.view.MethodCallDialogView;
import com.zentaria.guimph.DesktopBusyScope;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.ActionScope;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.update.GuiUpdateState;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.SystemIcon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class MethodRunner<T extends MphAction & MethodRunner.MethodRunHost> {
  T owner;
  /**
   * get() is called at each use rather than once, so every step uses the window current at that
   * moment.
   */
  Supplier<MphDesktopWindow> windowSupplier;
  /**
   * Receives the GUI state captured before the run, and only when the run's window is still
   * current.
   */
  Consumer<GuiUpdateState> resultConsumer;

  public MethodRunner(T owner, Supplier<MphDesktopWindow> windowSupplier, Consumer<GuiUpdateState> resultConsumer) {
    this.owner = owner;
    this.windowSupplier = windowSupplier;
    this.resultConsumer = resultConsumer;
  }

  public void run() {
    PropFeature feature = owner.getFeature2();
    // Stays true unless the call dialog takes over, so early returns and exceptions still reset
    // the owner.
    boolean stopRunning = true;

    try {
      // Errors in this method throw FlException; only errors in other methods can be confirmed
      // past.
      if (!this.confirmNoSyntaxErrors(feature)) {
        return;
      }

      // Asked only while the preference is on; confirmRun may switch it off.
      if (Preferences.getInstance().getBooleanPreference("methodeditor.modelmethods.confirmrunmethod") && !this.confirmRun(feature)) {
        return;
      }

      Model runModel = windowSupplier.get().getModel();
      // Outside debugging, or with no arguments, the method runs at once with an empty argument
      // array.
      if (owner.isDebugging() && MethodCallOperation.getMethodSignature(feature).getArgumentCount() > 0) {
        this.showCallDialog(runModel, feature);
        // The call dialog resets the owner itself when it is closed or discarded
        stopRunning = false;
      } else {
        this.execute(runModel, feature, new Object[0]);
      }
    } finally {
      if (stopRunning) {
        owner.resetState();
      }

    }

  }

  private boolean confirmNoSyntaxErrors(PropFeature feature) {
    PropFeature errorFeature = this.findOtherErrorMethod(feature);
    if (ApplicationUtil.methodContainsErrors(feature)) {
      throw new FlException("Method_contains_syntax_errors");
    } else if (errorFeature != null) {
      String pathName = ModelEntityUtil.getEntityDisplayPath(errorFeature);
      QuestionView.Type confirmNoErrors = QuestionView.Type.CUSTOM.withIcon(SystemIcon.warningIcon).withAnswers(new QuestionView.Answer[]{QuestionView.Answer.OK, QuestionView.Answer.CANCEL}).withDefaultAnswer(QuestionView.Answer.OK).withEscapeAnswer(QuestionView.Answer.CANCEL);
      // The method path follows '#'. OK continues; Cancel or escape returns false and run stops.
      QuestionView.Answer answer = windowSupplier.get().getViewManager().showQuestionDialog(confirmNoErrors, "Warning", "Syntax_errors_in_method_X#" + pathName);
      return answer == QuestionView.Answer.OK;
    } else {
      return true;
    }
  }

  private PropFeature findOtherErrorMethod(PropFeature feature) {
    PropFeatureList codeFeatures = (PropFeatureList)feature.getModel().appBuilderFeature();
    Iterator iterator = PropFeatureUtil.findAllOfType(codeFeatures, AppOperationID.CODE_FEATURES).iterator();

    PropFeature other;
    // Skips the feature itself and methods without errors, returning the first other erroneous
    // code feature, or null once the iterator is exhausted.
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      other = (PropFeature)iterator.next();
    } while(other == feature || !ApplicationUtil.methodContainsErrors(other));

    return other;
  }

  private boolean confirmRun(PropFeature feature) {
    ViewManager dialogHelper = windowSupplier.get().getViewManager();
    String methodPath = ModelEntityUtil.getEntityDisplayPath(feature);
    // The first value is the answer; the second is cast to Boolean. A YES with true switches the
    // confirmation off for later runs.
    Pair buttons = dialogHelper.showQuestionOptionDialog(QuestionView.Type.YES_NO, "Confirm_run_method", "Are_you_sure_you_want_to_run_the_method_X#" + methodPath);
    if (QuestionView.Answer.YES == buttons.getFirst()) {
      if ((Boolean)buttons.getSecond()) {
        Preferences.getInstance().setBooleanPreference("methodeditor.modelmethods.confirmrunmethod", false);
      }

      return true;
    } else {
      return false;
    }
  }

  private void execute(Model runModel, PropFeature feature, Object... args) {
    ActionScope.enter(this.windowSupplier.get().getPrimaryDesktop(), this.owner);
    // Logs the start and calls runMethod before the GUI state is captured and before runWith.
    logAndRun(owner.getRunFeature(), args);
    // Captured before the run, so the consumer gets the pre-run state.
    final GuiUpdateState updateState = this.windowSupplier.get().getGuiUpdateManager().captureState();
    this.owner.setRunning(true);
    DesktopBusyScope desktopGuard = new DesktopBusyScope(this.windowSupplier.get().getPrimaryDesktop());
    // The method runs on the window's model of the db layer (the application's, which follows the model the window's
    // tree shows: its EMF model, the one saved), which then takes the parameters that the run set.
    com.zentaria.model.internal.Model shown = this.windowSupplier.get().getEMFModel();

    try {
      // Entered inside try, so exit in finally runs even when enter or runWith throws.
      desktopGuard.enter();
      this.owner.runWith(args);
    } finally {
      if (shown != null) {
        // Copies each run-model parameter that the shown model lacks or holds with a different
        // value; parameters found only in the shown model are kept.
        List<String> shownNames = Arrays.asList(shown.param().varnames());
        for (String name : runModel.param().varnames())
          if (!shownNames.contains(name) || !shown.param().get(name).equals(runModel.param().get(name)))
            shown.param().set(name, runModel.param().get(name));
      }
      // The callback always clears the running flag, but hands over the state only if the supplier
      // still returns the same window.
      desktopGuard.exit(new Consumer<MphDesktopWindow>() {
        @Override
        public void accept(MphDesktopWindow window) {
          MethodRunner.this.owner.setRunning(false);
          if (window == MethodRunner.this.windowSupplier.get()) {
            MethodRunner.this.resultConsumer.accept(updateState);
          }

        }
      });
      // Runs in the finally, after exit is requested, even when runWith throws.
      logAndFinish(owner.getRunFeature());
    }

  }

  private void showCallDialog(Model model, PropFeature feature) {
    String mcTag = model.methodCall().uniquetag(AppOperationID.METHOD_CALL.shortName());
    // A transient call with a unique tag holds the dialog's arguments; discardCall removes it on
    // both close and discard.
    final MethodCallFeature transientCall = model.methodCall().createTransientInstance(mcTag, (AppBuilderFeature)feature);

    MethodCallDialogView dialogView = new MethodCallDialogView(transientCall);
    dialogView.addPostCloseOperation(new PostCloseOperation() {
      @Override
      public void postClose() {
        try {
          // The model is fetched again at close time, because the dialog is shown asynchronously.
          MethodRunner.this.execute(MethodRunner.this.windowSupplier.get().getModel(), feature, transientCall.getArguments());
        } finally {
          // Ensures removal and owner reset even if the run throws.
          MethodRunner.this.discardCall(transientCall);
        }

      }
    });
    dialogView.addDiscardOperation(new DiscardAction() {
      @Override
      public void discard() {
        MethodRunner.this.discardCall(transientCall);
      }
    });
    this.windowSupplier.get().getViewManager().showDialogAsync(dialogView);
  }

  private void discardCall(MethodCallFeature mcFeature) {
    // Removed by tag from the call's own model, then the owner is reset.
    mcFeature.getModel().methodCall().remove(mcFeature.getTag());
    owner.resetState();
  }

  private void logAndRun(PropFeature runFeature, Object... args) {
    Model model = windowSupplier.get().getModel();
    History history = model.hist();
    if (history.shouldLog()) {
      // Logged as a disabled call without arguments, carrying the owner's statement as a model
      // comment.
      MethodCall mc = (new MethodCall(runFeature, null, new Object[0])).disabled(true);
      mc.setStatement(owner.getLogStatement(runFeature));
      mc.setMethodLogType(MethodCall.MethodLogType.MODEL_COMMENT);
      history.log(mc);
    }

    owner.runMethod(runFeature, args);
  }

  private void logAndFinish(PropFeature runFeature) {
    // A feature removed from the model during the run gets no finish log, but finishRun is still
    // called.
    if (runFeature.isInModel()) {
      Model model = windowSupplier.get().getModel();
      History history = model.hist();
      if (history.shouldLog()) {
        MethodCall mc = (new MethodCall(runFeature, null, new Object[0])).disabled(true);
        mc.setStatement(owner.getFinishStatement(runFeature));
        mc.setMethodLogType(MethodCall.MethodLogType.MODEL_COMMENT);
        history.log(mc);
      }
    }

    owner.finishRun(runFeature);
  }

  /**
   * getFeature2 supplies the method that is checked and run. getRunFeature supplies the feature
   * that is logged and passed to runMethod and finishRun.
   */
  public interface MethodRunHost {
    void runMethod(PropFeature feature, Object... args);

    void finishRun(PropFeature feature);

    String getLogStatement(PropFeature feature);

    String getFinishStatement(PropFeature feature);

    PropFeature getFeature2();

    PropFeature getRunFeature();

    void runWith(Object... args);

    void setRunning(boolean running);

    boolean isDebugging();

    void resetState();
  }
}
