/*
 * Hosts the add-in's SWT views inside windows owned by a .NET host. Each area asks the host
 * through BridgeCommands for a window and gets back a colon-separated reply carrying a native
 * handle. That handle is wrapped in an ActiveXShell, and SWT content is built into it. showView
 * routes each view by its container tag: to the results area, a dialog, the message or test runner
 * area, a property page, or a page with one expandable group per feature group. Page shells are
 * kept by tag and reused, with their children disposed before a rebuild. createModelTree and
 * createOptionalViews build the fixed areas that later calls write into.
 */
package com.zentaria.comaddin;

import com.zentaria.comaddin.BridgeCommands.CallDotNetCmds;
import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.combridge.ActiveXDisplay;
import com.zentaria.combridge.ActiveXShell;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.MaterialBrowserView;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.guimph.views.TableView;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.ICsSectionVisibilityListener;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.swt.SWTToolBarBuilder;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.nebula.widgets.pgroup.PGroup;
import org.eclipse.nebula.widgets.pgroup.RectangleGroupStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class GuiHandler
{
	/* Member variables */
	private Map<String,Shell> shellsByTag = new Hashtable<String,Shell>();
	/** One listener a feature group, pointed at the group's current widget each time its view is built again. */
	private Map<FeatureGroup,SectionVisibilityListener> visibilityListeners = new WeakHashMap<FeatureGroup,SectionVisibilityListener>();
	/**
	 * Set true for the whole of showView, including its early returns. SectionVisibilityListener
	 * reads it so that visibility events fired while a view is being built leave the shell's
	 * redraw state to createExpandingGroups.
	 */
	private boolean viewShowing=false;
	/**
	 * Built once by getGroupColors and then shared by the background strategy of every expandable
	 * group.
	 */
	private Color []groupColorCache=null;
	/* Containers and variables for the different views */
	private Composite modelTreeContainer;
	private ModelTreeView modelTreeView;
	/**
	 * The tree widget, taken as compositeTree's first child; its mouse-move listener redraws it.
	 */
	private Control modelTreeControl;
	/**
	 * Created by createResultsArea, and recreated by addResultView when null or disposed; results
	 * views are attached beneath it.
	 */
	private Composite resultsComposite =null;
	/**
	 * Built on the first addResultView call only and reused for every later results view, so its
	 * toolbar updater belongs to whichever results table view came first.
	 */
	private CsToolBar settingsToolBar=null;
	/**
	 * The composite that receives each results view's content panel; it is created once.
	 */
	private Composite resultsContent=null;
	private Shell resultsShell;
	/**
	 * Written by createMessageArea; appendLogMessage does nothing until it exists.
	 */
	private CsTextArea  messageArea;
	private Shell messageShell;
	private Composite testRunnerComposite=null;
	/**
	 * Non-null once createTestRunnerArea has run, which lets showView build the test runner area
	 * only once.
	 */
	private Shell testRunnerShell;
	/**
	 * The single composite into which showPropertyPage attaches a page's content; it is recreated
	 * under the page's shell when null or disposed.
	 */
	private Composite propertyComposite=null;
	/* The background of the application */
	protected RGB hostBackground = null;
	/* The windows host usually has a scaling-factor */
	protected double hostHeightFactor;
	/**
	 * The node properties view last shown in the "properties" shell. It is disposed, and that
	 * shell emptied, when another settings view replaces it.
	 */
	private ViewDescriptor propertiesView=null;
	/* The desktop Window */
	private MphDesktopWindow window;

	/* Constructor */
	public GuiHandler(MphDesktopWindow window, RGB hostBackground)
	{
		// hostBackground may be null; the results and test runner areas then keep their default
		// background.
		this.window=window;
		this.hostBackground = hostBackground;
	}
	
	/* Predicates */
	private boolean hasTestRunnerShell()
	{
		if(testRunnerShell!=null) return true;
		return false;
	}

	/* Getters */
	private CsTextArea getMessageArea()
	{
		return messageArea;
	}
	
	private int getMessageAreaHeight()
	{
		// A fixed height in ZENTARIA pixels, converted with toHostPixels before it goes to the host.
		return 590;
	}

	private String getSystemFontName()
	{
		// Takes the name from the first FontData of the default display's system font; addFormView
		// uses it for the view title label.
		return Display.getDefault().getSystemFont().getFontData()[0].getName();
	}

	/* Converting zentaria to windows pixels */
	private long toHostPixels(int zentariaPixels)
	{
		// Host pixels are ZENTARIA pixels divided by the scale factor, rounded; with a factor of
		// 1.25, 590 becomes 472. The factor is never set in this class, so it keeps its default of
		// zero unless a subclass sets it.
		return Math.round(zentariaPixels/hostHeightFactor);
	}
	
	/* Logging messages in the message view */
	protected void appendLogMessage(String message)
	{
		// Nothing is logged before createMessageArea has built the area.
		if(getMessageArea()!=null)
		{
			// A line break is added only when the area already holds non-blank text. So the first
			// message has no leading newline: "a" then "b" gives "a\nb". Whitespace-only text
			// counts as empty.
			if(getMessageArea().getTextOrEmpty().trim().length() > 0)
				getMessageArea().appendText("\n");
			getMessageArea().appendText(message);
		}
	}
	
	/* Show a toplevel separate window dialog */
	protected void showDialog(String viewTag, boolean modal)
	{
		// Setting the system property x.dialogmodality to "off" makes every dialog non-modal,
		// whatever the caller asked for.
		if(System.getProperty("x.dialogmodality")!=null && System.getProperty("x.dialogmodality").equals("off"))
		{
			modal=false;
		}
		String modality=modal?"modal":"notmodal";
		ViewDescriptor view=window.getViewManager().getView(viewTag);
		CsIcon icon=view.getIcon();
		String iconPath="";
		// A view without an icon falls back to zentaria_small.png, and its unpacked path is what
		// goes to the host.
		if(icon==null)icon = new CsIcon("zentaria_small.png");
		if(icon!=null) iconPath = icon.getUnpackedIcon();
		String title = view.getDescription();
		try
		{
			// Failures in the view's own preparation are swallowed, so the host is still asked to
			// create the dialog.
			view.preInit();
			view.preShow();
		}catch (Exception e)
		{
		}
		// The host builds the dialog window itself from the window tag, view tag, localized title,
		// icon path and "modal" or "notmodal".
		BridgeCommands.callDotNet(CallDotNetCmds.CREATEDIALOGVIEW, window.getTag(), viewTag, FlLocale.getString(title, true), iconPath, modality);
	}
	
	/* Tell the client to show the message view */
	private void showMessages()
	{
		BridgeCommands.callDotNet(CallDotNetCmds.SHOWMESSAGES,window.getTag(),"");
	}
	
	/* Tell the client to show the testrunner view */
	private void showTestRunner()
	{
		BridgeCommands.callDotNet(CallDotNetCmds.SHOWTESTRUNNER,window.getTag(),"");
	}
	
	/* Show a view */
	protected void showView(String newTag)
	{
		viewShowing=true;
		try
		{
			// The container tag, not the view tag, decides most of the routing below; only the
			// message and test runner views are matched by their own tag.
			ViewDescriptor newView = window.getViewManager().getView(newTag);
			String tag = newView.getContainerTag();

			/* Handling the results view */
			if(tag.equals("results_table"))
			{
				addResultView(newTag, window.getTag());
				return;
			}
			/* Handling the progress view */
			else if(tag.equals("progress"))
			{
				showDialog(newTag, false);
				return;
			}
			/* Show message view is handled differently */
			else if(newTag.equals("message"))
			{
				showMessages();
				return;
			}
			/* Show testrunner view is handled differently */
			else if(newTag.equals("testrunnerview"))
			{
				// The test runner area is built on first use and after that only shown again.
				if(!hasTestRunnerShell())
				{
					createTestRunnerArea();
				}
				showTestRunner();
				return;
			}
			/* Clear the settings pane for views that are not shown in it */
			else if(!tag.equals("settings")&&!tag.equals("material_browser")&&!(tag.equals("model_library")&&newView instanceof FeatureViewInfo && ((FeatureViewInfo)newView).getFeatures().length>0))
			{
				if(!tag.equals("modelupdateview"))
				{
					Control[] children = shellsByTag.get("settings").getChildren();
					for(Control child:children)
					{
						if(!child.isDisposed()) child.dispose();
					}
				}
				else
				{
					showPropertyPage(tag, newView);
				}
			}
			/* Show settings view */
			else
			{
				/* Prepare Settings pane */
				if(newView.getTag().equals("modnav_physics")||newView.getTag().equals("modnav_analysis"))
				{
					tag="model_wizard";
				}
				else if(newView.getTag().equals("node_properties_view"))
				{
					tag="properties";
					propertiesView=newView;
				}
				else
				{
					if(shellsByTag.containsKey("model_wizard")&&shellsByTag.get("model_wizard")!=null)
					{
						Control[]children=shellsByTag.get("model_wizard").getChildren();
						for(Control child:children)
						{
							if(!child.isDisposed()) child.dispose();
						}
					}
					if(propertiesView!=null)
					{
						window.getViewManager().disposeView(propertiesView);
						propertiesView=null;
						if(shellsByTag.containsKey("properties")&&shellsByTag.get("properties")!=null)
						{
							Control[]children=shellsByTag.get("properties").getChildren();
							for(Control child:children)
							{
								if(!child.isDisposed()) child.dispose();
							}
						}
					}
				}
				// Builds or rebuilds the shell for the chosen tag with the view's header and
				// feature groups.
				showFeatureGroupView(tag, newView);
			}
			/* Setting the corresponding mouse-options for choosing points */
			if(tag.equals("settings")&&window.getModelTreeView()!=null)
			{
				Object feature= window.getModelTreeView().getContext();
				if(feature instanceof ResultFeature)
				{
					ResultFeature rFeature=(ResultFeature) feature;
					// Climbs two container levels at a time until a plot group is reached; each
					// such step has to land on a ResultFeature for the cast to hold.
					while(!rFeature.isPlotGroup())
					{
						rFeature=(ResultFeature) rFeature.getContainer().getContainer();
					}
					if(rFeature.hasProperty("inputmode"))
					{
						String mode=rFeature.getString("inputmode");
						// Each pair maps a toggle action id to the inputmode value that selects
						// it. With mode "linedir", only line_dir is selected and the other eight
						// are cleared. Each state is mirrored to the host with SETTOGGLESTATE, and
						// the add-listener command is sent once per pair.
						String inputNames[][] = {
								{"evaluate","evaluate"},
								{"line_first_point","linefirst"},
								{"line_second_point","linesecond"},
								{"line_dir","linedir"},
								{"line_normal","linenormal"},
								{"plane_first_point","planefirst"},
								{"plane_second_point","planesecond"},
								{"plane_dir","planedir"},
								{"plane_normal","planenormal"}
						};
						for(String[] input:inputNames)
						{
							window.getActionManager().getAction(new CsActionInfo(input[0])).setSelected(mode.equals(input[1]));
							BridgeCommands.callDotNet(CallDotNetCmds.SETTOGGLESTATE,input[0],String.valueOf(mode.equals(input[1])));
							BridgeCommands.callDotNet(CallDotNetCmds.CHANGEMOUSELISTENER,"addlistener");	
						} 
					} 
				}
				else 
				{
					// Any other selection clears the toggles on the host and removes the mouse
					// listener. A ResultFeature whose plot group has no inputmode changes nothing.
					BridgeCommands.callDotNet(CallDotNetCmds.SETTOGGLESTATE,"none","true");
					BridgeCommands.callDotNet(CallDotNetCmds.CHANGEMOUSELISTENER,"removelistener");
				}
			}
		}
		catch (Exception e)
		{
			// Every routing failure is only logged at DEBUG level, so showView never throws to its
			// caller.
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"Exception in ShowView when handling view = "+newTag, e);
		}
		finally
		{
			// Resetting the flag here clears it after early returns and exceptions as well.
			viewShowing=false;
		}
	}
	
	/* Create the modeltree working against the MphDesktopWindow */
	protected void createModelTree() 
	{
		/* Get the handle and the background color of the model tree */
		String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATEMPHTREE, window.getTag(),"");
		// The reply is colon-separated: field 1 is the native handle of the host window, and
		// fields 2 to 4 are the red, green and blue of its background.
		String[]bits=res.split(":");
		String handle=bits[1];
		/* Make sure that the handle looks reasonable */
		if (handle.length() <= 0) 
		{
			// An empty handle is only logged; the shell is still created with it.
			CsPlugin.log(com.zentaria.util.classes.CsAbstractPlugin.LogLevel.INFO,
					"Make sure cscomactivex is properly registered");
		}
		Display display = ActiveXDisplay.findCurrentActiveXDisplay();
		Color bgCol= new Color(display,Integer.valueOf(bits[2]),Integer.valueOf(bits[3]),Integer.valueOf(bits[4]));
		/* creating a top-level composite, and a second-level composite. The second level composite will be the one containing the modeltree */
		this.modelTreeContainer = new ActiveXShell(display, handle, ActiveXShell.sizeChangeType.parentControlsHeight);
		modelTreeContainer.setVisible(true);
		modelTreeContainer.setLayout(new FillLayout());
		Composite compositeModelTree = new Composite(modelTreeContainer, SWT.NONE);
		compositeModelTree.setLayout(new GridLayout(1, true));
		applyLayoutData(compositeModelTree, true, true);
		compositeModelTree.setBackground(bgCol);
		Composite compositeButtonBar = new Composite(compositeModelTree, SWT.NONE);
		GridLayout layout=new GridLayout(1, false);
		layout.marginWidth=0;
		layout.marginHeight=0;
		compositeButtonBar.setBackground(bgCol);
		compositeButtonBar.setLayout(layout);
		applyLayoutData(compositeButtonBar, true, false);
		Composite compositeTree = new Composite(compositeModelTree, SWT.NONE);
		layout=new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeTree.setBackground(bgCol);
		compositeTree.setLayout(layout);
		applyLayoutData(compositeTree, true, true);
		try
		{
			modelTreeView=new ModelTreeView();
			// createPartControl must run before the toolbar is built and before the tree control
			// is taken from compositeTree below.
			modelTreeView.createPartControl(compositeTree);
			modelTreeView.initialize(window);
			/* The following code builds a SWT-toolbar from the menu manager */
			CsMenuManager viewMenuManager = window.getModelTreeView().getViewMenuManager();
			org.eclipse.jface.action.ToolBarManager toolBarManager = new org.eclipse.jface.action.ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
			// The toolbar comes from the "modeltreeviewtoolbar" menu of the window's model tree
			// view menu manager, with the window's action manager supplying the actions.
			SWTToolBarBuilder.buildToolBar(toolBarManager, viewMenuManager.getMenu("modeltreeviewtoolbar"), window.getActionManager());
			toolBarManager.createControl(compositeButtonBar);
			// Assumes the part control placed the tree as compositeTree's first child.
			modelTreeControl =  compositeTree.getChildren()[0];
			modelTreeControl.setBackground(bgCol);
			applyLayoutData(modelTreeControl, true, true);
			modelTreeControl.addMouseMoveListener(new MouseMoveListener()
			{
				public void mouseMove(MouseEvent e) 
				{
					/* Force tree to be redrawn */
					modelTreeControl.redraw();					
				}
			});

		} catch (Exception e) 
		{
			// Any failure while building the tree is logged at INFO with its message only; the
			// container and composites already made are kept.
			CsPlugin.log(com.zentaria.util.classes.CsAbstractPlugin.LogLevel.INFO,"Modeltree exception" + e.getMessage());
		}
	}
	
	/* Creating the optional views message and results */
	protected void createOptionalViews()
	{
		// The message area is built first, then the results area; appendLogMessage and
		// addResultView work on the widgets and shells these create.
		createMessageArea();
		createResultsArea();
	}

	/* Creating the results view */
	private void createResultsArea()
	{
		try
		{
			String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATERESULTSAREA, window.getTag(),"");
			// Reply fields: 0 is the tag of the desktop window, 1 the native handle, and 2 and 3
			// the width and height the shell is sized to.
			String[]bits=res.split(":");
			String tag=bits[0], handle=bits[1];
			int widthFactor=Integer.valueOf(bits[2]), heightFactor=Integer.valueOf(bits[3]);
			Display display = ActiveXDisplay.findCurrentActiveXDisplay();
			resultsShell = new ActiveXShell(display, handle, ActiveXShell.sizeChangeType.parentControlsHeight);
			Shell resultsShell = this.resultsShell;
			resultsShell.setLayout(new GridLayout(1, false));
			applyLayoutData(resultsShell, true, true);
			resultsComposite = new Composite(resultsShell, SWT.NONE);
			Composite compositeResult = resultsComposite;
			compositeResult.setLayout(new GridLayout(1, false));
			applyLayoutData(compositeResult, true, true);

			// The host background is applied only when that desktop window has no results_table
			// view.
			ViewDescriptor view= CsApplication.getInstance().getDesktopWindow(tag).getViewManager().getView("results_table");
			if (view==null && hostBackground!=null) 
			{
				compositeResult.setBackground(new Color(display,this.hostBackground));
			}
			compositeResult.pack();
			// The shell size comes straight from the host reply; a reply ending in ":600:300"
			// gives a 600 by 300 shell.
			resultsShell.setSize(widthFactor,heightFactor);
			compositeResult.computeSize(widthFactor, heightFactor);
		}
		catch (Exception e)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in createResultsAreaView", e);
		}
	}

	private void addResultView( String viewTag, String tag)
	{
		// Covers both a results area that was never built and one whose composite has been
		// disposed; either way, a fresh composite goes on resultsShell.
		if(resultsComposite==null)
		{
			resultsComposite = new Composite(resultsShell, SWT.NONE);
			resultsComposite.setLayout(new GridLayout(1, false));
			applyLayoutData(resultsComposite, true, true);
		}
		if(resultsComposite.isDisposed())
		{
			resultsComposite = new Composite(resultsShell, SWT.NONE);
			resultsComposite.setLayout(new GridLayout(1, false));
			applyLayoutData(resultsComposite, true, true);
		}
		// Margins are set to zero on every call, replacing the layout given at creation.
		GridLayout layout=new GridLayout(1,true);
		int l_margin= 0;
	    int t_margin= 0;
		layout.marginWidth=l_margin;
		layout.marginHeight=t_margin;
		resultsComposite.setLayout(layout);
		applyLayoutData(resultsComposite, true, true);
	    GridData gd=new GridData();
		gd.grabExcessHorizontalSpace=true;
		gd.horizontalAlignment=SWT.FILL;
		gd.grabExcessVerticalSpace=true;
		gd.verticalAlignment=SWT.FILL;
	    resultsComposite.setLayoutData(gd);


		ViewDescriptor view= CsApplication.getInstance().getDesktopWindow(tag).getViewManager().getView(viewTag);
		// A view tag the view manager does not know leaves the results area unchanged, and the
		// host is not asked to show it.
		if(view!=null)
		{
			view.preInit();
			Display display = ActiveXDisplay.findCurrentActiveXDisplay();
			resultsComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			try
			{
				// The toolbar strip is built once; later results views reuse it.
				if(settingsToolBar==null)
				{
					Composite compositeButtons = new Composite(resultsComposite, SWT.NONE);
					layout=new GridLayout(1, false);
					layout.marginWidth=0;
					layout.marginHeight=0;
					compositeButtons.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
					compositeButtons.setLayout(layout);
					CsContentPanel contenPanel= new CsContentPanel();
					settingsToolBar = new CsToolBar("settingstoolbar",CsToolBar.Orientation.HORIZONTAL);
		
					contenPanel.setHorizontalAlignment(6);
					contenPanel.addWidget(settingsToolBar,1,3);
		
					contenPanel.setBackgroundColor(new CsColor(display.getSystemColor(SWT.COLOR_WHITE).getRed(), display.getSystemColor(SWT.COLOR_WHITE).getGreen(), display.getSystemColor(SWT.COLOR_WHITE).getBlue()));
					// Only a TableView in results_table gets the toolbar updater, and only on this
					// first build.
					if (view.getContainerTag().equals("results_table") && view instanceof TableView)
					{
						view.setViewToolBarUpdater(new ComAddinViewToolBarUpdater(view,settingsToolBar));
					}
					contenPanel.setVerticalAlign(1);
					contenPanel.clearSpacing();
					contenPanel.setAlignment(1);
					contenPanel.setVerticalAlignment(7);
					contenPanel.setHorizontalAlignment(5);
					contenPanel.attachToParent(compositeButtons);
					applyLayoutData(compositeButtons, true, false);
				}
		
				((TableView)view).preInit();
				((TableView)view).preShow();
				// Created once; each call attaches the current view's content panel to it.
				if(resultsContent==null){
					resultsContent = new Composite(resultsComposite, SWT.NONE);
					layout=new GridLayout(1, false);
					layout.marginWidth=0;
					layout.marginHeight=0;
					resultsContent.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
					resultsContent.setLayout(layout);
				}
				CsContentPanel resultsComponent= view.getContentPanel();
				resultsComponent.setVerticalAlignment(1+2+4);
				resultsComponent.setVerticalAlign(3);
				resultsComponent.setAlignment(3);
				resultsComponent.attachToParent(resultsContent);
				applyLayoutData(resultsContent, true, true);
				// The host is asked to show the results area only after the content is attached.
				BridgeCommands.callDotNet(CallDotNetCmds.SHOWRESULTS,window.getTag(),"");
			}catch(Exception e)
			{
				// Failures here are logged without the exception.
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in addResultView.");
			}
		}
	}
	/* Creating the message area */
	private void createMessageArea()
	{
		try 
		{
			// The reply is read like createResultsArea's: field 1 is the handle, and fields 2 and
			// 3 are the shell width and height.
			String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATEMESSAGEAREA, window.getTag(),"");
			String[]bits=res.split(":");
			String tag=bits[0], handle=bits[1];
			int widthFactor=Integer.valueOf(bits[2]), heightFactor=Integer.valueOf(bits[3]);
			Display display = ActiveXDisplay.findCurrentActiveXDisplay();
		    messageShell = new ActiveXShell(display,handle, ActiveXShell.sizeChangeType.parentControlsHeight);
		    Shell messageShell = this.messageShell;
		    GridLayout layout=new GridLayout(1,false);
		    messageShell.setLayout(layout);
		    applyLayoutData(messageShell, true, true);
		    /* Creating the message view */
		    layout=new GridLayout(1,false);
		    Composite compositeMessage = new Composite(messageShell, SWT.NONE);
		    compositeMessage.setLayout(layout);
		    applyLayoutData(compositeMessage, true, true);
		    CsContentPanel contentPanel = new CsContentPanel();
		  
		    contentPanel.setVerticalAlign(3);
		    // The text area stored here is the one appendLogMessage writes to.
		    this.messageArea=new CsTextArea("messagelog", CsTextArea.Size.LARGER, CsTextArea.Size.MEDIUM);
		    CsTextArea messageContent= this.messageArea;
		    contentPanel.addWidget(messageContent,0,0);
		   
		    contentPanel.attachToParent(compositeMessage);
		    compositeMessage.pack();
		    // setSize runs after pack, so the host's width and height win over the packed size.
		    messageShell.setSize(widthFactor,heightFactor);
						
		}
		catch (Exception e)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in createMessageAreaView", e);
		}
	}

	/* Creating the testrunner view */
	private void createTestRunnerArea()
	{
		try 
		{
			// Reply fields as in createResultsArea; field 0 names the desktop window whose
			// "testrunnerview" is attached.
			String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATETESTRUNNERAREA, window.getTag(), "");
			String[]bits=res.split(":");
			String tag=bits[0], handle=bits[1];
			int widthFactor=Integer.valueOf(bits[2]), heightFactor=Integer.valueOf(bits[3]);
			Display display = ActiveXDisplay.findCurrentActiveXDisplay();
			testRunnerShell = new ActiveXShell(display,handle, ActiveXShell.sizeChangeType.parentControlsHeight);
			Shell testRunnerShell = this.testRunnerShell;
		    testRunnerShell.setLayout(new GridLayout(1,false));
		    applyLayoutData(testRunnerShell, true, true);
		    GridLayout layout=new GridLayout(1,false);
			this.testRunnerComposite = new Composite(testRunnerShell, SWT.NONE);
			Composite compositeTestRunner = this.testRunnerComposite; 			
			compositeTestRunner.setLayout(layout);
			applyLayoutData(compositeTestRunner, true, true);
			ViewDescriptor testRunnerView= CsApplication.getInstance().getDesktopWindow(tag).getViewManager().getView("testrunnerview");
			if (testRunnerView==null && hostBackground!=null) 
			{
				compositeTestRunner.setBackground(new Color(display,this.hostBackground));
			}
			// preInit and preShow prepare the view before its content panel is attached to the
			// composite.
			testRunnerView.preInit();
			testRunnerView.preShow();
			CsContentPanel viewContent = testRunnerView.getContentPanel();
			viewContent.attachToParent(compositeTestRunner);
						
		}
		catch (Exception e)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in createTestRunnerAreaView", e);
		}
	}
	

	/* Creates one expandable group per feature group of the view inside a scrolled composite on the shell */
	private void createExpandingGroups(ActiveXShell shell, FeatureGroup[] fgObjects, Color bgColor, Device display, ViewDescriptor newView)
	{
		// Redraw and layout stay off while all the groups are built and are restored after the
		// final sizing, or when building fails, so the shell does not flicker.
		shell.setRedraw(false);
		/* Creating a scroll-composite */
		ScrolledComposite sC =new ScrolledComposite(shell, SWT.V_SCROLL);
		// sC fills the shell and scrolls vertically only; with its scroll bars always shown, the
		// bar's width is known when sizing the content.
		applyLayoutData(sC, true, true);
		sC.setAlwaysShowScrollBars(true);
		// Records the scrolled origin on the owning ActiveXShell each time the vertical bar moves.
		// The bar's parent is sC, and sC's parent is the shell. Errors are ignored.
		sC.getVerticalBar().addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(e.widget instanceof ScrollBar)
				{
					try
					{
						if(((ScrollBar)e.widget).getParent().getParent() instanceof ActiveXShell) {
							Point orig = ((ScrolledComposite)((ScrollBar)e.widget).getParent()).getOrigin();
							int x = orig.x;
							int y = orig.y;
							((ActiveXShell)((ScrollBar)e.widget).getParent().getParent()).setLastScrolledOrigo(x, y);
						}
					}
					catch (Exception e1) 
					{
					}
				}
			}
		
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		sC.setBackground(bgColor);
		Composite compositeExpGroups= new Composite(sC, SWT.NONE);
		compositeExpGroups.setBackground(bgColor);
		// Because sC's expand mode is not set, it shows compositeExpGroups at whatever size it is
		// given, and that size is set by hand below and in the listeners.
		sC.setContent(compositeExpGroups);
		// Layout stays deferred until the final sizing, so each group added does not trigger its
		// own layout.
		shell.setLayoutDeferred(true);
		GridLayout layout=new GridLayout(1,true);
		layout.marginWidth=0;
		layout.marginHeight=0;
		compositeExpGroups.setLayout(layout);
		applyLayoutData(compositeExpGroups, true, false);
		GridData gd= new GridData();
		gd.grabExcessHorizontalSpace=true;
		gd.horizontalAlignment=SWT.FILL;
		compositeExpGroups.setLayoutData(gd);
		try
		{
			/* One expandable group for each feature group */
			for(int i=0;i<fgObjects.length;i++)
			{
			    // The widget chain per group is HiddenAwareComposite, then ExpandableGroup, then
			    // compositeForm holding the toolbar and the content. From the group, four
			    // getParent calls reach compositeExpChoice, compositeExpGroups, sC and the shell.
			    Composite compositeExpChoice=new HiddenAwareComposite(compositeExpGroups, SWT.NONE);
			    compositeExpChoice.setBackground(bgColor);
			    GridLayout layoutForm=new GridLayout();
			    layoutForm.numColumns=1;
			    layoutForm.makeColumnsEqualWidth=true;
			    layoutForm.marginHeight = 0;
			    layoutForm.marginBottom = 0;
			    compositeExpChoice.setLayout(layoutForm);
			    applyLayoutData(compositeExpChoice, true, false);
			    gd= new GridData();
				gd.grabExcessHorizontalSpace=true;
				gd.horizontalAlignment=SWT.FILL;
		        RectangleGroupStrategy strategy= new org.eclipse.nebula.widgets.pgroup.RectangleGroupStrategy();
			    String titleString = fgObjects[i].getTitle();
			    boolean expanded= fgObjects[i].isExpanded();
			    boolean visible = fgObjects[i].isVisible();
		    	ExpandableGroup group = new ExpandableGroup(compositeExpChoice, SWT.BORDER);
		    	// The listener is created and registered with the feature group only on its first
		    	// build; later builds only point it at the new group. Weak keys let a feature
		    	// group that is no longer referenced drop out of the map.
		    	visibilityListeners.computeIfAbsent(fgObjects[i], featureGroup -> {
		    		SectionVisibilityListener listener = new SectionVisibilityListener(null);
		    		featureGroup.addVisibilityListener(listener);
		    		return listener;
		    	}).group = group;
		    	group.setText(FlLocale.getString(titleString,true));
		    	// On expand or collapse, the shell is hidden and its layout deferred. Meanwhile
		    	// compositeExpGroups is packed to its new height and set to the shell width less
		    	// the vertical bar width; for example, 400 minus 17 gives 383.
		    	group.addExpandListener(new ExpandListener() {
					@Override
					public void itemExpanded(ExpandEvent e) 
					{
						if(e.widget instanceof PGroup)
						{
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setLayoutDeferred(true);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setVisible(false);
							Point outP = ((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).getSize();
							int verticalSBWidth = ((ScrolledComposite)((PGroup)e.widget).getParent().getParent().getParent()).getVerticalBar().getSize().x;
							((PGroup)e.widget).getParent().getParent().pack();
							((PGroup)e.widget).getParent().getParent().setSize(outP.x-verticalSBWidth, ((PGroup)e.widget).getParent().getParent().getSize().y);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setLayoutDeferred(false);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setVisible(true);
						}
					}
					@Override
					public void itemCollapsed(ExpandEvent e) 
					{
						if(e.widget instanceof PGroup)
						{
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setLayoutDeferred(true);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setVisible(false);
							Point outP = ((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).getSize();
							int verticalSBWidth = ((ScrolledComposite)((PGroup)e.widget).getParent().getParent().getParent()).getVerticalBar().getSize().x;
							((PGroup)e.widget).getParent().getParent().pack();
							((PGroup)e.widget).getParent().getParent().setSize(outP.x-verticalSBWidth, ((PGroup)e.widget).getParent().getParent().getSize().y);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setLayoutDeferred(false);
							((ActiveXShell)((PGroup)e.widget).getParent().getParent().getParent().getParent()).setVisible(true);
						}
					}
				});
		        group.setStrategy(strategy);
			    GridLayout layoutMain=new GridLayout();
		    	layoutMain.marginWidth=0;
			    layoutMain.marginHeight=0;
		        group.setLayout(layoutMain);
		        group.setLayoutData(gd);
			    Composite compositeForm= new Composite(group, SWT.NONE);
			    GridLayout layoutComp=new GridLayout(1, false);
				layoutComp.marginWidth=0;
				layoutComp.marginHeight=0;
				compositeForm.setBackground(bgColor);
				// The FillLayout is replaced at once by layoutComp.
				compositeForm.setLayout(new FillLayout());
				compositeForm.setLayout(layoutComp);

				final FeatureGroup fG=fgObjects[i];
				CsMenuManager menumgr=fG.getSectionToolBarManager();
				CsActionManager actionmgr= fG.getSectionActionManager();

				// A section toolbar is added only when the feature group has both a menu manager
				// and an action manager. It uses the first top-level menu, or null when there is
				// none.
				if(menumgr!=null &&actionmgr!=null )
				{
					org.eclipse.jface.action.ToolBarManager toolBarManager = new org.eclipse.jface.action.ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
					List toplevelmenus=menumgr.getTopLevelMenus();
					SWTToolBarBuilder.buildToolBar(toolBarManager, toplevelmenus.size()>0?(CsMenu)toplevelmenus.get(0) : null, actionmgr);
					toolBarManager.createControl(compositeForm);
				}
				/* Fills content of each group */
				group.setExpanded(expanded);
				fgObjects[i].getContentPanel().setBackgroundColor(new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
				fgObjects[i].getContentPanel().attachToParent(compositeForm);
				applyLayoutData(compositeForm, true, true);
				// Fifteen stops for the sixteen colors of getGroupColors, drawn vertically.
				int stops[] = new int[] {5,10,15,20,25,30,40,50,55,60,65,70,80,90,100};
				strategy.setBackground(getGroupColors(display), stops, true);				
				group.setTogglePosition(SWT.RIGHT);
				// A group whose feature group is not visible starts hidden, and
				// HiddenAwareComposite then reports no size, so its slot collapses.
				if(!visible)group.setVisible(false);
				else group.setVisible(true);
			}
			// preShow runs after all groups exist and before the sizing below.
			newView.preShow();
			Point outP = shell.getSize();
			int verticalSBWidth = sC.getVerticalBar().getSize().x;
			// Packs compositeExpGroups to its preferred height, then keeps that height and sets
			// the width to the shell width minus the vertical bar, so no content lies under the
			// bar.
			compositeExpGroups.setSize(compositeExpGroups.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			compositeExpGroups.setSize(outP.x-verticalSBWidth, compositeExpGroups.getSize().y);
			shell.setRedraw(true);
            shell.setLayoutDeferred(false);
		}
		catch (Exception e)
		{
			// On failure, the groups built so far stay, and redraw and layout are still restored.
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception while creating expanding items on settings pane. ", e);
			shell.setRedraw(true);
			shell.setLayoutDeferred(false);
		}
	}
	
	private Color []getGroupColors(Device display)
	{
		// Colors are created on the first call only; every later call returns the same array.
		if (groupColorCache != null)
			return groupColorCache;

		// Two 8-color gradients are joined into 16. The first starts at 237,238,242 with steps -4,
		// -3, -3 and reaches 209,217,221 at its eighth color. The second starts at 185,191,203
		// with steps of 2 on each channel.
		Color lc1[] = createGradient(display, 237,238,242,  205,209,218,  8);
		Color lc2[] = createGradient(display, 185,191,203,  197,202,215,  8);

		Color c[] = new Color[16];
		for (int i = 0; i < 8; i++) c[i] = lc1[i];
		for (int i = 0; i < 8; i++) c[i+8] = lc2[i];
		
		groupColorCache = c;
		return groupColorCache;
	}

	/* A group that reports no size while it is force-hidden */
	class ExpandableGroup extends PGroup
	{
		/**
		 * Set by SectionVisibilityListener whenever it shows or hides a section.
		 */
		private boolean forceHidden=false;
		public ExpandableGroup(Composite parent, int style)
		{
			super(parent, style);
		}

		public void setForceHidden(boolean hidden)
		{
			if(hidden)forceHidden=true;
			else forceHidden=false;
		}

		@Override
		public Point computeSize(int wHint, int hHint, boolean changed) 
		{
			// Reports zero size only while the group is hidden, force-hidden and not
			// layout-deferred; otherwise it returns the PGroup size. So a group hidden through the
			// listener takes no room in the column.
			if(!isVisible()&&forceHidden&&!isLayoutDeferred())return new Point(0,0); 
			return super.computeSize(wHint, hHint, changed);
		}
	}
	/* A composite that reports no size while its first child is hidden */
	class HiddenAwareComposite extends Composite
	{
		public HiddenAwareComposite(Composite parent, int style)
		{
			super(parent, style);
		}

		@Override
		public Point computeSize(int wHint, int hHint, boolean changed) 
		{
			try{
				// The first child is the ExpandableGroup that createExpandingGroups placed here;
				// while it is hidden, the composite takes no room. Without children, the index
				// fails and the normal size is used.
				if(!getChildren()[0].getVisible()) return new Point(0,0);
				else return super.computeSize(wHint, hHint, changed); 
			}catch ( Exception e) {
				return super.computeSize(wHint, hHint, changed);
			}
		}
	}
	
	/* Creates a gradient from 2 colors */
	private Color[] createGradient (Device device, int r1, int g1, int b1, int r2, int g2, int b2, int nr)
	{
		// Each channel's step is the difference divided by nr, rounded up, and zero when both ends
		// match. Colors start at the first color with no clamping, so the last is r1+(nr-1)*step
		// and need not equal the second color: 185 to 197 over 8 gives step 2 and ends at 199.
		int step_r = r1 == r2 ? 0 : (int) Math.ceil((r2-r1)/(double)nr);
		int step_g = g1 == g2 ? 0 : (int) Math.ceil((g2-g1)/(double)nr);
		int step_b = b1 == b2 ? 0 : (int) Math.ceil((b2-b1)/(double)nr);

		Color [] colors = new Color[nr];
		for(int i=0; i<nr; i++) 
		{
			colors[i] = new Color(device,r1+i*step_r,g1+i*step_g,b1+i*step_b);
		}
		return colors;	  
	}
	
	/* Apply the layout-data */
	private void applyLayoutData(Control c, boolean hgrab, boolean vgrab)
	{
		// A new GridData on each call replaces any layout data the control had; hgrab and vgrab
		// each make the control fill and take spare space along that axis.
		GridData gd = new GridData();
		if (hgrab)
		{
			gd.horizontalAlignment = SWT.FILL;
			gd.grabExcessHorizontalSpace = true;
		}
		if (vgrab)
		{
			gd.verticalAlignment = SWT.FILL;
			gd.grabExcessVerticalSpace = true;
		}
		c.setLayoutData(gd);
	}

	/* Handling showing and hiding the settings view */
	class SectionVisibilityListener implements ICsSectionVisibilityListener{
		/**
		 * The ExpandableGroup from the latest build of this listener's feature group; it stays
		 * null until createExpandingGroups sets it.
		 */
		private PGroup group;
		
		public SectionVisibilityListener(PGroup group){
			this.group = group;
		}
		
		@Override
		public void sectionVisibilityChanged(boolean isVisible) {
			if(group!=null)
			{
				// A show request displays the group if it is hidden and does nothing if it is
				// visible. A hide request is skipped only when the group, its first child and its
				// height all show it hidden already; otherwise the group is hidden.
				if((!group.isVisible()&&!group.getChildren()[0].getVisible()&&group.getSize().y<=0)||isVisible)
				{
					if(!group.isVisible()&&isVisible)
					{
						// Redraw is toggled here only outside showView, where
						// createExpandingGroups manages it.
						if(!viewShowing)((ActiveXShell)group.getParent().getParent().getParent().getParent()).setRedraw(false);
						((Composite)group).setVisible(true);
						((ExpandableGroup) group).setForceHidden(true);
						Point outP = ((ActiveXShell)group.getParent().getParent().getParent().getParent()).getSize();
						int verticalSBWidth = ((ScrolledComposite)group.getParent().getParent().getParent()).getVerticalBar().getSize().x;
						// The same resize as the expand listener: pack compositeExpGroups, then
						// set its width to the shell width less the vertical bar.
						group.getParent().getParent().pack();
						group.getParent().getParent().setSize(outP.x-verticalSBWidth, group.getParent().getParent().getSize().y);
						if(!viewShowing)((ActiveXShell)group.getParent().getParent().getParent().getParent()).setRedraw(true);
					}
				}
				else
				{
					if(!viewShowing)((ActiveXShell)group.getParent().getParent().getParent().getParent()).setRedraw(false);
					group.setVisible(false);
					((ExpandableGroup) group).setForceHidden(true);
					Point outP = ((ActiveXShell)group.getParent().getParent().getParent().getParent()).getSize();
					int verticalSBWidth = ((ScrolledComposite)group.getParent().getParent().getParent()).getVerticalBar().getSize().x;
					group.getParent().getParent().pack();
					group.getParent().getParent().setSize(outP.x - verticalSBWidth, group.getParent().getParent().getSize().y);
					if(!viewShowing) ((ActiveXShell)group.getParent().getParent().getParent().getParent()).setRedraw(true);
				}
			}
		}
	}

	private void showPropertyPage(String tag, ViewDescriptor newView)
	{
		newView.preInit();
		Display display = ActiveXDisplay.findCurrentActiveXDisplay();
		boolean createshell=false;
		try
		{
			// A missing or disposed shell for the tag leads to a new one. For a missing shell, the
			// second check throws, and that exception is swallowed.
			if(shellsByTag.get(tag)==null)
			{				
				createshell=true;
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if(shellsByTag.get(tag).isDisposed())
			{				
				createshell=true;
			}
		}
		catch (Exception e)
		{
		}

		/* If the corresponding shell doesn't exist create it */
		if(createshell)
		{
			// Asks the host for a page window with the message-area height in host pixels under
			// this tag; field 1 of the reply is its handle.
			String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATEFEATUREGROUP, String.valueOf(toHostPixels(getMessageAreaHeight())),tag);
			String[] bits=res.split(":");
			String handle=bits[1];
			/* Creating the shell that hosts the page */
			Shell newShell = new ActiveXShell(display, handle, ActiveXShell.sizeChangeType.parentControlsHeight);
			shellsByTag.put(tag, newShell);
			GridLayout layout=new GridLayout(1,false);
			layout.marginWidth=0;
			layout.marginHeight=0;			
			newShell.setLayout(layout);
		}
		// One propertyComposite serves all property pages and stays in the shell it was first made
		// in; a new one is made only when it is null or disposed.
		if(this.propertyComposite==null){
			this.propertyComposite = new Composite(shellsByTag.get(tag), SWT.NONE);
			this.propertyComposite.setLayout(new GridLayout(1, false));
			applyLayoutData(this.propertyComposite,true,true);
		}
		if(this.propertyComposite.isDisposed()){
			this.propertyComposite = new Composite(shellsByTag.get(tag), SWT.NONE);
			this.propertyComposite.setLayout(new GridLayout(1, false));
			applyLayoutData(this.propertyComposite,true,true);
		}
		// The shell stays hidden while content is attached and prepared. It is shown only after
		// the host has selected the page tab and the shell has re-read its size.
		shellsByTag.get(tag).setVisible(false);
		applyLayoutData(this.propertyComposite,true,true);
		CsContentPanel viewContent = newView.getContentPanel();
		viewContent.setVerticalAlignment(1+2+4);
		viewContent.setVerticalAlign(3);
		viewContent.setAlignment(3);
		viewContent.attachToParent(this.propertyComposite);

		newView.preShow();
		applyLayoutData(this.propertyComposite,true,true);
		BridgeCommands.callDotNet(CallDotNetCmds.SELECTPROPERTYPAGETAB,tag);
		ActiveXShell AxShell = (ActiveXShell)shellsByTag.get(tag);
        AxShell.sizeChanged();
        shellsByTag.get(tag).setVisible(true);
	}

	private void showFeatureGroupView(String tag, ViewDescriptor newView)
	{
		FeatureViewInfo info= (FeatureViewInfo)newView;
		newView.preInit();
		FeatureGroup[] fgObjects = info.getFeatures();
		Display display = ActiveXDisplay.findCurrentActiveXDisplay();
		boolean createshell=false;
		// Either check can set createshell; a shell that exists and is not disposed is reused.
		try
		{
			if(shellsByTag.get(tag)==null)
			{				
				createshell=true;
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if(shellsByTag.get(tag)!=null && shellsByTag.get(tag).isDisposed())
			{				
				createshell=true;
			}
		}
		catch (Exception e)
		{
		}

		/* If the corresponding shell doesn't exist create it */
		if(createshell)
		{
			// The same host request as in showPropertyPage.
			String res=BridgeCommands.callDotNet(CallDotNetCmds.CREATEFEATUREGROUP, String.valueOf(toHostPixels(getMessageAreaHeight())),tag);
			String[] bits=res.split(":");
			String handle=bits[1];
			/* Creating the shell that hosts the feature groups */
			Shell newShell = new ActiveXShell(display, handle, ActiveXShell.sizeChangeType.parentControlsHeight);
			shellsByTag.put(tag, newShell);
			GridLayout layout=new GridLayout(1,false);
			layout.marginWidth=0;
			layout.marginHeight=0;			
			newShell.setLayout(layout);
		}
		else
		{
			// A reused shell is emptied first, so each call rebuilds the whole page.
			Control[] children=shellsByTag.get(tag).getChildren();
			for(Control child: children)
			{
				if(!child.isDisposed())child.dispose();
			}	
		}
		shellsByTag.get(tag).setVisible(false);
		// Order matters here. addFormView adds the header composite as the shell's first child,
		// and createExpandingGroups adds the scrolled group area as the second, which
		// setSettingsEnabled reaches by index. Both get the shell's background.
		addFormView(info, (ActiveXShell)shellsByTag.get(tag), newView, shellsByTag.get(tag).getBackground(), (GridLayout)shellsByTag.get(tag).getLayout());
		createExpandingGroups((ActiveXShell)shellsByTag.get(tag), fgObjects,shellsByTag.get(tag).getBackground(),display,newView);
		// Lays out the shell and all its descendants once the page is complete.
		shellsByTag.get(tag).layout(true, true);
		BridgeCommands.callDotNet(CallDotNetCmds.SELECTPROPERTYPAGETAB,tag);
		ActiveXShell AxShell = (ActiveXShell)shellsByTag.get(tag);
        AxShell.sizeChanged();
        shellsByTag.get(tag).setVisible(true);
	}

	/* True if the selected node has its "playeraction" property set */
	private boolean isPlayerAction()
	{
		// Both predicates read the model tree view's current selection; a selection that is not a
		// PropFeature counts as false.
		Object context = window.getModelTreeView().getContext();
		if(context instanceof PropFeature)
		{
			PropFeature feature = (PropFeature) context;
			if(feature.hasProperty("playeraction"))
			{
				// Without the property, the result is false.
				return feature.getBoolean("playeraction");
			}
		}
		return false;
	}

	/* True if the selected node is a Player */
	private boolean isPlayerFeature()
	{
		Object context = window.getModelTreeView().getContext();
		if(context instanceof PropFeature && ((PropFeature) context).getType().equals("Player"))
		{
			return true;
		}
		return false;
	}

	/* Blocks or unblocks the model tree and all view shells */
	protected void setBlocked(boolean blocked)
	{
		// Blocking disables the tree and every stored shell; unblocking enables them all.
		if(blocked)
		{
			if(modelTreeContainer!=null)
			{
				modelTreeContainer.setEnabled(false);
			}
			for(Shell shell : shellsByTag.values())
			{
				if(shell!=null)
				{
					shell.setEnabled(false);
				}
			}
			// While blocked, the settings shell of a "playeraction" node stays enabled, but its
			// frame export action and group area are disabled.
			if(shellsByTag.get("settings")!=null && isPlayerAction())
			{
				setSettingsEnabled(shellsByTag.get("settings"), false);
			}
			return;
		}
		if(modelTreeContainer!=null)
		{
			modelTreeContainer.setEnabled(true);
		}
		for(Shell shell : shellsByTag.values())
		{
			if(shell!=null)
			{
				shell.setEnabled(true);
			}
		}
		// When unblocking, a Player node or a node marked "playeraction" gets its export action
		// and group area enabled again.
		if(shellsByTag.get("settings")!=null && (isPlayerFeature() || isPlayerAction()))
		{
			setSettingsEnabled(shellsByTag.get("settings"), true);
		}
	}

	protected void enableModelTree()
	{
		// Assumes createModelTree has run; the stored shells are left as they are.
		modelTreeContainer.setEnabled(true);
	}

	/* Keeps the settings shell enabled and toggles the frame export action and the group area */
	private void setSettingsEnabled(Shell shell, boolean enabled)
	{
		// The shell itself is always enabled, so only the action and the group area follow the
		// flag.
		shell.setEnabled(true);
		window.getActionManager().getAction(new CsActionInfo("export_generate_frame")).setEnabled(enabled);
		// Index 1 is the scrolled group area, which showFeatureGroupView adds after the header
		// composite; a shell with fewer children gets only the action change.
		if(shell.getChildren().length >= 2)
		{
			shell.getChildren()[1].setEnabled(enabled);
		}
	}


	/* This handles adding the context dependent form-view, e.g Physics or Materials */
	private void addFormView(FeatureViewInfo info, ActiveXShell wrapper, ViewDescriptor newView, Color bgColor, GridLayout layout)
	{
		// The header composite uses the layout object passed in, which showFeatureGroupView takes
		// from the shell.
		Composite compositeForm=new Composite(wrapper, SWT.NONE);
		compositeForm.setLayout(layout);
		compositeForm.setBackground(bgColor);
		applyLayoutData(compositeForm, true, false);
		CsContentPanel contentpanel= new CsContentPanel();
		CsToolBar toolbar= new CsToolBar("viewtoolbar", CsToolBar.Orientation.HORIZONTAL);
		contentpanel.setHorizontalAlignment(6);
		contentpanel.addWidget(toolbar,1,3);
		contentpanel.resetAlignments();
		contentpanel.setBackgroundColor(new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));

		// A toolbar updater is attached only when the view has both an action manager and a
		// toolbar manager.
		if(newView.getActionManager()!=null && newView.getToolBarManager()!=null)
		{
			newView.setViewToolBarUpdater(new ComAddinViewToolBarUpdater(newView,toolbar));
		}
		// A MaterialBrowserView is then given an updater bound to the form composite, set after
		// the toolbar one.
		if(newView instanceof MaterialBrowserView)
		{
			newView.setViewToolBarUpdater(new ComAddinViewToolBarUpdater(newView,compositeForm));
		}
		if(newView.getIcon()!=null) 
		{
			contentpanel.addWidget(new CsLabel(newView.getIcon()), 1, 0);
		}

		String titleString= FlLocale.getString(newView.getDescription(),true);
		CsLabel titleLabel= new CsLabel(titleString);
		titleLabel.setFont(new FontSpec(getSystemFontName(), 12, 1));
		titleLabel.setBackgroundColor(new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
		contentpanel.setVerticalAlign(1);
		contentpanel.addWidget(titleLabel, 1, 1);
		contentpanel.resetVerticalAlign();

		// The form toolbar copies only the CsMenuAction items of the "settingstoolbar" menu into a
		// new manager under the same name, skipping other item kinds; the form action manager
		// supplies the actions.
		if(info.getFormActionManager()!=null)
		{
			CsToolBar formbar= new CsToolBar("formtoolbar", CsToolBar.Orientation.HORIZONTAL);
			formbar.setBackgroundColor(new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
			contentpanel.setHorizontalAlignment(6);
			contentpanel.addWidget(formbar,1,2);
			contentpanel.resetAlignments();
			CsMenu settingstoolbar = info.getFormToolBarManager().getMenu("settingstoolbar");
			CsToolBarManager formbarmanager= new CsToolBarManager();
			formbarmanager.addToolBar("settingstoolbar");
			CsMenuItem[] items=settingstoolbar.getMenuItems();
			for(CsMenuItem item:items)
			{
				if(item instanceof CsMenuAction)
				{
					formbarmanager.addAction(((CsMenuAction)item).getActionInfo(), "settingstoolbar");
				}
			}
			formbar.setActionManager(info.getFormActionManager());
			formbar.setToolBar("settingstoolbar",formbarmanager);
		}
		// Attaching comes last, so every widget added above goes into the header composite.
		contentpanel.attachToParent(compositeForm);
	}
}
