package net.sourceforge.lanlalio;

import java.io.File;

/**
 * The CEq_system class holds where the application's files are, and how the graph viewer is started.
 * info/ and lib/ stand beside the jar (or in the classes directory), so they are found from any
 * working directory.
 */
public class CEq_system {

	/** The directory holding the jar or the classes */
	private static final String home = home();
	private static String home() {
		try {
			File src = new File(CEq_system.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return (src.isFile() ? src.getParentFile() : src).getPath() + File.separator;
		} catch (Exception e) {return "";}
	}

	/** Directory of the text info files */
	public static final String info_dir = home + "info" + File.separator;
	/** Directory of the images */
	public static final String lib_dir = home + "lib" + File.separator;

	/** Viewable fractions of the screen height and width that a window may use */
	public static final double vwblH_main = 0.9;
	public static final double vwblW_main = 0.9;

	/** The graph viewer's start class, with its plug-in option */
	private static final String ZGRV_main = "net.claribole.zgrviewer.ZGRViewer";
	private static final String ZGRV_plugin = "-plugin";

	/** Command that opens a dot file in a new viewer process with the CEq plug-in */
	public static String[] ZGRVplugin(String dotFilePath) {
		return new String[] {java(), "-cp", System.getProperty("java.class.path"), ZGRV_main,
		                     ZGRV_plugin, "net.sourceforge.lanlalio.C_inSitu.CEq_zgrviewer", dotFilePath};
	}

	/** Command that opens a dot file in a new viewer process, without plug-in */
	public static String[] ZGRVvanilla(String dotFilePath) {
		return new String[] {java(), "-cp", System.getProperty("java.class.path"), ZGRV_main, dotFilePath};
	}

	private static String java() {return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";}
}
