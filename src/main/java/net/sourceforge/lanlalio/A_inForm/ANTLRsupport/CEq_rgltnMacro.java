/*
 * Stores a regulation macro body with its name and expected argument count, and expands it on use.
 * instance checks the argument count, then dplctInsert rebuilds the body node by node, putting a
 * duplicate of the matching argument wherever a MACRO_PARAM node stands. With noStrong set,
 * RGLT_STRONG wrappers are dropped during expansion.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.antlr.runtime.tree.CommonTree;


public class CEq_rgltnMacro
{
    private String name;
    private CommonTree macro;
    private int arity;

    public CEq_rgltnMacro(CommonTree m, int a, String n)
    {
        macro = m;
        arity = a;
        name = n;
    }

        /*===========================================================================
    
             Basic services
        
        ===========================================================================*/
    
    public int arity()
    {
        return arity;
    }
    
    public CommonTree macro()
    {
        return macro;
    }

    public CommonTree instance(ArrayList<CommonTree> args, boolean noStrong)
    {
        // A wrong argument count is reported as Incorrect_parity, naming the macro, before
        // anything is copied.
        if(args.size() != arity)
            CEq_feedback.exit(CEq_feedback.ERR.Incorrect_parity," in use of regulation macro called @"+name);
        
        return dplctInsert(macro,args,noStrong);
    }
    
    public static CommonTree dplctInsert(CommonTree tree, ArrayList<CommonTree> args, boolean noStrong)
    {
        if(tree == null) return null;
        
        CommonTree dpIns = null;
        
        switch(tree.getToken().getType())
        {
        // macro parameter: substituted by a copy of the matching argument
        case CEq_b_syntax.MACRO_PARAM:
            // Parameter nodes must be CEq_rgltnParam instances; index n selects args.get(n), so
            // index 0 takes the first argument.
            int n = ((CEq_rgltnParam) tree).indx();
            dpIns = CEq_commonTree.dplctTree(args.get(n));
            break;
            
        case CEq_b_syntax.RGLT_ENTT:
            // Only the node itself is duplicated here; children of an RGLT_ENTT node are not
            // carried over.
            dpIns = (CommonTree) tree.dupNode();
            break;
            
        case CEq_b_syntax.RGLT_STRONG:
            // With noStrong set, this node is skipped and its first child is instanced in its
            // place. Any other children are dropped.
            if(noStrong) return dplctInsert((CommonTree) tree.getChild(0),args,noStrong);
            // falls through
        default:
            // Other nodes are duplicated and their children expanded recursively in order; new
            // children go onto the copy, so the stored body gains none.
            dpIns = (CommonTree) tree.dupNode();
            if(tree.getChildren() != null)
                for(CommonTree child : (List<CommonTree>) tree.getChildren())
                dpIns.addChild(dplctInsert(child,args,noStrong));
        }
        
        return dpIns;
    }
}
// EOF
