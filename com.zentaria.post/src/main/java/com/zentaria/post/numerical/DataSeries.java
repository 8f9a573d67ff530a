/*
 * Reduces a series of evaluated point data to a single row per output, according to the node's
 * "dataseries" setting, or combines results element-wise across outer solutions. applyDataSeries
 * handles the complex-aware statistics. Extremes over rows use either the norm of all series or
 * the first (real) series alone. Average, integral, rms, standard deviation and variance are taken
 * per column, and are integrated against time or parameter values when the base dataset supplies
 * them. applySeries sums or averages columns with optional NaN skipping. Both dispose their inputs
 * unless the setting is "none", while describeSeries, getUnit and getStatOrder read the same
 * setting to label the result.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * Data series postprocessing. Supporting average, integral, maximum,
 * minimum, rms, standard deviation and variance of node point vectors.
 */
public class DataSeries
{
   /**
    * Applies the data series post processing operation according to
    * the settings in the given property node.
    */
  public static PostData[] applyDataSeries(PropFeature node, PostData[] pds, PostArgs params, int outerIndex)
   {
		// Get the data series operation.
      String operation = (node.hasProperty("dataseries") ? node.getString("dataseries") : "none");
      // With no operation the input array is returned unchanged and nothing is disposed. Every
      // other path disposes pds before returning.
      if ("none".equals(operation)) {
         return pds;
       }

      PostData[] out = new PostData[pds.length];

      boolean averageFlag = "average".equals(operation);
      boolean integralFlag = "integral".equals(operation);
      boolean maximumFlag = "maximum".equals(operation);
      boolean rmsFlag = "rms".equals(operation);
      boolean stddevFlag = "stddev".equals(operation);
      boolean varianceFlag = "variance".equals(operation);
      // Any operation other than these five statistics is treated as an extreme. It is a maximum
      // when it equals "maximum" and a minimum otherwise.
      if (!averageFlag && !integralFlag && !rmsFlag && !stddevFlag && !varianceFlag) {
            // The "<operation>obj" property chooses between the first series alone and the norm
            // across all series. For complex input pds[0] holds the real part and pds[1] the
            // imaginary part.
            boolean real = "real".equals(
                   node.getString(operation + "obj"));
            double[][][] value = new double[pds.length][][];

            for (int i=0; i<value.length; i++) {
               value[i] = pds[i].getData();
             }

            // There is one slot per column of the first series, so an empty first series yields an
            // empty result row.
            double[] min_max = new double[value[0].length == 0 ? 0 : value[0][0].length];

             for (int col = 0; col < min_max.length; col++) {
               for (int row = 0; row < value[0].length; row++) {
                        double d;
                        if (!real) {

                              // Norm
                              double sum = 0;
                              for (int i = 0; i < value.length; i++) {
                                 sum += value[i][row][col] * value[i][row][col];
                              }
                              // This is the norm across the series at one cell. For example, a
                              // real part of 3 and an imaginary part of 4 give 5.
                              d = Math.sqrt(sum);
                           } else {
                              d = value[0][row][col];
                           }
                        // The first row seeds the running extreme, so no sentinel value is needed.
                        if (row == 0) {
                              min_max[col] = d;
                           } else if (maximumFlag) {
                              min_max[col] = Math.max(min_max[col], d);
                           } else {
                              min_max[col] = Math.min(min_max[col], d);
                           }
                     }
                  }

             // Every output copies the metadata of its input and carries a single row. min_max is
             // zero-filled before it is set on any output after the first.
             for (int i = 0; i < out.length; i++) {
               out[i] = new PostData(pds[i]);
                  if (i > 0) {
                     Arrays.fill(min_max, 0);
                  }
                out[i].setData(new double[][] {min_max});
               }

         } else {
            // Squared statistics are rejected for more than one series (real plus imaginary), and
            // the operation's description is built into the message.
            if (pds.length > 1 && (rmsFlag || stddevFlag || varianceFlag)) {
                  throw new FlException(node.getOperation().getPropSet().getProperty("dataseries").getCheck()
                                                      .getDescription(operation) + "_can_only_be_applied_to_real_data");
             }

            double[] solPI = null;


            // solPI stays null unless the base dataset is a time series, or a parametric sweep
            // with a single parameter name for this outer index. In those cases columns are
            // integrated against the solution parameter values instead of being summed.
            DatasetFeature data = DatasetUtil.getBaseDataset(node);
            if (data != null) {
               switch (data.getAnalysisType()) {
                  case PARAMETRIC:

                     String[] inames = data.getSolPNames(outerIndex+1);
                     if (inames.length == 1)
                          solPI = DatasetUtil.getRealValues(node);
                        break;
                  case TIME :
                           solPI = DatasetUtil.getRealValues(node);

                     break;
               }
             }

            double[] tmp = null;
            if (solPI != null) {
               tmp = new double[solPI.length];
             }

             for (int j = 0; j < out.length; j++) {

              double[][] value = pds[j].getData();

               double[] d = null;
               double[] dSq = null;

                  // Rows of value are series entries and columns are quantities. The width comes
                  // from the first row, so an empty series gives a zero-width result.
                  int width = value.length == 0 ? 0 : value[0].length;
                  if (averageFlag || integralFlag || stddevFlag || varianceFlag) {
                     d = new double[width];
                     Arrays.fill(d, 0);
                  }

               if (rmsFlag || stddevFlag || varianceFlag) {
                     dSq = new double[width];
                     Arrays.fill(dSq, 0);
                  }

                  for (int i = 0; i < width; i++) {
                     // Without parameter values each column is summed over the rows. Average,
                     // stddev and variance divide by the row count to get the mean and mean
                     // square, while integral keeps the raw sum. For the column 1, 3 this gives
                     // sum 4, mean 2 and mean square 5.
                     if (solPI == null) {
                        for (int k = 0; k < value.length; k++) {
                              if (d != null) {
                                 d[i] += value[k][i];
                              }
                              if (dSq != null) {
                                 dSq[i] += value[k][i] * value[k][i];
                              }
                           }
                           if (d !=null && !integralFlag) {
                              d[i] /= value.length;
                           }
                           if (dSq != null && !integralFlag) {
                              dSq[i] /= value.length;
                           }
                        } else {
						// Parameter or time series: use the solution parameter values.
                        if (d != null) {
                           for (int k = 0; k < value.length; k++) {
                              tmp[k] = value[k][i];
                           }
                           // The last argument is false only for integral, so integral and the
                           // averaged operations share the same call.
                           d[i] = ArrayUtil.integrate(solPI, tmp, !integralFlag);
                        }
                        if (dSq != null) {
                           for (int k = 0; k < value.length; k++) {
                              tmp[k] = value[k][i] * value[k][i];
                           }
                           dSq[i] = ArrayUtil.integrate(solPI, tmp, !integralFlag);
                        }
                     }
                  }
 					// rms only accumulates squares, so the result array is allocated here.
                  if (d == null) {
                      d = new double[width];
                   }
                  // rms is the root of the mean square. For the column 1, 3 that is sqrt(5) ≈
                  // 2.236.
                  if (rmsFlag) {
                     for (int i = 0; i < width; i++) {
                           d[i] = Math.sqrt(dSq[i]);
                        }
                     } else if (stddevFlag || varianceFlag) {
                     // Variance is the mean square minus the squared mean, 5 − 4 = 1 for the
                     // column 1, 3. stddev then takes its root.
                     for (int i = 0; i < d.length; i++) {
                           d[i] = dSq[i] - d[i] * d[i];
                           if (stddevFlag) {
                              d[i] = Math.sqrt(d[i]);
                           }
                        }
                  }
                 out[j] = new PostData(pds[j]);
                 out[j].setData(new double[][] {d});
               }
         }
       // Inputs are released here, so only the returned copies stay valid.
       PostData.disposeAll(pds);
      return out;
   }

