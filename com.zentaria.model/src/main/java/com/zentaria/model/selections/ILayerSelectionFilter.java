package com.zentaria.model.selections;

import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.XDSimpleSelection;

public interface ILayerSelectionFilter {
    
    public ProductSelection[] getProductSelections(int index, boolean isUpper, boolean meshRemaining);

    public static class ProductSelection {
        
        private final String tagValue;
        protected SimpleSelection baseSelection;
        protected SimpleSelection xdSelection;
        
        public ProductSelection(String tag, SimpleSelection baseSelection, SimpleSelection xdSelection) {
            this.tagValue = tag;
            this.baseSelection = baseSelection;
            this.xdSelection = xdSelection;
        }
        
        /**
         * Returns the selection tag / source.
         * @return Selection tag, e.g. sel1.
         */
        public String tag() { return this.tagValue; }

        /**
         * Returns the geometry tag of the xd selection.
         */
        public String xdTag() { return this.xd().geom(); }
        
        /**
         * Returns a copy of the base selection.
         * @return Base selection copy.
         */
        public SimpleSelection base() { return this.baseSelection.copySelection(); }

        /**
         * Returns a copy of the extra dimension selection, an empty copy if the base selection is empty,
         * or null if there is no extra dimension selection.
         * @return extra dimension selection
         */
        public SimpleSelection xd() { 
            // A missing extra-dimension selection stays null; an empty base forces an empty xd
            // copy, so the product is empty in both parts.
            return xdSelection == null ? null : (this.baseSelection.isEmpty() ? this.xdSelection.getEmptyCopy() : this.xdSelection.copySelection()); 
        }
        
        /**
         * Returns the product of the base selection and the extra dimension selection.
         * @return Product selection
         * @see #base()
         * @see #xd()
         */
        public XDSimpleSelection product() { return product(this.base(), this.xd()); }
        
        @Override
        public String toString() {
            // Each call builds a new product from fresh copies of both selections.
            return product().toString();
        }
        
        /**
         * Creates a xd simple selection of the two selections.
         */
        public static XDSimpleSelection product(SimpleSelection base, SimpleSelection xd)
        {
            // With a null xd the product holds only the base selection.
            XDSimpleSelection sel = new XDSimpleSelection(base);
            if (xd != null) {
                // The extra-dimension geometry tag is the xd geometry tag plus "_ad", e.g. "geom1"
                // becomes "geom1_ad".
                sel.setExtraDim(xd.geom() + "_ad");
                sel.getXdSelection().add(xd);
            }
            return sel;
        }
    }


}
