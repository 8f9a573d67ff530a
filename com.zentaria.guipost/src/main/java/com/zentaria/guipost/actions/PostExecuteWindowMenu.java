/*
 * Builds a global menu that plots a result feature into a new window or into one of the model's
 * existing plot windows. populate lists a new-window entry, then one entry per existing window
 * sorted by title. Each entry is an inner action that shares the menu's desktop window and
 * activeStates map. Each action points the plot group at the chosen window and plots it, turning
 * the siblings off when a single feature is chosen. It then restores the group's earlier window
 * settings. attachWindow must run before populate, because populate reads the window's model.
 */
package com.zentaria.guipost.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.ThreadedFeatureAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuModifierGlobal;
import com.zentaria.widgets.recorder.XFileCommand;
import com.zentaria.widgets.recorder.XRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class PostExecuteWindowMenu extends CsMenuModifierGlobal {
   private MphDesktopWindow desktopWindow;
   // Active state of the sibling plot features that are switched off while one feature is plotted
   HashMap<String, Boolean> activeStates = new HashMap<>();

   public PostExecuteWindowMenu() {
      this.setMenuManager(new CsMenuManager());
   }

   public void attachWindow(DesktopWindow window) {
      this.desktopWindow = (MphDesktopWindow)window;
      this.setActionManager(window.getActionManager());
   }

   protected void populate(CsMenuItemContainer container) {
      String fullName = container.getFullName();
      // Clearing first means every populate rebuilds the entries from the current window lists.
      this.clearContainer(container);
      this.addAction(new PostExecuteWindowMenu.PostExecuteWindowAction("post_execute_new_window", "New_window", this.desktopWindow), fullName);
      String[] windowTags = this.desktopWindow.getEMFModel().result().getWindowtags();
      String[] windowTitles = this.desktopWindow.getEMFModel().result().getWindowtitles();
      // A sorted copy keeps windowTitles in its original order, so windowTags is read at the same
      // index as the matching title.
      String[] sortedTitles = windowTitles.clone();
      Arrays.sort(sortedTitles);

      // One entry per existing plot window, ordered by title
      boolean[] used = new boolean[windowTitles.length];
      for(int i = 0; i < sortedTitles.length; ++i) {
         // Duplicate titles resolve to the first window not yet listed, so each window with the
         // same title keeps its own tag.
         int index = -1;
         for(int j = 0; j < windowTitles.length; ++j) {
            if (!used[j] && sortedTitles[i].equals(windowTitles[j])) {
               index = j;
               break;
            }
         }
         // Example: titles [B, A, B] with tags [t0, t1, t2] give entries A for t1, B for t0, then
         // B for t2.
         if (index >= 0) {
            used[index] = true;
            this.addAction(new PostExecuteWindowMenu.PostExecuteWindowAction(windowTags[index], "#" + windowTitles[index], this.desktopWindow), fullName);
         }
      }

   }

   protected void resetMenu(CsMenuItemContainer container) {
   }

   /**
    * Plots the target result feature into one window. Its tag is either post_execute_new_window or
    * an existing window tag, and every call goes through the menu's desktop window.
    */
   private class PostExecuteWindowAction extends ThreadedFeatureAction {
      private String targetWindow;
      private String previousWindowTitle;
      private String previousWindow;

      public PostExecuteWindowAction(String tag, String text, DesktopWindow window) {
         super(tag, PostExecuteAction.Type.WINDOW.tag, CsAction.ActionType.DEFAULT, text, null, 0, false);
         super.setDesktop(window);
      }

      /**
       * Saves the group's window and title so postDoGuiThreadAction can put them back;
       * runInWindow's return value becomes the window used by doAction.
       */
      protected void preDoGuiThreadAction() {
         ResultFeature plotGroup = ((ResultFeature)this.getTarget()).getPlotGroup();
         this.previousWindow = plotGroup.getString("window");
         this.previousWindowTitle = plotGroup.getString("windowtitle");
         // The new-window entry passes new and a null title; other entries pass their window tag
         // and entry text.
         if ("post_execute_new_window".equals(this.getTag())) {
            this.targetWindow = PostExecuteAction.runInWindow(PostExecuteAction.Type.WINDOW, this.getTarget(), PostExecuteWindowMenu.this.desktopWindow, "new", null);
         } else {
            this.targetWindow = PostExecuteAction.runInWindow(PostExecuteAction.Type.WINDOW, this.getTarget(), PostExecuteWindowMenu.this.desktopWindow, this.getTag(), this.getText());
         }

      }

      protected void doAction() {
         ResultFeature plotGroup = ((ResultFeature)this.getTarget()).getPlotGroup();
         // The auto style update setting is captured here and restored in finally, so it is off
         // only while plotting.
         boolean autoStyleUpdates = plotGroup.getModel().result().isAutoStyleUpdates();

         try {
            plotGroup.getModel().result().setAutoStyleUpdates(false);
            String title = "";
            String[] windowTags = plotGroup.getModel().result().getWindowtags();
            String[] windowTitles = plotGroup.getModel().result().getWindowtitles();
            // If the target window is not among the tags, or no title exists at that index, the
            // title stays empty.
            int index = OperationUtil.indexOf(windowTags, this.targetWindow);
            if (index >= 0 && index < windowTitles.length) {
               title = windowTitles[index];
            }

            plotGroup.set("window", this.targetWindow);
            plotGroup.set("windowtitle", title);
            // The map is shared by every window action of this menu and is emptied before this
            // plot records states.
            PostExecuteWindowMenu.this.activeStates.clear();
            if (!((ResultFeature)this.getTarget()).isPlotGroup()) {
               // Only the selected plot feature stays active while plotting
               String selectedTag = ((ResultFeature)this.getTarget()).tag();
               Iterator iterator = plotGroup.feature().iterator();

               while(iterator.hasNext()) {
                  PropFeature feature = (PropFeature)iterator.next();
                  if (!selectedTag.equals(feature.tag())) {
                     PostExecuteWindowMenu.this.activeStates.put(feature.tag(), feature.isActive());
                     feature.active(false);
                  }
               }
            }

            PostExecuteAction.runFeature(PostExecuteAction.Type.WINDOW, this.getTarget(), PostExecuteWindowMenu.this.desktopWindow);
         } finally {
            // Siblings recorded above get their active state back even if plotting throws;
            // features not in the map are left unchanged.
            if (!((ResultFeature)this.getTarget()).isPlotGroup()) {
               Iterator iterator = plotGroup.feature().iterator();

               while(iterator.hasNext()) {
                  PropFeature feature = (PropFeature)iterator.next();
                  if (PostExecuteWindowMenu.this.activeStates.containsKey(feature.tag())) {
                     feature.active(PostExecuteWindowMenu.this.activeStates.get(feature.tag()).booleanValue());
                  }
               }
            }

            plotGroup.getModel().result().setAutoStyleUpdates(autoStyleUpdates);
         }

      }

      /**
       * Restores the values saved in preDoGuiThreadAction, so the chosen window is applied only
       * for this plot.
       */
      protected void postDoGuiThreadAction() {
         ResultFeature plotGroup = ((ResultFeature)this.getTarget()).getPlotGroup();
         plotGroup.set("window", this.previousWindow);
         plotGroup.set("windowtitle", this.previousWindowTitle);
      }

      protected ProgressType getProgressType() {
         return ProgressType.BLOCKING;
      }

      protected UndoType getUndoType() {
         return UndoType.NONE;
      }

      @Override
      protected void doRecord(XRecorder recorder) {
         // A refresh of the plot window menu is recorded before the base recording; matches
         // accepts any command starting with the same call text.
         recorder.record(new XFileCommand("x.refreshMenuInToolbar(\"tree.plot_window__menu\");") {
            public boolean matches(XFileCommand command) {
               return command.getText().startsWith("x.refreshMenuInToolbar(\"tree.plot_window__menu\");");
            }
         });
         super.doRecord(recorder);
      }
   }
}
