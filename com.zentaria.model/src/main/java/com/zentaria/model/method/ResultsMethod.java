package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.SavePlotDataInModelCheck;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ColorTable;
import com.zentaria.util.classes.ColorTableList;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.helpers.AttributesImpl;

public class ResultsMethod extends ModelEntityMethod
{
   public ResultsMethod(PrimitiveModelEntity me)
   {
      super(me);
   }
   
   @Override
   public Results getMe()
   {
      return (Results)getEntity();
   }
   
   @Override
   public String toString()
   {
      StringBuilder ret = new StringBuilder();
      ret.append(super.toString());
      String childTags = "";
      for (PropFeature feat : getMe().getFeature())
      {
         if (childTags.equals(""))
            childTags = feat.tag();
         else
            childTags = childTags + ", " + feat.tag();
      }
      if (!childTags.equals(""))
      {
         ret.append("\n");
         ret.append("Child nodes: ");
         ret.append(childTags);
      }
      return ret.toString();
   }

   /**
    * @param connected
    * @param newTag
    * @param oldTag
    * @param solution ignored, if null
    */
   public void updateSavePointSelections(boolean connected, String newTag, String oldTag, SolverSequence solution)
   {
      for (PropFeature feat : getMe().getFeature())
      {
         updateFeatureSavePointSelection(connected, newTag, oldTag, (ResultBaseFeature)feat, solution);
      }
      for (PropFeature feat : getMe().dataset())
      {
         updateFeatureSavePointSelection(connected, newTag, oldTag, (ResultBaseFeature)feat, solution);
      }
      for (PropFeature feat : getMe().numerical())
      {
         updateFeatureSavePointSelection(connected, newTag, oldTag, (ResultBaseFeature)feat, solution);
      }
      for (PropFeature feat: getMe().evaluationGroup())
         updateFeatureSavePointSelection(connected, newTag, oldTag, (ResultBaseFeature)feat, solution);
   }

   /**
    * Updates the save point selections of the feature and its subfeatures.
    * @param connected
    * @param newTag
    * @param oldTag
    * @param feat
    * @param solution
    *          ignored, if null
    */
   private void updateFeatureSavePointSelection(boolean connected, String newTag, String oldTag, ResultBaseFeature feat, SolverSequence solution)
   {
      if (feat.hasSelection() || feat.getOperation() instanceof IPostOperation)
      {
         boolean update = connected;
         // A null solution leaves the decision to the connected flag alone.
         if (solution != null)
         {
            DatasetFeature featDataset = ModelPostUtil.getBaseDataset(feat);
            if (featDataset != null && featDataset.getOperation().isSolution())
            {
               SolverSequence solutionReference = (SolverSequence)featDataset.getPropertyReference("solution");
               IGeomSequence geomSequence;
               // With a solution given, the feature updates only if its base dataset uses that
               // solution, or uses a solution without a save point while the feature's own
               // selection lies in a save point geometry.
               update = solution.equals(solutionReference) || solutionReference != null && solutionReference.getSavePoint() == null && feat.hasSelection()
                     && (geomSequence = feat.selection().getGeomSequence()) != null && geomSequence.getModel().isSavePoint();
            }
         }

         if (update)
         {
            if (feat.hasSelection())
            {
               LocalSelectionSynchMethod selectionMethod = new LocalSelectionSynchMethod(feat.selection());
               selectionMethod.updateSavePointSelection(connected, newTag, oldTag);
            }

            if (feat.getOperation() instanceof IPostOperation)
            {
               IPostOperation operation = (IPostOperation)feat.getOperation();
               operation.updateSavePointSelection(connected, oldTag);
            }
         }
      }

      for (PropFeature child : feat.feature())
         updateFeatureSavePointSelection(connected, newTag, oldTag, (ResultBaseFeature)child, solution);
   }

