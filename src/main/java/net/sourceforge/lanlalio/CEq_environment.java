/*
 * Holds the run-time options as boolean flag arrays indexed by enum ordinals, plus a few scalar
 * settings, and turns command-line arguments into them. The private constructor builds the shared
 * defaultEnv, and parseArg changes whichever environment it is given, one argument per call,
 * reporting whether it recognised the argument. Some accessors combine several flags rather than
 * reading one slot. Static helpers read the build tag and info texts from files under
 * CEq_system.info_dir, and a few arguments print one of these and end the JVM.
 */
package net.sourceforge.lanlalio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;

import net.sourceforge.lanlalio.misc.io.CEq_feedback;
import net.sourceforge.lanlalio.misc.io.Files;

public class CEq_environment implements Cloneable {
	/**
	 * Returns the text after the last colon on the first line of revision.txt, so "Revision: 42"
	 * gives " 42" with its leading space. A missing or unreadable file, or an empty one (readLine
	 * gives null and substring then throws), yields "<unrevisioned>".
	 */
	private static String revision(){
		try {
			File rev_file = new File(CEq_system.info_dir+"revision.txt");
			if(!rev_file.exists() || !rev_file.canRead()){
				return "<unrevisioned>";
			}
			BufferedReader rdr = new BufferedReader(new FileReader(rev_file));
			String rev = rdr.readLine();
			rdr.close();
			return rev.substring(rev.lastIndexOf(':')+1);
		}
		catch (Exception e) {
			return "<unrevisioned>";
		}
	}

	/**
	 * Worked out once, when the class is loaded, so later changes to revision.txt are not seen.
	 */
	public static final String build = "LanlaLio v2.5." + revision();
	public static String about(){
		return Files.getContents(new File(CEq_system.info_dir+"about.txt"));
	}

	public static String cli(){return Files.getContents(new File(CEq_system.info_dir+"help.txt"));}
	public static String license(){return Files.getContents(new File(CEq_system.info_dir+"license.txt"));}
	public static String libraries(){return Files.getContents(new File(CEq_system.info_dir+"libraries.txt"));}
	public static String plugin(){return Files.getContents(new File(CEq_system.info_dir+"plugin.txt"));}
	public static String mig(){return Files.getContents(new File(CEq_system.info_dir+"mig.txt"));}

	/**
	 * Each array has one slot per constant of its enum and is read by ordinal, so each length must
	 * match the enum's size.
	 */
	private boolean [] doStage      = new boolean[CEq_enums.CEq_STAGES.values().length];
	private boolean [] doEq         = new boolean[CEq_enums.GRPING.values().length];
	private boolean [] doModel      = new boolean[CEq_enums.CEq_MODELS.values().length];
	public  boolean [] doSys      = new boolean[CEq_enums.CEq_SYNC.values().length];
	private boolean [] ppRqstd      = new boolean[CEq_enums.CEq_STAGES.values().length];
	private boolean [] show         = new boolean[CEq_enums.CEq_INFO.values().length];
	private boolean [] doNorm       = new boolean[CEq_enums.NORM.values().length];
	private boolean strictSlvnt;
	private boolean onlyDrctSust;
	/**
	 * Null means not in batch mode. An empty set means batch mode with no formats named.
	 */
	private HashSet<String> outformats = null;
	private int crossmax = Integer.MAX_VALUE;

	public static final String isHelp       = "help";
	public static final String isVer        = "version";
	public static final String isLic        = "license";
	public static final String isLibs       = "libraries";
	public static final String batchPrefix  = "batch";
	public static final String dgrmPrefix   = "dgrm";
	public static final String noEqPrefix   = "noEq";
	public static final String indrctSustStr= "sustainIndirect";
	public static final String normPrefix   = "norm";
	public static final String showPrefix   = "show";
	public static final String ppPrefix     = "cert";
	public static final String strictStr    = "strictSlvnt";
	public static final String crossmaxPrefix = "crossmax";
	public static final String haltPrefix   = "halt";

	/**
	 * Argument suffixes: "=1" is stripped before matching, and any argument ending in "=0" is
	 * dropped.
	 */
	public static final String isTrue = "=1";
	public static final String isFalse = "=0";

