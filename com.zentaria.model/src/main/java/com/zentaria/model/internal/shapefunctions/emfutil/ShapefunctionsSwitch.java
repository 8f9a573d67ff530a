/*
 * Dispatches an EObject to a type-specific handler and returns the first non-null answer, in the
 * style of an EMF switch. doSwitch takes the object's runtime EClass. dispatchClass turns classes
 * of this package into their classifier ID and climbs the first-super-type chain for any other
 * class. dispatchClassifier casts the object and tries its own case method, then four shared super
 * type handlers in a fixed order, then defaultCase. Every handler here returns null, so a subclass
 * overrides only the handlers it needs and picks T as its result type.
 */
package com.zentaria.model.internal.shapefunctions.emfutil;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.shapefunctions.ShArg_2_5;
import com.zentaria.model.internal.shapefunctions.ShBar;
import com.zentaria.model.internal.shapefunctions.ShBub;
import com.zentaria.model.internal.shapefunctions.ShCurl;
import com.zentaria.model.internal.shapefunctions.ShDRM;
import com.zentaria.model.internal.shapefunctions.ShDens;
import com.zentaria.model.internal.shapefunctions.ShDisc;
import com.zentaria.model.internal.shapefunctions.ShDiv;
import com.zentaria.model.internal.shapefunctions.ShEulB3D;
import com.zentaria.model.internal.shapefunctions.ShEulBPS;
import com.zentaria.model.internal.shapefunctions.ShGP;
import com.zentaria.model.internal.shapefunctions.ShHWDisc;
import com.zentaria.model.internal.shapefunctions.ShHerm;
import com.zentaria.model.internal.shapefunctions.ShLag;
import com.zentaria.model.internal.shapefunctions.ShUWHelm;
import com.zentaria.model.internal.shapefunctions.ShVec;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ShapefunctionsSwitch<T> {
    /**
     * Shared by every instance. The first constructor call fills it with
     * ShapefunctionsPackage.eINSTANCE, and dispatchClass compares a class's container against it
     * by identity to decide whether that class's classifier ID can be used.
     */
    protected static ShapefunctionsPackage shapefunctionsPackage;

    public ShapefunctionsSwitch() {
        // Assigned only while still null, so every later instance keeps the same package object.
        if (shapefunctionsPackage == null)
            shapefunctionsPackage = ShapefunctionsPackage.eINSTANCE;
    }

    /**
     * The object's runtime EClass, not its Java type, decides the route, so a class from another
     * package that extends one of these types still reaches a handler through its super types.
     */
    public T doSwitch(EObject theEObject) {
        return dispatchClass(theEObject.eClass(), theEObject);
    }

    // Classes outside this package are dispatched via their first super type
    protected T dispatchClass(EClass cls, EObject theEObject) {
        // Classifier IDs only have meaning inside their own package, so the numeric switch is used
        // only for classes whose container is exactly this package; any other class's ID would be
        // read against the wrong numbering.
        if (cls.eContainer() == shapefunctionsPackage)
            return dispatchClassifier(cls.getClassifierID(), theEObject);
        // Only the first listed super type is followed, recursing one level per call until a class
        // of this package is found; a class with no super types left ends in defaultCase, so the
        // recursion always stops at a root.
        List<EClass> eSuperTypes = cls.getESuperTypes();
        return eSuperTypes.isEmpty() ? defaultCase(theEObject) : dispatchClass(eSuperTypes.get(0),
                                                                               theEObject);
    }

    protected T dispatchClassifier(int classifierID, EObject theEObject) {
        // Cases 0 to 15 must match the classifier IDs that ShapefunctionsPackage assigns; if the
        // two disagree, the cast inside a case throws ClassCastException or the wrong handler
        // runs.
        switch (classifierID) {
        case 0: {
            ShArg_2_5 shArg_2_5 = (ShArg_2_5)theEObject;
            // Handlers run from most specific to most general and the first non-null result wins.
            // Example: a subclass that overrides only caseShapeFeature to return "x" gets null
            // from caseShArg_2_5, then "x" from caseShapeFeature, and caseModelEntity,
            // caseStudyContainer, casePrimitiveModelEntity and defaultCase are never called.
            T result = caseShArg_2_5(shArg_2_5);
            if (result == null)
                result = caseShapeFeature(shArg_2_5);
            if (result == null)
                result = caseModelEntity(shArg_2_5);
            if (result == null)
                result = caseStudyContainer(shArg_2_5);
            if (result == null)
                result = casePrimitiveModelEntity(shArg_2_5);
            // Reached only when all five typed handlers returned null; whatever defaultCase gives,
            // null included, is returned as is.
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        // Same chain as case 0 with ShBar as the specific type; the shared order ShapeFeature,
        // ModelEntity, StudyContainer, PrimitiveModelEntity repeats unchanged in every case below.
        case 1: {
            ShBar shBar = (ShBar)theEObject;
            T result = caseShBar(shBar);
            if (result == null)
                result = caseShapeFeature(shBar);
            if (result == null)
                result = caseModelEntity(shBar);
            if (result == null)
                result = caseStudyContainer(shBar);
            if (result == null)
                result = casePrimitiveModelEntity(shBar);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 2: {
            ShBub shBub = (ShBub)theEObject;
            T result = caseShBub(shBub);
            if (result == null)
                result = caseShapeFeature(shBub);
            if (result == null)
                result = caseModelEntity(shBub);
            if (result == null)
                result = caseStudyContainer(shBub);
            if (result == null)
                result = casePrimitiveModelEntity(shBub);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 3: {
            ShCurl shCurl = (ShCurl)theEObject;
            T result = caseShCurl(shCurl);
            if (result == null)
                result = caseShapeFeature(shCurl);
            if (result == null)
                result = caseModelEntity(shCurl);
            if (result == null)
                result = caseStudyContainer(shCurl);
            if (result == null)
                result = casePrimitiveModelEntity(shCurl);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 4: {
            ShDens shDens = (ShDens)theEObject;
            T result = caseShDens(shDens);
            if (result == null)
                result = caseShapeFeature(shDens);
            if (result == null)
                result = caseModelEntity(shDens);
            if (result == null)
                result = caseStudyContainer(shDens);
            if (result == null)
                result = casePrimitiveModelEntity(shDens);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 5: {
            ShDisc shDisc = (ShDisc)theEObject;
            T result = caseShDisc(shDisc);
            if (result == null)
                result = caseShapeFeature(shDisc);
            if (result == null)
                result = caseModelEntity(shDisc);
            if (result == null)
                result = caseStudyContainer(shDisc);
            if (result == null)
                result = casePrimitiveModelEntity(shDisc);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 6: {
            ShDiv shDiv = (ShDiv)theEObject;
            T result = caseShDiv(shDiv);
            if (result == null)
                result = caseShapeFeature(shDiv);
            if (result == null)
                result = caseModelEntity(shDiv);
            if (result == null)
                result = caseStudyContainer(shDiv);
            if (result == null)
                result = casePrimitiveModelEntity(shDiv);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 7: {
            ShDRM shDRM = (ShDRM)theEObject;
            T result = caseShDRM(shDRM);
            if (result == null)
                result = caseShapeFeature(shDRM);
            if (result == null)
                result = caseModelEntity(shDRM);
            if (result == null)
                result = caseStudyContainer(shDRM);
            if (result == null)
                result = casePrimitiveModelEntity(shDRM);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 8: {
            ShEulB3D shEulB3D = (ShEulB3D)theEObject;
            T result = caseShEulB3D(shEulB3D);
            if (result == null)
                result = caseShapeFeature(shEulB3D);
            if (result == null)
                result = caseModelEntity(shEulB3D);
            if (result == null)
                result = caseStudyContainer(shEulB3D);
            if (result == null)
                result = casePrimitiveModelEntity(shEulB3D);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 9: {
            ShEulBPS shEulBPS = (ShEulBPS)theEObject;
            T result = caseShEulBPS(shEulBPS);
            if (result == null)
                result = caseShapeFeature(shEulBPS);
            if (result == null)
                result = caseModelEntity(shEulBPS);
            if (result == null)
                result = caseStudyContainer(shEulBPS);
            if (result == null)
                result = casePrimitiveModelEntity(shEulBPS);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 10: {
            ShGP shGP = (ShGP)theEObject;
            T result = caseShGP(shGP);
            if (result == null)
                result = caseShapeFeature(shGP);
            if (result == null)
                result = caseModelEntity(shGP);
            if (result == null)
                result = caseStudyContainer(shGP);
            if (result == null)
                result = casePrimitiveModelEntity(shGP);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 11: {
            ShHerm shHerm = (ShHerm)theEObject;
            T result = caseShHerm(shHerm);
            if (result == null)
                result = caseShapeFeature(shHerm);
            if (result == null)
                result = caseModelEntity(shHerm);
            if (result == null)
                result = caseStudyContainer(shHerm);
            if (result == null)
                result = casePrimitiveModelEntity(shHerm);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 12: {
            ShHWDisc shHWDisc = (ShHWDisc)theEObject;
            T result = caseShHWDisc(shHWDisc);
            if (result == null)
                result = caseShapeFeature(shHWDisc);
            if (result == null)
                result = caseModelEntity(shHWDisc);
            if (result == null)
                result = caseStudyContainer(shHWDisc);
            if (result == null)
                result = casePrimitiveModelEntity(shHWDisc);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 13: {
            ShLag shLag = (ShLag)theEObject;
            T result = caseShLag(shLag);
            if (result == null)
                result = caseShapeFeature(shLag);
            if (result == null)
                result = caseModelEntity(shLag);
            if (result == null)
                result = caseStudyContainer(shLag);
            if (result == null)
                result = casePrimitiveModelEntity(shLag);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 14: {
            ShUWHelm shUWHelm = (ShUWHelm)theEObject;
            T result = caseShUWHelm(shUWHelm);
            if (result == null)
                result = caseShapeFeature(shUWHelm);
            if (result == null)
                result = caseModelEntity(shUWHelm);
            if (result == null)
                result = caseStudyContainer(shUWHelm);
            if (result == null)
                result = casePrimitiveModelEntity(shUWHelm);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 15: {
            ShVec shVec = (ShVec)theEObject;
            T result = caseShVec(shVec);
            if (result == null)
                result = caseShapeFeature(shVec);
            if (result == null)
                result = caseModelEntity(shVec);
            if (result == null)
                result = caseStudyContainer(shVec);
            if (result == null)
                result = casePrimitiveModelEntity(shVec);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        // Any ID without a case, for example a negative one, skips every typed handler.
        default:
            return defaultCase(theEObject);
        }
    }

    /**
     * Each type-specific handler returns null, meaning not handled, which lets dispatchClassifier
     * fall through to the super type handlers; a handler that really wants to answer null cannot
     * be told apart from one that declines.
     */
    public T caseShLag(ShLag object) {
        return null;
    }

    public T caseShDiv(ShDiv object) {
        return null;
    }

    public T caseShCurl(ShCurl object) {
        return null;
    }

    public T caseShDisc(ShDisc object) {
        return null;
    }

    public T caseShBub(ShBub object) {
        return null;
    }

    public T caseShDens(ShDens object) {
        return null;
    }

    public T caseShArg_2_5(ShArg_2_5 object) {
        return null;
    }

    public T caseShHerm(ShHerm object) {
        return null;
    }

    public T caseShHWDisc(ShHWDisc object) {
        return null;
    }

    public T caseShUWHelm(ShUWHelm object) {
        return null;
    }

    public T caseShGP(ShGP object) {
        return null;
    }

    public T caseShDRM(ShDRM object) {
        return null;
    }

    public T caseShEulBPS(ShEulBPS object) {
        return null;
    }

    public T caseShEulB3D(ShEulB3D object) {
        return null;
    }

    public T caseShBar(ShBar object) {
        return null;
    }

    public T caseShVec(ShVec object) {
        return null;
    }

    /**
     * Tried last among the typed handlers, after caseStudyContainer, for each of the sixteen
     * types, so overriding it catches any of them left unanswered earlier in the chain.
     */
    public T casePrimitiveModelEntity(PrimitiveModelEntity object) {
        return null;
    }

    /**
     * Tried second in the shared chain, after caseShapeFeature, for each of the sixteen types.
     */
    public T caseModelEntity(ModelEntity object) {
        return null;
    }

    public T caseStudyContainer(StudyContainer object) {
        return null;
    }

    /**
     * First shared handler after the type-specific one, so overriding it alone gives one answer
     * for every type whose own case method still returns null.
     */
    public T caseShapeFeature(ShapeFeature object) {
        return null;
    }

    /**
     * Final fallback for three routes: every typed handler returned null, the classifier ID had no
     * case, or a class from another package ran out of super types. Returning null here makes
     * doSwitch return null.
     */
    public T defaultCase(EObject object) {
        return null;
    }

}
