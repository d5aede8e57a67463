/*
 * A CommonTree node that holds a CEq_normalization in the public field OIentt. Copies share that
 * same normalization object and rebuild their token from the type alone, with the generated token
 * name as its text.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/** AST for normalization */
public class CEq_normalTree extends CommonTree
  {
  /** normalization held by this node */
public CEq_normalization      OIentt;
public CEq_normalTree(int ttype, CEq_normalization normalization)
  {
  token  = new CommonToken(ttype, CEq_b_syntax.tokenNames[ttype]);
  OIentt = normalization;
  }
public CEq_normalTree(int ttype, CEq_normalTree norm)
  {
  token  = new CommonToken(ttype, CEq_b_syntax.tokenNames[ttype]);
  OIentt = norm.OIentt;
  }
@Override public Tree dupNode( ) { return new CEq_normalTree(token.getType(), this); }
  }
