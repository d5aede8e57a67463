/*
 * Stand-in for the graph viewer's plug-in interface: the two methods the stand-in host calls on
 * this project's plug-in (C_inSitu/CEq_zgrviewer).
 */
package net.claribole.zgrviewer;

/**
 * A plug-in of the viewer. The host builds it with its public no-argument constructor, calls
 * setApplication, then eventOccured with 1 (view ready), 3 (frame ready), 0 (graph loaded) and
 * 5 (title set), in that order.
 */
public interface Plugin {
	void setApplication(ZGRViewer application);
	void eventOccured(short event);
}
