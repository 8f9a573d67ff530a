/*
 * Builds the "elrandvib" element, a set of named string and array fields that describe
 * random-vibration PSD inputs, outputs and cross terms for a reduced model. The private
 * constructor registers every field under its key. One public constructor fills the fields from a
 * study feature and a reduced model. The other sets only the names and leaves the arrays to the
 * setters. Row and column indices are stored as decimal strings, and output types as "0" for psd
 * and "1" otherwise.
 */
package com.zentaria.model.element;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.StudyFeature;

import java.util.function.Function;
import java.util.stream.Stream;

public class ElRandVib
  extends Element
{
  private final ElemStringField  varName    = new ElemStringField();
  private final ElemStringField  romTag     = new ElemStringField();
  private final ElemStringField  psdOp      = new ElemStringField();
  private final ElemStringField  crossOp    = new ElemStringField();
  private final ElemStringField  rmsOp      = new ElemStringField();
  private final ElemStringField  mOp        = new ElemStringField();
  private final ElemArrayField   psdExpr    = new ElemArrayField();
  private final ElemArrayField   psdRow     = new ElemArrayField();
  private final ElemArrayField   psdCol     = new ElemArrayField();
  private final ElemArrayField   outputs    = new ElemArrayField();
  private final ElemArrayField   outputExprs = new ElemArrayField();
  private final ElemArrayField   outputTypes = new ElemArrayField();
  private final ElemArrayField   outputRow  = new ElemArrayField();
  private final ElemArrayField   outputCol  = new ElemArrayField();
  private final ElemArrayField   inputs     = new ElemArrayField();
  private final ElemStringField  weakPSD    = new ElemStringField("0");
  private final ElemArrayField   romOutputs = new ElemArrayField();
  /**
   * Applied to each string passed to the string setters and to setWeakPSD. It is the identity
   * unless the three-argument constructor supplies another mapper.
   */
  Function<String, String> nameMapper = x -> x;

  /**
   * Registers each field with the element under its key. Both public constructors call this first,
   * so their later setVal and add calls change what the element holds.
   */
  private ElRandVib()
  {
    super("elrandvib");
    set("varname", varName);
    set("romtag", romTag);
    set("outputs", outputs);
    set("outputs_expr", outputExprs);
    set("outputs_type", outputTypes);
    set("outputs_row", outputRow);
    set("outputs_col", outputCol);
    set("psdexpr", psdExpr);
    set("psdexpr_row", psdRow);
    set("psdexpr_col", psdCol);
    set("inputs", inputs);
    set("psdop", psdOp);
    set("crossop", crossOp);
    set("rmsop", rmsOp);
    set("mop", mOp);
    set("weakpsd", weakPSD);
    set("romoutputs", romOutputs);
  }

  public ElRandVib(final StudyFeature sf, final ReducedModel rm)
  {
    this();
    final String[][] psdsources = sf.getStringMatrix("psdsources");
    final String[][] psdtargets = sf.getStringMatrix("psdtargets");
    final String[][] crosstargets = sf.getStringMatrix("crosstargets");
    // The name is the tag of the feature's grandparent entity, a dot, and the feature tag: "comp1"
    // and "rv1" give "comp1.rv1" and operators such as "comp1.rv1.psd".
    String varname = ((ModelEntity) sf.getContainer().getContainer()).tag() + "." + sf.tag();
    this.varName.setVal(varname);
    this.romTag.setVal(rm.getSrc());
    this.psdOp.setVal(varname + ".psd");
    this.crossOp.setVal(varname + ".cross");
    this.rmsOp.setVal(varname + ".rms");
    this.mOp.setVal(varname + ".m");
    final String[] outputnames = rm.getStringArray("outputNames");

    // Diagonal terms: source i contributes its expression, which is column 1 of the matrix, at row
    // i and column i.
    for (int i = 0; i<psdsources.length; i++)
    {
      this.psdExpr.add(new ElemStringField(psdsources[i][1]));
      this.psdCol.add(new ElemStringField(String.valueOf(i)));
      this.psdRow.add(new ElemStringField(String.valueOf(i)));
    }

    // Off-diagonal terms are added only for correlation type "full". Each pair i<j gives
    // conj(source i)*source j at row i, column j, so three sources give three diagonal plus three
    // cross entries.
    if (!sf.getString("correlationtype").equals("none") &&
        sf.getString("correlationtype").equals("full"))
    {
      for (int i = 0; i<psdsources.length; i++)
      {
        for (int j = i+1; j<psdsources.length; j++)
        {
          this.psdExpr.add(new ElemStringField("conj("+psdsources[i][1]+")*"+psdsources[j][1]));
          this.psdCol.add(new ElemStringField(String.valueOf(j)));
          this.psdRow.add(new ElemStringField(String.valueOf(i)));
        }
      }
    }

    for (int i = 0; i < psdtargets.length; i++)
    {
      this.outputs.add(new ElemStringField(psdtargets[i][0]));
      this.outputExprs.add(new ElemStringField(psdtargets[i][1]));
      // Column 2 selects the type: "psd" maps to "0" and anything else to "1".
      this.outputTypes.add(new ElemStringField(psdtargets[i][2].equals("psd") ? "0" : "1"));
      // Index of the reduced-model output that the target expression ends with
      int j = 0;
      // The first matching name wins. With names {"u","v"} and expression "x.v", j is 1; with no
      // match, j ends equal to the number of names.
      while (j<outputnames.length && !psdtargets[i][1].endsWith(outputnames[j]))
      {
        j++;
      }
      this.outputCol.add(new ElemStringField(String.valueOf(j)));
      this.outputRow.add(new ElemStringField(String.valueOf(j)));
    }
    for (int i = 0; i < crosstargets.length; i++)
    {
      this.outputs.add(new ElemStringField(crosstargets[i][0]));
      // Cross targets carry an empty expression and type "0".
      this.outputExprs.add(new ElemStringField(""));
      this.outputTypes.add(new ElemStringField("0"));
      int j = 0; int k = 0;

      while (j<outputnames.length && !crosstargets[i][1].endsWith(outputnames[j]))
      {
        j++;
      }
      while (k<outputnames.length && !crosstargets[i][2].endsWith(outputnames[k]))
      {
        k++;
      }
      // Both named expressions are matched to output indices as above. The smaller index becomes
      // the row and the larger the column, so indices 2 and 0 give row 0, column 2.
      this.outputRow.add(new ElemStringField(String.valueOf(j < k ? j : k)));
      this.outputCol.add(new ElemStringField(String.valueOf(j < k ? k : j)));
    }
  }

  /**
   * Sets only the variable and operator names; the array fields start empty and are filled by the
   * setters below.
   */
  public ElRandVib(String varname, String romtag, Function<String, String> nameMapper)
  {
    this();
    this.varName.setVal(varname);
    this.romTag.setVal(romtag);
    this.nameMapper = nameMapper;
    this.psdOp.setVal(varname+".psd");
    this.crossOp.setVal(varname+".cross");
    this.rmsOp.setVal(varname+".rms");
    this.mOp.setVal(varname+".m");
  }

  /**
   * Each setter appends to its field rather than replacing it, so a second call adds to the
   * existing entries.
   */
  public void setPsdExpr(String[] expr)
  {
    addStrings(this.psdExpr, expr, nameMapper);
  }
  public void setPsdRow(int[] row)
  {
    addInts(this.psdRow, row);
  }
  public void setPsdCol(int[] col)
  {
    addInts(this.psdCol, col);
  }
  public void setOutputs(String[] outputs)
  {
    addStrings(this.outputs, outputs, nameMapper);
  }
  public void setOutputExprs(String[] exprs)
  {
    addStrings(this.outputExprs, exprs, nameMapper);
  }
  public void setOutputTypes(String[] types)
  {
    // Types become "0" or "1" first and are then added with the identity mapper, so nameMapper
    // never sees them.
    addStrings(this.outputTypes, Stream.of(types).map(type->type.equals("psd") ? "0" : "1").toArray(String[]::new), x->x);
  }
  public void setOutputRow(int[] row)
  {
    addInts(this.outputRow, row);
  }
  public void setOutputCol(int[] col)
  {
    addInts(this.outputCol, col);
  }
  public void setInputs(String[] inputs)
  {
    addStrings(this.inputs, inputs, nameMapper);
  }
  public void setWeakPSD(String expr)
  {
    this.weakPSD.setVal(nameMapper.apply(expr));
  }
  public void setROMOutputs(String[] romoutputs)
  {
    addStrings(this.romOutputs, romoutputs, nameMapper);
  }

  /**
   * Maps each element of arr and appends it in order.
   */
  private static void addStrings(final ElemArrayField field, final String[] arr, Function<String, String> mapper)
  {
    for (int i = 0; i < arr.length; i++)
    {
      field.add(new ElemStringField(mapper.apply(arr[i])));
    }
  }

  private static void addInts(final ElemArrayField field, final int[] arr)
  {
    for (int i = 0; i < arr.length; i++)
    {
      field.add(new ElemStringField(String.valueOf(arr[i])));
    }
  }

}
