/*
 * Exposes the public Model API over an internal dbimodel Model by forwarding each call to the
 * wrapped instance. Nearly every method first calls CsPermission.checkPermission and then makes
 * the forwarding call inside AccessController.doPrivileged, so the internal model runs under this
 * class's own privileges rather than the caller's. Model objects coming back are passed through
 * ExternalUtil.returnObject with a false flag and cast to the public interface type. Strings,
 * numbers and booleans are returned as the internal model gives them. The save overloads that can
 * fail with IOException unwrap PrivilegedActionException, so callers see the original IOException.
 */
package com.zentaria.model.impl;

import com.zentaria.api.AppModel;
import com.zentaria.api.IAppInternalMethods;
import com.zentaria.model.BEMFeature;
import com.zentaria.model.BEMFeatureList;
import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchList;
import com.zentaria.model.CapeOpen;
import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffList;
import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.ElemList;
import com.zentaria.model.Element;
import com.zentaria.model.ElementSet;
import com.zentaria.model.ElementSetList;
import com.zentaria.model.Event;
import com.zentaria.model.EventList;
import com.zentaria.model.Field;
import com.zentaria.model.FieldList;
import com.zentaria.model.FileResource;
import com.zentaria.model.FileResourceList;
import com.zentaria.model.FormFeature;
import com.zentaria.model.FormFeatureList;
import com.zentaria.model.Frame;
import com.zentaria.model.FrameList;
import com.zentaria.model.Group;
import com.zentaria.model.GroupList;
import com.zentaria.model.History;
import com.zentaria.model.Init;
import com.zentaria.model.InitList;
import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleList;
import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.MethodCallFeatureList;
import com.zentaria.model.Model;
import com.zentaria.model.ModelNode;
import com.zentaria.model.ModelNodeList;
import com.zentaria.model.ModelParam;
import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.NodeGroupList;
import com.zentaria.model.Ode;
import com.zentaria.model.OdeList;
import com.zentaria.model.OptSequence;
import com.zentaria.model.ReducedModel;
import com.zentaria.model.ReducedModelList;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.Results;
import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointDataList;
import com.zentaria.model.Shape;
import com.zentaria.model.ShapeList;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.SolverSequenceList;
import com.zentaria.model.Study;
import com.zentaria.model.StudyList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.UnitSystemList;
import com.zentaria.model.Weak;
import com.zentaria.model.WeakList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.exceptions.FlException;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/** Implements object/class {@link Model} */
public class ModelImpl extends AbstractModelImpl implements IAppInternalMethods, Model, UnavailableApiMembers.ModelUnavailable {
	/**
	 * Refers to the same object handed to the superclass constructor, kept here as the concrete
	 * dbimodel type so each forwarding method can call its members without a cast. It is assigned
	 * only in the constructor and is never reassigned in this class.
	 */
	private com.zentaria.model.dbimodel.Model internal;

	/**
	 * Wraps an existing internal model. No permission check and no null check happen here; each
	 * accessor performs its own check when it is called.
	 */
	public ModelImpl(com.zentaria.model.dbimodel.Model internal_){
		super(internal_);
		internal = internal_;
	}

    /**
     * Returns the application handle straight from internal.app(), without the
     * ExternalUtil.returnObject step that the other object-returning accessors use.
     */
    public AppModel app()
    {
        // The permission check runs first and outside the privileged block, so the internal model
        // is reached only after the check returns without throwing. This check-then-doPrivileged
        // order repeats in almost every method below.
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        // doPrivileged runs the action with this class's protection domain, so code the internal
        // model calls is not limited by the permissions of code further up the caller's stack.
        return AccessController.doPrivileged(new PrivilegedAction<AppModel>() {
            // invoke is an ordinary method of the anonymous class, not part of PrivilegedAction.
            // It holds the real body, and run delegates to it; most accessors below use the same
            // two-method shape.
            public AppModel invoke() {
                return internal.app();
            }
            // run is the only PrivilegedAction method that doPrivileged calls, and it returns
            // whatever invoke returns, unchanged.
            public AppModel run() {
                return invoke();
            } 
        }
        );
    }

