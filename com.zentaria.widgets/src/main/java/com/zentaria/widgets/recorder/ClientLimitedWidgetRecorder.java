package com.zentaria.widgets.recorder;

/**
 * ClientLimitedWidgetRecorder
 * 
 * This class is used for recording in the Client.
 * 
 *
 */
public class ClientLimitedWidgetRecorder extends LimitedWidgetRecorder {
    private static ClientLimitedWidgetRecorder instance2;

    /**
     * Lazily creates the single client recorder; synchronized so concurrent first calls cannot
     * create two instances.
     */
    public static synchronized ClientLimitedWidgetRecorder getClientInstance() {
        if (instance2 == null) {
            instance2 = new ClientLimitedWidgetRecorder();
        }
        return instance2;
    }

    /**
     * Passes false to the parent, so every recording entry point in LimitedWidgetRecorder becomes
     * a no-op.
     */
    private ClientLimitedWidgetRecorder() {
        super(false); // false disables all recording
    }
}
