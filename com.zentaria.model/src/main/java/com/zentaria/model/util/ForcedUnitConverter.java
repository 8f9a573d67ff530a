package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.unit.PreferredUnitConverter;

/**
 * Unit converter that always reports the given forced key and unit list, rather than any logged
 * temporary units.
 */
public class ForcedUnitConverter extends PreferredUnitConverter{

    private final String[] units;
    private final String forcedUnit;

    public ForcedUnitConverter(Model model, String tempUnitSystem, String forcedKey, String... units) {
        super(model, tempUnitSystem);
        this.units = units;
        this.forcedUnit = forcedKey;
    }

    /**
     * The same for a model of the EMF layer, read through its IModel view; a view of a db model
     * (EmfView) converts for that db model.
     */
    public ForcedUnitConverter(com.zentaria.model.internal.Model model, String tempUnitSystem, String forcedKey, String... units) {
        super(EmfView.entity(model) instanceof Model ? (IModel) EmfView.entity(model) : new ModelView(model), tempUnitSystem);
        this.units = units;
        this.forcedUnit = forcedKey;
    }

    @Override
    protected String clearTempUnitLog() {
        // A null forced key is reported as an empty string, so callers never receive null.
        return forcedUnit==null? "": forcedUnit;
    }

    @Override
    protected String[] currentConverter() {
        return units==null? new String[0]: units;
    }

}
