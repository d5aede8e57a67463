/*
 * A CommonTree node that holds a CEq_spec_inflMdlts value and prints itself with that value's
 * toString. dupNode reuses the same token and modalities object instead of copying them.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_spec_inflMdlts;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/** A tree to represent part of the semantics of spec formula. */
public class CEq_mdltsTree extends CommonTree
  {
private CEq_spec_inflMdlts   mdlts   = null;

public CEq_mdltsTree( int ttype, CEq_spec_inflMdlts m)
  {
  super();
  token  = new CommonToken(ttype, CEq_b_syntax.tokenNames[ttype]);
  mdlts = m;
  }

/**
 * super(node) copies the node's fields, and then the token and modalities are set from the
 * arguments.
 */
public CEq_mdltsTree( CEq_mdltsTree node, Token t, CEq_spec_inflMdlts m)
  {
  super(node);
  token = t;
  mdlts = m;
  }

@Override public Tree dupNode() { return new CEq_mdltsTree(this, token, mdlts); }
@Override public String toString() { return mdlts.toString(); }
public CEq_spec_inflMdlts mdlts() { return mdlts; }
  }
