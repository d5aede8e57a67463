/*
 * Static recursive operations on ANTLR CommonTree formula trees whose leaves are CEq_literalTree
 * nodes, recognised by token type RGLT_ENTT. Whole-tree walks copy or compare trees. Other walks
 * push information down to the literals: negate swaps operator tokens and raises negation counts,
 * indirectify raises them by two, and addDomain, noteInhbDom and confirmIndcr record domains or
 * flags. A private head-position walker visits only literals under disjunctions or left of an
 * inhibition; it backs the getHead* queries and setHeadRefExcl and reports any other node through
 * CEq_feedback.exit.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 *  holds operations on CommonTree's
 */
public class CEq_commonTree
{

/**
 * negate installs these shared instances on the nodes it rewrites, so those nodes do not get their
 * own token copies.
 */
public static final CommonToken cnjToken    = new CommonToken(CEq_b_syntax.RGLT_CNJNCT,  "&");
public static final CommonToken dsjToken    = new CommonToken(CEq_b_syntax.RGLT_DSJNCT,  ":");
public static final CommonToken sqncToken   = new CommonToken(CEq_b_syntax.SUBJ_SQNC,  " ");
public static final CommonToken altToken    = new CommonToken(CEq_b_syntax.SUBJ_ALT,  ":");
public static final CommonToken outerToken  = new CommonToken(CEq_b_syntax.OUTER);
public static final CommonToken innerToken  = new CommonToken(CEq_b_syntax.INNER);
public static final CommonToken inhbToken   = new CommonToken(CEq_b_syntax.RGLT_INHBTN,  "|--");
public static final CommonToken parallelToken = new CommonToken(CEq_b_syntax.COL_SEP,  "|");
public static final CommonToken actToken    = new CommonToken(CEq_b_syntax.PSTV,   "+");
public static final CommonToken rprToken    = new CommonToken(CEq_b_syntax.NGTV,   "-");
public static final CommonToken deferredToken=new CommonToken(CEq_b_syntax.DEFERRED,   "");



public static boolean stateEqualTrees( CommonTree one
                                     , CommonTree two
                                     )
  {
  // Trees match when both are null, or when every node agrees on token type and child count and
  // literals in the same position hold equal states; token text and the other literal fields are
  // not compared.
  if (one == null && two == null)
    return true;
  else if (  one == null ||
             two == null ||
             one.getToken().getType() != two.getToken().getType() ||
             one.getChildCount()      != two.getChildCount()
          )
    return false;
  else if (one.getToken().getType() == CEq_b_syntax.RGLT_ENTT) // literal
    return ((CEq_literalTree ) one)
              .state()
           .equals(((CEq_literalTree) two).state());
  else if (one.getChildren() == null)
    return true;
  else
    {
    Iterator<CommonTree> ones = ((List<CommonTree>) one.getChildren()).iterator();
    Iterator<CommonTree> twos = ((List<CommonTree>) two .getChildren()).iterator();

    // The equal child counts checked above guarantee that twos has an element for every element of
    // ones.
    while (ones.hasNext())
      if (!stateEqualTrees(ones.next(), twos.next()))
        return false;
    return true;
    }
  }

/** deep duplication of AST */
public static CommonTree dplctTree(CommonTree tree)
  {
  if (tree == null)
    return null;

  // dupNode copies only this node; for a CEq_literalTree the override also carries over its state,
  // counts, domains and reference exclusions.
  CommonTree dplct = (CommonTree) tree.dupNode();

  if (tree.getChildren() != null)
    for (CommonTree child: (List<CommonTree>) tree.getChildren())
      dplct.addChild(dplctTree(child));
  return dplct;
  }

/** deep duplication of AST that replaces each inhibition ('|--') by its
 *  left operand.
 */
public static CommonTree dplctPstv(CommonTree tree)
  {
  // An inhibition node is dropped and replaced by a copy of its left operand; for example (a |--
  // b) & c becomes a & c.
  if (tree == null)
    return null;
  else if (tree.getType() == CEq_b_syntax.RGLT_INHBTN) // inhibition
    return dplctPstv((CommonTree) tree.getChild(0));
  else
    {
    CommonTree dplct = (CommonTree) tree.dupNode();
    if (tree.getChildren() != null)
      for (CommonTree child: (List<CommonTree>) tree.getChildren())
        dplct.addChild(dplctPstv(child));
    return dplct;
    }
  }

/** negates a tree: swaps conjunctions and disjunctions, negates literals,
 *  and turns an inhibition into a disjunction of its negated left operand
 *  and its indirectified right operand.
 */
public static void negate(CommonTree tree)
  {
  if (tree == null)
    return;
  // The operator is swapped first and its children are negated afterwards by the loop below; for
  // example a & b becomes ¬a : ¬b.
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_CNJNCT:   tree.token = dsjToken  ; break; // conjunction
    case CEq_b_syntax.RGLT_DSJNCT:   tree.token = cnjToken  ; break; // disjunction
    // a |-- b becomes ¬a : indirect(b); it returns early so the loop below does not negate the
    // operands a second time.
    case CEq_b_syntax.RGLT_INHBTN: // inhibition
      if (tree.getChildCount() != 2)
        CEq_feedback.exit( CEq_feedback.ERR.Internal_error_nonBinary_inhibition
                         , "Please report this error"
                          +" and the circumstances to"
                          +" the maintainer of LanlaLio.");
      tree.token = dsjToken  ;
      negate( (CommonTree) tree.getChild(0));
      indirectify((CommonTree) tree.getChild(1));
      return;
    // A literal only gets one more negation; its children are not visited.
    case CEq_b_syntax.RGLT_ENTT: // literal
      ((CEq_literalTree) tree).negate();
      return;
    default:
      CEq_feedback.exit( CEq_feedback.ERR.Internal_error_not_desugared_tree
                       , "Please report this error"
                        +" and the circumstances to"
                        +" the maintainer of LanlaLio.");
    }

