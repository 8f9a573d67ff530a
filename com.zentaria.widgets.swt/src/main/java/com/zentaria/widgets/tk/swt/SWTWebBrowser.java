/*
 * Wraps an SWT Browser, relays page-location events to an IWebBrowserHandler and exposes Java
 * callbacks to page scripts as named BrowserFunctions. createControl decides once whether a
 * Browser exists. On Linux, outside RWT and for non-lib-less applications, without usable WebKit
 * and with no forced load, it shows an error label instead, and browserReady stays false. Every
 * public operation checks browserReady first and then does nothing or returns an empty string.
 * Page text, history and cookies go through WidgetProxy.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.WebKitUtil;
import com.zentaria.widgets.CsWebBrowser;
import com.zentaria.widgets.tk.actionhandlers.IWebBrowserHandler;
import com.zentaria.widgets.tk.interfaces.ITkWebBrowser;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SWTWebBrowser extends SWTWidget implements ITkWebBrowser {

 private IWebBrowserHandler handler = null;
 private LocationListener locationListener = null;
 /**
  * Maps each function name to the BrowserFunction made for it, so removeFunction can find and
  * dispose it by name.
  */
 private Map<String, BrowserFunction> functions = new HashMap<String, BrowserFunction>();

 /**
  * Set only in createControl, and only when a Browser was made; until then getBrowser returns
  * null.
  */
 private boolean browserReady = false;
 /**
  * Read in createControl, so setUriLoader must be called before the control is created to take
  * effect.
  */
 private ITkURILoader uriLoader;
 
 @Override
 protected Control createControl(Composite parent) {
  Control control = null;
  // Without a usable WebKit on Linux, show an error label instead of the browser
  if (!SystemUtil.isRWT() && SystemUtil.isLinux && !SystemUtil.isLibLessApplication() && !WebKitUtil.isWebKitAvailable(true) && !SystemUtil.forceLoadSwtBrowser()) {
   Composite composite2 = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.verticalSpacing = 0;
   composite2.setLayout( layout );
   GridData labelLayoutData = new GridData( SWT.CENTER, SWT.TOP, true, true);
   Label label = new Label(composite2, SWT.WRAP);
   label.setText(FlLocale.getString("Failed_to_start_web_browser_libwebkitgtk-1"));
   label.setLayoutData(labelLayoutData);
   composite2.layout(true);
   control = composite2;
  } else {
   final Browser browser = new Browser(parent, SWT.NONE);
   if(uriLoader != null) {
    WidgetProxy.getWidgetProxy().addUriLoaderToBrowser(browser, uriLoader);
   }
   control = browser;
   browserReady = true;
  }
  return control;
 }

 public void setUriLoader(ITkURILoader l) {
  this.uriLoader = l;
 }
 
 private Browser getBrowser() {
  if(browserReady) {
   return (Browser) getControl();
  } else {
   return null;
  }
 }
 public void setHandler(IWebBrowserHandler handler) {
  if(!browserReady) {
   return;
  }
  // The LocationRelay is made once and reused. It is added when going from no handler to a handler
  // and removed when going back to none, so setHandler(a), setHandler(b), setHandler(null)
  // registers it once and removes it once.
  if(handler != null && locationListener == null) {
   locationListener = new LocationRelay();
  }
  if(this.handler == null && handler != null) {
   getBrowser().addLocationListener(locationListener);
  } else if(this.handler != null && handler == null) {
   getBrowser().removeLocationListener(locationListener);
  }
  this.handler = handler;

 }

 /**
  * Forwards changing as type 0 and changed as type 1, the codes fireLocation switches on.
  */
 private class LocationRelay implements LocationListener {

  public void changing(LocationEvent event) {
   notifyLocation(0, event.location);
  }

  public void changed(LocationEvent event) {
   notifyLocation(1, event.location);
  }

 }

 private void notifyLocation(int type, String location) {
  fireLocation(type, location);
 }

 // type 0: location is about to load, type 1: location has changed
 protected void fireLocation(int type, String location) {
  // Nothing is sent without a handler, and a type other than 0 or 1 is ignored.
  if (handler != null && browserReady) {
   switch (type) {
   case 0:
    handler.locationChanging(location);
    break;
   case 1:
    handler.onLocationChanged(location);
    break;
   }
  }
 }

 public void addFunction(final CsWebBrowser.WebBrowserFunction function) {
  if(!browserReady) {
   return;
  }
  final String name = function.getName();
  // Arguments from the page script go straight to the function's invoke, and its return value is
  // handed back to the script.
  functions.put(name, new BrowserFunction(getBrowser(), name) {
   public Object function(Object[] arguments) {
    return function.invoke(arguments);
   }
  }
  );
 }

 public void removeFunction(CsWebBrowser.WebBrowserFunction function) {
  if(!browserReady) {
   return;
  }
  String name = function.getName();
  // An unknown name removes nothing and disposes nothing.
  BrowserFunction f = functions.remove(name);
  if(f != null) {
   f.dispose();
  }
 }

 public String getUrl() {
  if(!browserReady) {
   return "";
  }
  return getBrowser().getUrl();
 }

 public void setUrl(URL url) {
  if(!browserReady) {
   return;
  }
  try {
   getBrowser().setUrl(url.toString());
  } catch(SWTError swte) {
   FlException fl = new FlException("Failed_to_start_web_browser");
   fl.appendMessage(("See_ZENTARIA_Knowledge_Base_entry_1178_for_possible_actions"));
   fl.setStackTrace(swte.getStackTrace());
   throw fl;
  }
 }

 public void setUrl(String url) {
  if(!browserReady) {
   return;
  }
  try {
   // Same as the URL form, but the string is passed on as given.
   getBrowser().setUrl(url);
  } catch(SWTError swte) {
   FlException fl = new FlException("Failed_to_start_web_browser");
   fl.appendMessage(("See_ZENTARIA_Knowledge_Base_entry_1178_for_possible_actions"));
   fl.setStackTrace(swte.getStackTrace());
   throw fl;
  }
 }

 public String getPage() {
  if(!browserReady) {
   return "";
  }
  return WidgetProxy.getWidgetProxy().getBrowserPage(getBrowser());
 }

 public void setHtml(String text) {
  if(!browserReady) {
   return;
  }
  getBrowser().setText(text);
 }

 public String getCookie(String key, URL url) {
  if(!browserReady) {
   return "";
  }
  return WidgetProxy.getWidgetProxy().getCookie(key, url);
 }

 public void setCookie(String cookie, URL url) {
  if(!browserReady) {
   return;
  }
  WidgetProxy.getWidgetProxy().setCookie(cookie, url);
 }

 public void goBack() {
  if(!browserReady) {
   return;
  }
  WidgetProxy.getWidgetProxy().browserBack(getBrowser());
 }

 public void goForward() {
  if(!browserReady) {
   return;
  }
  WidgetProxy.getWidgetProxy().browserForward(getBrowser());
 }

 public void printPage() {
  if(!browserReady) {
   return;
  }
  // Runs the page's own window.print through a javascript: URL passed to execute.
  getBrowser().execute("javascript:window.print();");  //$NON-NLS-1$
 }

 // The members below give the interface's other names to the members above.

 @Override
 public String getLocation() {
  return getUrl();
 }

 @Override
 public void setLocation(URL url) {
  setUrl(url);
 }

 @Override
 public void setUrlString(String pendingUrlString) {
  setUrl(pendingUrlString);
 }

 @Override
 public void setPage(String pendingPage) {
  setHtml(pendingPage);
 }

 @Override
 public void setURILoader(ITkURILoader uriLoader) {
  setUriLoader(uriLoader);
 }
}
