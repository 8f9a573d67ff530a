package com.zentaria.model.util;

import com.zentaria.model.data.Primitives;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.properties.TableCell;

/**
 * A utility class to simplify the creation of dimension-dependent property groups.
 */
public class PropTensorUtil
{
    /**
     * An enumeration of different possible tensor dimensions.
     */
    public static enum Dim
    {
        /**
         * Isotropic is one scalar string; the other types are string matrices.
         */
        ISOTROPIC("Isotropic", Primitives.STRING),
        DIAGONAL("Diagonal", Primitives.STRINGMATRIX),
        SYMMETRIC("Symmetric", Primitives.STRINGMATRIX),
        FULL("Full", Primitives.STRINGMATRIX);

        private String descr;
        private Primitives type;
        
        private Dim(String descr, Primitives type) 
        {
            this.descr = descr;
            this.type = type;
        }
        
        /**
         * Get a string description of this dimension. No translation
         * has been applied to the string.
         * 
         * @return The description
         */
        public String descr()
        {
            return descr;
        }
        
        /**
         * Get the Primitive type to be used for building a property
         * group and in particular its child properties.
         * 
         * @return The primitive type.
         */
        public Primitives type()
        {
            return type;
        }

        /**
         * Get a table cell disabler that disables all table cells that are
         * not used by this tensor type.
         * 
         * @return The table cell disabler
         */
        public PropAnnotationInfo.TableInfo.CellDisabler getCellDisabler()
        {
            return new PropAnnotationInfo.TableInfo.CellDisabler() {
                
                @Override
                public boolean isCellDisabled(int row, int col, TableCell tableCell) 
                {
                    // Diagonal leaves only the diagonal editable; symmetric disables the lower
                    // triangle below it.
                    switch (Dim.this) {
                    case DIAGONAL:
                        return row != col;
                    case SYMMETRIC:
                        return row > col;
                    default:
                        return false;
                    } 
                }
            };
        }
        
        /**
         * Get a matrix prettifyer that fills the entries of the table
         * that are not editable for this tensor type. 
         * 
         * For example: An {@link Dim#SYMMETRIC} matrix is not editable 
         * in the lower triangular matrix. The prettifying ensures, by copying
         * these entries from the upper triangular matrix, that these are displayed
         * correctly.
         * 
         * @param property The matrix property
         * @return The prettifyer
         */
        public PropAnnotationInfo.PropDescriptionInfo getMatrixPrettifyer(final Property property)
        {
            PropAnnotationInfo.PropDescriptionInfo prettifyer = new PropAnnotationInfo.PropDescriptionInfo() {
                
                @Override
                public String[] getStringArray(PropArgs pargs) {
                    return null;
                }
                
                @Override
                public String[][] getStringMatrix(PropArgs pargs) {
                    // Edits the matrix returned by the property in place before returning it for
                    // display.
                    String[][] matrix = property.getStringMatrix();
                    switch (Dim.this) {
                    case SYMMETRIC:
                        // Mirrors the upper triangle into the lower one; this assumes a square
                        // matrix, or rows beyond j are out of range.
                        for (int i = 0; i<matrix.length; i++)
                            for (int j = i; j<matrix[i].length;j++)
                                matrix[j][i] = matrix[i][j];
                        break;
                    case DIAGONAL:
                        for (int i = 0; i<matrix.length; i++)
                            for (int j = 0; j<matrix[i].length;j++)
                                if (i != j) 
                                    matrix[i][j] = "0";
                        break;
                    }
                    return matrix;
                }

                public int[] translateIndex(int i, int j) {
                    return new int[] {i,j};
                }
            };
            return prettifyer;
        }
    };
    
    /**
     * A class that implements the needed side effect for converting between different tensor types in terms of dimension.
     */
    public static class TableDimChangedSideEffect implements PropertyActivationListener 
        {
            ConditionalChoiceProp group;
            String dimName;
            