  // Only conjunctions and disjunctions reach this point, so each of their children is negated
  // exactly once.
  if (tree.getChildren() != null)
    for (CommonTree child: (List<CommonTree>) tree.getChildren())
      negate(child);
  }
/** locates the leaves of the tree, and indirectifies their modalities */
public static void indirectify(CommonTree tree)
  {
  if (tree == null)
    return;
  switch (tree.getToken().getType())
    {
    // Adding two to the negation count keeps the literal's role (parity) and makes its order
    // indirect.
    case CEq_b_syntax.RGLT_ENTT:
      ((CEq_literalTree) tree).indirectify();
      break;
    // Only the first child of a strong node is visited.
    case CEq_b_syntax.RGLT_STRONG:
      indirectify((CommonTree)tree.getChildren().get(0));
      break;
    default:
      if (tree.getChildren() != null)
        for (CommonTree child: (List<CommonTree>) tree.getChildren())
          indirectify(child);
      break;
    }
  }
/** adds a domain to the leaves in a tree */
public static void addDomain(CommonTree tree, String coOwner)
  {
  if (tree == null)
    return;
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_ENTT:
      ((CEq_literalTree) tree).addDomain(coOwner);
      break;
    // As in indirectify, only the first child of a strong node receives the domain.
    case CEq_b_syntax.RGLT_STRONG:
      addDomain((CommonTree)tree.getChildren().get(0), coOwner);
      break;
    default:
      if (tree.getChildren() != null)
        for (CommonTree child: (List<CommonTree>) tree.getChildren())
          addDomain(child, coOwner);
      break;
    }
  }
/**
 * Copies each reachable literal's current domains into its inhibition-domain list, so addDomain
 * calls must come first to be captured. It stops at INFL_MDLTS_SPCFD nodes and follows only the
 * left operand of inhibitions and strong nodes.
 */
public static void noteInhbDom(CommonTree tree)
  {
  if (tree == null)
    return;
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_ENTT:
      ((CEq_literalTree) tree).noteInhbDom();
      break;
    case CEq_b_syntax.INFL_MDLTS_SPCFD:
      return;
    case CEq_b_syntax.RGLT_INHBTN:
    case CEq_b_syntax.RGLT_STRONG:
      noteInhbDom((CommonTree)tree.getChild(0));
      break;
    default:
      if (tree.getChildren() != null)
        for (CommonTree child: (List<CommonTree>) tree.getChildren())
          noteInhbDom(child);
      break;
    }
  }

/** sets the indcr flag on all literals of the tree */
public static void confirmIndcr(CommonTree tree)
  {
  if (tree == null)
    return;
  // Unlike the other walks, this one also descends into a literal's children.
  if (tree.getToken().getType() == CEq_b_syntax.RGLT_ENTT)
      ((CEq_literalTree) tree).confirmIndcr();
  if (tree.getChildren() != null)
    for (CommonTree child: (List<CommonTree>) tree.getChildren())
      confirmIndcr(child);
  }

/** if the current node is an inhibition, returns its right operand; if it
 *  has exactly one child, returns that child; null otherwise. */
public static CommonTree getInhibition(CommonTree tree)
  {
  // This looks only at the given node and never searches deeper; for example a |-- b yields b.
  if (tree == null)
    return null;
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_INHBTN:
      return (CommonTree) tree.getChild(1);
    default:
      if (tree.getChildren() != null)
        if (tree.getChildren().size() == 1)
          return (CommonTree) tree.getChild(0);
        else return null;
      else return null;
    }
  }

/** callback interface for traversing head-positions in head-normal-form */
private interface hpCallback { public void callback( CEq_literalTree hp); }

