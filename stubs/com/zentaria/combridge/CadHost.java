/*
 * Stand-in for the CAD host (the CAD program that the add-in runs in, not rebuilt), run as the
 * application "cadhost": it opens the host's window with the panes that the add-in asks for over
 * the bridge (model tree, messages, results), opens the add-in's desktop in that window and then
 * calls the add-in's commands by name, as the host does. Each argument is one command: its name
 * and its arguments, separated by spaces. It prints each command with the add-in's reply and
 * returns the replies. The part the host has open is the file of the option -part (cs.part): the
 * CAD link of the geometry kernel imports it from there.
 */
package com.zentaria.combridge;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.comaddin.ComAddinDesktop;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.clientserver.ClientManagerImpl;
import com.zentaria.nativemph.cad.CadLink;
import com.zentaria.util.application.CsBaseApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CadHost extends CsBaseApplication {

	/** The tag of the add-in's desktop window in the host. */
	public static final String DESKTOP = "cadhost1";

	private Shell window;

	public void doDisplayHelp(StringWriter stringWriter) {
		PrintWriter writer = new PrintWriter(stringWriter);
		writer.println("CAD host: zentaria cadhost [-part <part file>] [\"<command> <argument> ...\"] ...");
		writer.println("Opens the add-in's desktop (tag " + DESKTOP + ") in the host's window, then calls the commands.");
		writer.println();
		writer.println("Example:");
		writer.println();
		writer.println("   zentaria cadhost -part part.x_b GETFLVERSION \"SIZECHANGED modeltree\" \"ADDSAVEDATA " + DESKTOP + " Model1 part.x_b\" STARTNEWANALYSIS");
		writer.println("      \"INVOKEBIDIRANDTRANSFERGEOM " + DESKTOP + "\" \"GETUNITSINCOMSOL " + DESKTOP + "\"");
		writer.close();
		System.out.println(stringWriter.toString());
	}

	protected Object doStart(String[] args) {
		CadLink.setActivePart(System.getProperty("cs.part"));
		// The add-in's desktop is a client: its model changes run through its client manager.
		System.setProperty("cs.client", "true");
		ServiceManager.INSTANCE.registerService(ClientManager.class.getName(), new ClientManagerImpl());
		window = new Shell(Display.getDefault());
		window.setText("CAD host");
		window.setLayout(new FillLayout());
		offerPane("CREATEMPHTREE", "modeltree", "200:220:255");
		offerPane("CREATEMESSAGEAREA", "messages", "400:200");
		offerPane("CREATERESULTSAREA", "results", "400:200");
		window.setSize(1000, 600);
		window.open();

		ComAddinDesktop desktop = new ComAddinDesktop();
		new MphDesktopWindow(DESKTOP, desktop, "Zentaria", null);
		desktop.createModelTree();
		desktop.createOptionalViews();

		String[] replies = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			String[] command = args[i].trim().split(" +");
			replies[i] = BridgeCmdMgr.callJava(command[0], Arrays.copyOfRange(command, 1, command.length));
			System.out.println(args[i] + " -> " + replies[i]);
		}
		return replies;
	}

	/**
	 * A pane of the host's window; the add-in asks for it with the command and gets
	 * "desktop:handle:" followed by the values (background colour, or width and height).
	 */
	private void offerPane(String command, final String handle, final String values) {
		ActiveXShell.setHostWindow(handle, new Composite(window, SWT.BORDER));
		BridgeCmdMgr.addHostCommand(command, new BridgeCommand() {
			public String execute(String... args) {
				return args[0] + ":" + handle + ":" + values;
			}
		});
	}

	protected void doStop() {
		window.dispose();
	}
}
