/*
 * Answers solution queries such as time values, parameter names, descriptions and analysis type
 * for a feature, by reading the dataset referenced by its "data" property plus a suffix. Every
 * query resolves the dataset afresh through getDataset. Most also pass getOuterSolnum, which picks
 * the outer solution the feature points to, or 1. A missing dataset gives a fallback: 0, null, an
 * empty array, "" or "Time". hasParamStoreValues walks from the dataset to its base solution and
 * checks for stored parametric values.
 */
package com.zentaria.post.events;

import com.zentaria.core.solnum.SolutionInfoProvider;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.plot.LineBuilder;

import java.util.Iterator;

public class DatasetSolutionAccessor implements SolutionInfoProvider
{
  protected PropFeature propFeature;

  /**
   * When true, the analysis type comes from the resolved dataset; otherwise DatasetUtil derives it
   * from the feature's data property.
   */
  private boolean useFeature;

  /**
   * Appended to "data" and "outersolnum" to name the properties read; an empty suffix reads "data"
   * and "outersolnum" as they are.
   */
  private final String suffix;

  public DatasetSolutionAccessor(PropFeature propFeature, boolean useFeature, String suffix)
  {
    this.propFeature = propFeature;
    this.useFeature = useFeature;
    this.suffix = suffix;
  }

  public double getSolTValue(int index)
  {
    DatasetFeature ds = getDataset();
    if (ds != null) {
      double[] tlist = ds.getSolTListReal(getOuterSolnum());
      // An index past the end of the time list yields 0, the same as a missing dataset.
      if (index < tlist.length) {
        return tlist[index];
      }
    }
    return 0;
  }

  public SOL_ANALYSIS_TYPES getAnalysisType()
  {
    if (this.useFeature) {
      DatasetFeature ds = getDataset();
      if (ds == null) {
        return null;
      }
      return ds.getAnalysisType();
    }
    return DatasetUtil.getAnalysisType(this.propFeature, "data" + this.suffix);
  }

  public String[] getSolnumDescriptions()
  {
    DatasetFeature ds = getDataset();
    if (ds == null) {
      return null;
    }
    return ds.getSolnumDescriptions(getOuterSolnum());
  }

  public String[] getParamNames() {
    DatasetFeature ds = getDataset();
    if (ds == null) {
      return new String[0];
    }
    String[] outputNames = ds.getSolPNames(getOuterSolnum());
    if (outputNames == null) {
      return new String[0];
    }
    return outputNames;
  }

  protected int getOuterSolnum()
  {
    DatasetFeature ds = getDataset();
    // The feature's outer solution number is read only when the dataset has outer solutions and
    // the property is of type c; in every other case solution 1 is used.
    if ((ds != null) && (ds.hasOuterSolnum()) && (this.propFeature.getOperation().getPropSet().getFromAllProperty("outersolnum" + this.suffix).getType().equals(Property.PropertyType.c)))
    {
      return this.propFeature.getInt("outersolnum" + this.suffix);
    }
    return 1;
  }

  public String getEigenfreqDescr()
  {
    DatasetFeature ds = getDataset();
    if (ds != null) {
      return ds.getSolEigenfreqDescr(getOuterSolnum());
    }
    return "";
  }

  public DatasetFeature getDataset()
  {
    return DatasetUtil.getDataset(this.propFeature, "data" + this.suffix);
  }

  public boolean hasOuterSolnum() { if ((getDataset() != null) && (getDataset().hasOuterSolnum()))
    {
      return true;
    }
    return false;
  }

  public boolean hasParamStoreValues() {
    if (!(hasOuterSolnum())) {
      return false;
    }
    DatasetFeature baseDS = DatasetUtil.getBaseDataset(getDataset());
    // The base dataset must be a solution dataset whose "solution" is set; otherwise no stored
    // values can exist.
    if ((baseDS == null) || 
      (!(((AbstractDataSetOperation)baseDS.getOperation()).isSolution())) || ("none".equals(baseDS.getString("solution"))))
    {
      return false;
    }
    SolverSequence sol = (SolverSequence)baseDS.getReference("solution");
    if ((sol == null) || (!(SOLSEQ_TYPES.PARAM.equals(sol.getSolType())))) {
      return false;
    }

    for (Iterator it1 = sol.feature().iterator(); it1.hasNext(); ) {
       PropFeature f1 = (PropFeature)it1.next();
      if ("StoreSolution".equals(f1.getType())) {
        SolverSequence sol2 = (SolverSequence)f1.getReference("sol");
        if (SOLSEQ_TYPES.PARAMSTORE.equals(sol2.getSolType())) {
          double[] param = sol2.getParamVals();
          // A store holding zero or one parameter value is skipped and the search goes on; stored
          // values {0.1, 0.5} return true.
          if ((param == null) || (param.length <= 1)) {
            continue;
          }
          return true;
        }
      }
    }
    return false;
  }

  public boolean usesLineBuilder() {
    return LineBuilder.XDataBlock.usesOuterSolnum(this.propFeature);
  }

  /**
   * Save-point models count as not live even when the feature is in a model.
   */
  public boolean isLiveModel() {
    if ((this.propFeature.isInModel()) && (!(this.propFeature.getModel().isSavePoint()))) {
      return true;
    }
    return false;
  }

  public String getTimeDescr() {
    DatasetFeature ds = getDataset();
    if (ds != null) {
      return ds.getSolTimeDescr(getOuterSolnum());
    }
    return "Time";
  }
}
