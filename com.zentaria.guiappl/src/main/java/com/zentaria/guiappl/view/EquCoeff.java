package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.util.methods.IntArrays;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsGridPanel;

/**
 * Scalar is not the usual scalar
 * View the parameter as a matrix of matrices
 * If a matrix of matrices has one value, then it is interpreted as a scalar
 * If it is 1xn or nx1, then row (or col) vector
 * Otherwise it is a matrix
 */

public class EquCoeff extends AbstractFeatureWidget {
	protected int[][] dims;
	protected AbstractFeatureWidget[][][] coeffs;
	protected ParameterView unitData;
	protected CsCardPanel cardPanel;
	protected String lastKey;
	protected boolean showSymbols;
	protected boolean showUnits;

	
	protected enum ControlType{
		Scalar,RowVector,ColVector,Matrix
	};
	
	public EquCoeff(ApplFeatureViewInfo finfo,String name,
			    boolean view_symb, boolean view_units) {
		super(finfo);
		featureName = name;
		// Placeholder -2 dimensions make the loops run zero times before the first rebuild.
		dims = new int[][] {{-2},{-2}};
		widget = cardPanel = new CsCardPanel(featureName+"_EquCoeff_card_panel");
		lastKey = "";
		showSymbols=view_symb;
		showUnits=view_units;
	}
	@Override
	public void refreshFrom(ModelDataAccess model) {
		// A grid is rebuilt only when the dimension key changes; otherwise existing widgets are
		// just refreshed.
		dataBinding = model.getDataSet(featureName);
		unitData = model.getEntityGroup(featureName);
		int[][] matrix = dataBinding.getDims();
		checkDims(matrix);
		if(!lastKey.equals(matrixKey(matrix)))rebuildGrid();
		for(int m=0; m<dims[0][0]; m++)
			for(int n=0; n<dims[0][1]; n++)
			    for(AbstractFeatureWidget fw : coeffs[m][n])
					fw.refreshFrom(model);
	}
	@Override
	public void commit() {
		for(int m=0; m<dims[0][0]; m++)
			for(int n=0; n<dims[0][1]; n++)
			    for(AbstractFeatureWidget fw : coeffs[m][n])
					fw.commit();
	}
	@Override
	public void fireChanged() {
		for(int m=0; m<dims[0][0]; m++)
			for(int n=0; n<dims[0][1]; n++)
			    for(AbstractFeatureWidget fw : coeffs[m][n])
					fw.fireChanged();
	}

	private void checkDims(int[][] m){
		// Dimensions must be exactly two pairs: outer rows and columns, then inner rows and
		// columns.
		if(m.length == 2 &&
		   m[0].length == 2 &&
		   m[1].length == 2)return;
		// for other cases, throw a tantrum
		throw new IllegalArgumentException("Parameter_must_be_a_matrix_of_matrices");
	}

	/**
	 * The key joins the values with a comma after each, so {{1,12},{3,4}} gives "1,12,3,4,"
	 * and {{11,2},{3,4}} gives "11,2,3,4,".
	 */
	protected String matrixKey(int[][] m){
		String key = "";
		for(int i=0; i<m.length; i++)
			for(int j=0; j<m[i].length; j++)
			    key += String.valueOf(m[i][j]) + ",";
		return key;
	}

