package com.zentaria.graphics3d.swt;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class MouseEventTranslator {

    /**
     * @param mouseEvent
     * @return The button number 1, 2 or 3, or 0 for any other button.
     */
    public static int getButtonNo(Event mouseEvent) {
        // Buttons above 3, such as the extra side buttons, and non-positive values all map to 0.
        if (mouseEvent.button > 0 && mouseEvent.button <= 3) {
            return mouseEvent.button;
        } else {
            return 0;
        }
    }
    
    // Builds the renderer's modifier bitmask from the SWT state mask and the pressed X, Y and Z keys.
    public static int getKeyModifierMask(Event mouseEvent, Set<Integer> keyCodesPressed) {
        int keyModifierMask = 0;

        // Bits 1, 2, 4 and 8 are ALT, CTRL, SHIFT and COMMAND; for example, CTRL+SHIFT gives 6.
        if ((mouseEvent.stateMask & SWT.ALT) != 0) keyModifierMask |= 1;
        if ((mouseEvent.stateMask & SWT.CTRL) != 0) keyModifierMask |= 2;
        if ((mouseEvent.stateMask & SWT.SHIFT) != 0) keyModifierMask |= 4;
        if ((mouseEvent.stateMask & SWT.COMMAND) != 0) keyModifierMask |= 8;
        
        // Key codes of X, Y and Z.
        if ((keyCodesPressed.contains(88))) keyModifierMask |= 0x10;
        // The key codes 88, 89 and 90 are the uppercase ASCII codes of X, Y and Z, and they map to
        // bits 0x10, 0x20 and 0x40.
        if ((keyCodesPressed.contains(89))) keyModifierMask |= 0x20;
        if ((keyCodesPressed.contains(90))) keyModifierMask |= 0x40;
        
        return keyModifierMask;
    }
}
