/*
 * Shows progress as a widget with an integer value that is clamped to the range 0 to 100. Until
 * the toolkit peer exists, the value is kept in a field. After that it is read from and written to
 * the peer. describeTree is the one path that changes the value: it clamps, stores and then
 * records the state.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.tk.interfaces.ITkProgressBar;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

public class CsProgressBar extends CsValueWidget
{
    private final Orientation orientation;
    private boolean indeterminate;

    public static enum Orientation
    {
        /**
         * getCode hands these codes to the peer in applyLayout.
         */
        HORIZONTAL(0),  
        VERTICAL(1);
        
        private int orientation;

        Orientation(int orientation)
        {
            this.orientation = orientation;
        }

        private int getCode()
        {
            return this.orientation;
        }
    }

    /**
     * Holds the value only until the widget is initialized; getValue2 reads the peer after that.
     */
    private int value = 0;
    /**
     * These bounds are only stored and returned here. Clamping uses getRangeMin and getRangeMax
     * instead.
     */
    private int maximum = -1;
    private int minimum = 0;
    /** The progress level the bar shows (0 the outermost), -1 for a bar that shows no model progress level. */
    private int level = -1;
    /** The tag of the label that shows the level's message. */
    private String labelTag = null;
    public String statusText = null;
    
    public CsProgressBar(String tag)
    {
        this(tag, Orientation.HORIZONTAL, 0);
    }

    public CsProgressBar(String tag, Orientation orient)
    {
        this(tag, orient, 0);
    }

    public CsProgressBar(String tag, Orientation orientation, int value)
    {
        super(tag);

        this.orientation = orientation;
        this.value = value;
    }

    @Override
    protected ITkWidget createTkWidget()
    {
        return this.widgetFactory.createProgressBar();
    }

    @Override
    protected void applyLayout()
    {
        super.applyLayout();
        getPeer().setOrientation(getOrientation().getCode());
        // The indeterminate flag reaches the peer only at this point.
        if (indeterminate)
            getPeer().setIndeterminate();
    }
    
    @Override
    protected void applyProperties()
    {
        // Events stay suspended while the stored value is pushed to the peer and resume before the
        // base class applies its own properties.
        suspendEvents();
        describeTree(this.value);
        getPeer().setValue(this.value);
        resumeEvents();
        super.applyProperties();
    }
    
    public void setIndeterminate()
    {
        indeterminate = true;
    }

    protected ITkProgressBar getPeer()
    {
        return (ITkProgressBar)getTkWidget();
    }

    @Override
    public String getValue()
    {
        return Integer.toString(getValue2());
    }
    
    @Override
    public void setValue(String newValue)
    {
        // For example, "42" goes to describeTree(42), while "4.2" or null raises
        // IllegalArgumentException in place of the parse error.
        try
        {
            describeTree(Integer.parseInt(newValue));
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("The value must be an integer.");
        }
    }

    public int getValue2()
    {
        return isInitialized() ? getPeer().getValue() : this.value;
    }

    public void describeTree(int newValue)
    {
        // An unchanged value records nothing. A changed one is clamped and then recorded, so
        // describeTree(150) stores 100 and describeTree(-5) stores 0.
        if (getValue2() != newValue)
        {
            setClampedValue(newValue);
            recordState();
        }
    }

    protected final void setClampedValue(int newValue)
    {
        final int lValue = Math.min(getRangeMax(), Math.max(getRangeMin(), newValue));
        if (isInitialized())
            getPeer().setValue(lValue);
        else
            this.value = lValue;
    }

    public Orientation getOrientation()
    {
        return this.orientation;
    }

    public int getRangeMax()
    {
        return 100;
    }

    public int getRangeMin()
    {
        return 0;
    }
    
    public void setMaximum(int maxValue){
        maximum = maxValue;
    }
    
    public int getMaximum(){
        return maximum;
    }

    public void setMinimum(int minValue){
        minimum = minValue;
    }

    public int getMinimum(){
        return minimum;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }

    public void setLabelTag(String labelTag){
        this.labelTag = labelTag;
    }

    public String getLabelTag(){
        return labelTag;
    }

    public void localizeIfNeeded(String text)
    {
        this.statusText = text;
    }
    
    public String getStatusText(){
        return statusText;
    }
    
    @Override
    protected RecorderCommand createCommand()
    {
        RecorderIntCommand.RecordingType recordingType = RecorderIntCommand.RecordingType.SLIDER;
        // Progress bars are recorded with the SLIDER recording type, carrying the current value.
        return new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                recordingType, getValue2());
    }
}
