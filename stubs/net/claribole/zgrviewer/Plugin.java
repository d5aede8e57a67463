/*
 * Stand-in for the graph viewer's plug-in interface: the methods this project's plug-in
 * (C_inSitu/CEq_zgrviewer) implements, written from that caller.
 */
package net.claribole.zgrviewer;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * A plug-in of the viewer. The host builds it with its public no-argument constructor, calls
 * setApplication, then eventOccured with 1 (view ready), 3 (frame ready), 0 (graph loaded) and
 * 5 (title set), in that order.
 */
public interface Plugin {
	void setApplication(ZGRViewer application);
	void terminate();
	void loadPreferences(Hashtable settings);
	Hashtable savePreferences();
	void showSettings();
	String getAuthor();
	String getName();
	String getVersion();
	URL getURL();
	Image getModeIcon();
	boolean hasMode();
	void enterMode();
	void exitMode();
	String[] getDisabledModes();
	void eventOccured(short event);
}
