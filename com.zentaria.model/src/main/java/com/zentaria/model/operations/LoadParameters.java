/*
 * Side effect that reads the parameter value file named by the loadparameters property and stores
 * its contents in the plist property, either on a db-layer feature or on an EMF-layer feature
 * depending on the constructor used. The file is located through the model file manager using the
 * model tag and path, then read line by line and split on spaces and tabs. Every row must hold as
 * many values as the first one, and all tokens are joined in file order with single spaces, so the
 * row boundaries are not kept in the result.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class LoadParameters implements PropertySideEffect {
   PropFeature feature;

   /** The feature of the EMF layer, for that layer's features; the feature above is then null. */
   com.zentaria.model.internal.PropFeature emfFeature;

   public LoadParameters(PropFeature feature) {
      this.feature = feature;
   }

   public LoadParameters(com.zentaria.model.internal.PropFeature feature) {
      this.emfFeature = feature;
   }

   public void action(PropArgs args) {
      // Several values per row are accepted, one column per parameter.
      boolean allowMultiple = true;
      // The EMF feature takes precedence when it is set.
      if (this.emfFeature != null) {
         String values = readParameterFile(this.emfFeature.getModel().tag(), this.emfFeature.getModel().modelPath(), this.emfFeature.getString("loadparameters"), allowMultiple);
         this.emfFeature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), values);
         return;
      }
      String fileName = this.feature.getString("loadparameters");
      String values = readParameterFile(this.feature, fileName, allowMultiple);
      this.feature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), values);
   }

   public String getActionName(PropArgs args) {
      return "Read_file";
   }

   /**
    * Nothing happens on activation; the file is read only by action.
    */
   @Override
   public void activate(Property property) {
   }

   public UndoType getUndoType(PropArgs args) {
      return UndoType.DEFAULT;
   }

   /**
    * Reads whitespace separated parameter values, one run per row, and returns them as one space delimited string.
    */
   private static String readParameterFile(PropFeature feature, String fileName, boolean allowMultiple) {
      return readParameterFile(feature.getModel().tag(), feature.getModel().modelPath(), fileName, allowMultiple);
   }

   /**
    * Throws FlException File_not_found when the file manager reports no such file or the file
    * cannot be opened; e.g. rows "1 2" and "3 4" give "1 2 3 4", while "1 2" followed by "3" fails
    * with the column message.
    */
   private static String readParameterFile(String modelTag, String modelPath, String fileName, boolean allowMultiple) {
      BufferedReader reader = null;
      FlStringList tokens = new FlStringList();
      boolean firstRow = true;
      // Counted only on the first row and then used as the required width of every later row.
      int columns = 0;
      if(!ModelInternalUtil.getModelFileManager().checkExistingFile(fileName, modelTag, modelPath, false)) {
         throw new FlException("File_not_found");
      } else {
         String absolutePath = ModelInternalUtil.getModelFileManager().getExistingFile(fileName, modelTag, modelPath, true).getAbsolutePath();

         try {
            reader = new BufferedReader(new FileReader(absolutePath));
         } catch (FileNotFoundException e) {
            throw new FlException("File_not_found");
         }

         try {
            // A later blank line has zero values and fails the column check unless the first row
            // was blank too.
            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
               StringTokenizer tokenizer = new StringTokenizer(line, " \t");
               int rowColumns = 0;

               while(tokenizer.hasMoreTokens()) {
                  tokens.add(tokenizer.nextToken());
                  if(firstRow) {
                     ++columns;
                  }

                  ++rowColumns;
                  if(!allowMultiple && rowColumns > 1) {
                     throw new FlException("Only_one_parameter_allowed");
                  }
               }

               firstRow = false;
               if(rowColumns != columns) {
                  throw new FlException("Parameter_values_should_be_given_in_columns._Each_row_should_contain_the_value_for_all_parameters_for_one_run");
               }
            }
         } catch (IOException e) {
            throw new FlException("Failed_to_load_file", e);
         } finally {
            // The reader is non-null here because a failed open has already thrown.
            try {
               reader.close();
            } catch (IOException e) {
               // nothing to do when closing fails
            }

         }

         return FlStringUtil.delimitedString(tokens.toArray(), " ");
      }
   }
}
