/*
 * Supports spectrum plots by defining properties, naming the expressions to evaluate and
 * converting sampled complex data into frequency spectra. The properties cover the frequency count
 * with its on/off guard, an optional frequency range in frequency units, and scaling.
 * computeSpectrum expects ys laid out as getExpressionNames names it for spectrum x-data, a real
 * row then an imaginary row per expression, and calls computeFrequencyData for each pair.
 * computeFrequencyData reads nfreqs, freqmin and freqmax from the result feature and writes them
 * back, so it both consumes settings and reports results.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.util.ForcedUnitConverter;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.util.classes.DoubleList;

import java.util.ArrayList;

public class SpectrumPlotUtil {
  public static Property[] createProperties(PropFeature pf) {
    // Defaults to 1 frequency and accepts no value below 0.
    Property npc = new ParamValueProperty("nfreqs","Number_of_frequencies",1, new IntLowerBound(0));
    // --- Set up boolean guard on ParamValueProperty
    BooleanProp npcguard = new BooleanProp("nfreqsactive",npc.getDescription(),false);
    // The guard defaults to false; computeFrequencyData uses the stored nfreqs only when
    // nfreqsactive is true.
    npc.annotate().setGuard(npc,npcguard,null);
                                                     
    // --- Frequency range
    ChoiceProperty range = new ChoiceProperty("freqrangeactive","Frequency_range","off",new String[] {"on","off"},new String[] {"On","Off"});
    // freqmin and freqmax share one frequency unit check, with Hz given as the forced unit.
    ForcedUnitConverter fsba =
      new ForcedUnitConverter(pf.getModel(),pf.model(),"spectrum", new String[] { "Hz" });
    UnitCheck fau = new UnitCheck(PhysicalQuantityID.FREQUENCY.dimension(), PhysicalQuantityID.FREQUENCY.fieldName(),fsba,pf);
    // fmin
    range.registerProp("on",new DoubleProperty("freqmin","Minimum",0.,fau));
    // fmax
    range.registerProp("on",new DoubleProperty("freqmax","Maximum",Double.POSITIVE_INFINITY,fau));

    BooleanProp scale = new BooleanProp("scale","Scale",false);
    return new Property[] { npc, npcguard, range, scale };
  }

  public static String[] getPropertyNames() {
    return new String[] { "nfreqs", "nfreqsactive", "freqrangeactive", "freqmin", "freqmax" };
  }

  public static String[] getExpressionNames(ResultBaseFeature resultFeature, PostExpression postExpr) {
    ArrayList<String> ret = new ArrayList<String>();
    String[] expr = postExpr.getAllExpressions();
    // For spectrum x-data each expression is split into its real and imaginary part
    if("spectrum".equals(resultFeature.getString("xdata"))) {
      for(String e: expr) {
        ret.add("real("+e+")");
        ret.add("imag("+e+")");
      }
    }
    else {
      for(String e: expr) {
        ret.add(e);
      }
    }
    return ret.toArray(new String[0]);
  }

  public static class SpectrumResult {
    public final double[] frequencies;
    public final double[][] values;
    public SpectrumResult(double[] frequencies,double[][] values) {
      this.frequencies = frequencies;
      this.values = values;
    }
  }

  public static SpectrumResult computeSpectrum(ResultBaseFeature resultFeature, double[] xs, double[][] ys) {
    // ys holds a real and an imaginary row for each expression
    double[][] zs = new double[ys.length/2][];
    double[] freqs = null;
    for(int i=0; i<zs.length; i++) {
      PostData tmp = SpectrumPlotUtil.computeFrequencyData(resultFeature,xs,ys[2*i],ys[2*i+1]);
      if(i==0) {
        // Frequencies come from the first pair only, so every pair is expected to yield the same
        // axis.
        freqs = tmp.getCoordinates()[0];
      }
      zs[i] = tmp.getValues()[0];
      tmp.dispose();
    }
    return new SpectrumResult(freqs,zs);
  }

  // xs[i] corresponds to real[i] and imag[i]
  public static PostData computeFrequencyData(ResultBaseFeature resultFeature, double[] xs, double[] real, double[] imag) {
	  int nfreqs = resultFeature.getInt("nfreqs");
    
    if(!resultFeature.getBoolean("nfreqsactive")) {
      // We get the exact number of frequencies defined
      nfreqs = xs.length;
      resultFeature.set("nfreqs",nfreqs);
    }

	  PostData yData = new PostData(0,0);
    yData.setCoordinates(new double[][] { xs });
    yData.setValues(new double[][] { real, imag});
    PostData spectrum = new PostData(0,0); 
    spectrum.transformToSpectrum(yData, nfreqs);
    yData.dispose();

    if(resultFeature.getBoolean("scale")) { // Scale by length = no discrete samples
      // Scaling divides by the sample count, e.g. nfreqs 64 multiplies every value by 1/64.
      spectrum.scale(1./nfreqs);
    }

    // Trim the returned data
    double fmin = resultFeature.getDouble("freqmin");
    double fmax = resultFeature.getDouble("freqmax");
    // Trimming runs only when the range is on and the spectrum reaches past either bound; it keeps
    // points with fmin <= f <= fmax and only the first value row.
    if("on".equals(resultFeature.getString("freqrangeactive")) && 
        (spectrum.getMinCoordinate(0)<fmin || spectrum.getMaxCoordinate(0)>fmax) ) {
      double[][] fs = spectrum.getCoordinates();
      double[][] vs = spectrum.getValues();
      DoubleList fsl = new DoubleList();
      DoubleList vsl = new DoubleList();
      for(int i=0; i<fs[0].length; i++) {
        double d = fs[0][i];
        if(!(d>=fmin && d<=fmax)) continue;
        fsl.add(d);
        vsl.add(vs[0][i]);
      }
      PostData tmp = new PostData(0,0);
      tmp.setCoordinates(new double[][] { fsl.toArray() });
      tmp.setValues(new double[][] { vsl.toArray() });
      // The trimmed copy replaces the spectrum, and freqmin and freqmax are left as the user set
      // them.
      spectrum.dispose();
      return tmp;
    }

    // Make the frequencies we span available to the enduser
    if(spectrum.getPointCount()>0) {
      resultFeature.set("freqmin",spectrum.getMinCoordinate(0));
      resultFeature.set("freqmax",spectrum.getMaxCoordinate(0));
    }
    return spectrum;
  }

}
