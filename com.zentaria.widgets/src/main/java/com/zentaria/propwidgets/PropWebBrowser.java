/*
 * Read-only wrapper that shows a property's text in a browser widget, as an HTML page, as a
 * location or as an error page. getContent takes the display formatter's output, or the raw string
 * when that is null, and trims it. applyToWidget picks the display mode from the shape of that
 * text. On RWT, non-empty text that is not a full page goes straight to setUrlString. Elsewhere it
 * must parse as a URL with a host part or a file URL. applyUpdate is empty, so the property is
 * never written from here.
 */
package com.zentaria.propwidgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.UrlUtil;
import com.zentaria.widgets.CsWebBrowser;
import com.zentaria.widgets.CsWidget;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/*-
 * Property wrapper for a web browser.
 */
public class PropWebBrowser extends PropWidgetBase
{
   /**
    * A widget used for displaying HTML content
    */
   private CsWebBrowser browser = null;
   
   /**
    * A widget in interactive mode ignores local content set
    */
   private boolean interactive = false;

   /**
    * Constructor
    * @param selection The selection used for model look-up.
    * @param interactive Widget behavior, interactive or not
    */
   public PropWebBrowser(String selection, boolean interactive)
   {
      super(selection);
      this.interactive = interactive;
      // Selection "help" gives the tag "help_browser".
      setTag(getSelection() + "_browser");
   }

   /**
    * Constructor
    * @param selection The selection used for model look-up.
    */
   public PropWebBrowser(String selection)
   {
      this(selection, false);
   }

   @Override
   public CsWidget getWidget()
   {
      if (browser == null)
      {
         browser = new CsWebBrowser(getTag());
         browser.setIgnoreChanges(interactive);
         // A blank page is shown until applyToWidget supplies content.
         browser.setPage("<html>\n</html>");
      }
         
      return browser;
   }

   @Override
   protected void applyToWidget()
   {
      if (browser != null)
      {
         if (getProperty2() != null)
         {
            String content = getContent();
            
            // Both checks are case-sensitive and run on the trimmed text, so "<HTML>...</HTML>"
            // goes down the URL path instead.
            if (content.startsWith("<html>") && content.endsWith("</html>"))
            {
               // Content is a complete HTML page
               browser.setPage(content);
            }
            else if (content.length() > 0)
            {
               // Off RWT the text is parsed here; on RWT it is handed to the browser without any
               // check.
               if (!SystemUtil.isRWT())
               {
                  String location = null;

                  // Try the URL as given first, then its encoded form
                  for (int i = 0; i < 2; ++i)
                  {
                     try
                     {
                        // Pass 0 parses the text as given; pass 1 tries UrlUtil's encoded form; if
                        // both throw, location stays null.
                        URL url = (i == 0) ?  new URL(content) :  UrlUtil.toEncodedUrl(content);

                        // Holds the authority (host and port), not the protocol; a non-empty value
                        // means the URL string is used as it is.
                        String scheme = url.getAuthority();
                        if(url.getPath() != null)
                        {
                           if (scheme != null && scheme.length() > 0){
                              location = url.toString();
                           } else if(url.getProtocol().equals("file")) {
                              // A file URL without a host is passed through URI before use.
                              location = new URI(url.toExternalForm()).toString();
                           }
                        }

                        // Leaves the loop after the first successful parse even when neither case
                        // set location, so the encoded form is not tried and the error page
                        // follows.
                        break;
                     }
                     catch (MalformedURLException | URISyntaxException exc)
                     {
                        // Continue to next iteration, try encoded URL or fail
                     }
                  }

                  if (location != null)
                  {
                     browser.setLocation(location);
                  }
                  else
                  {
                     // Show message if page has some text
                     String err = FlLocale.getErrorString("Illegal_URL_x#" + content);
                     // Text that yields no location is shown as a red inline error message.
                     browser.setPage("<html>"+ 
                           "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>" +
                           "<span style=\"color:red; font-family: Verdana,Arial,Helvetica;font-size: 10pt;\">" +
                           err + "</span>" +
                           "</html>");
                  }
               } else {
                  browser.setUrlString(content);
               }
            }
            else
            {
               // Empty content, including text that was only whitespace before trimming, gets the
               // same error page.
               String err = FlLocale.getErrorString("Illegal_URL_x#" + content);
               browser.setPage("<html>"+ 
                           "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>" +
                           "<span style=\"color:red; font-family: Verdana,Arial,Helvetica;font-size: 10pt;\">" +
                     err + "</span>" +
                     "</html>");
            }
         }
         else
         {
            // With no property bound, the page is blanked.
            browser.setPage("<html>\n</html>");
         }
      }
      
      applyTooltip(browser);
   }

   protected String getContent()
   {
      String content = null;

      if (getProperty2().getAnnotations().hasDisplayFormatter())
      {
         content = getProperty2().getAnnotations().getDisplayFormatter().getString(getProperty2().getContainer());
      }

      if (content == null)
      {
         content = getProperty2().getString();
      }

      // Trimming lets leading or trailing whitespace pass the HTML tag checks and count toward the
      // empty test.
      return content.trim();
   }
   
   @Override
   protected void applyUpdate()
   {
   }
}
