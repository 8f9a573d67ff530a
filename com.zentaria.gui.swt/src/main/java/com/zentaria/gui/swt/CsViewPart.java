package com.zentaria.gui.swt;

import org.eclipse.ui.part.ViewPart;

/**
 * This is an abstraction class of ViewPart in Eclipse.
 *
 */
public abstract class CsViewPart extends ViewPart {

    /**
     * 
     * Refreshes the view; does nothing by default.
     **/
    public void refresh() {
    }

    /**
     * Gets a name of a view part
     * 
     * @return a string of a name of a view part
     */
    public String getPartName() {
        // The view site is null before the part is initialised, so the inherited name is used
        // then.
        if (this.getViewSite() != null) {
            String tag = this.getViewSite().getSecondaryId();
            // A view without a secondary id has a null tag here and uses the inherited name.
            if (tag == null)
                return super.getPartName();
            if (tag.equals("modeltree"))
                return "Model_builder";
            else if (tag.equals("settings"))
                return "Settings";
            else if (tag.equals("message"))
                return "Messages";
            else if (tag.equals("equation"))
                return "Equation";
            else if (tag.equals("canvasview"))
                return "Graphics";
            else if (tag.startsWith("plot"))
                return "Plot";
            else
                return super.getPartName();
        }
        return super.getPartName();
    }

    /**
     * 
     * Gets a title of a view part
     * 
     * @return a string of a title of a view part
     */
    public String getTitle() {
        // Differs from getPartName: "message" gives "Message" and "canvasview" has no title
        // mapping.
        if (this.getViewSite() != null) {
            String tag = this.getViewSite().getSecondaryId();
            if (tag == null)
                return super.getTitle();
            if (tag.equals("modeltree"))
                return "Model_builder";
            else if (tag.equals("settings"))
                return "Settings";
            else if (tag.equals("message"))
                return "Message";
            else if (tag.equals("equation"))
                return "Equation";
            else if (tag.startsWith("plot"))
                return "Plot";
            else
                return super.getTitle();
        }
        return super.getTitle();
    }
}
