/*
 * A slider with a thumb size. Value plus thumb size is kept no higher than the range maximum.
 * describeTree caps new values, and changing the maximum, the minimum or the thumb size pulls the
 * value or the thumb back inside the range. Before initialization the thumb size is kept in a
 * field; after that it is read from and written to the peer.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.tk.interfaces.ITkScrollBar;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

public class CsScrollBar extends CsSlider
{
    private int thumbSize;

    public CsScrollBar(String tag, CsProgressBar.Orientation orientation)
    {
        // Defaults to a range of 0 to 100, a value of 45 and a thumb size of 10.
        this(tag, orientation, 0, 100, 45, 10);
    }

    public CsScrollBar(String tag, CsProgressBar.Orientation orientation, int rangeMin, int rangeMax, int value, int thumbSize)
    {
        super(tag, orientation, rangeMin, rangeMax, value);

        this.thumbSize = thumbSize;
    }

    @Override
    protected ITkWidget createTkWidget()
    {
        return this.widgetFactory.createScrollBar();
    }

    protected ITkScrollBar getPeer2()
    {
        return (ITkScrollBar)getTkWidget();
    }
    
    @Override
    protected void applyProperties()
    {
    	super.applyProperties();
    	
    	suspendEvents();
    	// setThumbSize caps the stored size at the current range width before the peer receives
    	// it.
    	setThumbSize(this.thumbSize);
    	getPeer2().setThumbSize(this.thumbSize);
    	resumeEvents();
    }

    @Override
    public void describeTree(int newValue)
    {
        // The cap leaves room for the thumb: with a maximum of 100 and a thumb of 10,
        // describeTree(95) passes 90 to the slider.
        super.describeTree(Math.min(getRangeMax() - getThumbSize(), newValue));
    }

    @Override
    public void setMaximum2(int newRangeMax)
    {
        super.setMaximum2(newRangeMax);

        int rangeMax = getRangeMax();
        int rangeMin = getRangeMin();
        int thumbSize = getThumbSize();

        // Take a value of 45 and a thumb of 10, with a new range of 0 to 50: the value moves to
        // 40. With a range of 0 to 5 instead, the thumb is larger than the range, so the value
        // goes to 0 and the thumb shrinks to 5.
        if (getValue2() + thumbSize > rangeMax)
            if (thumbSize > rangeMax - rangeMin)
            {
                describeTree(rangeMin);
                setThumbSize(rangeMax - rangeMin);
            }
            else
                describeTree(rangeMax - thumbSize);
    }

    @Override
    public void setMinimum(int newRangeMin)
    {
        super.setMinimum(newRangeMin);

        int rangeMax = getRangeMax();
        int rangeMin = getRangeMin();
        int thumbSize = getThumbSize();

        // When the thumb no longer fits, it is widened to the whole range, and setThumbSize then
        // moves the value to rangeMax - range width, which is the minimum.
        if (getValue2() + thumbSize > rangeMax){
            setThumbSize(rangeMax - rangeMin);
    }
    }

    public int getThumbSize()
    {
        return isInitialized() ? getPeer2().getThumbSize() : this.thumbSize;
    }

    public void setThumbSize(int newThumbSize)
    {
        // A size of zero or less is rejected. A size wider than the range is cut down to the range
        // width.
        if (newThumbSize < 1)
            throw new IllegalArgumentException("The size of the scroll bar thumb cannot be less than one.");

        int rangeMin = getRangeMin();
        int rangeMax = getRangeMax();

        if (newThumbSize > rangeMax - rangeMin)
            newThumbSize = rangeMax - rangeMin;

        // The value is moved before the size is stored. For a range of 0 to 100 with a value of
        // 95, setThumbSize(20) first moves the value to 80.
        if (getValue2() + newThumbSize > rangeMax)
            describeTree(rangeMax - newThumbSize);

        if (isInitialized())
            getPeer2().setThumbSize(newThumbSize);
        else
            this.thumbSize = newThumbSize;
    }
    
    @Override
    protected RecorderCommand createCommand()
    {
        RecorderIntCommand.RecordingType recordingType = RecorderIntCommand.RecordingType.SCROLL_BAR;
        RecorderCommand command = new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), 
                                                getPathTag(), recordingType, getValue2());
        return command; 
    }
    
    @Override
    public boolean requestFocusState(){
        // Always reports false.
        return false;
    }
}
