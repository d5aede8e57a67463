package net.sourceforge.lanlalio;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;

import net.sourceforge.lanlalio.A_inForm.CEq_specification;
import net.sourceforge.lanlalio.misc.builders.CEq_perSpecBldr;
import net.sourceforge.lanlalio.misc.io.CEq_cliResults;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/**
 * The CEq_0_cli (... or main) class parses the command-line arguments possibly
 * passed into the application as calling parameters, and possibly launches
 * a GUI (if no specification files are received).
 */
public class CEq_0_cli {
	
	/** The environment listing all general parameters and switches */
	private static final CEq_environment cli_env = CEq_environment.defaultEnv;
	
	/** A set of specifications to be consolidated */
	private static final ArrayList<CEq_specification> spcfctns = new ArrayList<>();

	/** A set of per-specification threads (only in non-GUI mode; only for CEq_environment.batch()) */
	private static final ArrayList<CEq_1_perSpcfctn> perSs = new ArrayList<>();
	
	/** Start-time of application runs (for debug purposes) */
	private static long time = System.currentTimeMillis();
	
	/**
	 * main method. Parses command-line arguments.
	 * Specifications read from mig files are consolidated on their own threads
	 * if their environment is in batch mode, otherwise a GUI is launched for them.
	 * If no mig files are received, the main window is launched on the default environment.
	 * 
	 * @param args The command-line arguments
	 */
	public static void main(String[] args) {
		// Set before any other work so that batch runs never open a display; startGUI switches it
		// back to false before it queues a window.
		System.setProperty("java.awt.headless", "true"); 											//batch neutralises X-windows session
		
		// Every argument is handled before any stage runs. A wrong parameter ends the process
		// here, even if mig files were already read.
		for (String arg : args)																		//First loop through args to configure basic parameters
			process_clArg(arg);
		
		CEq_enums.CEq_STAGES stage = CEq_enums.CEq_STAGES.Arg;
		// A stage switched off ends the run quietly, with no GUI and no output.
		if (!cli_env.doStage(stage)) return;
		if (cli_env.debugProgress()) CEq_feedback.debug("Begin stage " + stage.toString());		// argument marker
		// This is also reached when every mig file named was missing, because a missing file is
		// only reported.
		if (spcfctns.isEmpty()) startGUI(cli_env);													// means 'interactive mode': GUI runs on default CEq_environment cli_env
		else {
			if (cli_env.ppRqstd(stage) && cli_env.batch()) {											// pp of user-defined CEq_environment
			    StringBuilder cliBldr = new StringBuilder();
			    CEq_perSpecBldr.envBld("on command line", cli_env, cliBldr);
			    CEq_feedback.pp(cliBldr.toString());	
			}
			
			stage = CEq_enums.CEq_STAGES.Read;
			if (!cli_env.doStage(stage)) return;
			if (cli_env.debugProgress()) CEq_feedback.debug("Begin stage " + stage.toString());	//file read marker
			
			// Each specification follows its own environment. Batch ones start at once and run
			// side by side, while the others each get a window.
			for (CEq_specification spec : spcfctns) {												// from here on: for each spcfctn, 
				if (spec.env().batch()) {
					CEq_1_perSpcfctn perS = new CEq_1_perSpcfctn(spec);									// consolidate in a new Thread
					perSs.add(perS);
					perS.start();
				}
				else startGUI(spec);
			}
			
			// Results are gathered only after every thread has started. Printing follows the order
			// of the arguments, not the order in which threads finish.
			for (CEq_1_perSpcfctn perS : perSs) 
				if (perS.spcfctn.env().batch()) {
					ArrayList<StringBuilder> ppS = CEq_1_perSpcfctn.wait_cleanup(perS);
					if (!ppS.isEmpty())
						for (StringBuilder str : ppS) 
							if (str.length() > 0) CEq_feedback.pp(str.toString());
					
					CEq_cliResults.output(perS);				// output results
				}
		}
		if (cli_env.debugProgress()) {
			// Sizes are whole MB by integer division, so 1,572,864 bytes shows as 1MB.
			CEq_feedback.debug("\nAll done\n" +
					"@ heap use: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024 + "MB" + 
					" (" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "MB - " + 
					Runtime.getRuntime().freeMemory()/1024/1024 + "MB)" + 
					"\n@ run time: " + (System.currentTimeMillis()-time) + "ms" +
					"\n");
		}
	}
	
	/**
	 * Initialises the main GUI with a CEq_specification.
	 * 
	 * @param spcfctn CEq_specification to consolidate
	 */
	public static void startGUI(CEq_specification spcfctn) {
		// Several windows may be open at once. DISPOSE_ON_CLOSE closes one without ending the JVM
		// while other windows or batch threads still run.
		System.setProperty("java.awt.headless", "false");
		// Swing components are built on the event dispatch thread, not on the caller's thread.
		EventQueue.invokeLater(new Runnable() {					//to start running GUI
			public void run() {
				CEq_0_gui gui = new CEq_0_gui(spcfctn);
				gui.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE); 
				gui.setVisible(true);
			}	
		});		
	}
	
	/** Initialises the main GUI with a basic CEq_environment only.
	 * 
	 * @param env seeding CEq_environment
	 */
	public static void startGUI(CEq_environment env) {
		System.setProperty("java.awt.headless", "false");
		EventQueue.invokeLater(new Runnable() {					//to start running GUI
			public void run() {
				CEq_0_gui gui = new CEq_0_gui(env);
				gui.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE); 
				gui.setVisible(true);
			}	
		});		
	}	
	

	
	/**
	 * Processes commandline argument of main method. [calls CEq_environment.parseArg]
	 * @param arg argument to be processed
	 */
	private static void process_clArg(String arg) {
		// The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
		// whole argument is kept: "a.mig" gives "mig" and "-x" gives "-x". The match is
		// case-sensitive.
		String arg_ext = arg.substring(arg.lastIndexOf('.')+1);	
		if (arg_ext.equals("mig")) {										// i.e. if arg is a filename...
			File file = new File(arg);
			if (file.exists()) spcfctns.add(new CEq_specification(file, cli_env));
			else System.err.println("File doesn't exist: " + arg);
		} else {															// if arg is not a filename, then it must be a normal tuning param
			if (!CEq_environment.parseArg(arg, cli_env)) {
				System.err.println(CEq_environment.cli());
				System.err.println("ERROR: incorrect commandline argument \"" + arg + "\"; see above for accepted args.");
				// One is added to the ordinal so that the exit code is never 0 (ordinal 0 exits
				// with 1).
				System.exit(CEq_feedback.ERR.Unrecognised_symbol.ordinal() + 1);
			}
		}
	}
}