    /**
     * Looks up a Model through internal.baseSystem with the tag exactly as given; no null or empty
     * check is made here. The result goes through ExternalUtil.returnObject before the cast to
     * Model.
     */
    @Override
	public Model baseSystem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Model>() {
            public Model invoke() {
                return (Model)ExternalUtil.returnObject(internal.baseSystem(tag), false);
            }
            public Model run() {
                return invoke();
            }
        }
        );
	}

    /**
     * This deprecated lower-case variant forwards to internal.basesystem, not internal.baseSystem.
     * Because the two spellings reach different internal methods, keep each one paired with its
     * own internal call when editing.
     */
    @Override
    @Deprecated
	public Model basesystem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Model>() {
            public Model invoke() {
                return (Model)ExternalUtil.returnObject(internal.basesystem(tag), false);
            }
            public Model run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the whole batch collection, cast to BatchList after ExternalUtil.returnObject. If
	 * the returned object does not implement BatchList, the cast throws ClassCastException inside
	 * run, and doPrivileged lets that unchecked exception propagate unchanged.
	 */
	public BatchList batch() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<BatchList>() {
            public BatchList invoke() {
                return (BatchList)ExternalUtil.returnObject(internal.batch(), false);
            }
            public BatchList run() {
                return invoke();
            }
        }
        );
		
	}

	/**
	 * Single-feature counterpart of batch(). The tag is declared final because the anonymous
	 * action captures it.
	 */
	public BatchFeature batch(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<BatchFeature>() {
            public BatchFeature invoke() {
                return (BatchFeature)ExternalUtil.returnObject(internal.batch(tag), false);
            }
            public BatchFeature run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Follows the list/item pairing used throughout this class: the no-argument form returns the
	 * list type, and the tag form further down returns one feature.
	 */
	public BEMFeatureList bem() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<BEMFeatureList>() {
            public BEMFeatureList invoke() {
                return (BEMFeatureList)ExternalUtil.returnObject(internal.bem(), false);
            }
            public BEMFeatureList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag lookup for a single BEMFeature. No tag validation happens in this class, so the handling
	 * of unknown or null tags is left to internal.bem(tag) and ExternalUtil.returnObject.
	 */
	public BEMFeature bem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<BEMFeature>() {
            public BEMFeature invoke() {
                return (BEMFeature)ExternalUtil.returnObject(internal.bem(tag), false);
            }
            public BEMFeature run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * capeopen has only a no-argument form, and it returns a single CapeOpen object rather than a
	 * list.
	 */
	public CapeOpen capeopen() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<CapeOpen>() {
            public CapeOpen invoke() {
                return (CapeOpen)ExternalUtil.returnObject(internal.capeopen(), false);
            }
            public CapeOpen run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Void operations use PrivilegedAction<Object> and return null from run only because the
	 * interface demands a value; doPrivileged's return value is discarded.
	 */
	public void clearThumbnail() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.clearThumbnail();
                return null;
            }
        }
        );
	}

	/**
	 * Fetches internal.coeff(), passes it through ExternalUtil.returnObject and casts it to
	 * CoeffList.
	 */
	public CoeffList coeff() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<CoeffList>() {
            public CoeffList invoke() {
                return (CoeffList)ExternalUtil.returnObject(internal.coeff(), false);
            }
            public CoeffList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Same path as coeff(), but for one tag, yielding a Coeff.
	 */
	public Coeff coeff(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Coeff>() {
            public Coeff invoke() {
                return (Coeff)ExternalUtil.returnObject(internal.coeff(tag), false);
            }
            public Coeff run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Getter half of the colorTheme overload pair. The string is returned exactly as
	 * internal.colorTheme() gives it, with no ExternalUtil step because it is not a model object.
	 */
	public String colorTheme() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.colorTheme();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Setter half of the pair. val is forwarded unchanged, and nothing is returned, unlike title
	 * and description, which return this.
	 */
	public void colorTheme(final String val) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.colorTheme(val);
                return null;
            }
        }
        );
	}

	/**
	 * Forwards to internal.component(). It yields the same ModelNodeList type as modelNode() but
	 * calls a different internal method, so the two are not interchangeable in this class.
	 */
	public ModelNodeList component() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelNodeList>() {
            public ModelNodeList invoke() {
                return (ModelNodeList)ExternalUtil.returnObject(internal.component(), false);
            }
            public ModelNodeList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of component, returning a ModelNode from internal.component(tag).
	 */
	public ModelNode component(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelNode>() {
            public ModelNode invoke() {
                return (ModelNode)ExternalUtil.returnObject(internal.component(tag), false);
            }
            public ModelNode run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the ConstrList from internal.constr() through the usual check, privileged call,
	 * returnObject pass and cast.
	 */
	public ConstrList constr() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ConstrList>() {
            public ConstrList invoke() {
                return (ConstrList)ExternalUtil.returnObject(internal.constr(), false);
            }
            public ConstrList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of constr, cast to Constr.
	 */
	public Constr constr(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Constr>() {
            public Constr invoke() {
                return (Constr)ExternalUtil.returnObject(internal.constr(tag), false);
            }
            public Constr run() {
                return invoke();
            }
        }
        );
	}

    /**
     * Deprecated coordsys list accessor. It still goes through the same permission check and
     * privileged forwarding as the current accessors.
     */
    @Deprecated
	public CoordsysList coordsys() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<CoordsysList>() {
            public CoordsysList invoke() {
                return (CoordsysList)ExternalUtil.returnObject(internal.coordsys(), false);
            }
            public CoordsysList run() {
                return invoke();
            }
        }
        );
	}

    /**
     * Deprecated tag form of coordsys, returning one Coordsys.
     */
    @Deprecated
	public Coordsys coordsys(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Coordsys>() {
            public Coordsys invoke() {
                return (Coordsys)ExternalUtil.returnObject(internal.coordsys(tag), false);
            }
            public Coordsys run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * The Boolean is boxed inside the action because PrivilegedAction needs an object type, and it
	 * is unboxed with booleanValue() after doPrivileged returns.
	 */
	public boolean disableUpdates() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean invoke() {
                return internal.disableUpdates();
            }
            public Boolean run() {
                return invoke();
            }
        }
        ).booleanValue();
	}
	
	/**
	 * Passes b to internal.disableUpdates(b) and returns that call's boolean. Whether the value is
	 * the old or the new flag is decided by the internal method, not here.
	 */
	public boolean disableUpdates(final boolean b) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean invoke() {
                return internal.disableUpdates(b);
            }
            public Boolean run() {
                return invoke();
            }
        }
        ).booleanValue();
	}

	/**
	 * Returns the ElemList from internal.elem(), cast after ExternalUtil.returnObject.
	 */
	public ElemList elem() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ElemList>() {
            public ElemList invoke() {
                return (ElemList)ExternalUtil.returnObject(internal.elem(), false);
            }
            public ElemList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of elem. Note that it returns the type Element, while the list type is named
	 * ElemList.
	 */
	public Element elem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Element>() {
            public Element invoke() {
                return (Element)ExternalUtil.returnObject(internal.elem(tag), false);
            }
            public Element run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the ElementSetList from internal.elementSet().
	 */
	public ElementSetList elementSet() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ElementSetList>() {
            public ElementSetList invoke() {
                return (ElementSetList)ExternalUtil.returnObject(internal.elementSet(), false);
            }
            public ElementSetList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of elementSet, returning one ElementSet.
	 */
	public ElementSet elementSet(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ElementSet>() {
            public ElementSet invoke() {
                return (ElementSet)ExternalUtil.returnObject(internal.elementSet(tag), false);
            }
            public ElementSet run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the FieldList from internal.field() through the usual forwarding path.
	 */
	public FieldList field() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FieldList>() {
            public FieldList invoke() {
                return (FieldList)ExternalUtil.returnObject(internal.field(), false);
            }
            public FieldList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of field, cast to Field.
	 */
	public Field field(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            public Field invoke() {
                return (Field)ExternalUtil.returnObject(internal.field(tag), false);
            }
            public Field run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the FileResourceList from internal.file(). The public method name is file, and the
	 * result type is FileResourceList.
	 */
	public FileResourceList file() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FileResourceList>() {
            public FileResourceList invoke() {
                return (FileResourceList)ExternalUtil.returnObject(internal.file(), false);
            }
            public FileResourceList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of file, returning one FileResource.
	 */
	public FileResource file(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FileResource>() {
            public FileResource invoke() {
                return (FileResource)ExternalUtil.returnObject(internal.file(tag), false);
            }
            public FileResource run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Getter for fontFamily. The string is returned raw, without ExternalUtil.returnObject.
	 */
	public String fontFamily() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.fontFamily();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Setter for fontFamily. val reaches internal.fontFamily(val) unchanged, with no validation
	 * here.
	 */
	public void fontFamily(final String val) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.fontFamily(val);
                return null;
            }
        }
        );
	}

	/**
	 * The Integer boxed inside the action is unboxed with intValue() after doPrivileged, so
	 * callers get a primitive int.
	 */
	public int fontSize() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
            public Integer invoke() {
                return internal.fontSize();
            }
            public Integer run() {
                return invoke();
            }
        }
        ).intValue();
	}

	/**
	 * s is forwarded without a range check, so zero or negative sizes reach the internal model
	 * exactly as given.
	 */
	public void fontSize(final int s) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.fontSize(s);
                return null;
            }
        }
        );
	}

	/**
	 * Returns the FormFeatureList from internal.form().
	 */
	public FormFeatureList form() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FormFeatureList>() {
            public FormFeatureList invoke() {
                return (FormFeatureList)ExternalUtil.returnObject(internal.form(), false);
            }
            public FormFeatureList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of form, cast to FormFeature.
	 */
	public FormFeature form(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FormFeature>() {
            public FormFeature invoke() {
                return (FormFeature)ExternalUtil.returnObject(internal.form(tag), false);
            }
            public FormFeature run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the FrameList from internal.frame().
	 */
	public FrameList frame() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<FrameList>() {
            public FrameList invoke() {
                return (FrameList)ExternalUtil.returnObject(internal.frame(), false);
            }
            public FrameList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of frame, returning one Frame.
	 */
	public Frame frame(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Frame>() {
            public Frame invoke() {
                return (Frame)ExternalUtil.returnObject(internal.frame(tag), false);
            }
            public Frame run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * String getters such as this one pass the internal string back directly; there is no
	 * returnObject step and no cast.
	 */
	public String getZentariaVersion() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.getZentariaVersion();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the expected computation time as the string the internal model stores. No parsing
	 * happens in this class.
	 */
	public String getExpectedComputationTime() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.getExpectedComputationTime();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns internal.getFilePath() unchanged.
	 */
	public String getFilePath() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.getFilePath();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * The long overload boxes the result into a Long inside the action and unboxes it with
	 * longValue() afterwards.
	 */
	public long getLastComputationTime() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Long>() {
            public Long invoke() {
                return internal.getLastComputationTime();
            }
            public Long run() {
                return invoke();
            }
        }
        ).longValue();
	}

	/**
	 * String overload of getLastComputationTime. s is forwarded unchanged, and the internal string
	 * result is returned as is.
	 */
	public String getLastComputationTime(final String s) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.getLastComputationTime(s);
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the thumbnail string from internal.getThumbnail(). It pairs with setThumbnail and
	 * clearThumbnail above.
	 */
	public String getThumbnail() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.getThumbnail();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the array reference given by internal.getUsedProducts(). This method makes no copy
	 * of it.
	 */
	public String[] getUsedProducts() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            public String[] invoke() {
                return internal.getUsedProducts();
            }
            public String[] run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the GroupList from internal.group().
	 */
	public GroupList group() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<GroupList>() {
            public GroupList invoke() {
                return (GroupList)ExternalUtil.returnObject(internal.group(), false);
            }
            public GroupList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of group, returning one Group.
	 */
	public Group group(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Group>() {
            public Group invoke() {
                return (Group)ExternalUtil.returnObject(internal.group(tag), false);
            }
            public Group run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * hist has no tag form. It returns one History object after the returnObject pass and cast.
	 */
	public History hist() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<History>() {
            public History invoke() {
                return (History)ExternalUtil.returnObject(internal.hist(), false);
            }
            public History run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the InitList from internal.init().
	 */
	public InitList init() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<InitList>() {
            public InitList invoke() {
                return (InitList)ExternalUtil.returnObject(internal.init(), false);
            }
            public InitList run() {
                return invoke();
            }
        }
        );
	}
	
	/**
	 * Tag form of init, returning one Init.
	 */
	public Init init(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Init>() {
            public Init invoke() {
                return (Init)ExternalUtil.returnObject(internal.init(tag), false);
            }
            public Init run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Current camel-case form of the intRule accessors, forwarding to internal.intRule().
	 */
	public IntRuleList intRule() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<IntRuleList>() {
            public IntRuleList invoke() {
                return (IntRuleList)ExternalUtil.returnObject(internal.intRule(), false);
            }
            public IntRuleList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of intRule, cast to IntRule.
	 */
	public IntRule intRule(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<IntRule>() {
            public IntRule invoke() {
                return (IntRule)ExternalUtil.returnObject(internal.intRule(tag), false);
            }
            public IntRule run() {
                return invoke();
            }
        }
        );
	}

    /**
     * The deprecated lower-case intrule forwards to internal.intrule(), a different internal
     * method from intRule() above, although both return IntRuleList.
     */
    @Deprecated
	public IntRuleList intrule() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<IntRuleList>() {
            public IntRuleList invoke() {
                return (IntRuleList)ExternalUtil.returnObject(internal.intrule(), false);
            }
            public IntRuleList run() {
                return invoke();
            }
        }
        );
	}

    /**
     * Deprecated tag form, forwarding to internal.intrule(tag).
     */
    @Deprecated
	public IntRule intrule(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<IntRule>() {
            public IntRule invoke() {
                return (IntRule)ExternalUtil.returnObject(internal.intrule(tag), false);
            }
            public IntRule run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Reads the read-only flag as a boxed Boolean inside the action and unboxes it afterwards.
	 */
	public boolean isReadOnly() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean invoke() {
                return internal.isReadOnly();
            }
            public Boolean run() {
                return invoke();
            }
        }
        ).booleanValue();
	}

	/**
	 * Returns the MethodCallFeatureList from internal.methodCall().
	 */
	public MethodCallFeatureList methodCall() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<MethodCallFeatureList>() {
            public MethodCallFeatureList invoke() {
                return (MethodCallFeatureList)ExternalUtil.returnObject(internal.methodCall(), false);
            }
            public MethodCallFeatureList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of methodCall, returning one MethodCallFeature.
	 */
	public MethodCallFeature methodCall(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<MethodCallFeature>() {
            public MethodCallFeature invoke() {
                return (MethodCallFeature)ExternalUtil.returnObject(internal.methodCall(tag), false);
            }
            public MethodCallFeature run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Unlike the other accessors, this makes no CsPermission check and no doPrivileged call, so it
	 * runs in the caller's own access context. The result still goes through
	 * ExternalUtil.returnObject and is cast to AppFeature.
	 */
	public com.zentaria.model.application.AppFeature modelData() {
        return (com.zentaria.model.application.AppFeature)ExternalUtil.returnObject(internal.modelData(), false);
	}

	/**
	 * Returns the ModelNodeList from internal.modelNode(), a separate internal call from
	 * component().
	 */
	public ModelNodeList modelNode() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelNodeList>() {
            public ModelNodeList invoke() {
                return (ModelNodeList)ExternalUtil.returnObject(internal.modelNode(), false);
            }
            public ModelNodeList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of modelNode, returning one ModelNode.
	 */
	public ModelNode modelNode(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelNode>() {
            public ModelNode invoke() {
                return (ModelNode)ExternalUtil.returnObject(internal.modelNode(tag), false);
            }
            public ModelNode run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Getter for the model path string, returned raw.
	 */
	public String modelPath() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String invoke() {
                return internal.modelPath();
            }
            public String run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Setter for the model path. path is forwarded unchanged, with no null or format check here.
	 */
	public void modelPath(final String path) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.modelPath(path);
                return null;
            }
        }
        );
	}

	/**
	 * Returns the NodeGroupList from internal.nodeGroup().
	 */
	public NodeGroupList nodeGroup() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<NodeGroupList>() {
            public NodeGroupList invoke() {
                return (NodeGroupList)ExternalUtil.returnObject(internal.nodeGroup(), false);
            }
            public NodeGroupList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of nodeGroup, returning one NodeGroup.
	 */
	public NodeGroup nodeGroup(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
            public NodeGroup invoke() {
                return (NodeGroup)ExternalUtil.returnObject(internal.nodeGroup(tag), false);
            }
            public NodeGroup run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the OdeList from internal.ode().
	 */
	public OdeList ode() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<OdeList>() {
            public OdeList invoke() {
                return (OdeList)ExternalUtil.returnObject(internal.ode(), false);
            }
            public OdeList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of ode, cast to Ode.
	 */
	public Ode ode(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Ode>() {
            public Ode invoke() {
                return (Ode)ExternalUtil.returnObject(internal.ode(tag), false);
            }
            public Ode run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * opt has only a no-argument form, and it returns one OptSequence rather than a list.
	 */
	public OptSequence opt() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<OptSequence>() {
            public OptSequence invoke() {
                return (OptSequence)ExternalUtil.returnObject(internal.opt(), false);
            }
            public OptSequence run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * The no-argument param returns ModelParam, while the tag form below returns ModelParamGroup,
	 * so the two overloads yield different types.
	 */
	public ModelParam param() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelParam>() {
            public ModelParam invoke() {
                return (ModelParam)ExternalUtil.returnObject(internal.param(), false);
            }
            public ModelParam run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag lookup through internal.param(tag), cast to ModelParamGroup.
	 */
	public ModelParamGroup param(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroup>() {
            public ModelParamGroup invoke() {
                return (ModelParamGroup)ExternalUtil.returnObject(internal.param(tag), false);
            }
            public ModelParamGroup run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the ReducedModelList from internal.reduced().
	 */
	public ReducedModelList reduced() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ReducedModelList>() {
            public ReducedModelList invoke() {
                return (ReducedModelList)ExternalUtil.returnObject(internal.reduced(), false);
            }
            public ReducedModelList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of reduced, returning one ReducedModel.
	 */
	public ReducedModel reduced(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ReducedModel>() {
            public ReducedModel invoke() {
                return (ReducedModel)ExternalUtil.returnObject(internal.reduced(tag), false);
            }
            public ReducedModel run() {
                return invoke();
            }
        }
        );
	}
	
	/**
	 * Void forwarder to internal.resetHist(), wrapped in the same check and privileged call as the
	 * getters.
	 */
	public void resetHist() {

        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.resetHist();
                return null;
            }
        }
        );
	}

	/**
	 * The no-argument form returns a Results object, not a list type, after the returnObject pass.
	 */
	public Results result() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Results>() {
            public Results invoke() {
                return (Results)ExternalUtil.returnObject(internal.result(), false);
            }
            public Results run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of result, cast to ResultFeature.
	 */
	public ResultFeature result(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ResultFeature>() {
            public ResultFeature invoke() {
                return (ResultFeature)ExternalUtil.returnObject(internal.result(tag), false);
            }
            public ResultFeature run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Uses PrivilegedExceptionAction so that run may throw the checked IOException from
	 * internal.save(). doPrivileged then wraps that exception in PrivilegedActionException.
	 */
	public void save() throws java.io.IOException {
        // Only PrivilegedActionException is caught. Unchecked exceptions thrown by run are not
        // wrapped by doPrivileged, so they bypass this catch.
        try {
            CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws java.io.IOException {
                    internal.save();
                    return null;
                }
            }
            );
        } catch(PrivilegedActionException e) {
            // An IOException cause is rethrown as is, so callers see the same exception the
            // internal save produced instead of the wrapper.
            if(e.getCause() instanceof java.io.IOException) {
                throw ((java.io.IOException)e.getCause());
            } else {
                // Any other checked cause becomes an FlException with the Internal_error key.
                // FlException is unchecked, because changeCallLevel throws it without a throws
                // clause.
                throw new FlException("Internal_error", e.getCause());
            }
        }
	}

	/**
	 * Same unwrapping as save(), with path forwarded to internal.save(path).
	 */
	public void save(final String path) throws java.io.IOException {
        try {
            CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws java.io.IOException {
                    internal.save(path);
                    return null;
                }
            }
            );
        } catch(PrivilegedActionException e) {
            if(e.getCause() instanceof java.io.IOException) {
                throw ((java.io.IOException)e.getCause());
            } else {
                throw new FlException("Internal_error", e.getCause());
            }
        }
	}

	/**
	 * usePathMap is forwarded unchanged; its effect is decided by internal.save(path, usePathMap).
	 * Exceptions are unwrapped as in the other save overloads.
	 */
	public void save(final String path, final boolean usePathMap) throws java.io.IOException {
        try {
            CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws java.io.IOException {
                    internal.save(path, usePathMap);
                    return null;
                }
            }
            );
        } catch(PrivilegedActionException e) {
            if(e.getCause() instanceof java.io.IOException) {
                throw ((java.io.IOException)e.getCause());
            } else {
                throw new FlException("Internal_error", e.getCause());
            }
        }
	}

	/**
	 * Uses a plain PrivilegedAction and declares no IOException, which compiles only because
	 * internal.save(path, fileType) throws no checked exception. Runtime failures propagate out of
	 * doPrivileged unchanged.
	 */
	public void save(final String path, final String fileType) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.save(path, fileType);
                return null;
            }
        }
        );
	}

	/**
	 * Returns the SavePointDataList from internal.savePoint().
	 */
	public SavePointDataList savePoint() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<SavePointDataList>() {
            public SavePointDataList invoke() {
                return (SavePointDataList)ExternalUtil.returnObject(internal.savePoint(), false);
            }
            public SavePointDataList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of savePoint, returning one SavePointData.
	 */
	public SavePointData savePoint(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<SavePointData>() {
            public SavePointData invoke() {
                return (SavePointData)ExternalUtil.returnObject(internal.savePoint(tag), false);
            }
            public SavePointData run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Stores the time as a string, matching getExpectedComputationTime; no parsing or validation
	 * happens in this class.
	 */
	public void setExpectedComputationTime(final String time) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.setExpectedComputationTime(time);
                return null;
            }
        }
        );
	}

	/**
	 * Forwards the long value to internal.setLastComputationTime(time). It pairs with the long
	 * getter above.
	 */
	public void setLastComputationTime(final long time) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.setLastComputationTime(time);
                return null;
            }
        }
        );
	}

	/**
	 * Forwards the thumbnail string unchanged. clearThumbnail is the separate call for removing
	 * it.
	 */
	public void setThumbnail(final String thumbnail) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.setThumbnail(thumbnail);
                return null;
            }
        }
        );
	}

	/**
	 * Returns the ShapeList from internal.shape().
	 */
	public ShapeList shape() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<ShapeList>() {
            public ShapeList invoke() {
                return (ShapeList)ExternalUtil.returnObject(internal.shape(), false);
            }
            public ShapeList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of shape, cast to Shape.
	 */
	public Shape shape(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Shape>() {
            public Shape invoke() {
                return (Shape)ExternalUtil.returnObject(internal.shape(tag), false);
            }
            public Shape run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns internal.shortcutTarget(path) as a plain Object, with no ExternalUtil.returnObject
	 * pass and no cast, so the caller receives what the internal model returned.
	 */
	public Object shortcutTarget(final String path) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                return internal.shortcutTarget(path);
            }
        }
        );
	}

	/**
	 * Returns the SolverSequenceList from internal.sol().
	 */
	public SolverSequenceList sol() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<SolverSequenceList>() {
            public SolverSequenceList invoke() {
                return (SolverSequenceList)ExternalUtil.returnObject(internal.sol(), false);
            }
            public SolverSequenceList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of sol, returning one SolverSequence.
	 */
	public SolverSequence sol(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<SolverSequence>() {
            public SolverSequence invoke() {
                return (SolverSequence)ExternalUtil.returnObject(internal.sol(tag), false);
            }
            public SolverSequence run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the EventList from internal.solverEvent().
	 */
	public EventList solverEvent() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<EventList>() {
            public EventList invoke() {
                return (EventList)ExternalUtil.returnObject(internal.solverEvent(), false);
            }
            public EventList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of solverEvent, cast to Event.
	 */
	public Event solverEvent(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Event>() {
            public Event invoke() {
                return (Event)ExternalUtil.returnObject(internal.solverEvent(tag), false);
            }
            public Event run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the StudyList from internal.study().
	 */
	public StudyList study() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<StudyList>() {
            public StudyList invoke() {
                return (StudyList)ExternalUtil.returnObject(internal.study(), false);
            }
            public StudyList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of study, returning one Study.
	 */
	public Study study(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Study>() {
            public Study invoke() {
                return (Study)ExternalUtil.returnObject(internal.study(tag), false);
            }
            public Study run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Current camel-case unitSystem accessor, forwarding to internal.unitSystem().
	 */
	public UnitSystemList unitSystem() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystemList>() {
            public UnitSystemList invoke() {
                return (UnitSystemList)ExternalUtil.returnObject(internal.unitSystem(), false);
            }
            public UnitSystemList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of unitSystem, cast to UnitSystem.
	 */
	public UnitSystem unitSystem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystem>() {
            public UnitSystem invoke() {
                return (UnitSystem)ExternalUtil.returnObject(internal.unitSystem(tag), false);
            }
            public UnitSystem run() {
                return invoke();
            }
        }
        );
	}

    /**
     * The deprecated lower-case unitsystem forwards to internal.unitsystem(), a different internal
     * method from unitSystem(), although both return UnitSystemList.
     */
    @Deprecated
	public UnitSystemList unitsystem() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystemList>() {
            public UnitSystemList invoke() {
                return (UnitSystemList)ExternalUtil.returnObject(internal.unitsystem(), false);
            }
            public UnitSystemList run() {
                return invoke();
            }
        }
        );
	}

    /**
     * Deprecated tag form, forwarding to internal.unitsystem(tag).
     */
    @Deprecated
	public UnitSystem unitsystem(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystem>() {
            public UnitSystem invoke() {
                return (UnitSystem)ExternalUtil.returnObject(internal.unitsystem(tag), false);
            }
            public UnitSystem run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Returns the WeakList from internal.weak().
	 */
	public WeakList weak() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<WeakList>() {
            public WeakList invoke() {
                return (WeakList)ExternalUtil.returnObject(internal.weak(), false);
            }
            public WeakList run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Tag form of weak, returning one Weak.
	 */
	public Weak weak(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Weak>() {
            public Weak invoke() {
                return (Weak)ExternalUtil.returnObject(internal.weak(tag), false);
            }
            public Weak run() {
                return invoke();
            }
        }
        );
	}

	/**
	 * Makes no permission check and no privileged block. level and s go straight to the internal
	 * model in the caller's access context.
	 */
	public void debugHook(int level, String s) {
		internal.debugHook(level, s);
	}

	/**
	 * Like debugHook, this forwards directly with no check or doPrivileged wrapper.
	 */
	public void changeFinallyLevel(int level) {
		internal.changeFinallyLevel(level);
	}

	/**
	 * Always throws FlException with the X_is_not_available key naming Model.changeCallLevel. The
	 * difference argument is never used.
	 */
	public void changeCallLevel(int difference) {
		throw new FlException("X_is_not_available#Model.changeCallLevel");
	}
	

  /**
   * Guarded by API_PERMISSION instead of MODEL_ACCESS. The cast to PrimitiveModelEntity happens
   * after doPrivileged returns, outside the privileged block.
   */
  public com.zentaria.model.PrimitiveModelEntity getEntityFromModelPath(final String path) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (com.zentaria.model.PrimitiveModelEntity) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // ModelImpl.this.internal names the outer field explicitly. It is the same field the other
        // actions reach through the bare name internal.
        return ExternalUtil.returnObject(ModelImpl.this.internal.getEntityFromModelPath(path), false);
      }
    });
  }

  /**
   * Also guarded by API_PERMISSION. run returns Object, which is cast to Boolean and auto-unboxed
   * into the boolean result.
   */
  public boolean isGeometryMeshDependent(final String[] tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (Boolean) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // The tag array is passed by reference to the internal call; this method makes no copy of
        // it.
        return ModelImpl.this.internal.isGeometryMeshDependent(tag);
      }
    });
  }

	/**
	 * Uses a single run method rather than the invoke/run pair and returns the internal title
	 * string unchanged.
	 */
	public String title() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.title();
			}
		});
	}

	/**
	 * Sets the title and then returns this wrapper, not anything from the internal model, so calls
	 * can be chained on the public Model.
	 */
	public Model title(final String title) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.title(title);
				return null;
			}
		});
		return this;
	}

	/**
	 * Returns internal.description() directly from run.
	 */
	public String description() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.description();
			}
		});
	}

	/**
	 * Same chaining pattern as title(String): the value is forwarded, and this wrapper is
	 * returned.
	 */
	public Model description(final String value) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.description(value);
				return null;
			}
		});
		return this;
	}

	/**
	 * Returns the location string from internal.location() unchanged.
	 */
	public String location() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.location();
			}
		});
	}

	/**
	 * Returns internal.locationUri() as a string; this class does no URI parsing.
	 */
	public String locationUri() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.locationUri();
			}
		});
	}
}
