package com.zentaria.widgets.tk.swt;

import com.zentaria.util.interfaces.IExecuteMethodContributor;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.widgets.tk.interfaces.ITkHyperlink;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

public class SWTHyperlink extends SWTWidget implements ITkHyperlink {

	private String text;
	private boolean wrap = true;
	private String url;
	private boolean underlined = true;
	
	@Override
	protected Control createControl(Composite parent)
	{
		Link link = new Link(parent, (wrap ? SWT.WRAP : SWT.NONE));
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Null or empty URLs make clicks do nothing.
				if (url != null && !"".equals(url)) {
					openUrl(url);
				}
			}
		});
		return link;
	}
	
    public void openUrl(String url) 
    {
        // Without AWT Desktop support each contributor is tried in order until one returns a
        // non-null result.
        if (!Desktop.isDesktopSupported())
        {
            // a Desktop implementation is not supported, let a contributor open the URL
            IExecuteMethodContributor[] executeContributors = PluginUtil.getExtensions("com.zentaria.util.executemethodcontributor", IExecuteMethodContributor.class);
            for (IExecuteMethodContributor contributor : executeContributors)
            {
                Object result = contributor.execute("com.zentaria.client.util.ClientFileUtil.web", new String[] {url});
                if (result != null) break;
            }
        }
        else
        {
        	try 
        	{
	            URI uri = new URI(url);
	            // Malformed URLs and browse failures are ignored silently.
	            Desktop.getDesktop().browse(uri);
        	} 
        	catch (IOException | URISyntaxException e) 
        	{
				//ignore
			}
        }
    }
	
	private Link getLink()
	{
		return (Link) getControl();
	}
	
	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text)
	{
		this.text = text;
		
		// The whole text is wrapped as one link when underlined, so the entire label is clickable.
		getLink().setText(underlined ? "<a>" + text + "</a>" : text);
		getLink().redraw();
		// The parent relayout lets a new text length change the layout.
		getLink().getParent().layout();
	}

	@Override
	public void setWrap(boolean on) {
		// Read only when the control is created, so it must be set before that.
		this.wrap = on;
	}
	
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
 	public String getUrl() {
		return url;
	}

	/**
	 * An SWT link underlines its anchor text only; without underlining the text is shown plain
	 * and is no longer clickable. It is set before the control is made (CsHyperlink sets it as it
	 * makes this widget) and applies to the text set.
	 */
	@Override
	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}
}
