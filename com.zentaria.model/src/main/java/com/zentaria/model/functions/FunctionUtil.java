/*
 * Static helpers for function features: one sets the frame-visibility setting from geometry and
 * data source, one writes a referenced result table to a temporary file, and one collects every
 * function feature in a model. Each helper reads and writes through PropFeature properties or
 * model lists passed in, and they share no state.
 */
package com.zentaria.model.functions;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class FunctionUtil
{
  public static String updateHideFrameSetting(PropFeature propFeature, boolean hide2DFrames)
  {
    // The property is written only when frames are not being hidden and the feature has this
    // property; the computed value is returned either way.
    boolean newProp = (!hide2DFrames) && propFeature.hasProperty("hideFrameSettings");

    String onOff = "on";
    ModelNode mn = propFeature.getParentModel();
    if (mn != null) {
      GeomSequence gs = mn.getGeom();
      // Without a geometry the setting is reported as on but left unchanged
      if (gs == null)
        return onOff;
      // Example: a geometry with sDim 2 and source "table" gives "on"; sDim 1, or a source such as
      // "file", gives "off" and stores "off" when allowed.
      if ((gs.getSDim() > 1) && ((!propFeature.hasPropValue("source")) || ("table".equals(propFeature.getString("source"))))) {
        onOff = "on";
      } else {
        onOff = "off";
        if (newProp)
          propFeature.set("hideFrameSettings", "off");
        return onOff;
      }
    }
    // Reached only with no parent model, or with a geometry of dimension above one and a table or
    // absent source.
    if (newProp)
      propFeature.set("hideFrameSettings", "on");
    return onOff;
  }

  /**
   * Writes the real part of the result table named by the feature to a temporary file and returns
   * it. It fails unless source is "resultTable", the reference is a table, and any complex data
   * has an all-zero imaginary part.
   */
  public static File getTempResultTableFile(PropFeature propFeature)
  {
    if (!"resultTable".equals(propFeature.getString("source"))) {
      throw new RuntimeException("Internal_error_in_interpolation_function");
    }
    ModelEntity me = propFeature.getPropertyReference("resultTable");
    if ((me instanceof TableBaseFeature)) {
      TableBaseFeature dat = (TableBaseFeature)me;
      if ((dat.isComplex()) && (!ArrayUtil.isZero(dat.getImag()))) {
        throw new MultiphysicsException("No_complex_data_allowed_in_interpolation_function");
      }
      File outFile = null;
      try {
        String fileName = propFeature.getString("resultTableFile");
        if (!fileName.isEmpty()) {
          outFile = new File(fileName);
          // A stored path is reused only if it lies under the temp directory and still exists;
          // otherwise a new file is made.
          if ((!fileName.startsWith(SystemUtil.getTempDir())) || (!FlFileUtil.fileExists(fileName))) {
            outFile = null;
          }
        }
        if (outFile == null) {
          outFile = SystemUtil.createTempFile("resulttabledata", ".csv");
          outFile.deleteOnExit();
          // The new path is stored without logging so later calls reuse the same file.
          propFeature.setWithoutLogging("resultTableFile", outFile.getAbsolutePath());
        }
        BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
        try {
          // Each row becomes one line with values separated by spaces, despite the .csv suffix;
          // row {1.0, 2.5} is written as "1.0 2.5". The file is overwritten on each call.
          for (double[] row : dat.getReal()) {
            for (int i = 0; i < row.length; i++) {
              if (i > 0) writer.write(" ");
              writer.write(Double.toString(row[i]));
            }
            writer.newLine();
          }
        } finally {
          writer.close();
        }
        return outFile;
      } catch (IOException ex) {
        throw new MultiphysicsException("Failed_to_create_file");
      }
    }

    throw new MultiphysicsException("No_result_table_selected_in_interpolation_function");
  }

  public static FunctionFeature[] getFunctionsInModel(Model model)
  {
    // Copied into a new list so the additions below do not touch the model's own list.
    List<FunctionFeature> funcs = new ArrayList<>(model.func().getListView());

    for (Material mat : model.material()) {
      for (MaterialModel matmod : mat.propertyGroup())
      {
        for (FunctionFeature f : matmod.func()) {
          funcs.add(f);
        }
      }
    }
    // Depth-first walk over the CAPE-OPEN features and their nested features; the stack pops the
    // last pushed first, so siblings come out in reverse order.
    Stack<Object> stack = new Stack<>();
    stack.addAll(model.capeopen().feature().getListView());
    while (!stack.isEmpty()) {
      FunctionFeature f = (FunctionFeature)stack.pop();
      funcs.add(f);
      for (FunctionFeature f2 : f.feature()) {
        stack.add(f2);
      }
    }
    return funcs.stream().toArray(FunctionFeature[]::new);
  }
}
