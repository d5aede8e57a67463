package net.sourceforge.lanlalio.misc.io;

import net.sourceforge.lanlalio.CEq_1_perSpcfctn;

/**
 * The CEq_feedback class is where every message of the application goes out:
 * results and certificates to stdout, progress, warnings and errors to stderr.
 * The exit methods end the process with the error's ordinal()+1, so that the exit code is never 0;
 * on a window's consolidation thread they end that thread only, and the window shows the error.
 */
public class CEq_feedback {

	/** The fatal errors; ordinal()+1 is the process exit code */
	public enum ERR {
		File_or_generic_error, Unrecognised_symbol, CEqUI_environment_error, Syntax_error,
		Internal_syntax_error, Inheritance_error, Undeclared_name, Repeat_sustainer, Repeat_declaration,
		Internal_error_in_MIG_schema, Thread_execution_exception, Modality_range_mismatch,
		Internal_error_not_desugared_tree, Internal_error_nonBinary_inhibition, Incorrect_parity,
		Illegal_name, Illegal_headNF, Combinatorial_explosion
	}

	/** Progress trace (callers gate it); spec threads call it side by side */
	public static synchronized void debug(String s) {System.err.print(s + "\n");}

	/** Pretty-prints results and certificates */
	public static synchronized void pp(String s) {System.out.println(s);}

	/** A non-fatal message; the run goes on */
	public static synchronized void warning(String s) {System.err.println("WARNING: " + s);}

	/** A modality set twice: reported, not refused */
	public static synchronized void repeatMdlt(String mdlt, int line, int pos) {
		warning("line " + line + ":" + pos + " modality " + mdlt + " is set more than once; the last setting holds.");
	}

	/** Ends a window's (non-batch) consolidation thread in place of the process; its text is the printed one */
	public static class Exit extends RuntimeException {
		Exit(String txt) {super(txt);}
		@Override
		public String toString() {return getMessage();}
	}

	/** Prints the error and ends the process with err.ordinal()+1, or a window's consolidation thread with Exit */
	public static void exit(ERR err, String msg) {
		String txt = "ERROR: " + err.name().replace('_', ' ') + ": " + msg.stripLeading();
		synchronized (CEq_feedback.class) {
			System.out.flush();
			System.err.println(txt);
		}
		if (Thread.currentThread() instanceof CEq_1_perSpcfctn perS && !perS.spcfctn.env().batch()) throw new Exit(txt);
		System.exit(err.ordinal() + 1);
	}

	public static void exit(ERR err, Exception e) {exit(err, e.toString());}

	/** As exit(ERR,String), at a source position line:pos */
	public static void exit(ERR err, int line, int pos, String msg) {exit(err, "line " + line + ":" + pos + ": " + msg);}
}
