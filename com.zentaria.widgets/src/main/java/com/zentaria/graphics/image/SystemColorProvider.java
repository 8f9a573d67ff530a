/*
 * Supplies the red, green and blue components of a CsSystemColor type as separate integers.
 */
package com.zentaria.graphics.image;

import com.zentaria.graphics.CsSystemColor;

public interface SystemColorProvider {

        public int getRed(CsSystemColor.Type p);
        
        public int getGreen(CsSystemColor.Type p);

        public int getBlue(CsSystemColor.Type c);

    
}