            public TableDimChangedSideEffect(ConditionalChoiceProp group, String listName) 
            {
                this.group = group;
                this.dimName = listName;
            }
            
            
            /**
             * Upon each change of the dimension choice, this method looks up the old and new
             * tensor properties of the group and triggers a conversion between the tensor types.
             */
            @Override
            public void activate(Property prop) 
            {
                // convert from oldDim to newDim
                String newName = prop.getString();
                
                // check if choice is different
                if (dimName.equals(newName)) return;
                
                // Choice values must be Dim constant names, otherwise valueOf throws.
                Dim oldDim = Dim.valueOf(dimName);
                Dim newDim = Dim.valueOf(newName);
                
                // get properties
                Property pNew = null;
                Property pOld = null;
                // Group properties are matched by name to the dimension choice; if none matches,
                // the conversion fails on a null property.
                for (Property thisProp: group.getGroupProps()) 
                {
                    if (thisProp.getName().equals(newName)) pNew = thisProp;
                    if (thisProp.getName().equals(dimName)) pOld = thisProp;
                }
                
                convertTensor(oldDim, newDim, pOld, pNew);
                // Updated only after conversion, so a failed conversion keeps the old name.
                dimName = newName;
            }
            
            /**
             * Converts an existing propterty of a certain tensor type into a new tensor type by maintaining
             * the data that is still usable.
             * 
             * @param oldDim The previous tensor type
             * @param newDim The requested tensor type
             * @param pOld Old tensor property group
             * @param pNew The new tensor property goup
             */
            private void convertTensor(Dim oldDim, Dim newDim, final Property pOld, final Property pNew)
            {
                if (newDim == oldDim) return;
                
                switch (oldDim) 
                {
                case ISOTROPIC:
                    // old was of type isotropic -> just put its value on all the diagonal entries
                    String tensorVal = pOld.getString();
                    String[][] matrix = pNew.getStringMatrix();
                    for (int i=0;i<matrix.length;i++)
                        matrix[i][i] = tensorVal;
                    
                    pNew.set(matrix);
                    break;
                    
                case DIAGONAL:  
                    String[][] oldMatrix = pOld.getStringMatrix();
                    
                    switch (newDim) 
                    {
                    case ISOTROPIC:
                        // Conversions to isotropic keep only the first diagonal entry.
                        pNew.set(oldMatrix[0][0]);
                        break;
                    
                    case SYMMETRIC:
                    case FULL:
                        // copy just diag-entries
                        matrix = pNew.getStringMatrix();
                        for (int i=0; i< oldMatrix.length; i++)
                            matrix[i][i] = oldMatrix[i][i];
                        
                        pNew.set(matrix);
                        break;
                    }
                    break;
                    
                case SYMMETRIC:
                    // handling symmetric from the old one
                    oldMatrix = pOld.getStringMatrix();

                    switch (newDim) 
                    {
                    case ISOTROPIC:
                        pNew.set(oldMatrix[0][0]);
                        break;
                    
                    case DIAGONAL:
                        // copy just diag-entries
                        matrix = pNew.getStringMatrix();
                        for (int i=0; i< oldMatrix.length; i++)
                            matrix[i][i] = oldMatrix[i][i];
                        
                        pNew.set(matrix);
                        break;
                    
                    case FULL:
                        // copy the upper triangle and mirror it
                        matrix = pNew.getStringMatrix();
                        // Each upper entry is written to both positions, so the full matrix stays
                        // symmetric.
                        for (int i=0; i< oldMatrix.length; i++)
                            for (int j = i; j < oldMatrix[i].length; j++)
                            {
                                matrix[i][j] = oldMatrix[i][j];
                                if (i != j) matrix[j][i] = oldMatrix[i][j];
                            }
                        
                        pNew.set(matrix);
                        break;
                    }
                    break;
                    
                case FULL:
                    // just copy the parts that still exist for the new type
                    oldMatrix = pOld.getStringMatrix();
                    switch (newDim) 
                    {
                    case ISOTROPIC:
                        pNew.set(oldMatrix[0][0]);
                        break;
                        
                    case DIAGONAL:                        
                        // copy just diag-entries
                        matrix = pNew.getStringMatrix();
                        for (int i=0; i< oldMatrix.length; i++)
                            matrix[i][i] = oldMatrix[i][i];
                        
                        pNew.set(matrix);
                        break;
                    
                    case SYMMETRIC:
                        // copy the upper triangle entries
                        matrix = pNew.getStringMatrix();
                        // Lower-triangle entries of the full tensor are dropped; the symmetric
                        // display mirrors the upper ones.
                        for (int i=0; i< oldMatrix.length; i++)
                            for (int j = i; j < oldMatrix[i].length; j++)
                                matrix[i][j] = oldMatrix[i][j];
                        
                        pNew.set(matrix);
                        break;
                    }
                    break;
                }
            }
        };
    
    

}
