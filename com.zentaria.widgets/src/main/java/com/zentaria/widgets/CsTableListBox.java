/*
 * Defines list boxes whose rows are arrays of strings, shown through a toolkit list box chosen by
 * list box type. The abstract base keeps a keep-selection flag and a selected row, and hands both
 * to the toolkit widget during layout. Subclasses decide how items are copied, localized and
 * compared, and how they become per-row strings, icon file names and first strings.
 * CsIconTextListBox holds an optional icon plus strings per row, while CsMultilineListBox holds
 * only the lines. The first-string accessor feeds validateIndices, which maps selected indices
 * back to row text.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.Pair;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.Arrays;
import java.util.Objects;

public abstract class CsTableListBox<T>
        extends AbstractCsListBox<T>
{
    /**
     * Stored here and sent to the toolkit list box only from applyLayout; the setters below do not
     * touch the toolkit widget, so a change shows only after the next layout.
     */
    private boolean keepSelection = true;
    /**
     * -1 stands for no selected row; it is passed on unchanged to the toolkit list box.
     */
    private int selectedRow = -1;
    
    
    public CsTableListBox(String id,
                          Size preferredSize,
                          Size minimumSize,
                          String[] ids,
                          T[] items,
                          SelectionMode selectionMode,
                          ListBoxType listBoxType)
    {
        super(id, preferredSize, minimumSize, ids, items, selectionMode, listBoxType);
    }
    
    
    @Override
    protected ITkWidget createTkWidget()
    {
        // The factory picks the concrete toolkit widget from the list box type that the subclass
        // constructor passed up, ICONTEXT or MULTILINE.
        return this.widgetFactory.createWidget(getListBoxType());
    }
    
    @Override
    protected void applyLayout()
    {
        // The base layout runs first, then the two stored settings are applied to the toolkit list
        // box on top of it.
        super.applyLayout();
        getToolkitListBox().setKeepSelection(keepSelection);
        getToolkitListBox().setSelectedRow(selectedRow);
    }
    
    
    public void setKeepSelection(boolean keep)
    {
        this.keepSelection = keep;
    }
    
    public boolean getKeepSelection()
    {
        return keepSelection;
    }
    
    public void setSelectedRow(int row)
    {
        selectedRow = row;
    }
    
    /**
     * Returns the row last set through setSelectedRow, or -1 if none was set; it does not read the
     * toolkit widget.
     */
    public int recordChange()
    {
        return selectedRow;
    }
    
    
    public abstract String[][] getItemStrings();
    
    public abstract String[] getIconFileNames();
    
    public abstract String[] getFirstStrings();
    
    /**
     * Maps each selected index to that row's first string, in the order given. For first strings
     * {"a","b","c"} and indices {2,0} the result is {"c","a"}. An index outside the row range
     * throws ArrayIndexOutOfBoundsException, and an empty index array gives an empty result.
     */
    public String[] validateIndices(int[] selectedIndices)
    {
        String[] allFirstStrings = getFirstStrings();
        String[] names = new String[selectedIndices.length];
        for( int i = 0; i < selectedIndices.length; i++ )
        {
            names[i] = allFirstStrings[selectedIndices[i]];
        }
        return names;
    }
    
    
    public static class IconStringArrayPair
            extends Pair<CsIcon, String[]>
    {
        public IconStringArrayPair(CsIcon icon,
                                   String[] strings)
        {
            super(icon, strings);
        }
    }
    
    /**
     * Each item pairs an icon, which may be null, with the strings of one row; the first string of
     * a row can be localized with a wrap flag.
     */
    public static class CsIconTextListBox
            extends CsTableListBox<IconStringArrayPair>
    {
        /**
         * Read each time copyStrings runs, so applySelection must be called before items are
         * copied for the flag to reach their first strings; items copied earlier keep their old
         * form.
         */
        private boolean wrapFirstLine;
        
        
        public CsIconTextListBox(String id,
                                 Size preferredSize,
                                 Size minimumSize,
                                 SelectionMode selectionMode)
        {
            this(id, preferredSize, minimumSize, new String[0],
                 new IconStringArrayPair[0], selectionMode);
        }
        
        public CsIconTextListBox(String id,
                                 Size preferredSize,
                                 Size minimumSize,
                                 String[] ids,
                                 IconStringArrayPair[] items,
                                 SelectionMode selectionMode)
        {
            super(id, preferredSize, minimumSize, ids, items, selectionMode, ListBoxType.ICONTEXT);
            setLabel("IconTextListStyle");
        }
        
        public void applySelection(boolean wrapFirstLine)
        {
            this.wrapFirstLine = wrapFirstLine;
        }
        
        
        @Override
        protected IconStringArrayPair[] copyArray(IconStringArrayPair[] array)
        {
            // Each pair is rebuilt with the same icon reference and a freshly localized string
            // array.
            IconStringArrayPair[] copy = new IconStringArrayPair[array.length];
            for( int i = 0; i < copy.length; i++ )
            {
                copy[i] = new IconStringArrayPair(array[i].first, copyStrings(array[i].second));
            }
            
            return copy;
        }
        
        @Override
        protected IconStringArrayPair copyItem(IconStringArrayPair iconStringArrayPair)
        {
            return new IconStringArrayPair(iconStringArrayPair.first, copyStrings(iconStringArrayPair.second));
        }
        
        private String[] copyStrings(String[] array)
        {
            String[] copy = new String[array.length];
            // Only the first string goes through localizeWithFlag with wrapFirstLine; the rest use
            // plain localize. An empty array stays empty.
            if( array.length > 0 )
            {
                copy[0] = localizeWithFlag(array[0], wrapFirstLine);
            }
            
            for( int i = 1; i < array.length; i++ )
            {
                copy[i] = localize(array[i]);
            }
            
            return copy;
        }
        
        @Override
        protected boolean itemsEqual(IconStringArrayPair pair1,
                                     IconStringArrayPair pair2)
        {
            // Icons compare with Objects.equals, so two null icons match; strings compare element
            // by element with Arrays.equals.
            return Objects.equals(pair1.first, pair2.first) && Arrays.equals(pair1.second, pair2.second);
        }
        
        @Override
        protected IconStringArrayPair[] describeTree(int length)
        {
            // Allocates an array of the item type with the given length, all entries null.
            return new IconStringArrayPair[length];
        }
        
        @Override
        public String[][] getItemStrings()
        {
            return Arrays.stream(getAllDescriptions()).map(iconStringsPair -> iconStringsPair.second).toArray(
                    String[][]::new);
        }
        
        @Override
        public String[] getIconFileNames()
        {
            // A row without an icon yields null at its position, so the result keeps one entry per
            // item.
            return Arrays.stream(getAllDescriptions()).map(iconStringsPair ->
                                                                   iconStringsPair.first != null ? iconStringsPair.first.getNDataFile()
                                                                           : null).toArray(
                    String[]::new);
        }
        
        @Override
        public String[] getFirstStrings()
        {
            // Rows with no strings yield an empty string, keeping positions aligned with item
            // indices for validateIndices.
            return Arrays.stream(getAllDescriptions()).map(
                    iconStringsPair -> iconStringsPair.second.length > 0 ? iconStringsPair.second[0] : "").toArray(
                    String[]::new);
        }
    }
    
    public static class CsMultilineListBox
            extends CsTableListBox<String[]>
    {
        public CsMultilineListBox(String id,
                                  Size preferredSize,
                                  Size minimumSize,
                                  SelectionMode selectionMode)
        {
            this(id, preferredSize, minimumSize, new String[0], new String[0][0], selectionMode);
        }
        
        public CsMultilineListBox(String id,
                                  Size preferredSize,
                                  Size minimumSize,
                                  String[] ids,
                                  String[][] items,
                                  SelectionMode selectionMode)
        {
            super(id, preferredSize, minimumSize, ids, items, selectionMode, ListBoxType.MULTILINE);
            setLabel("MultiLineListStyle");
        }
        
        @Override
        protected String[][] copyArray(String[][] original)
        {
            String[][] copy = new String[original.length][];
            for( int i = 0; i < copy.length; i++ )
            {
                // Every line of each item is localized into a new array, and the outer array is
                // new as well.
                copy[i] = localizeAll(original[i]);
            }
            
            return copy;
        }
        
        @Override
        protected String[] copyItem(String[] original)
        {
            return localizeAll(original);
        }
        
        @Override
        protected boolean itemsEqual(String[] lines1,
                                     String[] lines2)
        {
            return Arrays.equals(lines1, lines2);
        }
        
        @Override
        protected String[][] describeTree(int length)
        {
            return new String[length][];
        }
        
        @Override
        public String[][] getItemStrings()
        {
            // Returns the arrays from getAllDescriptions directly, without further copying here.
            return getAllDescriptions();
        }
        
        @Override
        public String[] getIconFileNames()
        {
            // Rows carry no icons, so this returns getItemCount() null entries.
            return new String[getItemCount()];
        }
        
        @Override
        public String[] getFirstStrings()
        {
            // An item with no lines gives an empty string at its index.
            return Arrays.stream(getAllDescriptions()).map(iconStringsPair -> iconStringsPair.length > 0 ?
                    iconStringsPair[0] : "").toArray(String[]::new);
        }
    }
}
