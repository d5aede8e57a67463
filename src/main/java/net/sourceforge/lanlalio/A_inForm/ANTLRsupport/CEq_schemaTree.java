/*
 * Tree node that carries a CEq_schema object alongside its token. A node built from a token type
 * gets a fresh token named after that type, while dupNode makes a copy holding the same token and
 * schema objects; toString shows the schema's name.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;


public class CEq_schemaTree extends CommonTree
{
    private CEq_schema schema;

/*=========================================================================

    Construction & niceness
    
=========================================================================*/

    public CEq_schemaTree(int ttype, CEq_schema schm)
    {
        token = new CommonToken(ttype,CEq_b_syntax.tokenNames[ttype]);
        schema = schm;
    }
    
    public CEq_schemaTree(CEq_schemaTree node, Token t, CEq_schema schm)
    {
        // The CommonTree copy constructor takes the token and index range from node; the token is
        // then replaced by t.
        super(node);
        token = t;
        schema = schm;
    }
    
    public Tree dupNode()
    {
        // The copy has no children and shares this node's token and schema.
        return new CEq_schemaTree(this,token,schema);
    }
    
    public String toString()
    {
        // Prints the schema's name instead of the token text, so schema must be set.
        return schema.name();
    }
    
    public CEq_schema schema()
    {
        return schema;
    }
}
// EOF
