package net.sourceforge.lanlalio;

/** high-level enums & fixed strings reused across application */
public interface CEq_enums {
	/** compartment flags for internal usage */
	public static final int intraCompart = 0, interCompart=1;
	
	/**
	 * All the stages the program goes through to consolidate a specification.
	 */
	enum CEq_STAGES {Arg, Read, Lex, Symb, Mdlt, Strong, Inhib, Linear, Elem, Vacuo, Stch, Dgrm, Eq, Sys, Phys}
		
	/**
	 * Models that can be requested.
	 */
	enum CEq_MODELS {Casc, SyncNode, SyncEq, SyncNoMax, CstnSS}
	
	/**
	 * What kind of information is represented.
	 */
	enum CEq_INFO {Progress, Certificates, Uniform}								//io

			
	/**
	 * Includes strings corresponding to all grouping requests.
	 */
	enum GRPING 	{Min, AdH, Max, Int, 
					/**
					 * Either tgI or tgA turns on toggle grouping. Declaration order also fixes the
					 * order in which groupings are built into output, since printing walks
					 * GRPING.values().
					 */
					tgI, tgA;
	}
	
	/** Residue validation options */
	enum RESID_VLDTN {none, least, great}
	/** Procedure options to check for modulation at the endpoints of a causation */
	enum MDLT_ENDPT {apprx, endpt, cslss}
	/** semantical interaction of modulator: intrinsic, incidental, extrinsic. */
	enum MDLT_RGSEM {intrnsc, incdntl, extrnsc}
	/** 4 possible {<,>} - {reference state position, stoichiometric position} states */
	enum MDLT_PRVSTAT {leftLss, leftGrt, rightLss, rightGrt}
	/** Provenance options of a modulation */
	enum MDLT_PRVNC {stpws, stat, dyn}
	/** Coherence of an instance: coherent or mixed */
	enum MDLT_CHRNC {chrnt, mixed} 
	
	/** Expected change of solvent states of an instance between source and sink */
	enum MDLT_SLVNT {empty, fixed, appear, appearOK, vanish, vanishOK, change, changeOK}
	enum MDLT_TRSEM {push,pull,pushpull}						//product determines substrate | substrate determines product | circular

	/** Role of an influence: subject or regulator. */
	enum INFL_ROLE 		{subj,rglt}
	/** Polarity: positive or negative. */
	enum PLRT 			{pstv,ngtv}
	/** transition stoichiometry structure: uniform wrt stoichiometry or not */
	enum INFL_STCH		{uniform,stchstc}
	/** 2 roles for regulators, stimulator mediators and inhibitors */
	enum RGLTR_ROLE		{mdtr,inhb}
	/** Order of regulation: direct or indirect */
	enum RGLTR_ORDR		{direct,indrct}
	/** Is this transition property linked to substrate or to solvent? */
	enum TRSTN_SBST 	{rction,slvent}
	/** Provenance of transition components. */
	enum TRSTN_PRVNC 	{expct,dynmc,impct}	
	/** Includes strings corresponding to the 2 sides of the interfascia.  */
	enum FASCIA			{intrnl,extrnl}	
	/** Endpoints of a causation: source and sink. */
	enum ENDPTS 		{srce,sink}
	/** Operational or latent status. */
	enum OPRTN_STATUS 	{oprtnl,latent}
	enum STRCTRL_STATUS {incld,mExcl,inhbt,inchr;}
	/** Node connection direction: incoming or outgoing */
	enum NODE_CNNCT 	{incom,outgo}											//diagram
	/** Connection types: standard or non-standard */
	enum CNNCTN_TYPE 	{standard,nonStand}
	/** Normalisation options */
	enum NORM 			{AlgDNF, FullDNF, ExpandNone, ExpandAll, KeepAll, PreemptInhib, KeepEqCstns}
	/** Diagram vertex types: standard or seed. */
	enum VERTEX 		{std, seed}
	
	// synchronisation - values ***********************
	/** Synchronisation roles of diagram nodes. */
	enum CEq_SYNC 		{xhst, nsync, rchbl, 
						supp, trgt, intr}
	/** 3 options in how to coordinate the sequence of 'e-grps' in the context of a synchronised system */
	enum SYNC_COE 		{ortho, intlv, rcncl}
	/** proposed sys def according to different requirements */
	enum SYNC_MAX		{cmpct, dsprs, cmbnt}
	/** Possibilities inside a synchronised system */ 
	enum OI_ENTT 		{outer, inner, entt}
}
