package net.sourceforge.lanlalio.B_inVacuo.symbolic;

import net.sourceforge.lanlalio.A_inForm.CEq_state;

/**
 * The CEq_cmpnt class represents states carrying ("having") 
 * additional information given by the CEq_cmpntPrvnc. Thus, a
 * component consists in a (1.) state of CEq and a (2.) provenance 
 * specification regarding that state, e.g. carrying information on 
 * its mode of formation. For example the state "c1" and its provenance 
 * "\\.3" might constitute the component "c1\\.3". 
 */
public class CEq_cmpnt {
    private CEq_state state = null;
    private CEq_cmpntPrvnc cPrv = null;
    /**
     * Fixed at construction, since state and provenance never change afterwards.
     */
    private String cmpntString = null;

    /**
     * @param stt state whereof the component is formed.
     * @param prv provenance of the state, or null for none.
     */
    public CEq_cmpnt (CEq_state stt, CEq_cmpntPrvnc prv) {
        this.state = stt;
        this.cPrv = prv;
        // A null provenance gives the state's string alone. The supplier getters below then throw
        // NullPointerException, so check nonStatus() first.
        if (cPrv == null) {
            this.cmpntString = this.state.toString();
        } else {
            this.cmpntString = this.state.toString()+this.cPrv.prvncString();
        }
    }

    public CEq_state state() {
        return state;
    }

    public boolean nonStatus() {
        return cPrv == null;
    }

    /**
     * Requires nonStatus() to be false.
     */
    public int maxSpplrs() {
        return cPrv.maxSpplrs();
    }

    public boolean inflOnlySpplrs() {
        return cPrv.inflOnlySpplrs();
    }

    public @Override String toString() {
        return cmpntString;
    }

    /**
     * Identity is the state alone. Two components of one state with different provenance are equal
     * and hash alike, so a set keeps only one of them.
     */
    @Override public int hashCode() {
        return state.hashCode();
    }

    @Override public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CEq_cmpnt other = (CEq_cmpnt) obj;
        if (this.state != other.state && (this.state == null ||
              !this.state.equals(other.state))) {
            return false;
        }
        return true;
    }
}