   /**
    * Read the contents of all files in the color table directories and turn them into
    * colortables.
    * 
    * @param colorTables
    *            the list to add the color tables to
    */
   public void loadColorTables(ColorTableList colorTables)
   {
      // Create a set of colortables already processed:
      Set<String> tagSet = new HashSet<String>();
      
      // Create the set of directories to look for colortables in:
      List<File> colorTableDirs = new ArrayList<File>();
      colorTableDirs.add(new File(SystemUtil.getCsRoot() + "/data/colortables"));
      colorTableDirs.add(new File(SystemUtil.getSettingsDirName()));
      colorTableDirs.add(SystemUtil.getColorTablesDir());
      
      for (File dir : colorTableDirs)
      {
         // An unreadable or missing directory is skipped quietly.
         if (!dir.canRead())
         {
            // Skip to the next directory.
            continue;
         }
         
         // Process all files in this directory.
         for (File file : dir.listFiles())
         {
            if (file.isDirectory() || ! file.canRead())
            {
               // File invalid, skip to the next.
               continue;               
            }
            
            // Compute the tag
            String tag = file.getName();
            
            // Remove any extension.
            int period = tag.lastIndexOf('.');
            // Only the last extension is removed, so "a.b.txt" gives the tag "a.b".
            if (period >= 0)
            {
               tag = tag.substring(0, period);
            }
            
            if (tag.length() == 0 || tagSet.contains(tag))
            {
               // Invalid tag or already processed, skip it.
               continue;               
            }
            
            // Process the file, converting it into a ColorTable object if 
            // it can be converted.
            BufferedReader reader = null;
            boolean paletteIsContinuous = true;
            boolean isValid = true;
            DoubleList paletteValues = new DoubleList();
            
            try
            {
               // Run through the file file and convert the data.
               // N.B. file must always be closed after it is finished
               // with, so wrap the processing in a try block.
               reader = FlFileUtil.openReader(file);
               
               for (String line = reader.readLine(); line != null; line = reader.readLine())
               {
                  if (line.trim().length() == 0)
                  {
                     // Skip empty lines.
                     continue;
                  }
                  
                  if (line.startsWith("%"))
                  {
                     // Handle comments.
                     if ("% Discrete".equals(line))
                        paletteIsContinuous = false;
                     continue;
                  }
                  
                  // Process a line, convert the tokens into numbers.
                  boolean storeLine = true;
                  StringTokenizer tokenizer = new StringTokenizer(line);
                  DoubleList lineValues = new DoubleList();
                  while (tokenizer.hasMoreTokens())
                  {
                     try
                     {
                        lineValues.add(Double.parseDouble(tokenizer.nextToken()));                        
                     }
                     catch (NumberFormatException e)
                     {
                        // A token must be a number...
                        storeLine = false;
                     }
                  }
                  // A line of three numbers is RGB and gets alpha 1.0; with four numbers it is
                  // used as RGBA.
                  if (lineValues.size() == 3)
                  {
                     //RGB specifications are let pass, an alfa=1.0 is added to
                     //it.
                     lineValues.add(1.0);
                  }
                  // A line of any other count makes the whole file invalid; a line with a token
                  // that is not a number but a valid count is dropped without invalidating the
                  // file.
                  if (lineValues.size() != 4)
                  {
                     // RGBA values required. Not valid, stop.
                     isValid = false;
                     break;
                  }

                  if (storeLine && lineValues.size() == 4)
                  {
                     // Only store the line if everything ended fine.
                     for (int i = 0; i < 4; i++)
                        paletteValues.add(lineValues.get(i));
                  }
               }               
            }
            catch (IOException e)
            {
               // Read errors are ignored; the values read so far are used.
            }
            finally
            {
               // Close the file.
               FlFileUtil.closeQuietly(reader);
            }

            // A file that is invalid or has no color rows is skipped and its tag stays free for
            // later directories.
            if (!isValid || paletteValues.size() <= 0) 
            {
               // Something went wrong, stop processing this file.
               continue;
            }         

            // The file was parsed, add it to the list of palettes.
            double[][] palette = new double[paletteValues.size() / 4][4];
            for (int i = 0; i < palette.length; i++)
               for (int j = 0; j < 4; j++)
                  palette[i][j] = paletteValues.get(4 * i + j);

            colorTables.add(new ColorTable(tag, palette, paletteIsContinuous));
            tagSet.add(tag);
         }
      }

   }
   