	public static final CEq_environment defaultEnv = new CEq_environment();
	/**
	 * Not copied by clone or by the public constructor, so each such instance starts with it
	 * false.
	 */
	private boolean cascRqstd = false; // Controls casc auto-on, but doesn't change default behaviour.
	/**
	 * Defaults: every stage runs, only the Min, Max, tgA and tgI groupings are on, Casc is the
	 * only model, no normalisation flags, every sync except supp and nsync, no info shown, no
	 * certificates, non-strict solvent, direct sustain only.
	 */
	private CEq_environment(){
		for(CEq_enums.CEq_STAGES stg:CEq_enums.CEq_STAGES.values()){doStage[stg.ordinal()] = true;}
		for(CEq_enums.GRPING sust:CEq_enums.GRPING.values()){
			doEq[sust.ordinal()] = (sust==CEq_enums.GRPING.Min || sust==CEq_enums.GRPING.Max
			                        || sust==CEq_enums.GRPING.tgA || sust==CEq_enums.GRPING.tgI);
		}
		for(CEq_enums.CEq_MODELS c_m:CEq_enums.CEq_MODELS.values()){doModel[c_m.ordinal()] = (c_m==CEq_enums.CEq_MODELS.Casc);}
		for(CEq_enums.NORM n:CEq_enums.NORM.values()){doNorm[n.ordinal()] = false;}
		for(CEq_enums.CEq_SYNC sys:CEq_enums.CEq_SYNC.values()){doSys[sys.ordinal()] = (sys!=CEq_enums.CEq_SYNC.supp && sys!=CEq_enums.CEq_SYNC.nsync);}
		for(CEq_enums.CEq_INFO info:CEq_enums.CEq_INFO.values()){show[info.ordinal()] = false;}
		for(CEq_enums.CEq_STAGES stg:CEq_enums.CEq_STAGES.values()){ppRqstd[stg.ordinal()] = false;}
		strictSlvnt = false;
		onlyDrctSust = true;
	}
	/**
	 * Keeps the given arrays without copying, so the caller still shares them. outformats stays
	 * null and crossmax stays at Integer.MAX_VALUE.
	 */
	public CEq_environment(boolean [] doSt,boolean [] doE,boolean [] doM,boolean [] doN,boolean [] doSy,boolean [] ppR,boolean [] doSh,boolean strSlv,boolean onlyDrctSustain) {
		doStage = doSt;
		doEq = doE;
		doModel = doM;
		doNorm = doN;
		doSys = doSy;
		ppRqstd = ppR;
		show = doSh;
		strictSlvnt = strSlv;
		onlyDrctSust = onlyDrctSustain;
	}
	/**
	 * Copies the arrays so that later parseArg calls on the copy leave the source alone.
	 * outformats, crossmax and cascRqstd are not carried over.
	 */
	@Override public CEq_environment clone() {
		return new CEq_environment(doStage.clone(),doEq.clone(),doModel.clone(),doNorm.clone(),doSys.clone(),
		                           ppRqstd.clone(),show.clone(),strictSlvnt,onlyDrctSust);
	}
	public boolean doStage(CEq_enums.CEq_STAGES stg) {return doStage [stg.ordinal()];}
	public boolean doEq(CEq_enums.GRPING sust) {return doEq [sust.ordinal()];}
	public boolean doModel(CEq_enums.CEq_MODELS mdl) {return doModel [mdl.ordinal()];}
	/**
	 * AlgDNF counts as chosen when it was set or when FullDNF was not set, and FullDNF is its
	 * opposite. With neither set, AlgDNF is true. With only FullDNF set, FullDNF is true. With
	 * both set, AlgDNF wins.
	 */
	public boolean doNorm(CEq_enums.NORM n) {
		switch(n){
		case AlgDNF:
			return (doNorm[CEq_enums.NORM.AlgDNF.ordinal()] || !doNorm[CEq_enums.NORM.FullDNF.ordinal()]);
		case FullDNF:
			return (!doNorm(CEq_enums.NORM.AlgDNF));
		default:
			return doNorm[n.ordinal()];
		}
	}
	/**
	 * A stage's certificate counts as requested when asked for that stage or when the Certificates
	 * info is shown.
	 */
	public boolean ppRqstd(CEq_enums.CEq_STAGES stg) {return ppRqstd [stg.ordinal()] || show(CEq_enums.CEq_INFO.Certificates);}
	public boolean batch(){return outformats!=null;}
	public boolean show(CEq_enums.CEq_INFO info) {return show [info.ordinal()];}
	/**
	 * Progress output is reported only in batch mode, even if Progress is shown.
	 */
	public boolean debugProgress() {return show(CEq_enums.CEq_INFO.Progress) && batch();}
	public boolean strictSlvnt(){return strictSlvnt;}
	public boolean onlyDrctSust(){return onlyDrctSust;}
	public int crossmax() {return crossmax;}
	public HashSet<String> outformats(){return outformats;}
	/**
	 * Tries the forms in a fixed order and returns true once one is consumed. A prefix whose
	 * remainder names no enum constant falls through to the later checks and, if none match,
	 * returns false.
	 */
	public static boolean parseArg(String arg,CEq_environment env){
		// Applies to any text, even an unknown option, so "whatever=0" still returns true.
		if(arg.endsWith(isFalse)){
			// Arguments set to false are accepted and ignored
			return true;
		}
		if(arg.endsWith(isTrue)){arg = arg.substring(0,arg.length()-isTrue.length());}
		// "batch" alone turns on batch mode. "batchPDF" also adds "pdf", and a repeated format is
		// absorbed by the set.
		if(arg.startsWith(batchPrefix)){
			arg = arg.substring(batchPrefix.length());
			if(env.outformats==null){env.outformats = new HashSet<String>();}
			if(!arg.isEmpty()){env.outformats.add(arg.toLowerCase());}
			return true;
		}
		if(arg.startsWith(dgrmPrefix)){
			arg = arg.substring(dgrmPrefix.length());
			for(CEq_enums.CEq_MODELS mdl:CEq_enums.CEq_MODELS.values()){
				if(arg.equals(mdl.toString())){
					env.doModel[mdl.ordinal()] = true;
							// Sync models and Casc record that Casc was wanted. CstnSS turns Casc
							// off only if nothing has asked for it yet. "dgrmCstnSS" alone leaves
							// Casc off, but "dgrmCstnSS dgrmCasc" ends with both on.
							switch(mdl){
							case SyncNode:
							case SyncEq:
							case SyncNoMax:
							case Casc:
								env.cascRqstd = true;
							break;
							case CstnSS:
								if(!env.cascRqstd){
									env.doModel[CEq_enums.CEq_MODELS.Casc.ordinal()] = false;
								}
							break;
							default:break;
							}
					return true;
				}
			}
		}
		// Only Max and Min can be switched off here. Any other name falls through.
		if(arg.startsWith(noEqPrefix)) {
			arg = arg.substring(noEqPrefix.length());
			if(arg.equals(CEq_enums.GRPING.Max.toString())){env.doEq[CEq_enums.GRPING.Max.ordinal()] = false; return true;}
			if(arg.equals(CEq_enums.GRPING.Min.toString())){env.doEq[CEq_enums.GRPING.Min.ordinal()] = false; return true;}
		}
		if(arg.equals(indrctSustStr)) {env.onlyDrctSust = false; return true;}
		if(arg.startsWith(normPrefix)){
			arg = arg.substring(normPrefix.length());
			for(CEq_enums.NORM norm:CEq_enums.NORM.values()){
				if(arg.equals(norm.toString())){
					env.doNorm[norm.ordinal()] = true;
					return true;
				}
			}
		}
		if(arg.startsWith(showPrefix)){
			arg = arg.substring(showPrefix.length());
			for(CEq_enums.CEq_INFO info:CEq_enums.CEq_INFO.values()){
				if(arg.equals(info.toString())){
					env.show[info.ordinal()] = true;
					return true;
				}
			}
		}
		if(arg.startsWith(ppPrefix)){
			arg = arg.substring(ppPrefix.length());
			for(CEq_enums.CEq_STAGES stg:CEq_enums.CEq_STAGES.values()){
				if(arg.equals(stg.toString())){
					env.ppRqstd[stg.ordinal()] = true;
					return true;
				}
			}
		}
		if(arg.equals(strictStr)){
			env.strictSlvnt = true;
			return true;
		}
		// "crossmax50" sets 50. Zero or a negative value is kept after the warning. "crossmax=5"
		// reaches parseInt as "=5", fails, and goes to CEq_feedback.exit.
		if(arg.startsWith(crossmaxPrefix)) {
			try{
				env.crossmax = Integer.parseInt(arg.substring(crossmaxPrefix.length()));
				if(env.crossmax<=0) {
					CEq_feedback.warning("You have chosen a crossmax that allows situations with\n"+
					                     "more than "+Integer.MAX_VALUE+" sub-problems to be pursued. Such\n"+
					                     "situations may or may not fail, and fails may or may not happen\n"+
					                     "silently. The computation may also take inordinate amounts of\n"+
					                     "time or memory. You requested it, though, and you are in charge.");
				}
				return true;
			}catch(Exception e){CEq_feedback.exit(CEq_feedback.ERR.CEqUI_environment_error,"The value given to crossmax, "+
			                                     arg.substring(crossmaxPrefix.length())+", is not an integer.");
			}
		}
		// Clears the flag of the stage after the named one, so the named stage still runs. Naming
		// the last stage changes nothing but is still accepted.
		if(arg.startsWith(haltPrefix)){
			arg = arg.substring(haltPrefix.length());
			for(CEq_enums.CEq_STAGES stg:CEq_enums.CEq_STAGES.values()){
				if(arg.equals(stg.toString())){
					if(stg.ordinal()+1 <CEq_enums.CEq_STAGES.values().length){
						env.doStage[stg.ordinal()+1] = false;
					}
					return true;
				}
			}} if(arg.equals(isHelp)) {
				CEq_feedback.pp(Files.getContents(new File(CEq_system.info_dir+"help.txt")));
				System.exit(0);
			} if(arg.equals(isVer)) {CEq_feedback.pp(build);
			System.exit(0);
		} if(arg.equals(isLic)) {
			CEq_feedback.pp(license());
			System.exit(0);
		} if(arg.equals(isLibs)) {
			CEq_feedback.pp(libraries());
			System.exit(0);
		}
		// Reached for unrecognised arguments and for prefixed ones whose remainder matched no
		// name.
		return false;
	}
}
