/*
 * Supplies the metadata of a shape-function model package: sixteen classes, each with a fixed list
 * of attributes, looked up by position in a package found through the global EMF package registry.
 * The static init method builds or reuses the single instance, pulls in the model, physics and
 * events packages it depends on, fixes the contents of all four, freezes this one and registers it
 * under its namespace URI. Every class getter looks up its class in that registered package by
 * index and caches it in a field, and every attribute getter indexes the features of that class.
 * The getters therefore rely on init having run first.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.impl.EventsPackageImpl;
import com.zentaria.model.internal.impl.ModelPackageImpl;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.impl.PhysicsPackageImpl;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsFactory;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ShapefunctionsPackageImpl extends EPackageImpl implements ShapefunctionsPackage {
    /**
     * Caches for the sixteen class getters. Each stays null until its getter first runs, after
     * which the getter returns the stored object without touching the registry again.
     */
    private EClass shLag = null;
    private EClass shDiv = null;
    private EClass shCurl = null;
    private EClass shDisc = null;
    private EClass shBub = null;
    private EClass shDens = null;
    private EClass shArg25 = null;
    private EClass shHerm = null;
    private EClass shHWDisc = null;
    private EClass shUWHelm = null;
    private EClass shGP = null;
    private EClass shDRM = null;
    private EClass shEulBPS = null;
    private EClass shEulB3D = null;
    private EClass shBar = null;
    private EClass shVec = null;
    /**
     * Static, so it is shared by the whole class rather than held per instance. Once it is set,
     * later init calls skip construction and return whatever the registry holds under the URI.
     */
    private static boolean initialized = false;
    /**
     * Per-instance guard that makes fixPackageContents do its work at most once.
     */
    private boolean contentsFixed = false;

    /**
     * Private, so instances come only from init. It hands the superclass the namespace URI and the
     * factory singleton, which getShapefunctionsFactory later returns cast back.
     */
    private ShapefunctionsPackageImpl() {
        super("http://www.zentaria.com/mph/shapefunctions/v11", ShapefunctionsFactory.eINSTANCE);
    }

    /**
     * Returns the package for the shapefunctions URI, building and registering it on the first
     * call. The steps run in a fixed order: set the flag, resolve the related packages, load, fix,
     * freeze, then register.
     */
    public static ShapefunctionsPackage init() {
        if (initialized) {
            // After the first call the registry entry is returned as is, and because the flag is
            // static this holds for every caller in the process.
            return (ShapefunctionsPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11");
        }
        // Reuses an object already stored under the URI when it is an instance of this class; any
        // other entry, or none, leads to a new instance. For example, an entry that is only a
        // package descriptor fails the instanceof test, and the put further down replaces it with
        // the new object.
        ShapefunctionsPackageImpl shapefunctionsImpl = (ShapefunctionsPackageImpl) (EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/shapefunctions/v11") instanceof ShapefunctionsPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/shapefunctions/v11") : new ShapefunctionsPackageImpl());
        // Set before the related packages are touched, so a call back into init during the steps
        // below takes the early return instead of building a second instance.
        initialized = true;
        // For each of the three related packages, the registry's object is preferred when it has
        // the implementation type; otherwise the interface's eINSTANCE is used. Either way the
        // result is cast to the implementation so its load and fix methods can be called.
        ModelPackageImpl modelImpl = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") : ModelPackage.eINSTANCE);
        PhysicsPackageImpl physicsImpl = (PhysicsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11") instanceof PhysicsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11") : PhysicsPackage.eINSTANCE);
        EventsPackageImpl eventsImpl = (EventsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11") instanceof EventsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11") : EventsPackage.eINSTANCE);
        // Only the model package is loaded here, and this happens before any package's contents
        // are fixed.
        modelImpl.loadPackage();
        // This package's call is guarded by contentsFixed, so if its contents were already fixed
        // the call returns at once.
        shapefunctionsImpl.fixPackageContents();
        modelImpl.fixPackageContents();
        physicsImpl.fixPackageContents();
        eventsImpl.fixPackageContents();
        // Freezing comes only after all four packages have had their contents fixed, and before
        // the package is published in the registry.
        shapefunctionsImpl.freeze();
        // The class getters find their classes through this registry entry rather than through
        // this object, so they depend on this registration.
        EPackage.Registry.INSTANCE.put("http://www.zentaria.com/mph/shapefunctions/v11", shapefunctionsImpl);
        return shapefunctionsImpl;
    }

    @Override
    public EClass getShLag() {
        // The indices used by the class getters are 0 to 15, each used once, and they do not
        // follow the order of the getters in this file. getShArg_2_5 uses 0 and getShVec uses 15,
        // while getShLag, written first, uses 13.
        if (this.shLag == null) {
            // Takes classifier 13 of the registered package. If classifiers were inserted or
            // reordered in that package, this would return a different class, or the cast would
            // fail when the entry is not an EClass.
            this.shLag = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(13);
        }
        return this.shLag;
    }

    @Override
    public EAttribute getShLag_Basename() {
        // Feature lists are indexed from zero, so Basename is the first feature of the class at
        // index 13. A non-attribute feature at that position makes the cast throw
        // ClassCastException.
        return (EAttribute) getShLag().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShLag_Border() {
        return (EAttribute) getShLag().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShLag_Order() {
        // Order and Sorder sit at positions 2 and 3 in this class but at 5 and 6 in ShDiv and
        // ShCurl. Each class keeps its own numbering, so indices cannot be copied from one class
        // to another.
        return (EAttribute) getShLag().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShLag_Sorder() {
        return (EAttribute) getShLag().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShDiv() {
        if (this.shDiv == null) {
            // Index 6 of the registered package, the same lookup and caching pattern as the other
            // class getters.
            this.shDiv = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(6);
        }
        return this.shDiv;
    }

    @Override
    public EAttribute getShDiv_Basename() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShDiv_Compnames() {
        // Compnames is at position 1 here but at position 0 in ShVec, again because each class
        // numbers its own features.
        return (EAttribute) getShDiv().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShDiv_Dofbasename() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShDiv_Divname() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShDiv_Fieldname() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getShDiv_Order() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getShDiv_Sorder() {
        return (EAttribute) getShDiv().getEStructuralFeatures().get(6);
    }

    @Override
    public EClass getShCurl() {
        if (this.shCurl == null) {
            // Index 3. ShCurl has no Basename getter, so its list starts with Border at position
            // 0.
            this.shCurl = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(3);
        }
        return this.shCurl;
    }

    @Override
    public EAttribute getShCurl_Border() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShCurl_Compnames() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShCurl_Dcompnames() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShCurl_Dofbasename() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShCurl_Fieldname() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getShCurl_Order() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getShCurl_Sorder() {
        return (EAttribute) getShCurl().getEStructuralFeatures().get(6);
    }

    @Override
    public EClass getShDisc() {
        if (this.shDisc == null) {
            this.shDisc = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(5);
        }
        return this.shDisc;
    }

    @Override
    public EAttribute getShDisc_Basename() {
        return (EAttribute) getShDisc().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShDisc_Border() {
        return (EAttribute) getShDisc().getEStructuralFeatures().get(1);
    }

    /**
     * Mdim appears in ShDisc, ShBub and ShGP, at positions 2, 1 and 2 respectively.
     */
    @Override
    public EAttribute getShDisc_Mdim() {
        return (EAttribute) getShDisc().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShDisc_Order() {
        return (EAttribute) getShDisc().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShDisc_Sorder() {
        return (EAttribute) getShDisc().getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getShBub() {
        if (this.shBub == null) {
            this.shBub = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(2);
        }
        return this.shBub;
    }

    @Override
    public EAttribute getShBub_Basename() {
        return (EAttribute) getShBub().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShBub_Mdim() {
        return (EAttribute) getShBub().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShBub_Sorder() {
        // ShBub has only three attribute getters here, so Sorder is at position 2, not 3 or 4 as
        // in the classes that also carry Border and Order.
        return (EAttribute) getShBub().getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getShDens() {
        if (this.shDens == null) {
            this.shDens = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(4);
        }
        return this.shDens;
    }

    @Override
    public EAttribute getShDens_Basename() {
        return (EAttribute) getShDens().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShDens_Border() {
        return (EAttribute) getShDens().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShDens_Order() {
        return (EAttribute) getShDens().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShDens_Sorder() {
        return (EAttribute) getShDens().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShArg_2_5() {
        if (this.shArg25 == null) {
            // Index 0, the first classifier; its class has a single attribute getter, for Basename
            // at position 0.
            this.shArg25 = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(0);
        }
        return this.shArg25;
    }

    @Override
    public EAttribute getShArg_2_5_Basename() {
        return (EAttribute) getShArg_2_5().getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getShHerm() {
        if (this.shHerm == null) {
            this.shHerm = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(11);
        }
        return this.shHerm;
    }

    @Override
    public EAttribute getShHerm_Basename() {
        return (EAttribute) getShHerm().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShHerm_Border() {
        return (EAttribute) getShHerm().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShHerm_Order() {
        return (EAttribute) getShHerm().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShHerm_Sorder() {
        return (EAttribute) getShHerm().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShHWDisc() {
        if (this.shHWDisc == null) {
            // Index 12. Its four attribute getters use the same Basename, Border, Order, Sorder
            // layout as ShLag, ShDens and ShHerm.
            this.shHWDisc = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(12);
        }
        return this.shHWDisc;
    }

    @Override
    public EAttribute getShHWDisc_Basename() {
        return (EAttribute) getShHWDisc().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShHWDisc_Border() {
        return (EAttribute) getShHWDisc().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShHWDisc_Order() {
        return (EAttribute) getShHWDisc().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShHWDisc_Sorder() {
        return (EAttribute) getShHWDisc().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShUWHelm() {
        if (this.shUWHelm == null) {
            this.shUWHelm = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(14);
        }
        return this.shUWHelm;
    }

    @Override
    public EAttribute getShUWHelm_Basename() {
        return (EAttribute) getShUWHelm().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShUWHelm_Ndir() {
        // After Basename at 0, this class holds Ndir, Kexpr and Xexpr at positions 1 to 3, with no
        // order attributes.
        return (EAttribute) getShUWHelm().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShUWHelm_Kexpr() {
        return (EAttribute) getShUWHelm().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShUWHelm_Xexpr() {
        return (EAttribute) getShUWHelm().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShGP() {
        if (this.shGP == null) {
            this.shGP = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(10);
        }
        return this.shGP;
    }

    @Override
    public EAttribute getShGP_Basename() {
        return (EAttribute) getShGP().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShGP_Border() {
        return (EAttribute) getShGP().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShGP_Mdim() {
        return (EAttribute) getShGP().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShGP_Order() {
        return (EAttribute) getShGP().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShGP_Sorder() {
        return (EAttribute) getShGP().getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getShDRM() {
        if (this.shDRM == null) {
            this.shDRM = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(7);
        }
        return this.shDRM;
    }

    @Override
    public EAttribute getShDRM_Dispname() {
        // ShDRM has no Basename getter; its list starts with Dispname at position 0 and runs to
        // Tangrotname at 5.
        return (EAttribute) getShDRM().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShDRM_Normalnames() {
        return (EAttribute) getShDRM().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShDRM_Rot() {
        return (EAttribute) getShDRM().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShDRM_Rotnames() {
        return (EAttribute) getShDRM().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShDRM_Shearnames() {
        return (EAttribute) getShDRM().getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getShDRM_Tangrotname() {
        return (EAttribute) getShDRM().getEStructuralFeatures().get(5);
    }

    @Override
    public EClass getShEulBPS() {
        if (this.shEulBPS == null) {
            this.shEulBPS = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(9);
        }
        return this.shEulBPS;
    }

    @Override
    public EAttribute getShEulBPS_Dispnames() {
        // ShEulBPS, ShEulB3D and ShBar all begin with Dispnames, Dispvarnames and Dispdofnames at
        // positions 0, 1 and 2.
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShEulBPS_Dispvarnames() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShEulBPS_Dispdofnames() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShEulBPS_Rotname() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShEulBPS_Rotvarname() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getShEulBPS_Rotdofname() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getShEulBPS_Disptangdername() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getShEulBPS_Rottangdername() {
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getShEulBPS_Rottangder2name() {
        // The last of nine getters for this class, so the class needs at least nine features. A
        // shorter list makes get throw IndexOutOfBoundsException.
        return (EAttribute) getShEulBPS().getEStructuralFeatures().get(8);
    }

    @Override
    public EClass getShEulB3D() {
        if (this.shEulB3D == null) {
            this.shEulB3D = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(8);
        }
        return this.shEulB3D;
    }

    @Override
    public EAttribute getShEulB3D_Dispnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShEulB3D_Dispvarnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShEulB3D_Dispdofnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getShEulB3D_Localdispvarnames() {
        // From position 3 on, ShEulB3D diverges from ShEulBPS, with Localdispvarnames where
        // ShEulBPS has Rotname.
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getShEulB3D_Rotnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(4);
    }

    @Override
    public EAttribute getShEulB3D_Rotvarnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(5);
    }

    @Override
    public EAttribute getShEulB3D_Rotdofnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(6);
    }

    @Override
    public EAttribute getShEulB3D_Localrotvarnames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getShEulB3D_Tangdisptangdername() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(8);
    }

    @Override
    public EAttribute getShEulB3D_Tangrottangdername() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(9);
    }

    @Override
    public EAttribute getShEulB3D_Normrottangdernames() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(10);
    }

    @Override
    public EAttribute getShEulB3D_Normrottangder2names() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(11);
    }

    @Override
    public EAttribute getShEulB3D_Point() {
        // Point, Vector, Angle and Normaltype take positions 12 to 15 after the twelve name
        // attributes. With sixteen getters, ShEulB3D has the longest feature list used in this
        // file.
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(12);
    }

    @Override
    public EAttribute getShEulB3D_Vector() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(13);
    }

    @Override
    public EAttribute getShEulB3D_Angle() {
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(14);
    }

    @Override
    public EAttribute getShEulB3D_Normaltype() {
        // Position 15, so ShEulB3D needs at least sixteen features for this getter to succeed.
        return (EAttribute) getShEulB3D().getEStructuralFeatures().get(15);
    }

    @Override
    public EClass getShBar() {
        if (this.shBar == null) {
            this.shBar = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(1);
        }
        return this.shBar;
    }

    @Override
    public EAttribute getShBar_Dispnames() {
        return (EAttribute) getShBar().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShBar_Dispvarnames() {
        return (EAttribute) getShBar().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShBar_Dispdofnames() {
        return (EAttribute) getShBar().getEStructuralFeatures().get(2);
    }

    /**
     * Tangdername is at position 3 of the class at index 1, right after the three displacement
     * name attributes shared with the Euler classes.
     */
    @Override
    public EAttribute getShBar_Tangdername() {
        return (EAttribute) getShBar().getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getShVec() {
        if (this.shVec == null) {
            // Index 15, the highest classifier index used by any getter here.
            this.shVec = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11").getEClassifiers().get(15);
        }
        return this.shVec;
    }

    @Override
    public EAttribute getShVec_Compnames() {
        return (EAttribute) getShVec().getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getShVec_Tangname() {
        return (EAttribute) getShVec().getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getShVec_Fieldname() {
        // Fieldname is at position 2 here but at 4 in ShDiv and ShCurl.
        return (EAttribute) getShVec().getEStructuralFeatures().get(2);
    }

    @Override
    public ShapefunctionsFactory getShapefunctionsFactory() {
        // Returns the factory given to the constructor, cast back to ShapefunctionsFactory.
        return (ShapefunctionsFactory) getEFactoryInstance();
    }

    /**
     * Does its work once per instance; init calls it after the model package has been loaded.
     */
    public void fixPackageContents() {
        if (this.contentsFixed) {
            return;
        }
        // The flag is set before the classifiers are processed, so a nested call during that work
        // returns at once instead of repeating it.
        this.contentsFixed = true;
        // fixEClassifiers from EPackageImpl walks the package's classifiers and calls the
        // fixInstanceClass override below for them.
        fixEClassifiers();
    }

    /**
     * Only classifiers with no instance class name are given one. The name is built from the
     * classifier name; for example, a classifier named ShLag maps to
     * com.zentaria.model.internal.shapefunctions.ShLag.
     */
    @Override
    protected void fixInstanceClass(EClassifier classifier) {
        // Only a null instance class name triggers assignment, so a classifier that already
        // carries a name keeps it.
        if (classifier.getInstanceClassName() == null) {
            classifier.setInstanceClassName(new StringBuilder().append("com.zentaria.model.internal.shapefunctions.").append(classifier.getName()).toString());
            // Called only in the branch that assigned the name, so classifiers that keep their own
            // name are not passed to it.
            setGeneratedClassName(classifier);
        }
    }
}