   /**
    * Tries to load colors for graphpreferences which may be defined by a file graphcyclecolors.txt in the user's settings directory although
    * this file (which must not be a directory) can be readen.
    * The values must be given in the rgb format with a line per color and may be separated by spaces.
    * An additional line beginning with % gives the maximum value of each 
    * color value: % range 255.0
    * If the file does not exist or contains invlid values, the defaults
    * blue (18 57 243), green (40 185 62) and red (210 5 5) are returned.
    */
   public CsColor[] loadGraphCycleColors()
   {
      File file = null;
      List<File> filesToTry = new ArrayList<File>();
      //An own file for graphpreferences. These are saved separately.
      filesToTry.add(new File(SystemUtil.getSettingsDirName(), "graphcyclecolors.txt"));

      //The fixed defaults if the file is not availible.
      filesToTry.add(new File(SystemUtil.getCsRoot() + "/data/colors/graphcyclecolors.txt"));

      //Now run through the filesToTry until ist matches:
      for (Iterator<File> fileIt = filesToTry.iterator(); fileIt.hasNext();)
      {
         file = fileIt.next();
         if (file.isDirectory() || !file.canRead())
            continue;
         BufferedReader reader = null;
         double range = 255.;
         boolean isOk = true;
         List<double[]> defColors = new ArrayList<double[]>();
         try
         {
            reader = FlFileUtil.openReader(file);
            for(String line = reader.readLine(); line != null; line = reader.readLine())
            {
               if (line.trim().length() == 0)
                  continue;
               // Lower-cased so "% Range" matches as well; a range that is not positive or not a
               // number is ignored and 255 is kept.
               line = line.toLowerCase(Locale.ENGLISH);
               if (line.startsWith("%"))
               {
                  String byRange = "% range ";
                  if (line.startsWith(byRange))
                  {
                     try
                     {
                        double dTmp = Double.parseDouble(line.substring(byRange.length()));
                        if (dTmp > 0)
                           range = dTmp;
                     }
                     catch (NumberFormatException ignored)
                     {
                        //Dont change the range.
                     }
                  }
                  continue;
               }

               //Process a line, convert the tokens into numbers.
               boolean storeLine = true;
               StringTokenizer tokenizer = new StringTokenizer(line);
               DoubleList baseColor = new DoubleList();
               while (tokenizer.hasMoreTokens())
               {
                  try
                  {
                     baseColor.add(Double.parseDouble(tokenizer.nextToken()));
                  }
                  catch (NumberFormatException e)
                  {
                           storeLine = false;
                  }
               }
               // Each color line needs exactly three numbers; any other count rejects the whole
               // file.
               if (baseColor.size() != 3)
               {
                  //Only pure RGB values required, else invalid.
                  isOk = false;
                  break;
               }
               if (storeLine)
                  defColors.add(baseColor.toArray());
            }
            // At least two colors are required.
            if (isOk ? (defColors.size() < 2) : false)
               isOk = false;
            if (isOk)
            {
               for (Iterator<double[]> colIt = defColors.iterator(); colIt.hasNext();)
               {
                  double[] aC = colIt.next();
                  for (int i = 0; i < aC.length; i++)
                  {
                     // Each component must lie in [0, range] and is scaled to [0, 1]; with range
                     // 255, 51 becomes 0.2.
                     isOk &= (aC[i] >= 0. && aC[i] <= range);
                     aC[i] /= range;
                  }
               }
            }
            if (isOk)
            {
               List<CsColor> retColors = new ArrayList<CsColor>();
               for(Iterator<double[]> retIt = defColors.iterator(); retIt.hasNext();)
                  retColors.add(new CsColor(retIt.next()));
               CsColor[] retArray = new CsColor[retColors.size()];
               return retColors.toArray(retArray);
            }
         }
         catch (IOException e)
         {
            //If a read error occurs, try the next file.
         }
         finally
         {
            //Close the file, no matter if the file was valid or reading led to an exception.
            FlFileUtil.closeQuietly(reader);
         }
      }

      // Built-in blue, green and red used when no file gives a valid list.
      return new CsColor[]{new CsColor(18, 57, 243), new CsColor(40, 185, 62), new CsColor(210, 5, 5)};
   }

   public void createReset(Results otherResults, boolean undoSupport)
   {
      createResetCommon(otherResults, undoSupport);
      
      getMe().param().createReset(otherResults.param(), undoSupport);
      getMe().dataset().createReset(otherResults.dataset(), null, undoSupport);
      getMe().numerical().createReset(otherResults.numerical(), null, undoSupport);
      // Evaluation groups are reset only when undo support is off.
      if (!undoSupport)
         getMe().evaluationGroup().createReset(otherResults.evaluationGroup(), null, undoSupport);
      
      getMe().getFeature().createReset(otherResults.getFeature(), null, undoSupport);
      getMe().export().createReset(otherResults.export(), null, undoSupport);
      getMe().report().createReset(otherResults.report(), null, undoSupport);
   }

   @Override
   public boolean allowChangeSynchronize()
   {
      return true;
   }

   @Override
   public boolean allowMergeOverwrite()
   {
      return true;
   }
   
   private static class SavePlotDataInModelHandler extends AbstractModelEntityGetSetHandler
   {
      private final Results results;

      public SavePlotDataInModelHandler(Results results)
      {
         super(results);
         this.results = results;
      }

      @Override
      public void set(String arg)
      {
         // The text must be the name of a SAVE_PLOT_DATA_IN_MODEL_TYPES constant; valueOf rejects
         // any other.
         results.setSavePlotDataInModel(SAVE_PLOT_DATA_IN_MODEL_TYPES.valueOf(arg));
      }

      @Override
      public String getString()
      {
         return results.getSavePlotDataInModel().name(); 
      }
   }