/** traverses head positions in head-normal-form */
private static void traverseHeadPstns( CommonTree    tree
                                     , hpCallback    hp
                                     )
  {
  // Walks disjunctions fully and follows the left operand of an inhibition; for example (a : b)
  // |-- c visits a and b but not c. Any other operator, such as a conjunction, is reported as an
  // error with its source position.
  if (tree == null)
    return;
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_ENTT:
      hp.callback((CEq_literalTree) tree);
      break;
    case CEq_b_syntax.RGLT_DSJNCT:
      if (tree.getChildren() != null)
        for (CommonTree child: (List<CommonTree>) tree.getChildren())
          traverseHeadPstns(child, hp);
      break;
    case CEq_b_syntax.RGLT_INHBTN:
      traverseHeadPstns((CommonTree) tree.getChild(0), hp);
      break;
    default:
      CEq_feedback.exit( CEq_feedback.ERR.Illegal_headNF
                       , tree.getLine()
                       , tree.getCharPositionInLine()
                       , "Ranges, conditional expressions, and complements must be"
                        +" in head-normal form:\n"
                        +"* only states and disjunctions, possibly to the left of an |-- or a (macro) exclude.");
    }
  }
/** returns all states in head positions */
public static HashSet<CEq_state> getHeadStates(CommonTree tree)
  {
  // A set is used, so literals with the same state are counted once.
  final HashSet<CEq_state> stts = new HashSet();
  hpCallback hpStts = new hpCallback()
    { public void callback(CEq_literalTree hp)
        { stts.add(hp.state() ); }
    };
  traverseHeadPstns(tree, hpStts);
  return stts;
  }
public static HashSet<CEq_instance> getHeadInsts(CommonTree tree)
  {
  final HashSet<CEq_instance> insts = new HashSet();
  hpCallback hpInsts = new hpCallback()
    { public void callback(CEq_literalTree hp)
        { insts.add(hp.state().instnc()); }
    };
  traverseHeadPstns(tree, hpInsts);
  return insts;
  }
/** returns all domains of the literals in head positions.  */
public static ArrayList<String> getHeadDomains(CommonTree tree)
  {
  // A list is used, so domains keep their visiting order and duplicates are kept.
  final ArrayList<String> doms = new ArrayList();
  hpCallback hpDoms = new hpCallback()
    { public void callback(CEq_literalTree hp)
        { doms.addAll(hp.domains()); }
    };
  traverseHeadPstns(tree, hpDoms);
  return doms;
  }
/**
 * Adds every element of re to each head literal's reference-exclusion set; refExcl() creates that
 * set if it is missing.
 */
public static void setHeadRefExcl(CommonTree tree, final HashSet<CEq_state> re)
  {
  hpCallback hpREset = new hpCallback()
    { public void callback(CEq_literalTree hp)
        { hp.refExcl().addAll(re); }
    };
  traverseHeadPstns(tree, hpREset);
  }
public static HashSet<CEq_state> getHeadRefExcl(CommonTree tree)
  {
  final HashSet<CEq_state> refExcl = new HashSet();
  hpCallback hpREget = new hpCallback()
    { public void callback(CEq_literalTree hp)
        { refExcl.addAll(hp.refExcl()); }
    };
  traverseHeadPstns(tree, hpREget);
  return refExcl;
  }
/**
 * Collects inhibition domains from every literal in the whole tree, not only from head positions,
 * keeping duplicates in traversal order.
 */
public static ArrayList<String> getInhibDoms (CommonTree tree)
  {
  ArrayList<String> rngs = new ArrayList<>();
  gatherInhibDoms(tree, rngs);
  return rngs;
  }

private static void gatherInhibDoms(CommonTree tree, ArrayList<String> accmltr)
  {
  if (tree == null)
    return;
  switch (tree.getToken().getType())
    {
    case CEq_b_syntax.RGLT_ENTT:
      accmltr.addAll(((CEq_literalTree) tree).inhDoms());
      break;
    default:
      if (tree.getChildren() != null)
        for (CommonTree child: (List<CommonTree>) tree.getChildren())
          gatherInhibDoms(child, accmltr);
    }
  }
/**
 * False if a MACRO_PARAM or RGLT_STRONG node occurs anywhere in the tree. A null tree counts as
 * rangable.
 */
public static boolean rangable(CommonTree tree)
  {
  if (tree == null)
    return true;
  else
    switch (tree.getToken().getType())
      {
      case CEq_b_syntax.MACRO_PARAM:
      case CEq_b_syntax.RGLT_STRONG:
        return false;
      default:
        {
        // Because &= does not short-circuit, every child is checked even after one has made the
        // result false.
        boolean cnj = true;
        if (tree.getChildren() != null)
          for (CommonTree child: (List<CommonTree>) tree.getChildren())
            cnj &= rangable(child);
        return cnj;
        }
      }
  }

/**
 * All members are static, so the class is never instantiated.
 */
private CEq_commonTree() {}


}
