/*
 * Records a value set in a paint panel as a VALUE change on a PAINTPANEL widget. The integer
 * values become strings, and the option is passed as a single extra value. The recording type is
 * always QualityHistogram.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChange.ChangeType;
import com.zentaria.widgets.changes.WidgetChange.WidgetType;

/**
 * RecordPainterCommand
 * 
 * Describes recording in a paint panel.
 *
 *
 */
public class RecordPainterCommand extends RecorderCommand {

    private RecordingType type;
    private String tag;
    private String property;
    private String option;
    private int[] values;

    public RecordPainterCommand(String kind, String name, String tag, String property, String option, int[] values) {
        super(kind, name);

        this.tag = tag;
        this.property = property;
        this.option = option;
        // A null array becomes an empty one, so the conversion in toWidgetChange never gets null.
        if (values == null) {
            this.values = new int[0];
        } else {
            this.values = values;
        }
        this.type = RecordingType.QualityHistogram;
    }

    @Override
    protected WidgetChange toWidgetChange() {
        // type is set only in the constructor, so only the QualityHistogram case is taken.
        switch (type) {
        case QualityHistogram:
            return new WidgetChange(kind, widgetName, tag, property, WidgetType.PAINTPANEL, ChangeType.VALUE,
                    ArrayUtil.toStringArray(values), new String[] {option});
        default:
            throw new RuntimeException("Recording not implemented");
        }
    }

    @Override
    public String getKey() {
        // values is left out of the key, so commands differing only in values share a key, for
        // example "…RecordPainterCommand$QualityHistogram$hist$opt$prop".
        return getClass().getName() + "$" + type + "$" + tag + "$" + option + "$" + property;
    }

    public static enum RecordingType {
        QualityHistogram;
    }

    @Override
    public String getTag3() {
        return null;
    }
}
