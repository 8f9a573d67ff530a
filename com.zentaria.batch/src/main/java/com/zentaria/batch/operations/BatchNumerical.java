/*
 * Batch sequence step that evaluates one or all numerical result features after each sweep run and
 * logs their values against the sweep parameters. afterInitialize passes each numerical to
 * recordNumerical, which stores the text from formatValues in three parallel string arrays
 * ('paramvalue', 'param', 'num'). When a table is selected, recordNumerical also appends a row of
 * parameter values followed by results to that TableFeature. deleteNode regroups the arrays and
 * rebuilds the table from them, and onRun empties both when 'clear' is set. 'table' is either
 * 'new' or a reference to an existing table; for a single numerical, a table is created on demand.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayText;

import java.util.ArrayList;

public class BatchNumerical extends BatchSequenceNode {

	public BatchNumerical(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {NumericalSelector.getInstance(),
                ResultSection.getInstance()
				};
	}

	public String getDescription() {
		return "Derived_value";
	}
	
	@Override
    protected void onRun(PropFeature pf) {
	    // Clearing empties the three logged arrays and, when a real table is referenced, its data
	    // too. With 'new' there is no table yet to clear.
	    if(pf.getBoolean("clear")) {
            if(!"new".equals(pf.getString("table"))) {
                ((TableFeature) pf.getReference("table")).clearTableData();
            }
            pf.set("paramvalue", new String [] {});
            pf.set("param", new String [] {});
            pf.set("num", new String [] {});
	    }
	}

	@Override
	protected void afterInitialize(PropFeature pf, ParamSweepState pss) {
	    
	    // One description of the current parameter set is shared by every numerical recorded in
	    // this run.
	    FlStringList pDescription = toStringList(pss.getNames(), pss.getValues());

        if(pf.getString("seq").equals("all")) {
            // Writing to a table requires a single numerical. 'all' with an existing table throws
            // FlException, while 'all' with 'new' logs the values without creating any table.
            if(!"new".equals(pf.getString("table"))) {
                throw new FlException("Numerical_must_be_specified_when_storing_table_data");
            }
            for(PropFeature nf : pf.getModel().result().numerical()) {
                recordNumerical(pf, pDescription, nf, pss);  
            }
        } else {
            // For a single numerical, 'new' is replaced by a newly created table with a unique tag
            // based on 'tbl'. Later runs and recordNumerical then write to that table.
            if("new".equals(pf.getString("table"))) {
                 String ntag = pf.getModel().result().table().uniquetag("tbl");
                 pf.getModel().result().table().create(ntag, "Table");
                 pf.set("table", ntag);
            }
            PropFeature nf = (NumericalFeature) pf.getReference("seq");
            ((NumericalFeature)nf).run();
            recordNumerical(pf, pDescription, nf, pss);
        }

	}
	
    @Override
    protected void deleteNode(PropFeature pf, ParamSweepState pss) {
        // While the sweep continues, the logged arrays are regrouped and an existing table is
        // rebuilt from them. Its headers are kept, its data is cleared and each logged entry
        // becomes one row.
        if(pss.isKeepGoing()) {
            String [] mainPropNames = new String[] {"param"};
            String [] secPropNames = new String[] {"paramvalue", "num"};
            mapClusterParameters(pf, mainPropNames[0], secPropNames);

            if(!"new".equals(pf.getString("table"))) {
                TableFeature tf = (TableFeature) pf.getReference("table");
                String [] theaders = tf.getColumnHeaders();
                tf.clearTableData();
                tf.setColumnHeaders(theaders);
                tf.setInputType(SOL_ANALYSIS_TYPES.NONE);
                
                String [] pvalues = pf.getStringArray("paramvalue");
                String [] params = pf.getStringArray("param");
                // values written with an imaginary unit mark complex results
                boolean isComplex = false;
                // A single value containing 'i' switches every row of the table to complex form.
                for(String s : pvalues) {
                    if(s.contains("i")) {
                        isComplex = true;
                        break;
                    }
                }
                if(!isComplex) {
                    for(int i = 0; i < pvalues.length; i++) {
                        DoubleList datarow = new DoubleList();
                        // every second entry of the description holds a parameter value
                        String [] pNames = params[i].split("\",\"");
                        for(int j = 1; j < pNames.length; j+=2) {
                            double d = ParseUtil.parseDouble(pNames[j].replace("\"", ""));
                            datarow.add(d);
                        }
                        // Result values follow the parameter values in the same row, split on
                        // single spaces.
                        String [] pValues = pvalues[i].split(" ");
                        datarow.addAll(ParseUtil.parseDoubles(pValues));
                        tf.addRow(datarow.toArray());
                    }
                } else {
                    for(int i = 0; i < pvalues.length; i++) {
                        DoubleList datarowReal = new DoubleList();
                        DoubleList datarowImag = new DoubleList();
                        String [] pNames = params[i].split("\",\"");
                        for(int j = 1; j < pNames.length; j+=2) {
                            double d = ParseUtil.parseDouble(pNames[j].replace("\"", ""));
                            datarowReal.add(d);
                            // Parameter columns get zero imaginary parts so that the real and
                            // imaginary rows stay the same length.
                            datarowImag.add(0.0d);
                        }
                        String [] pValues = pvalues[i].split(" ");
                        for(String s : pValues) {
                            // Each space-separated token is parsed as one complex number and split
                            // across the real and imaginary rows.
                            com.zentaria.util.classes.ComplexNumber cc = ParseUtil.parseComplex(s);
                            datarowReal.add(cc.getReal());
                            datarowImag.add(cc.getImag());
                        }
                        tf.addRow(datarowReal.toArray(), datarowImag.toArray());
                    }
                }
            }
        }
    }

    /**
     * Appends the formatted value, the run description and the numerical's tag to 'paramvalue',
     * 'param' and 'num', one entry each so the three stay index-aligned, then adds a table row
     * when a table is referenced.
     */
    private void recordNumerical(PropFeature pf, FlStringList pDescription, PropFeature nf, ParamSweepState pss) {
        NumericalFeature nProp = (NumericalFeature) nf;
        FlStringList fls = new FlStringList(pf.getStringArray("paramvalue"));
        String res = formatValues(nProp);
        fls.add(res);
        pf.set("paramvalue", fls.toArray());
        FlStringList fls2 = new FlStringList(pf.getStringArray("param"));
        fls2.add(pDescription.toString());
        pf.set("param", fls2.toArray());
        FlStringList fls3 = new FlStringList(pf.getStringArray("num"));
        fls3.add(nf.tag());
        pf.set("num", fls3.toArray());
        if(!"new".equals(pf.getString("table"))) {
            TableFeature tf = (TableFeature) pf.getReference("table");
            FlStringList nTableHeader = new FlStringList();
            DoubleList nRowPrimary = new DoubleList();
            DoubleList nRowSecondary = new DoubleList();
            ArrayList<String> pnames = pss.getNames();
            ArrayList<Double> pvalues = pss.getValues();
            // headers are only written for the first row of an empty table
            boolean isFirst = tf.getNRows() == 0;
            
            // The input type is reset only when the table is empty, before any row has been added.
            if(isFirst) tf.setInputType(SOL_ANALYSIS_TYPES.NONE);
            double [][] rdata = nProp.getReal();
            double [][] idata = nProp.getImag(false, false);
            // A null imaginary part means real data; otherwise a secondary row is built in
            // parallel.
            boolean hasComplex = idata != null;
            if(isFirst) {
                for(String name : pnames) {
                    nTableHeader.add(name);
                }
            }
            // Each row begins with the sweep parameter values, with 0.0 imaginary parts when the
            // data is complex, so these columns line up with the headers taken from the parameter
            // names.
            for(Double value : pvalues) {
                nRowPrimary.add(value.doubleValue());
                if(hasComplex) {
                    nRowSecondary.add(0.0);
                }
            }
           
            if(rdata.length >= 0) {
                // All result rows are flattened into one table row, and every result column gets
                // the same header made of the numerical's 'descr' and its display string. For
                // rdata with two rows of three values, the row gains six result columns.
                for(double [] row : rdata) {
                    nRowPrimary.addAll(row);
                    if(isFirst) {
                        for(int i = 0; i < row.length; i++) {
                            nTableHeader.add(nProp.getString("descr") + ", " + nProp.getDisplayString());
                        }
                    }
                }
            }
            
            if(hasComplex && idata.length >= 0) {
                for(double [] row : idata) {
                    nRowSecondary.addAll(row);
                }
            }
            if(isFirst) {
                // Headers are set only for the first row, so later rows are added under the
                // columns defined by the first numerical.
                tf.setColumnHeaders(nTableHeader.toArray());
            }
            if(hasComplex) {
                tf.addRow(nRowPrimary.toArray(), nRowSecondary.toArray());
            } else {
                tf.addRow(nRowPrimary.toArray());
            }
        }
    }
    
    /**
     * Real data becomes one text entry per row, joined by ArrayText. With imaginary data, each
     * element is formatted as a complex number with the unit 'i' and a trailing space, which is
     * the 'i' that deleteNode looks for and the spaces it splits on.
     */
    private String formatValues(NumericalFeature nf) {
        double[][] rdata = nf.getReal();
        double[][] idata = nf.getImag(false, false);
        String tn = "";
        if(idata == null) {
            if(rdata.length < 0) {
                return tn;
            } else {
                FlStringList fls = new FlStringList();
                for(double[] row : rdata) {
                    tn = ArrayText.fromDoubles(row);
                    fls.add(tn);
                }
                return ArrayText.fromStrings(fls.toArray());
            }
        } else {
            FlStringList fls = new FlStringList();
            
            // rdata and idata are indexed together, so idata must be at least as large as rdata in
            // each row.
            for(int i = 0; i < rdata.length; i++) {
                String [] subres = new String[rdata[i].length];
                for(int j = 0; j < subres.length; j++) {
                    subres[j] = ParseUtil.formatComplex(rdata[i][j],
                                                            idata[i][j],
                                                            "i", true) + " ";
                }
                fls.add(ArrayText.fromStrings(subres));
            }
            return ArrayText.fromStrings(fls.toArray());
        }
    }

	protected static class NumericalSelector extends GeneralGroup {
	    
	    private static NumericalSelector me = new NumericalSelector();
        
        public static NumericalSelector getInstance() {
            return me;
        }
        
        @Override
        protected ReferencePropCheck buildCheck(PropFeature pf) {
            // The choices are the result's numerical features plus 'all'.
            return new FeatureListCheck(pf,
                    pf.getModel().result().numerical(), "all");
        }
	    
	}
	
	protected static class ResultSection extends OperationGroup {

        public ResultSection() {
            super("result", "Result");
        }
        
        private static ResultSection me = new ResultSection();

        public static ResultSection getInstance() {
            return me;
        }

        @Override
        protected void registerProps(PropertySet pm, PropFeature pf) {
            Property p;

            // The table choice combines a fixed 'new' option with references to the result's
            // tables, and both share the property name 'table' that the sequence methods read.
            FeatureListCheck checkTable = new FeatureListCheck(pf,
                    pf.getModel().result().table(), "new");
            ReferenceProperty refTable = new ReferenceProperty("table", "Table", checkTable);

            // the table is either "new" or a reference to an existing table
            ChoiceProp allTable = new ChoiceProp("table", "Table", "new", new ChoiceOptions(new String[] {"new"}, new String[] {"New"}));
            p = new CompositeProperty(allTable);
            
            ((CompositeProperty)p).addProperty(refTable);
            pm.registerProp(p);
            pm.registerProp(new BooleanProp("clear", "Clear_previous", true));
            p = new StringArrayProp( "num", "Numerical", new String[0]);
            Property p1 = new StringArrayProp( "param", "Parameters", new String[0]);
            Property p2 = new StringArrayProp( "paramvalue", "Value", new String[0]);
            PropAnnotationInfo.TableLayout pai;
            // The three columns are locked and none is editable, because new boolean[3] is all
            // false. new int[1] is {0}, so 'param' fills column 0, 'paramvalue' column 1 and 'num'
            // column 2.
            pai = new PropAnnotationInfo.TableLayout(new String[] {
                    "Parameters", "Value", "Numerical"
                    });
            pai.lockRows();
            pai.lockColumns();
            pai.setColumnEditable(new boolean[3]);
            pai.assignColumns("param", new int[1]);
            pai.assignColumns("paramvalue", new int[] {1});
            pai.assignColumns("num", new int[] {2});
            
            p1.annotate().setTableLayout(pai);
            // 'paramvalue' and 'num' are hidden as separate properties because their values appear
            // in the table attached to 'param'.
            p2.annotate().hide();
            p.annotate().hide();

            pm.registerProp(p1);
            pm.registerProp(p2);
            pm.registerProp(p);
        }
    }

}
