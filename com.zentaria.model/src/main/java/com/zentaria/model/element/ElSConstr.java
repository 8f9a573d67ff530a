/*
 * Builds the "elsconstr" element, which groups shape and constraint data by geometry and then by
 * entity dimension. Each addConstr call finds or creates the geometry's slot in "g" and "geomdim"
 * and creates a per-dimension record on first use. It then appends one domain selection to that
 * record's "ind" list, along with the matching shape, constraint and mesh-case entries for every
 * stage. Excluded domains given to setExclDoms are copied into the records of lower dimensions of
 * the same geometry when addConstr runs, so setExclDoms must come before the calls it should
 * affect.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ElSConstr
  extends Element
{

  /**
   * Constraint classes, each written to "constrclass" as its lower-case string value.
   */
  public static enum ConstrClass
  {
    NORMAL("normal"),
    OPTIMIZATION("optimization"),
    OPT_UPPER_BOUND("optupperbound"),
    OPT_LOWER_BOUND("optlowerbound");

    private final String value;

    private ConstrClass(String val)
    {
      this.value = val;
    }
  }

  private ElemArrayField geoms = new ElemArrayField();
  private ElemArrayField geomDim = new ElemArrayField();
  /**
   * Geometry tags in the order they were added; a tag's position here is its index into geoms and
   * geomDim.
   */
  private ArrayList<String> geomTags = new ArrayList<>();
  private boolean implicitBmTypes = true;
  private DomainExclusion exclusions = null;

  /**
   * Excluded domain numbers keyed by geometry number and then indexed by entity dimension.
   */
  private static class DomainExclusion
  {
    private Map<Integer, int[][]> domainsByGeom = new TreeMap<>();
    public DomainExclusion()
    {
    }

    /**
     * Entries with null or empty domain arrays are skipped. A geometry's array grows to edim+1
     * when a higher dimension arrives, keeping the lower entries. A second list for the same
     * geometry and dimension is merged with the first through ArrayUtil.merge.
     */
    public void addDomains(DomainInfo[] domainInfo)
    {
      for (DomainInfo info : domainInfo)
      {
        int geom = info.geom;
        int edim = info.edim;
        int[] domains = info.domains;
        if (domains != null && domains.length > 0)
        {
          int[][] dimDom = this.domainsByGeom.get(geom);
          if (dimDom == null)
          {
            dimDom = new int[edim + 1][];
            this.domainsByGeom.put(geom, dimDom);
          }
          if (dimDom.length <= edim)
          {
            int[][] temp = new int[edim + 1][];
            for (int i = 0; i < dimDom.length; i++)
              temp[i] = dimDom[i];
            dimDom = temp;
            this.domainsByGeom.put(geom, dimDom);
          }

          if (dimDom[edim] == null)
            dimDom[edim] = ArrayUtil.copy(domains);
          else
          {
            dimDom[edim] = ArrayUtil.merge(new int[][] { dimDom[edim], domains });
          }
        }
      }
    }

    /**
     * Returns null when nothing was recorded for this geometry and dimension, including when edim
     * lies beyond the stored array.
     */
    public int[] getDomains(int geom, int edim)
    {
      if (this.domainsByGeom.isEmpty())
      {
        return null;
      }
      int[][] dimDom = this.domainsByGeom.get(geom);
      if ((dimDom != null) && (dimDom.length > edim))
      {
        return dimDom[edim];
      }
      return null;
    }
  }

  /**
   * isoparametric sets "nodalconstr"; the one-argument constructor uses the NORMAL class.
   */
  public ElSConstr(boolean isoparametric, ConstrClass constrclass)
  {
    super("elsconstr");
    set("constrclass", new ElemStringField(constrclass.value));
    set("g", this.geoms);
    set("geomdim", this.geomDim);
    set("implicitbmtypes", new ElemStringField(this.implicitBmTypes ? "on" : "off"));
    set("nodalconstr", new ElemStringField(isoparametric ? "on" : "off"));
  }

  public ElSConstr(boolean isoparametric)
  {
    this(isoparametric, ConstrClass.NORMAL);
  }

  /**
   * Replaces any earlier exclusions with a fresh set built from domainInfos.
   */
  public void setExclDoms(DomainInfo[] domainInfos)
  {
    exclusions = new DomainExclusion();
    exclusions.addDomains(domainInfos);
  }

  public void addConstr(ShapeParams[][] shapeParams, String[][] constrs, String[][] constrvs, String[][] constrfs, String[] cshape, DomainInfo domainInfo)
    throws FlException
  {
    String geomTag = FlStringUtil.valueOf(domainInfo.geom);
    int edim = domainInfo.edim;
    int[] domains = domainInfo.domains;

    // The geometry number is kept as a string tag. A new tag extends geomDim to one slot per
    // geometry, and the cast below expects that slot to hold an array field.
    if (!this.geomTags.contains(geomTag))
    {
      this.geoms.add(new ElemStringField(geomTag));
      this.geomTags.add(geomTag);
      this.geomDim.ensureLength(this.geoms.length());
    }
    int geom = this.geomTags.indexOf(geomTag);
    ElemArrayField stagedim = (ElemArrayField) this.geomDim.get(geom);
    // Pads the geometry's dimension list so that index edim exists; edim 2 needs three slots.
    stagedim.ensureLength(edim + 1);

    // Record excluded domains for the lower dimensions of this geometry
    if (exclusions != null)
    {
      for (int i = 0; i < edim; i++)
      {
        // Exclusions are looked up by the raw geometry number, while stagedim is indexed by the
        // geometry's position in geomTags.
        int[] exclind = exclusions.getDomains(domainInfo.geom, i);
        if (exclind != null)
        {
          if (stagedim.isEmpty(i))
          {
            stagedim.set(i, new ElemRecordField());
          }
          ElemRecordField stage = (ElemRecordField) stagedim.get(i);
          // Only the first exclusion list for a record is kept; later calls leave an existing
          // exclind unchanged.
          if (stage.get("exclind") == null)
          {
            stage.set("exclind", new ElemArrayField(exclind));
          }
        }
      }
    }  
    if (stagedim.isEmpty(edim))
    {
      stagedim.set(edim, new ElemRecordField());
    }

    boolean hasConstr = !(constrs.length == 0);
    ElemRecordField stage = (ElemRecordField) stagedim.get(edim);
    ElemArrayField ind = (ElemArrayField) stage.get("ind");
    // Fields are created once per geometry and dimension, on the first call. Which fields exist
    // depends on whether that call had constraints and a constrv array, and later calls append to
    // the same lists.
    if (ind == null)
    {
      String[] fields;
      if (hasConstr)
      {
        if (constrvs != null)
          fields = new String[] { "constr", "constrv", "constrf", "cshape", "ind" };
        else 
          fields = new String[] { "constr", "constrf", "cshape", "ind" };          
      }
      else
      {
        fields = new String[] { "ind" };
      }
      for (String field : fields)
      {
        stage.set(field, new ElemArrayField());
      }
      ElemRecordField shelem = new ElemRecordField();
      shelem.set("default", new ElemArrayField());
      shelem.set("case", new ElemArrayField());
      shelem.set("mind", new ElemArrayField());
      stage.set("shelem", shelem);
      stagedim.set(edim, stage);
      ind = (ElemArrayField) stage.get("ind");
    }

    // Each call appends one domain selection, so entry n of "ind" lines up with entry n of
    // "default" and of the constraint lists.
    ind.add(new ElemArrayField(domains));

    // With constraints, constrs needs one row per stage, and constrvs (when given) and constrfs
    // need one row per constrs row. Without constraints, constrfs must also be empty. Two stages,
    // for example, need constrs and constrfs of length 2.
    int nStages = shapeParams.length;
    if (((!hasConstr) || (constrs.length == nStages)) &&
        ((constrvs == null) || (constrvs.length == constrs.length)) &&
        (constrfs.length == constrs.length))
    {
      ElemArrayField defaultEntry = new ElemArrayField();
      ElemArrayField constrEntry = new ElemArrayField();
      ElemArrayField constrvEntry = new ElemArrayField();
      ElemArrayField constrfEntry = new ElemArrayField();
      ElemArrayField cshapeEntry = new ElemArrayField();
      boolean splitMCase = false;
      // In stages after the first, a shape with a mesh-case list must match the shape at the same
      // position in stage 0 by list length and by a full-size intersection; otherwise splitMCase
      // is set.
      if (nStages > 1)
      {
        for (int i = 1; i<nStages; i++)
        {
          for (int j = 0; j<shapeParams[i].length; j++)
          {
            if (shapeParams[i][j].mcaselist != null)
            {
              int nCases = shapeParams[i][j].mcaselist.length;
              if (shapeParams[0][j].mcaselist == null || shapeParams[0][j].mcaselist.length != nCases ||
                  ArrayUtil.intersect(shapeParams[0][j].mcaselist, shapeParams[i][j].mcaselist).length != nCases)
                splitMCase = true;
              if (splitMCase)
                break;
            }
          }
        }
      }
      if (splitMCase)
      {
        throw new RuntimeException("Mesh-case splitting in elsconstr not implemented yet");
      }
      // The case and mind lists are padded to one slot fewer than the number of shapes in stage 0
      // and are indexed by elmcase; three shapes give two slots.
      ElemArrayField caseEntry = new ElemArrayField();
      int nCases = shapeParams[0].length;
      caseEntry.ensureLength(nCases-1);
      ElemArrayField mindEntry = new ElemArrayField();
      mindEntry.ensureLength(nCases-1);
      // mind takes its mesh-case lists from stage 0 only.
      for (int j = 0; j<shapeParams[0].length; j++)
      {
        if (shapeParams[0][j].mcaselist != null)
        {
          mindEntry.set(shapeParams[0][j].elmcase, new ElemArrayField(shapeParams[0][j].mcaselist));
        }
      }
      for (int i=0; i<nStages; i++)
      {
        for (int j = 0; j<shapeParams[i].length; j++) 
        {
          ElemArrayField stageEntry = new ElemArrayField();
          // Without implicit types, an entry repeats the shape type and properties after each bm
          // type; with them, it holds just the type and properties.
          if (!this.implicitBmTypes)
          {
            for (String bmType : shapeParams[i][j].bmTypes)
            {
              stageEntry.add(new ElemStringField(bmType));
              stageEntry.add(new ElemStringField(shapeParams[i][j].shapeType));
              stageEntry.add(shapeParams[i][j].shapeProps);
            }
          }
          else
          {
            stageEntry.add(new ElemStringField(shapeParams[i][j].shapeType));
            stageEntry.add(shapeParams[i][j].shapeProps);
          }
          // Shapes without a mesh-case list go to the default list. The others go, by elmcase,
          // into one inner list created in stage 0 and extended by later stages, so that list
          // gains one shape per stage.
          if (shapeParams[i][j].mcaselist == null)
          {
            defaultEntry.add(stageEntry);
          }
          else
          {
            int mCaseInd = shapeParams[i][j].elmcase;
            if (i==0)
              caseEntry.set(mCaseInd, new ElemArrayField());
            ElemArrayField stageCaseEntry = (ElemArrayField) caseEntry.get(mCaseInd);
            if (stageCaseEntry.length() == 0)
              stageCaseEntry.add(new ElemArrayField());
            ((ElemArrayField) stageCaseEntry.get(0)).add(stageEntry);
          }
        }
        // After stage i the default list must hold i+1 shapes, so each stage must contribute
        // exactly one shape without a mesh-case list.
        if (defaultEntry.length() != i+1)
          throw new RuntimeException("Internal error during elsconstr generation");
        if (hasConstr) 
        {
          ElemArrayField stageConstrEntry = new ElemArrayField();
          for (String c : constrs[i])
          {
            if ((c == null) || (c.length() == 0))
            {
              throw new RuntimeException("Internal error during elsconstr generation, error in constr.");
            }
            // If normalization raises FlNumberException, the expression is stored as given; the
            // same holds for constrv and constrf below.
            try
            {
              c = ExpressionUtil.normalize(c);
            } catch (FlNumberException nfe) {}
            stageConstrEntry.add(new ElemStringField(c));
          }
          constrEntry.add(stageConstrEntry);
          if (constrvs != null)
          {
            ElemArrayField stageConstrvEntry = new ElemArrayField();
            for (String c : constrvs[i])
            {
              if ((c == null) || (c.length() == 0))
              {
                throw new RuntimeException("Internal error during elsconstr generation, error in constrv.");
              }
              try
              {
                c = ExpressionUtil.normalize(c);
              } catch (FlNumberException nfe) {}
              stageConstrvEntry.add(new ElemStringField(c));
            }
            constrvEntry.add(stageConstrvEntry);
          }
          ElemArrayField stageConstrfEntry = new ElemArrayField();
          for (String c : constrfs[i])
          {
            if ((c == null) || (c.length() == 0))
            {
              throw new RuntimeException("Internal error during elsconstr generation, error in constrf.");
            }
            try
            {
              c = ExpressionUtil.normalize(c);
            } catch (FlNumberException nfe) {}
            stageConstrfEntry.add(new ElemStringField(c));
          }
          constrfEntry.add(stageConstrfEntry);
          // cshape records the 1-based stage number: "1" and "2" for two stages.
          cshapeEntry.add(new ElemStringField(FlStringUtil.valueOf((i + 1))));
        }
      }
      // This call's default entry becomes one more item in the record's default list.
      ElemRecordField shelem = (ElemRecordField) stage.get("shelem");
      ((ElemArrayField) shelem.get("default")).add(defaultEntry);
      // Mesh-case shapes are merged by elmcase into the lists of earlier calls, as "default"
      // and "ind" are appended, so earlier mesh-case shapes are kept.
      ElemArrayField shCase = (ElemArrayField) shelem.get("case");
      ElemArrayField shMind = (ElemArrayField) shelem.get("mind");
      shCase.ensureLength(caseEntry.length());
      shMind.ensureLength(mindEntry.length());
      // Empty case slots are skipped. For the others, the inner stage list is appended to the
      // record's list for that elmcase, which is created if needed.
      for (int m = 0; m < caseEntry.length(); m++)
      {
        if (caseEntry.isEmpty(m))
          continue;
        if (shCase.isEmpty(m))
          shCase.set(m, new ElemArrayField());
        ((ElemArrayField) shCase.get(m)).add(((ElemArrayField) caseEntry.get(m)).get(0));
      }
      // mind slots from this call overwrite earlier ones for the same elmcase.
      for (int m = 0; m < mindEntry.length(); m++)
      {
        if (!mindEntry.isEmpty(m))
          shMind.set(m, mindEntry.get(m));
      }
      if (hasConstr)
      {
        ((ElemArrayField) stage.get("constr")).add(constrEntry);
        if (constrvs != null)
          ((ElemArrayField) stage.get("constrv")).add(constrvEntry);
        ((ElemArrayField) stage.get("constrf")).add(constrfEntry);
        ((ElemArrayField) stage.get("cshape")).add(cshapeEntry);
      }
    }
    else
    {
      throw new RuntimeException("Internal error in elsconstr generation, length of constr and constrf does not match.");
    }
  }
  
  /**
   * Sets "constractive" on the record returned by the inherited addExtraDimension.
   */
  public void addExtraDimension(boolean constractive, DomainInfo domainInfo)
  {
    this.addExtraDimension(domainInfo).set("constractive", new ElemStringField(constractive ? "on" : "off"));
  }
  
}