	protected void rebuildGrid(){
		String key;
		CsGridPanel bundle;
		AbstractFeatureWidget parWidget=null;
		BoundLabelWidget symInput;
		EquationLabelWidget unitLab;
		int[] ind,layout;

		int[][] matrix = dataBinding.getDims();
		int Mo = matrix[0][0];
		int No = matrix[0][1];
		int Mi = matrix[1][0];
		int Ni = matrix[1][1];

		ControlType controlType;
		// Inner size picks the control: both above 1 gives a matrix, only rows a column vector,
		// only columns a row vector, else a scalar.
		if(Mi > 1 ){
			if(Ni > 1){
				controlType = ControlType.Matrix;
			}
			else{
				controlType = ControlType.ColVector;
			}
		}
		else{
			if(Ni > 1){
				controlType = ControlType.RowVector;
			}
			else{
				controlType = ControlType.Scalar;
			}
		}

		//All matrix inputs are in this table
		CsGridPanel mgrid = new CsGridPanel(featureName+"_EquCoeff_grid_panel",null,true);
		mgrid.setGap(1);
		mgrid.stretchColumns(IntArrays.range(0,1,No));

		//One coefficient control per block of the outer matrix
		coeffs = new AbstractFeatureWidget[Mo][No][1];
		ParameterContainer pc = featureInfo.getData().getParameterContainer(featureName);
		
		for(int m=0; m<Mo; m++)
			for(int n=0; n<No; n++){
				bundle = new CsGridPanel(featureName+"_matrix_grid_panel_"
						+String.valueOf(m+n*Mo),
						null,false);
				int row = 0;
	
				//Add tensor name/symbol
				if(showSymbols && dataBinding.getSymbol(pc,m+n*Mo) != null){
					symInput = new BoundLabelWidget(featureName+"_symbol_"+String.valueOf(m+n*Mo),dataBinding.getSymbol(pc,m+n*Mo));
					bundle.addCell(symInput.getWidget(),1,row++);
				}
							
				bundle.stretchColumns(new int[] {row});
				
				// symbol for the control, with its block position when the outer matrix is not 1x1
				String symbUnit = dataBinding.getSymbol(pc,m+n*Mo);
				if (symbUnit == null)
					symbUnit = dataBinding.getSymbol(pc,0);
				// For a non 1x1 outer matrix the symbol is tagged with block position, e.g.
				// "%2%3%1%2" for row 2 of 3, column 1 of 2.
				if ((symbUnit != null) && ((Mo>1) || (No>1)))
					symbUnit += "%"+(m+1)+"%"+Mo+"%"+(n+1)+"%"+No;

				switch(controlType){
					case Scalar:
						parWidget = new ScalarFieldControl(featureInfo,featureName,m+n*Mo);
						if (symbUnit != null)
							parWidget.setSymbol(symbUnit);
						bundle.addCell(parWidget.getWidget(),1,row++);
						break;
					case RowVector:
					case ColVector:
						// Vector indices run from 0 to the longer inner size minus one, e.g. 0..2
						// for a 3x1 vector.
						ind = IntArrays.range(0,1,Math.max(Mi,Ni)-1);
						layout = featureInfo.getData().getUtilities().getType().getInPlaneInd();
						parWidget = new EquMatrixTable(featureInfo,featureName,m+n*Mo,ind,layout);
						if (symbUnit != null)
							parWidget.setSymbol(symbUnit);
						bundle.addCell(parWidget.getWidget(),1,row++);
						break;
					case Matrix:
						parWidget = new MatrixView(featureInfo,featureName,m+n*Mo,VariableDB.ApiRes.z.name(),Ni);
						if (symbUnit != null)
							parWidget.setSymbol(symbUnit);
						bundle.addCell(parWidget.getWidget(),1,row++);
						bundle.addCell(parWidget.getSubWidgets()[0].getWidget(),2,0);
						break;
				}
								
				//Add units
				if(showUnits && dataBinding.getDisplayName() != null){
					unitLab = new EquationLabelWidget(featureName+"_unit_"+String.valueOf(m+n*Mo),dataBinding.getDisplayName());
					bundle.addCell(unitLab.getWidget(),1,row);
				}
				
				//Add tensor name/symbol, tensor data, and tensor units
				mgrid.addCell(bundle,m,n);
				
				coeffs[m][n][0] = parWidget;
			}

		key = matrixKey(matrix);
		// The new card is shown before the old one is removed, and dims and lastKey are updated
		// only after the swap.
		cardPanel.addCard(key,mgrid);
		cardPanel.selectCard(key);
		if(!lastKey.equals(""))cardPanel.removeCard(lastKey);
		dims = matrix;
		lastKey = key;
   	}
}