   /**
    * Applies the data series post processing operation that results in
    * a PostData with single datapoint.
    */
  public static PostData[] applySeries(PropFeature node, PostData[] pds)
   {
		// Get the data series operation.
      String operation = (node.hasProperty("dataseries") ? node.getString("dataseries") : "none");
      // With "none" the inputs are returned as they are and not disposed.
      if ("none".equals(operation)) {
         return pds;
       }

      boolean igNan = node.getBoolean("ignorenan");

     PostData[] out = new PostData[pds.length];

      // Only average divides. Any other operation leaves the plain column sum.
      boolean averageFlag = "average".equals(operation);

     for (int j = 0; j < out.length; j++) {

                 double[][] value = pds[j].getData();

                 double[] d = new double[pds[j].getColumnCount()];

                 Arrays.fill(d, 0);

                 for (int i = 0; i < d.length; i++) {
                         // count tracks the entries actually added. With ignorenan set, NaN
                         // entries are left out of both the sum and the divisor.
                         int count=0;
                        // sum over the data series
                        for (int k=0; k<value.length; k++) {
                                if(!(igNan && Double.isNaN(value[k][i]))) {
                                       d[i] += value[k][i];
                                        count++;
                                  }
                            }
                        if(averageFlag) {
                               // If no entry was counted, the division is 0/0 and yields NaN.
                               d[i] /= count;
                         }
                     }

                out[j] = new PostData(pds[j]);
                out[j].setData(new double[][]{d});
            }
        PostData.disposeAll(pds);

        return out;
     }


