/*
 * Carries a specification's name, its text and its environment, plus three optional sustain texts.
 * The string constructor takes all the texts directly and leaves pathname null. The file
 * constructor derives the name and directory from the file and reads its contents, leaving the
 * sustain texts null.
 */
package net.sourceforge.lanlalio.A_inForm;

import java.io.File;

import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.io.Files;

/*
 * A specification, built either from a specification file or directly from strings.
 */

public class CEq_specification {

	private String name = null;
	private String pathname = null;
	private String spcfctnText = null;
	private String alwaysSustText = null;
	private String transitorySustText = null;
	private String neverSustText = null;
	private CEq_environment env = null;
	
	public CEq_specification(String nm, String spcfctn, String alwaysSust, String transitorySust,
			String neverSust, CEq_environment env) {
		
		name = nm;
		spcfctnText = spcfctn;
		alwaysSustText = alwaysSust;
		transitorySustText = transitorySust;
		neverSustText = neverSust;
		this.env = env;
	}
	
	public CEq_specification(File file, CEq_environment env) {
		
		// Specification name (file name without its four-character extension).
		name = file.getName().substring(0, file.getName().length() - 4);
		
		// Specification pathname.
		String absolute = file.getAbsolutePath();
		// Strips the name and the extension but keeps the trailing separator, e.g.
		// "/d/grammar.txt" gives "/d/".
		pathname = absolute.substring(0, absolute.length() - name.length() - 4);
		
		// Specification text.
		spcfctnText = Files.getContents(file);
		
		// Read-in environment.
		this.env = env;
	}
	
	public String name() {return name;}
	public String pathname() {return pathname;}
	public String spcfctnText() {return spcfctnText;}
	public String alwaysSustText() {return alwaysSustText;}
	public String transitorySustText() {return transitorySustText;}
	public String neverSustText() {return neverSustText;}
	public CEq_environment env() {return env;}
}
