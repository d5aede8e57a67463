/*
 * Stand-in for the graph viewer's application: only what this project's callers use, written from
 * those callers, and a main that shows one .dot file.
 */
package net.claribole.zgrviewer;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Shows one .dot file in one window, optionally with a plug-in:
 * ZGRViewer [-plugin &lt;plugin class&gt;] &lt;file.dot&gt;
 */
public class ZGRViewer {
	private final GraphicsManager grMngr = new GraphicsManager();
	private LogicalStructure lstruct = null;
	private File lastFileOpened = null;

	public static void main(String[] args) {
		String pluginClass = null, path = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-plugin") && i + 1 < args.length) {pluginClass = args[++i];}
			else {path = args[i];}
		}
		if (path == null) {
			System.err.println("usage: ZGRViewer [-plugin <plugin class>] <file.dot>");
			System.exit(1);
		}
		final String pc = pluginClass;
		final File file = new File(path);
		SwingUtilities.invokeLater(() -> new ZGRViewer(file, pc));
	}

	/** The plug-in hears 1 (view ready), 3 (frame ready), 0 (graph loaded), 5 (title set). */
	private ZGRViewer(File file, String pluginClass) {
		Plugin plugin = null;
		if (pluginClass != null) {
			try {
				plugin = (Plugin) Class.forName(pluginClass).getConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				System.err.println("cannot start plug-in " + pluginClass + ": " + e);
				System.exit(1);
			}
			plugin.setApplication(this);
		}
		grMngr.createView("");
		if (plugin != null) {plugin.eventOccured((short) 1);}
		else {grMngr.getView().setListener(new ZgrvEvtHdlr(this, grMngr), 0);}
		if (plugin != null) {plugin.eventOccured((short) 3);}
		lastFileOpened = file;
		try {
			GraphLoader.load(file, grMngr);
			lstruct = grMngr.lstruct;
		} catch (IOException e) {
			System.err.println("cannot read " + file + ": " + e.getMessage());
		}
		if (plugin != null) {plugin.eventOccured((short) 0);}
		grMngr.getView().setTitle(file.getName());
		if (plugin != null) {plugin.eventOccured((short) 5);}
		grMngr.getView().getFrame().setVisible(true);
	}

	public GraphicsManager getGraphicsManager() {return grMngr;}

	/** Null until a graph is loaded. */
	public LogicalStructure getLogicalStructure() {return lstruct;}

	/** The file given on the command line, as given. */
	public File getLastFileOpened() {return lastFileOpened;}
}
