/*
 * Tree node standing for a macro parameter and carrying the index used to pick a macro argument.
 * Both constructors make a fresh token whose text is the grammar's name for the token type, and
 * dupNode uses the second one so a copy keeps the index.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;


public class CEq_rgltnParam extends CommonTree
{
    private int paramIndx;
    
/*=========================================================================

    Construction & niceness
    
=========================================================================*/

    public CEq_rgltnParam(int ttype, int p)
    {
        token = new CommonToken(ttype,CEq_b_syntax.tokenNames[ttype]);
        paramIndx = p;
    }
        
    public CEq_rgltnParam(int ttype, CEq_rgltnParam p)
    {
        token = new CommonToken(ttype,CEq_b_syntax.tokenNames[ttype]);
        paramIndx = p.paramIndx;
    }
    
    public Tree dupNode()
    {
        // The copy gets a new token of the same type and no children.
        return new CEq_rgltnParam(token.getType(),this);
    }
    
    public int indx()
    {
        return paramIndx;
    }

    public String toString()
    {
        // Prints as # followed by the index, so index 2 shows as #2.
        return "#"+paramIndx;
    }
}
// EOF
