package com.zentaria.widgets;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.UrlUtil;
import com.zentaria.widgets.events.ICsWebBrowserListener;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.recorder.RecorderStringArrayCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.IWebBrowserHandler;
import com.zentaria.widgets.tk.interfaces.ITkWebBrowser;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A widget with an embedded web browser.
 * <p>
 * The widget can be used to display web content.
 * <p>
 * See {@link CsWebBrowser.WebBrowserFunction} for hooks to execute Java code
 * that can be called from the web page.
 */
public class CsWebBrowser extends CsWidget
{
	/** List of web browser listener. */
	private List<ICsWebBrowserListener> listeners = new CopyOnWriteArrayList<ICsWebBrowserListener>();
	/** List holding all registered web browser functions. */
	private List<WebBrowserFunction> functions = new ArrayList<WebBrowserFunction>();

	/**
	 * Pending location to set on the browser, until the browser is actually
	 * created.
	 */
	private String pendingLocation = null;
	
	/**
	 * Pending URL string to set on the browser, until the browser is actually
	 * created.
	 */
	private String pendingUrlString = null;
	private String pendingPage = null;
	private String[] pendingCookie;
	
	public boolean ignoreChanges = false;
	private ITkWebBrowser.ITkURILoader uriLoader;

	/**
	 * Create a new CsWebBrowser.
	 * 
	 * @param tag
	 *            The tag to uniquely identify the widget.
	 */
	public CsWebBrowser(String tag)
	{
		super(tag);
	}

	public CsWebBrowser(String tag, ITkWebBrowser.ITkURILoader uriLoader)
	{
		super(tag);

		this.uriLoader = uriLoader;
	}

	/** {@inheritDoc} */
	@Override
	protected ITkWidget createTkWidget()
	{
		ITkWebBrowser widget = widgetFactory.createWebBrowser();
		widget.setURILoader(uriLoader);
		return widget;
	}

	/** {@inheritDoc} */
	@Override
	protected void applyProperties()
	{
		super.applyProperties();

		// Functions registered before the toolkit widget existed are handed over here.
		for (WebBrowserFunction function : functions)
		{
			getTkBrowser().addFunction(function);
		}

		// In case a location was set before the cs web browser was initialized.
		if (pendingLocation != null)
		{
			loadUrl(pendingLocation);
			pendingLocation = null;
		}
		else if (pendingUrlString != null)
		{
			getTkBrowser().setUrlString(pendingUrlString);
			pendingUrlString = null;
		}
		else if (pendingPage != null)
		{
			getTkBrowser().setPage(pendingPage);
			pendingPage = null;
		}
		
		if (pendingCookie != null)
		{
			// The cookie string is set as one cookie, with its attributes such as a path. The
			// pending cookie is not cleared here.
			URL url = null;
			try
			{
				url = new URL(pendingCookie[1]);
			}
			catch (MalformedURLException e)
			{
				// A bad cookie URL is logged and the cookies are dropped, without failing
				// initialization.
				FlLogger.log("Malformed URL in browser cookie: " + pendingCookie[1]);
			}
			if (url != null)
			{
				getTkBrowser().setCookie(pendingCookie[0], url);
			}
		}
	}

	public boolean hasListeners()
	{
		if (listeners.size() > 0)
			return true;

		return false;
	}
	
