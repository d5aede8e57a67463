/** The MIG lexer: punctuation by rule, keywords from NAME through a table. Every token type the
 *  walkers know is defined here, so that ANTLR numbers them in the same (alphabetical) order. */
lexer grammar CEq_a_symbols;

tokens {
	// keywords (spelt in kwds below; CHMSTRY, CONNECT, CSTN, MDTN and RGLTN, which no rule uses, are not) and tree-node types
	ABSTR; APPEAR; APPEAR_OK; APPRX; CATGRS; CHANGE; CHANGE_OK; CHANNEL; CHMSTRY; CHRNT; CIRCLR;
	COND; CONNECT; CSLSS; CSTN; DEFAULT; DEFERRED; DFLT; DGRM; DGRM_FILTER; DNMC; DRCT; EMPTY;
	ENDCOND; ENDOGENIC; ENDPT; ENTT; EQUAL; EXCL; EXOGENIC; EXO_INF; EXPIRE; EXPLCT; EXTRINSIC;
	FILTER; FIXED; FIXPOINT; FLTR; GREAT_FP; IGNORE; IMPLCT; INCIDENTL; INCOM; INDRCT; INFL;
	INFL_CNDNSD; INFL_MDLTS_CNDNSD; INFL_MDLTS_SPCFD; INHB; INNER; INSTNTTN; INTRINSIC; LEAST_FP;
	MACRO_PARAM; MAX; MDTN; MDTR; MIN; MIXED; MUTEXCL; NONE; NON_RGLT; NON_SUBJ; NO_INCOM; NO_OUTGO;
	OI_RGLT; OI_SUBJ; OK; OUTER; OUTGO; OUTTAKE_CLSE; OUTTAKE_OPEN; PREINHB; PULL; PUSH; PUSHPULL;
	QUOTTN; RCTN; RESID; RESIDTN; RGLT; RGLTN; RGLT_ENTT; SCHM; SCHM_CNDNSD; SCHM_MDLTS_SPCFD; SEED;
	SEED_CNDNSD; SILENCE; SINK; SITU; SLTN; SLVNT; SPPRSS; SRCE; STPWS; STT_REPT; SUBJ; SUBJ_ENTT;
	SUBJ_SQNC; SUPPLY; TRMNTN; VANISH; VANISH_OK; WARN_MISS; WELLFND;
}

@header {
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.HashMap;

import net.sourceforge.lanlalio.misc.io.CEq_feedback;
}

@members {
	/** keyword spellings: the CEq_enums constant where one matches, else the token name */
	private static final HashMap<String, Integer> kwds = new HashMap<String, Integer>();
	static {
		String[] k = {
			"apprx","APPRX", "endpt","ENDPT", "cslss","CSLSS",
			"push","PUSH", "pull","PULL", "pushpull","PUSHPULL",
			"stpws","STPWS", "dyn","DNMC", "max","MAX", "supply","SUPPLY",
			"intrnsc","INTRINSIC", "incdntl","INCIDENTL", "extrnsc","EXTRINSIC",
			"chrnt","CHRNT", "mixed","MIXED",
			"empty","EMPTY", "fixed","FIXED", "appear","APPEAR", "appearOK","APPEAR_OK",
			"vanish","VANISH", "vanishOK","VANISH_OK", "change","CHANGE", "changeOK","CHANGE_OK",
			"mdtr","MDTR", "inhb","INHB", "direct","DRCT", "indrct","INDRCT",
			"rction","RCTN", "slvent","SLVNT", "srce","SRCE", "sink","SINK", "subj","SUBJ",
			"incom","INCOM", "outgo","OUTGO", "noIncom","NO_INCOM", "noOutgo","NO_OUTGO",
			"expct","EXPLCT", "dynmc","DNMC", "impct","IMPLCT",
			"default","DEFAULT", "dflt","DFLT", "sltn","SLTN",
			"seed","SEED", "silence","SILENCE", "expire","EXPIRE",
			"filter","FILTER", "mutExcl","MUTEXCL", "preinhb","PREINHB", "warnMiss","WARN_MISS",
			"resid","RESID", "none","NONE", "least","LEAST_FP", "great","GREAT_FP"
		};
		try {
			for (int i = 0; i < k.length; i += 2)
				kwds.put(k[i], CEq_a_symbols.class.getField(k[i+1]).getInt(null));
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** any lexical error ends the run via CEq_feedback.exit() */
	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, e.line, e.charPositionInLine, getErrorMessage(e, tokenNames));
	}
}

NAME		: ('a'..'z'|'A'..'Z'|'_') NAME_char*
			  { Integer t = kwds.get(getText()); if (t != null) $type = t; } ;
fragment
NAME_char	: 'a'..'z'|'A'..'Z'|'0'..'9'|'_' ;
NMBR		: '0'..'9'+ ;

ACTV_OPEN	: '{' ;
ACTV_CLSE	: '}' ;
PAR_OPEN	: '(' ;
PAR_CLSE	: ')' ;
SQNC_OPEN	: '[' ;
SQNC_CLSE	: ']' ;
GRT_THN		: '>' ;
GRT_EQ		: '>=' ;
LSS_THN		: '<' ;
LSS_EQ		: '<=' ;
COL_SEP		: '|' ;
RGLT_INHBTN	: '|--' ;
RANGE		: '--' ;
PSTV		: '+' ;
NGTV		: '-' ;
RGLT_CNJNCT	: '&' ;
RGLT_DSJNCT	: ':' ;
RGLT_STRONG	: '!' ;
RGLT_INDRCT	: '^' ;
SUBJ_ALT	: '%' ;
DOT			: '.' ;
COMMA		: ',' ;
SHARP		: '#' ;
MACRO		: '@' ;
ASSIGN		: '=' ;
LVLING		: '/' ;
SNTNC_CLSE	: ';' ;

COMMENT_OPEN: '//' ~('\n'|'\r')* {$channel=HIDDEN;} ;
SPACE		: ' '  {$channel=HIDDEN;} ;
TAB			: '\t' {$channel=HIDDEN;} ;
CR			: '\r' {$channel=HIDDEN;} ;
NL			: '\n' {$channel=HIDDEN;} ;
