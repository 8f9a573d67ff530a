/*
 * Static helpers that turn post-processing data into render data, send rendering, style, clear and
 * axis-view events to a render event manager, resolve the model view a plot group draws into, and
 * build color table data. The manager is the model's own when it has one; otherwise it comes from
 * the single plot window host registered under the plug-in extension point, which is cached in a
 * static field until initialize clears it. createRenderDataForGroup packs the plottable PostData
 * of a feature into one RenderPostData, and fireRenderingEvents sends each resulting entry
 * together with a style event for its index. The event methods share one routing rule on the plot
 * group's "window" string: "graphics" targets axis "main", "new" sets no target, and any other
 * value names the target axis and adds the "windowtitle" string.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.internal.View;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.AxisViewRenderDataEvent;
import com.zentaria.nativeutil.data.ClearRenderDataEvent;
import com.zentaria.nativeutil.data.ColorTableData;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderDataEvent.EventType;
import com.zentaria.nativeutil.data.RenderDataEvent.TargetType;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostData.PlotType;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.data.RepaintRenderDataEvent;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.data.StyleDataEvent.StyleEventType;
import com.zentaria.post.PostOperation;
import com.zentaria.post.PostWindowHost;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.util.methods.PluginUtil;

import java.util.Iterator;
import java.util.List;

public class PlotSupport {
   /**
    * Shared plot index source, touched only by nextIndex and initialize, which are both
    * synchronized.
    */
   private static int counter = 0;
   /**
    * Cached plot window host, filled lazily by getPlotWindowContributor and reset to null by
    * initialize, so the next lookup queries the extension point again.
    */
   private static PostWindowHost plotWindowContributor;

   /** Called when the post plug-in starts: plot indices count from 0 again and the plot window contributor is looked up anew. */
   public static synchronized void initialize() {
      counter = 0;
      plotWindowContributor = null;
      plotsInProgress = 0;
   }

   /** Number of plot groups being plotted now (beginPlot not yet matched by endPlot). */
   private static int plotsInProgress = 0;

   /**
    * The feature argument is not used; each call must be matched by one endPlot for the count to
    * return to zero.
    */
   public static synchronized void beginPlot(ResultBaseFeature feature) {
      plotsInProgress++;
   }

   public static synchronized void endPlot() {
      plotsInProgress--;
   }

   /**
    * Returns the current value and then increments it, so after initialize the first call yields
    * 0, the next yields 1, and so on.
    */
   public static synchronized int nextIndex() {
      return counter++;
   }

   // Data without anything to draw for the given plot type is skipped.
   private static boolean isPlottable(PostData data, PlotType type) {
      if(type.a() && data.v() == 0) {
         return false;
      } else if(data.u() <= 0 && !type.b()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Works like createRenderDataForGroup, with the entity dimension read from the feature's
    * operation, which must be a PostOperation or the cast fails.
    */
   public static RenderPostData createRenderData(ResultBaseFeature feature, PlotType type, RenderPostDataInfo info, PostData[] datas) {
      return createRenderDataForGroup(feature, ((PostOperation)feature.getOperation()).getEntityDim(), type, info, datas);
   }

   /**
    * Returns null when datas is null, empty, or holds no entry that isPlottable accepts; otherwise
    * one RenderPostData is shared by every accepted entry, and each entry adds itself through
    * data.a.
    */
   public static RenderPostData createRenderDataForGroup(ResultBaseFeature feature, int entityDim, PlotType type, RenderPostDataInfo info, PostData[] datas) {
      RenderPostData renderData = null;
      if(datas != null && datas.length > 0) {
         boolean plottable = false;
         for(PostData data : datas) {
            if(isPlottable(data, type)) {
               plottable = true;
               break;
            }
         }

         // The first pass only checks that something is plottable, so no empty RenderPostData is
         // created when every entry is skipped; for example, three entries of which only the
         // second passes yield one RenderPostData filled by that entry alone.
         if(plottable) {
            renderData = new RenderPostData(type, info, entityDim);
            for(PostData data : datas) {
               if(isPlottable(data, type)) {
                  data.a(renderData);
               }
            }
         }
      }
      return renderData;
   }

   /**
    * Unlike the group variant, this applies no isPlottable check: a non-null data is always added
    * and then has b() called on it, while null data gives null.
    */
   public static RenderPostData createRenderDataForData(PostData data, PlotType type, RenderPostDataInfo info, int entityDim) {
      RenderPostData renderData = null;
      if(data != null) {
         renderData = new RenderPostData(type, info, entityDim);
         data.a(renderData);
         data.b();
      }
      return renderData;
   }

   /**
    * Null entries in datas are skipped, and a null array does nothing.
    */
   public static void fireRenderingEvents(PropFeature feature, RenderPostData[] datas) {
      if(datas != null) {
         for(int index = 0; index < datas.length; ++index) {
            if(datas[index] != null) {
               ((PostOperation)feature.getOperation()).setEntityDimAt(index, datas[index].getEntityDim());
               RenderDataEventManager manager = getEventManager(feature);
               if(manager != null) {
                  RenderDataEvent event = new RenderDataEvent(datas[index], EventType.b);
                  // The cast to ResultFeature means the feature passed in must be one with a plot
                  // group.
                  String window = ((ResultFeature)feature).getPlotGroup().getString("window");
                  if("graphics".equals(window)) {
                     event.setTargetAxis("main");
                  } else if(!"new".equals(window)) {
                     event.setTargetAxis(window);
                     event.setTargetTitle(((ResultFeature)feature).getPlotGroup().getString("windowtitle"));
                  }

                  manager.fireRenderingEvent(event);
                  // The style event follows the rendering event for the same index, and both go to
                  // the same manager.
                  manager.fireStyleEvent(((PostOperation)feature.getOperation()).createStyleEventFor(index));
               }
            }
         }

      }
   }

   /**
    * When no manager is available nothing changes, not even the export operation's entity
    * dimension.
    */
   public static void fireExportStyleEvent(ResultFeature feature, ExportFeature export) {
      RenderDataEventManager manager = getEventManager(feature);
      if(manager != null) {
         PostOperation operation = (PostOperation)feature.getOperation();
         ((PostOperation)export.getOperation()).setEntityDim(operation.getEntityDim());
         StyleDataEvent event = ((PostOperation)export.getOperation()).createStyleEventFor(0);
         event.setEventType(StyleEventType.b);
         manager.fireStyleEvent(event);
      }
   }

   /**
    * Sends a clear event for the feature's space dimension; for 1D plot groups a style event is
    * sent first.
    */
   public static void fireClearEvent(PropFeature feature) {
      int sDim;
      // Dataset operations report the dimension of their source, while other operations are cast
      // to PostOperation and report their own.
      if(feature.getOperation() instanceof AbstractDataSetOperation) {
         sDim = ((AbstractDataSetOperation)feature.getOperation()).getSourceSDim();
      } else {
         sDim = ((PostOperation)feature.getOperation()).getSDim();
      }

      // Only 1D plot groups get this style event, built with index -1 and the group's sDim.
      if(sDim == 1 && feature instanceof ResultFeature && ((ResultFeature)feature).isPlotGroup()) {
         RenderDataEventManager styleManager = getEventManager(feature);
         if(styleManager != null) {
            PlotWindowEvent styleEvent = new PlotWindowEvent((ResultFeature)feature, -1, sDim);
            // The override ignores its argument. It always stores whether the feature is a polar
            // group, so updateValue(false) below still yields true for polar groups.
            StyleData styleData = new StyleData(StyleData.Type.J) {
               @Override
               public void updateValue(boolean value) {
                  this.setValue(Boolean.valueOf(PostOperationID.POLARGROUP.toString().equals(feature.getOperationID())));
               }
            };
            styleData.updateValue(false);
            styleEvent.addStyleData(styleData);
            styleManager.fireStyleEvent(styleEvent);
         }
      }

      // The manager is looked up again here, so a missing manager also skips the clear event; the
      // feature must be a ResultFeature for the cast below.
      RenderDataEventManager manager = getEventManager(feature);
      if(manager != null) {
         RenderDataEvent event = new ClearRenderDataEvent(TargetType.POST, sDim);
         String window = ((ResultFeature)feature).getPlotGroup().getString("window");
         if("graphics".equals(window)) {
            event.setTargetAxis("main");
         } else if(!"new".equals(window)) {
            event.setTargetAxis(window);
            event.setTargetTitle(((ResultFeature)feature).getPlotGroup().getString("windowtitle"));
         }

         manager.fireRenderingEvent(event);
      }

   }

   /**
    * Picks the view for a dataset-backed plot: an expression the dataset operation gives for sDim
    * wins, then an existing view whose "postviewkey" equals the key, then a fresh unique tag. With
    * a null key, the key becomes the dataset tag plus "_" and sDim, so tag "dset1" and sDim 2 give
    * "dset1_2".
    */
   private static String resolveDatasetView(DatasetFeature dataset, String viewKey, int sDim, boolean create) {
      if(viewKey == null) {
         viewKey = dataset.tag() + "_" + sDim;
      }

      String datasetView = ((AbstractDataSetOperation)dataset.getOperation()).getExpressionFor(sDim);
      if(datasetView != null) {
         return datasetView;
      } else {
         Model model = dataset.getModel();
         Iterator views = model.view().iterator();

         while(views.hasNext()) {
            View view = (View)views.next();
            if(view.getString("postviewkey").equals(viewKey)) {
               return view.tag();
            }
         }

         // Without create, the unique tag is still returned although no view is made under it;
         // with create, the view is marked with the key and "isnew" so that the next call with the
         // same key finds it.
         String tag = model.view().uniquetag("view");
         if(create) {
            model.view().create(tag, sDim);
            model.view(tag).set("postviewkey", viewKey);
            model.view(tag).set("isnew", true);
         }

         return tag;
      }
   }

   /**
    * Runs the same search as for datasets, keyed by "plotgroup_" plus the feature tag and sDim
    * when no key is given; for example, tag "pg1" and sDim 3 give "plotgroup_pg1_3".
    */
   private static String resolvePlotGroupView(ResultFeature feature, String viewKey, int sDim, boolean create) {
      if(viewKey == null) {
         viewKey = "plotgroup_" + feature.tag() + "_" + sDim;
      }

      Model model = feature.getModel();
      Iterator views = model.view().iterator();

      while(views.hasNext()) {
         View view = (View)views.next();
         if(view.getString("postviewkey").equals(viewKey)) {
            return view.tag();
         }
      }

      // A plot group with no active children gets no new view, and null is returned even when
      // create is set.
      if(feature.feature().getActiveList().size() > 0) {
         String tag = model.view().uniquetag("view");
         if(create) {
            model.view().create(tag, sDim);
            model.view(tag).set("postviewkey", viewKey);
            model.view(tag).set("isnew", true);
            // Ends up true only if the loop sees at least one child and every child is a table
            // plot; the first other child sets it to false and stops the loop.
            boolean onlyTablePlots = false;

            for(Iterator children = feature.feature().iterator(); children.hasNext();) {
               PropFeature child = (PropFeature)children.next();
               if(ArrayUtil.contains(PostOperationID.TABLE_PLOTS, child.getOperationID())) {
                  onlyTablePlots = true;
               } else {
                  onlyTablePlots = false;
                  break;
               }
            }

            // Table plots do not keep the aspect ratio of the view.
            if(onlyTablePlots) {
               // In 2D the flag goes on the view's axis; otherwise it goes on the view's camera.
               if(sDim == 2) {
                  model.view(tag).axis().set("preserveaspect", false);
               } else {
                  model.view(tag).camera().set("preserveaspect", false);
               }
            }
         }

         return tag;
      } else {
         return null;
      }
   }

   public static String resolveView(ResultFeature feature, boolean heightPlots, boolean create) {
      // A 1D plot group uses its own tag as the view.
      if(feature.getSDim() == 1) {
         return feature.tag();
      } else {
         String view = null;
         if(heightPlots) {
            for(PropFeature child : (List<PropFeature>)(List)feature.feature().getActiveList()) {
               for(PropFeature plot : (List<PropFeature>)(List)((ResultFeature)child).feature().getActiveList()) {
                  if(PostOperationID.isHeight(plot.getOperationID())) {
                     String plotView = plot.getString("view");
                     // The first height plot's view is kept, and any later height plot naming a
                     // different view throws, so all height plots across the active children must
                     // share one view.
                     if(view != null && !view.equals(plotView)) {
                        throw new FlException("All_height_plots_in_a_plot_group_must_use_the_same_view");
                     }

                     view = plotView;
                  }
               }
            }
         }

         // Falls back to the group's own "view" string when no height plot set a view, which
         // includes the case where heightPlots is false.
         if(view == null) {
            view = feature.getString("view");
         }

         DatasetFeature dataset = DatasetUtil.getDataset(feature);
         // With height plots, the key becomes "height_" plus the feature tag and the dimension
         // becomes 3, so a 2D group with height plots gets a 3D view separate from its plain 2D
         // one.
         if("auto".equals(view)) {
            String viewKey = null;
            int sDim = feature.getSDim();
            if(heightPlots) {
               viewKey = "height_" + feature.tag();
               sDim = 3;
            }

            // A group tied to a dataset takes its view from the dataset; otherwise it takes it
            // from the plot group's own views.
            return dataset == null?resolvePlotGroupView(feature, viewKey, sDim, create):resolveDatasetView(dataset, viewKey, sDim, create);
         } else {
            return view;
         }
      }
   }

   public static void fireAxisViewEvent(ResultFeature feature) {
      PostOperation operation = (PostOperation)feature.getOperation();
      int sDim = operation.getSDim();
      boolean hasHeight = false;
      // Only 2D groups are scanned: each active child's active plots are checked, the labelled
      // continue moves on to the next child when a child's plots run out, and finding a height
      // plot ends that child's scan.
      if(sDim == 2) {
         children:
         for(PropFeature child : (List<PropFeature>)(List)feature.feature().getActiveList()) {
            Iterator plots = ((ResultFeature)child).feature().getActiveList().iterator();

            while(true) {
               if(!plots.hasNext()) {
                  continue children;
               }

               PropFeature plot = (PropFeature)plots.next();
               if(PostOperationID.isHeight(plot.getOperationID())) {
                  hasHeight = true;
                  break;
               }
            }
         }

         // Height plots turn a 2D plot group into a 3D view.
         if(hasHeight) {
            sDim = 3;
         }
      }

      // Passing true for create makes the view if it does not exist yet.
      String view = resolveView(feature, hasHeight, true);
      int entityDim = operation.getEntityDim();
      RenderDataEvent event = new AxisViewRenderDataEvent(TargetType.POST, sDim, entityDim);
      String window = feature.getString("window");
      if("graphics".equals(window)) {
         event.setTargetAxis("main");
      } else if(!"new".equals(window)) {
         event.setTargetAxis(window);
         event.setTargetTitle(feature.getString("windowtitle"));
      }

      // The second argument is true only for 1D groups, whose view is the group tag returned by
      // resolveView.
      event.setView(view, feature.getSDim() == 1);
      // Auto view is flagged only when the feature has a "view" property set to "auto".
      event.setAutoView(feature.hasProperty("view") && "auto".equals(feature.getString("view")));
      RenderDataEventManager manager = getEventManager(feature);
      if(manager != null) {
         manager.fireRenderingEvent(event);
         // The repaint event follows the axis-view event on the same manager.
         manager.fireRenderingEvent(new RepaintRenderDataEvent());
      }

   }

   public static void fireStyleUpdate(PropFeature feature) {
      PostOperation operation = (PostOperation)feature.getOperation();
      // Re-sets the entity dimension to its current value before the style event for index 0 is
      // built.
      operation.setEntityDim(operation.getEntityDim());
      RenderDataEventManager manager = getEventManager(feature);
      if(manager != null) {
         manager.fireStyleEvent(((PostOperation)feature.getOperation()).createStyleEventFor(0));
      }

   }

   // Uses the model's manager, else the plot window contributor on a graphics server or in the model GUI.
   private static RenderDataEventManager getEventManager(PropFeature feature) {
      if(feature.getModel().getRenderEventManager() != null) {
         return feature.getModel().getRenderEventManager();
      } else if(!SystemUtil.isGraphicsServer() && !System.getProperty("cs.modelgui", "false").equals("true")) {
         return null;
      } else {
         PostWindowHost host = getPlotWindowContributor();
         return host.getRenderDataEventManager();
      }
   }

   /**
    * Exactly one extension must be registered: none or several throw a RuntimeException, and a
    * successful lookup is cached until initialize.
    */
   public static PostWindowHost getPlotWindowContributor() {
      if(plotWindowContributor == null) {
         PostWindowHost[] contributors = PluginUtil.getExtensions("com.zentaria.post.plotwindowcontributor", PostWindowHost.class);
         if(contributors.length != 0) {
            if(contributors.length != 1) {
               throw new RuntimeException("Multiple plot window contributors");
            }

            plotWindowContributor = contributors[0];
         } else {
            throw new RuntimeException("No plot window contributor");
         }
      }

      return plotWindowContributor;
   }

   public static void showPlotWindow(PropFeature feature) {
      // Acts only on a graphics server, passing the feature's "window" string to the host.
      if(SystemUtil.isGraphicsServer()) {
         getPlotWindowContributor().showWindow(feature.getString("window"), feature);
      }

   }

   /**
    * Whether the plot group is selected in the model tree, which only a graphics server's plot window
    * host shows.
    */
   public static boolean isPlotGroupSelected(ResultFeature feature) {
      return SystemUtil.isGraphicsServer() && getPlotWindowContributor().isSelected(feature);
   }

   public static void clearPlotWindow() {
      // Does nothing outside a graphics server.
      if(SystemUtil.isGraphicsServer()) {
         getPlotWindowContributor().clear();
      }

   }

   public static void startPlotGui() {
      // Does nothing outside a graphics server.
      if(SystemUtil.isGraphicsServer()) {
         getPlotWindowContributor().startGuiThread();
      }

   }

   /**
    * True when any active child's operation is not plot-group-only; a group with no active
    * children gives false.
    */
   public static boolean hasPendingOperations(ResultFeature feature) {
      boolean pending = false;
      for(PropFeature child : (List<PropFeature>)(List)feature.feature().getActiveList()) {
         PostOperation operation = (PostOperation)child.getOperation();
         pending = pending || !operation.isPlotGroupOnly();
      }

      return pending;
   }

   // Automatic table updates are suspended while plotting; max/min tables are updated afterwards.
   public static void plotAndUpdateTables(ResultFeature feature) {
      if(!SystemUtil.isThinClient()) {
         TableFeatureList tables = feature.getModel().result().table();
         // The original flag is saved so that both the normal path and the failure path restore
         // it.
         boolean autoTableUpdates = tables.isAutoTableUpdates();
         try {
            tables.setAutoTableUpdates(false);
            feature.plot(feature.getGroupRenderPostData());
         } catch (Throwable e) {
            tables.setAutoTableUpdates(autoTableUpdates);
            if(autoTableUpdates) {
               for(PropFeature child : (List<PropFeature>)(List)feature.feature().getActiveList()) {
                  // Only max/min children whose "table" tag exists in the model's tables are
                  // updated; a missing tag is skipped.
                  if(OperationUtil.matches(PostOperationID.MAX_MIN, child.getOperationID())) {
                     String tableTag = child.getString("table");
                     TableFeatureList childTables = child.getModel().result().table();
                     if(child.getModel().result().table().hasTag(tableTag)) {
                        ((TableFeature)childTables.get(child.getString("table"))).update();
                     }
                  }
               }
            }

            throw e;
         }

         tables.setAutoTableUpdates(autoTableUpdates);
         // Max/min tables are refreshed only when automatic updates were on before plotting.
         if(autoTableUpdates) {
            for(PropFeature child : (List<PropFeature>)(List)feature.feature().getActiveList()) {
               if(OperationUtil.matches(PostOperationID.MAX_MIN, child.getOperationID())) {
                  String tableTag = child.getString("table");
                  TableFeatureList childTables = child.getModel().result().table();
                  if(child.getModel().result().table().hasTag(tableTag)) {
                     ((TableFeature)childTables.get(child.getString("table"))).update();
                  }
               }
            }
         }
      }

   }

   /**
    * Looks up the color table named by the feature's "colortable" string, falling back to a
    * built-in two-row continuous table named "default" when no table has that name.
    */
   public static ColorTableData createColorTableData(PropFeature feature) {
      String name = feature.getString("colortable");
      ColorTableList tableList = feature.getModel().result().colortables();
      ColorTable table = null;

      // The loop does not stop at a match, so with duplicate names the last one wins.
      for(int index = 0; index < tableList.getTables().size(); ++index) {
         if(tableList.getTables().get(index).getName().equals(name)) {
            table = tableList.getTables().get(index);
         }
      }

      double[][] values;
      boolean continuous;
      if(table != null) {
         values = table.getValues();
         continuous = table.isContinuous();
      } else {
         name = "default";
         values = new double[][]{{1.0D, 0.0D, 0.0D, 1.0D}, {0.0D, 0.0D, 1.0D, 1.0D}};
         continuous = true;
      }

      ColorTableData data = new ColorTableData(name, values, continuous);
      return data;
   }

   /**
    * Builds a two-row continuous table whose rows are equal, so every value maps to the same
    * color.
    */
   public static ColorTableData createUniformColorData(CsColor color) {
      double[][] values = new double[2][4];

      for(int row = 0; row < 2; ++row) {
         for(int channel = 0; channel < 3; ++channel) {
            int component = 0;
            switch(channel) {
            case 0:
               component = color.getRed();
               break;
            case 1:
               component = color.getGreen();
               break;
            case 2:
               component = color.getBlue();
            }

            // Each component from 0 to 255 is scaled to the range 0 to 1; for example, 255 gives
            // 1.0 and 51 gives 0.2.
            values[row][channel] = (double)component / 255.0D;
         }

         // The fourth entry of each row is fixed at 1.0.
         values[row][3] = 1.0D;
      }

      // The name carries the RGB value, so the same color always gives the same name.
      String name = "_uniform_" + color.getRGB();
      ColorTableData data = new ColorTableData(name, values, true);
      return data;
   }
}