	/**
	 * Returns the names of the registered functions.
	 * 
	 * @return Names of registered functions, or <code>null</code> if there are
	 *         none.
	 */
	public String[] getFunctionNames()
	{
		if (functions.size() == 0)
		{
			return null;
		}
		
		String[] functionNames = new String[functions.size()];
				
		for (int i = 0; i < functions.size(); i++)
		{
			functionNames[i] = functions.get(i).getName();
		}
		
		return functionNames;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDisposing()
	{
		super.onDisposing();

		// Remove functions from the widget.
		for (WebBrowserFunction function : functions)
		{
			getTkBrowser().removeFunction(function);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void registerHandlers()
	{
		super.registerHandlers();

		// The handler is installed only while listeners exist; addListener and removeListener
		// switch it on and off later.
		if (listeners.size() > 0)
		{
			getTkBrowser().setHandler(new BrowserHandler());
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void clearHandlers()
	{
		super.clearHandlers();

		getTkBrowser().setHandler((IWebBrowserHandler) null);
	}

	protected ITkWebBrowser getTkBrowser()
	{
		return (ITkWebBrowser) getTkWidget();
	}

	/**
	 * Add a browser listener.
	 * 
	 * @param listener
	 *            A non-<code>null</code> browser listener.
	 * @see ICsWebBrowserListener
	 * @throws NullPointerException
	 *             if the listener is <code>null</code>.
	 */
	public void addListener(ICsWebBrowserListener listener)
	{
		if (listener == null)
		{
			throw new NullPointerException(
					"A web browser listener must not be null");
		}

		// Installed on the first listener only; later additions reuse the same handler.
		if (isInitialized() && listeners.size() == 0)
		{
			getTkBrowser().setHandler(new BrowserHandler());
		}

		listeners.add(listener);
	}

	/**
	 * Remove a browser listener previously added via
	 * {@link #addListener(ICsWebBrowserListener)} method. Passing
	 * <code>null</code> will result in a {@link NullPointerException}.
	 * 
	 * @param listener
	 *            A non-<code>null</code> listener previously added.
	 * @see #addListener(ICsWebBrowserListener)
	 * @throws NullPointerException
	 *             if listener is <code>null</code>.
	 */
	public void removeListener(ICsWebBrowserListener listener)
	{
		if (listener == null)
		{
			throw new NullPointerException(
					"A web browser listener must not be null");
		}

		listeners.remove(listener);

		// Removing the last listener detaches the handler, so further browser events are not
		// forwarded.
		if (isInitialized() && listeners.size() == 0)
		{
			getTkBrowser().setHandler((IWebBrowserHandler) null);
		}
	}

	/**
	 * Only forwards the location change to listeners; it does no localization itself.
	 */
	public void localizeIfNeeded(String locationUrl)
	{
		fireUrlChanged(locationUrl);
	}

	public void notifyPageChanged(String body)
	{
		firePageChanged(body);
	}

	protected void fireUrlChanged(String locationUrl)
	{
		// While events are suspended, notifications are dropped and are not replayed later.
		if (areEventsSuspended())
		{
			return;
		}

		for (ICsWebBrowserListener listener : listeners)
		{
			listener.locationChanged(locationUrl);
		}
	}

	protected void firePageChanged(String body)
	{
		if (areEventsSuspended())
		{
			return;
		}

		for (ICsWebBrowserListener listener : listeners)
		{
			listener.pageChanged(body);
		}
	}

	/**
	 * Register a function that can be executed from a running web page. The
	 * getName method is used to return the name of the function.
	 * 
	 * @param function
	 *            A non-<code>null</code> web browser function to register
	 *            with the widget.
	 */
	private void registerFunction(WebBrowserFunction function)
	{
		if (function == null)
		{
			throw new NullPointerException("The web browser function must not "
					+ "be null.");
		}

		functions.add(function);
		if (isInitialized())
		{
			getTkBrowser().addFunction(function);
		}
	}

	/**
	 * Set the location (page) displayed in the web browser.
	 * 
	 * @param location
	 *            The string representing an URL.
	 */
	public void setLocation(String location)
	{
		if (!isInitialized())
		{
			// Before initialization the value is stored and recorded; a later call replaces it.
			pendingLocation = location;
			
			pendingUrlString = null;
			pendingPage = null;
			
			getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringCommand.RecordingType.SETLOCATION, location), false);
		}
		else
		{
			loadUrl(location);
		}
	}
	
	/**
	 * Sets an urlString
	 * @param urlString
	 */
	public void setUrlString(String urlString)
	{
		if (!isInitialized())
		{
			pendingLocation = null;
			pendingUrlString = urlString;
			pendingPage = null;
			
			getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringCommand.RecordingType.SETURLSTRING, urlString), false);
		}
		else
		{
			getTkBrowser().setUrlString(urlString);
		}
	}
	
	private void loadUrl(String location)
	{
		URL url;

		try
		{
			// A malformed location is logged as a warning and the browser keeps its current page.
			url = UrlUtil.toUrl(location);			
			getTkBrowser().setLocation(url);
			
		} catch (MalformedURLException ex2)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed to create URL from string '"
					+ location + "'.");
		}
	}

	/**
	 * Set a page to display in the web browser.
	 * 
	 * @param page
	 *            The page to display.
	 */
	public void setPage(String page)
	{
		if (!isInitialized())
		{
			pendingPage = page;
			
			pendingLocation = null;
			pendingUrlString = null;
			
			getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringCommand.RecordingType.SETPAGE, page), false);
		}
		else
		{
			getTkBrowser().setPage(page);
		}
	}

	/**
	 * Set if the browser component should ignore user changes.
	 * 
	 * @param ignore
	 *            <code>true</code> to ignore, <code>false</code> to get user
	 *            changes in addition to Java.
	 */
	public void setIgnoreChanges(boolean ignore)
	{
		ignoreChanges = ignore;
	}

	/**
	 * Determine if the browser component should ignore changes or not.
	 * 
	 * @return <code>true</code> to ignore changes, otherwise
	 *         <code>false</code>.
	 */
	public boolean isIgnoreChanges()
	{
		return ignoreChanges;
	}

	/**
	 * Go back (in history) in the web browser. This corresponds to the
	 * back-button in a web browser.
	 */
	public void goBack()
	{
		// Before initialization navigation is only recorded; nothing is queued for
		// applyProperties.
		if (!isInitialized())
		{
			getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringCommand.RecordingType.BACK, ""), false);
		}
		else
		{
			getTkBrowser().goBack();
		}
	}

	/**
	 * Go forward (in history) in the web browser. This corresponds to the
	 * forward-button in a web browser.
	 */
	public void goForward()
	{
		if (!isInitialized())
		{
			getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringCommand.RecordingType.FORWARD, ""), false);
		}
		else
		{
			getTkBrowser().goForward();
		}
	}

	/**
	 * Get the location of the web page currently displayed
	 * <p>
	 * Note that the return may be <code>null</code> if the tk browser was not initialized and no location was previously set. 
	 * <p>Use {@link #getUrlString()} to get a pending urlString set with {@link #setUrlString(String)}
	 * @return The location (URL) or <code>null</code>.
	 */
	public String getLocation()
	{
		if (isInitialized())
		{
			return getTkBrowser().getLocation();
		}
		else
		{
			return pendingLocation;
		}
	}
	
	/**
	 * Get the URL string set with {@link #setUrlString(String)} that has not
	 * yet been applied to the browser.
	 * 
	 * @see #getLocation()
	 * @return The pending URL string or <code>null</code>.
	 */
	public String getUrlString()
	{
		// Holds only the uninitialized value; once applied it is cleared, so this returns null
		// after initialization.
		return pendingUrlString;
	}

	/**
	 * Get the current page of the web browser.
	 * @return The current page.
	 */
	public String getPage()
	{
		if (isInitialized())
		{
			return getTkBrowser().getPage();
		}
		else
		{
			return pendingPage;
		}
	}

	/**
	 * Set cookie to be stored in the client. 
	 * 
	 * @param setCookie
	 *            The cookie to set, i.e,
	 *            name+"="+value+(";"optionalMetaInfo)* non null
	 * @param url
	 *            The URL the cookie belongs to, non null.
	 */
	public void setCookie(String setCookie, URL url)
	{
		if (setCookie == null)
		{
			throw new NullPointerException("The cookie must not be null.");
		}
		if (url == null)	
		{
			throw new NullPointerException("The URL must not be null.");
		}
		if (isInitialized())
		{
			getTkBrowser().setCookie(setCookie, url);
		}
		else
		{
			// Only the last cookie set before initialization is kept.
			pendingCookie = new String[] { setCookie, url.toString() };
			getRecorder().record(new RecorderStringArrayCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
					RecorderStringArrayCommand.RecordingType.COOKIE, new String[] { setCookie, url.toString() }), false);
		}
	}

	/**
	 * Base class for function callbacks executed from the web browser.
	 */
	public static abstract class WebBrowserFunction
	{
		/** Internal function name. */
		private String name = null;

		/**
		 * Constructor of the web browser function.
		 * <p>
		 * The constructor ensures both the browser widget and name of the
		 * function are non <code>null</code>. The function is also immediately
		 * added to the widget when called.
		 * 
		 * @param browserWidget
		 *            A non <code>null</code> browser widget.
		 * @param name
		 *            A non <code>null</code> name.
		 * @throws NullPointerException
		 *             if either of the arguments are <code>null</code>.
		 */
		public WebBrowserFunction(CsWebBrowser browserWidget, String name)
		{
			if (browserWidget == null)
			{
				throw new NullPointerException("The web browser widget must "
						+ "not be null.");
			}

			if (name == null)
			{
				throw new NullPointerException("Function name must not be "
						+ "null.");
			}

			// The name is assigned before registration, so the browser receives the function with
			// its name.
			this.name = name;
			browserWidget.registerFunction(this);
		}

		/**
		 * Get the registered function name.
		 * 
		 * @return The function name.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Invoke the function with the set of parameters. Runtime exceptions
		 * from the internal execute method are logged and <code>null</code>
		 * is returned.
		 * 
		 * @param params
		 *            The set of parameters to pass to the function.
		 */
		public final Object invoke(Object[] params)
		{
			try
			{
				// Runtime exceptions become a logged null result; checked exceptions cannot occur
				// because execute declares none.
				return execute(params);
			}
			catch (RuntimeException re)
			{
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, 
						"Exception while executing browser widget callback.", re);
				return null;
			}
		}

		/**
		 * The function to execute. It will be invoked with the given set of
		 * parameters.
		 * 
		 * @param params
		 *            The set of parameters to pass to the function.
		 */
		protected abstract Object execute(Object[] params);
	}

	private class BrowserHandler implements IWebBrowserHandler
	{
		@Override
		public void onLocationChanged(String url)
		{
			localizeIfNeeded(url);
		}

		@Override
		public void onPageChanged(String body)
		{
			notifyPageChanged(body);
		}
	}

	/**
	 * Returns the cookie set before initialization and clears it.
	 * 
	 * @return The cookie and its URL, or <code>null</code> if none is pending.
	 */
	public String[] takePendingCookie()
	{
		if (pendingCookie == null)
			return null;

		// The clone means the caller owns the returned array; the pending value is cleared so it
		// is handed out once.
		String[] ret = pendingCookie.clone();
		pendingCookie = null;
		return ret;
	}
}