     /**
      * Combines outer solutions element-wise. series[j][i] is inner index i of outer solution j,
      * and the result holds one PostData per inner index of the first outer solution.
      */
     public static PostData[] applyOuterSeries(PropFeature node, PostData[][] series) {

        // Get the data series operation.
        String operation = (node.hasProperty("outerdataseries") ?
                node.getString("outerdataseries") : "none");

        // Unlike applyDataSeries and applySeries, a missing or "none" setting is an error here.
        if ("none".equals(operation))
            throw new RuntimeException("Illegal outer series operation");

        int outerSize = series.length;
        // innerSize comes from the first outer solution. A shorter later outer solution
        // contributes nothing for its missing indices.
        int innerSize = (outerSize > 0) ? series[0].length : 0;

        PostData[] seriesResult = new PostData[innerSize];

        boolean average = "average".equals(operation);
        boolean igNan = node.getBoolean("ignorenan");

        for (int i = 0; i < innerSize; i++) {
            // accumulates matrix elements
            double[][] values = null;
            // count entries different from NaN if the option is enabled
            int[][] counts = null;

            for (int j = 0; j < outerSize; j++) {

               // check dimensions, note zero sized solutions can
               // have no associated data
                if (i < series[j].length) {
                      double[][] element = series[j][i].getData();

                   // The accumulator takes its shape from the first element found for this inner
                   // index. Later elements are added into the same cells by row and column.
                   if (values == null) {
                            values = new double[element.length][(element.length > 0) ? element[0].length : 0];
                     ArrayUtil.fill(values,0);
                     // Disregard NaN values in the averaging operation on option

                            counts = new int[values.length][(values.length > 0) ? values[0].length : 0];
                     ArrayUtil.fillIntMatrix(counts,0);
                   }

                   for (int k = 0; k < element.length; k++) {

                     double[] line = element[k];

                     for (int l = 0; l < line.length; l++)
                       if(!(igNan && Double.isNaN(line[l]))) {
                                // Disregard NaN values in the averaging operation on option
                                 values[k][l] += line[l];
                                    counts[k][l]++;
                                 }
                          }
                   }
                }

                // The result copies its metadata from the first outer solution's entry. values
                // stays null when no outer solution had data for this index.
                seriesResult[i] = new PostData(series[0][i]);

                // Each cell is divided by its own count, so cells with skipped NaNs use a smaller
                // divisor. For example, 2, NaN, 4 with ignorenan gives 6 / 2 = 3. Operations other
                // than average keep the sum.
                if (values != null && average) {
                   for (int j = 0; j < values.length; j++)
                        for (int k = 0; k < values[j].length; k++) {
                            values[j][k] = values[j][k] / counts[j][k];
                          }

                }

                // if all partial results were NaN, this gives NaN
                // in the end.
                 seriesResult[i].setData(values);

            }

        return seriesResult;
    }

   /**
    * Returns a description of the data series operation that has
    * been applied to the data.
    */
  public static String describeSeries(PropFeature node)
   {
      // The description comes from the check on the operation's "dataseries" property, the same
      // lookup used in the complex-data error message.
      String series = node.getString("dataseries");
      return node.getOperation().getPropSet().getProperty("dataseries").getCheck().getDescription(series);
   }

   /**
    * Returns the unit of the data series operation.
    */
   public static String getUnit( PropFeature node )
   {
      String op = node.getString( "dataseries" );
      // Only an integral over a time dataset gets the unit "s". Every other case, including an
      // integral over a parametric dataset, returns "1".
      if ("integral".equals(op)) {
         DatasetFeature data = DatasetUtil.getBaseDataset( node );
         if (data != null) {
            if (data.getAnalysisType() == SOL_ANALYSIS_TYPES.TIME)
               return "s";
         }
       }

      return "1";
   }

   /**
    * Returns the statistical order of the data series operation.
    */
  public static int getStatOrder(PropFeature node)
   {
      String series = node.getString("dataseries");
      // Variance reports order 2, and every other operation reports 1.
      if ("variance".equals(series)) {
         return 2;
      }

      return 1;
   }
}