   @Override
   public ModelEntityPropSet createEntityPropSet()
   {
      final ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "result_settings", "Update_of_results", false);

      Property onlyPlotWhenRequested = new BooleanProp("onlyplotwhenrequested", "Only_plot_when_requested", false);
      propSet.registerEntityProp(onlyPlotWhenRequested, "onlyPlotWhenRequested", "isOnlyPlotWhenRequested", "setOnlyPlotWhenRequested");

      Property autoRegeneratePlots = new BooleanProp("autoregenerateplot", "Recompute_all_plot_data_after_solving", false);
      propSet.registerEntityProp(autoRegeneratePlots, "autoRegeneratePlots", "isAutoRegeneratePlots", "setAutoRegeneratePlots");

      Property autoRegenerateEvaluationGroups = new BooleanProp("autoregenerateevalgroups", "Reevaluate_all_evaluation_groups_after_solving", false);
      propSet.registerEntityProp(autoRegenerateEvaluationGroups, "autoRegenerateEvaluationGroups", "isAutoRegenerateEvaluationGroups", "setAutoRegenerateEvaluationGroups");

      propSet.registerPropertyGroup("update", "Update_of_results", new String[] { onlyPlotWhenRequested.getName(), autoRegeneratePlots.getName(), autoRegenerateEvaluationGroups.getName() }, false);

      Property saveplotdatainmodel = new StringProp("saveplotdatainmodel", "Save_plot_data", SavePlotDataInModelCheck.getDefaultValue(), new SavePlotDataInModelCheck());
      propSet.registerEntityProp(saveplotdatainmodel, "savePlotDataInModel", new SavePlotDataInModelHandler(getMe()));

      propSet.registerPropertyGroup("saveplotdata", "Save_data_in_the_model", new String[] { saveplotdatainmodel.getName() }, false);

      return propSet;
   }
   
   @Override
   protected void appendToBatchKey(StringBuilder sb)
   {
   }
   
   public void clearStoredPlotData()
   {
      // Cache is cleared and the edit status updated for each feature, even one without stored
      // plot data.
      for (ResultFeature feature : collectResultFeatures())
      {
         if (feature.hasStoredPlotData())
            feature.clearStoredPlotData();
         ((IPostOperation)feature.getOperation()).clearCache();
         feature.updateEditStatus(true);
      }
   }
   
   /**
    * Collects all plot nodes and their subfeatures depth-first with a stack; every node must be a
    * ResultFeature.
    */
   private List<ResultFeature> collectResultFeatures()
   {
      List<ResultFeature> features = new ArrayList<ResultFeature>();
      Stack<ResultFeature> stack = new Stack<ResultFeature>();
      for (PropFeature feature : getMe().getFeature())
      {
         stack.add((ResultFeature)feature);
      }
      while (!stack.empty())
      {
         ResultFeature feature = stack.pop();
         features.add(feature);
         for (PropFeature child : feature.getFeature())
            stack.add((ResultFeature)child);
      }
      return features;
   }

   @Override
   protected boolean compareAttributes2(ModelEntity otherObject, AttributesImpl attrs1, AttributesImpl attrs2, AttributesImpl attrs3)
   {
      boolean changed = super.compareAttributes2(otherObject, attrs1, attrs2, attrs3);
      
      Results me = getMe();
      // Setting comparison only applies when the other object has the same interface; otherwise
      // only the base result is returned.
      if (hasDifferentInterface(otherObject))
         return changed;
      Results other = (Results)otherObject;
      // The non-short-circuit OR ensures every attribute is compared and recorded even after one
      // has changed.
      changed = compareBooleanAttribute("onlyPlotWhenRequested", me.isOnlyPlotWhenRequested(), other.isOnlyPlotWhenRequested(), attrs1, attrs2, attrs3) | changed;
      changed = compareBooleanAttribute("autoRegeneratePlots", me.isAutoRegeneratePlots(), other.isAutoRegeneratePlots(), attrs1, attrs2, attrs3) | changed;
      changed = compareBooleanAttribute("autoRegenerateEvaluationGroups", me.isAutoRegenerateEvaluationGroups(), other.isAutoRegenerateEvaluationGroups(), attrs1, attrs2, attrs3) | changed;
      changed = compareStringAttribute("savePlotDataInModel", me.getSavePlotDataInModel().name(), other.getSavePlotDataInModel().name(), attrs1, attrs2, attrs3) | changed;

      return changed;
   }

   /**
    * Whether plot data is stored in the model.
    */
   public boolean hasStoredPlotData()
   {
      for (ResultFeature feature : collectResultFeatures())
      {
         if (feature.hasStoredPlotData())
            return true;
      }
      return false;
   }
}
