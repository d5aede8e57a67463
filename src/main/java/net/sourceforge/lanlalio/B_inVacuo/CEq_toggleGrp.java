/*
 * An equilibrium built directly from a given set of equilibrium sets, with empty prevent and
 * collapse sets.
 */
package net.sourceforge.lanlalio.B_inVacuo;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_equilibrium;

public class CEq_toggleGrp extends CEq_equilibrium{
    
    public CEq_toggleGrp(Set<Set> es){
        super.eqs = es;
        super.preventEqs = new HashSet();
        super.collapsEqs = new HashSet();
    }

}
