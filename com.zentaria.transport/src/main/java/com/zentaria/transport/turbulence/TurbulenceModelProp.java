package com.zentaria.transport.turbulence;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum.RANSModel;

/**
 * The turbulence of a flow interface: laminar flow, or a Reynolds-averaged turbulence model
 * (k-epsilon, low Reynolds number k-epsilon, Spalart-Allmaras, k-omega). The interface's node holds
 * the choice, which getRANSModel reads.
 */
public class TurbulenceModelProp extends TransportProperty {

    /** The value of the model type that stands for laminar flow. */
    private static final String NONE = "None";

    private final boolean rans;

    public TurbulenceModelProp(ApplMode mode) {
        this(mode, true);
    }

    /** A turbulence property that offers the RANS models (rans) or only laminar flow. */
    public TurbulenceModelProp(ApplMode mode, boolean rans) {
        super(TransportDB.Res.hX, mode);
        this.rans = rans;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        if (!this.rans) {
            addChoice(TransportDB.Res.hW.name(), TransportDB.Res.hW.descr(), NONE, new String[] { NONE }, new String[] { "Laminar_flow" });
            return;
        }
        addChoice(TransportDB.Res.hW.name(), TransportDB.Res.hW.descr(), NONE, new String[] { NONE, TransportDB.Res.fY.name() },
                new String[] { "Laminar_flow", TransportDB.Res.fY.descr() });
        TransportDB.Res[] models = { TransportDB.Res.cW, TransportDB.Res.dE, TransportDB.Res.gN, TransportDB.Res.cZ };
        String[] values = new String[models.length];
        String[] descrs = new String[models.length];
        for (int i = 0; i < models.length; i++) {
            values[i] = models[i].name();
            descrs[i] = models[i].descr();
        }
        ScalarSpec model = addChoice(TransportDB.Res.hU.name(), TransportDB.Res.hU.descr(), TransportDB.Res.cW.name(), values, descrs);
        activateBy(model, TransportDB.Res.hX.name(), TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
    }

    /**
     * The turbulence model the interface's node chooses: laminar flow unless the model type is RANS;
     * k-epsilon in a rotating machinery interface is its rotating form.
     */
    public RANSModel getRANSModel(ApplMode mode) {
        if (!TransportDB.Res.fY.name().equals(value(mode, TransportDB.Res.hW.name())))
            return RANSModel.LAMINAR;
        String model = value(mode, TransportDB.Res.hU.name());
        if (TransportDB.Res.dE.name().equals(model))
            return RANSModel.LOW_RE_K_EPSILON;
        if (TransportDB.Res.gN.name().equals(model))
            return RANSModel.SPALART_ALLMARAS;
        if (TransportDB.Res.cZ.name().equals(model))
            return RANSModel.K_OMEGA;
        boolean rotating = mode.getApplModeID() != null && mode.getApplModeID().getID().startsWith("RotatingMachinery");
        return rotating ? RANSModel.ROTATING_K_EPSILON : RANSModel.K_EPSILON;
    }

    /** A parameter of the property's node, in the layer that made the interface. */
    private String value(ApplMode mode, String param) {
        if (mode.getModelApplMode() != null)
            return mode.getModelApplProp(getName()).getString(param);
        return mode.getPhysicsNode().prop(getName()).getString(param);
    }
}
