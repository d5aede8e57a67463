/*
 * A tree node for a formula literal that carries a state and a negation count. negate adds one and
 * indirectify adds two, so the parity of the count gives the role (even mdtr, odd inhb) and any
 * count above one gives indrct order. Domains are appended by addDomain and copied into the
 * inhibition-domain list by noteInhbDom. dupNode goes through the copy constructor, so copying a
 * tree keeps all of these annotations.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.builders.CEq_commonBldr;
import net.sourceforge.lanlalio.misc.builders.CEq_perSpecBldr;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/** helper class representing tree literals while keeping track of negations and domains. */
public class CEq_literalTree extends CommonTree
  {
  private CEq_state     state;
  /**
   * For example, negate followed by indirectify gives 3, which is odd and above one, so role() is
   * inhb and ordr() is indrct.
   */
  private int             ngtnCount = 0;

  private boolean indcr;
  private final   ArrayList<String> domains = new ArrayList();
  private final   List<String> inhbDoms = new ArrayList();
  /**
   * Stays null until refExcl() is first called or a copy is made from a literal that already has
   * one.
   */
  private HashSet<CEq_state>  refExcl = null;


public CEq_literalTree(int ttype, CEq_state stt)
  {
  super();
  // The token text is taken from the generated name table, indexed by token type.
  token  = new CommonToken(ttype, CEq_b_syntax.tokenNames[ttype]);
  state = stt;
  }

/**
 * Gives the copy its own domain, inhibition-domain and reference-exclusion collections, so later
 * changes to the copy do not affect the source.
 */
public CEq_literalTree(int ttype, CEq_literalTree ltrl)
  {
  super();
  token  = new CommonToken(ttype, CEq_b_syntax.tokenNames[ttype]);
  state = ltrl.state;
  ngtnCount=ltrl.ngtnCount;
  indcr = ltrl.indcr;
  for (String ancestor: ltrl.domains)
    addDomain(ancestor);
  inhbDoms.addAll(ltrl.inhbDoms);
  if (ltrl.refExcl != null)
    refExcl = new HashSet(ltrl.refExcl);
  }
@Override public Tree dupNode()
  {
  return new CEq_literalTree(token.getType(), this);
  }

public CEq_enums.RGLTR_ORDR ordr()
  {
  if (ngtnCount <= 1)
    return CEq_enums.RGLTR_ORDR.direct;
  else return CEq_enums.RGLTR_ORDR.indrct;
  }
public CEq_enums.RGLTR_ROLE role()
  {
  if (ngtnCount%2==0)
    return CEq_enums.RGLTR_ROLE.mdtr;
  else return CEq_enums.RGLTR_ROLE.inhb;
  }

public void negate()
  {
  ngtnCount++;
  }
public void indirectify()
  {
  ngtnCount++;
  ngtnCount++;
  }

public void addDomain(String coOwner)
  {
  domains.add(coOwner);
  }
/**
 * Appends rather than replaces, so calling it twice duplicates the entries.
 */
public void noteInhbDom()
  { inhbDoms.addAll(domains); }

public boolean indcr() { return indcr; }
public void confirmIndcr()
  {
  indcr = true;
  }

@Override public String toString() {return state.toString();}

public String   toRgltString()
    {
    StringBuilder domBldr = new StringBuilder();
    // The listed domains depend on role, but the @<...> suffix appears only when domains is
    // non-empty, even when inhbDoms is the list being printed.
    CEq_commonBldr.listBldr(role() == CEq_enums.RGLTR_ROLE.mdtr?domains:inhbDoms, domBldr);
    return CEq_perSpecBldr.rgltrPrefix(role(), ordr())
                        +state().toString()
                        +(domains().isEmpty()?"":"@<"+domBldr.toString()+">");
    }

public CEq_state                state()      {return state;}
public ArrayList<String>        domains()   {return domains;}
public List<String>              inhDoms()   {return inhbDoms;}
/**
 * Created on first access; callers such as setHeadRefExcl add to the returned set directly.
 */
public HashSet<CEq_state> refExcl()
  {
  if (refExcl == null)
    refExcl=new HashSet();
  return refExcl;
  }
  }
