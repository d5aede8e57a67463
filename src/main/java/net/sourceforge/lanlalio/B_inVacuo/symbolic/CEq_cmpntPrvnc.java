/*
 * Value object for a transition provenance: a status, a maximum supplier count and an
 * influence-only flag. Equality compares all three fields, and the hash and both display strings
 * are computed once in the constructor, since the fields are never reassigned.
 */
package net.sourceforge.lanlalio.B_inVacuo.symbolic;

import net.sourceforge.lanlalio.CEq_enums;

public class CEq_cmpntPrvnc {
    private CEq_enums.TRSTN_PRVNC status;
    private int maxSpplrs;
    private boolean inflOnlySpplrs;
    private int hashcode;
    private String prvncString = null;
    private String cmpntPrvncString = null;
    
    public CEq_cmpntPrvnc(CEq_enums.TRSTN_PRVNC stts, int maxSpp, boolean inflOnly){
        this.status = stts;
        this.maxSpplrs = maxSpp;
        this.inflOnlySpplrs = inflOnly;
        if (this.inflOnlySpplrs) {
            // The +1 separates influence-only from plain provenances with the same status and
            // count. Different values can still share a hash, for example count 3 influence-only
            // against count 4 plain, but equals keeps them apart.
            this.hashcode = this.status.hashCode() + this.maxSpplrs + 1;
        } else {
            this.hashcode = this.status.hashCode() + this.maxSpplrs;
        }
        if (this.inflOnlySpplrs) {
            // In Java source "\\." is a backslash and a dot, so count 3 gives \.3 when
            // influence-only and \3 otherwise; CEq_cmpnt appends this to the state name.
            this.prvncString = "\\."+this.maxSpplrs;
        } else {
            this.prvncString = "\\"+this.maxSpplrs;
        }
        // An expct provenance prints as the status alone, without the supplier suffix.
        if (this.status != CEq_enums.TRSTN_PRVNC.expct) {
            this.cmpntPrvncString = this.status.toString()+this.prvncString;
        } else {
            this.cmpntPrvncString = this.status.toString();
        }
    }

    @Override
    public int hashCode() {
        return this.hashcode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CEq_cmpntPrvnc other = (CEq_cmpntPrvnc) obj;
        if(this.status != other.status) {
            return false;
        }
        if(this.maxSpplrs != other.maxSpplrs) {
            return false;
        }
        if(this.inflOnlySpplrs != other.inflOnlySpplrs) {
            return false;
        }
        return true;
    }

    public String prvncString() {
        return prvncString;
    }

    public @Override String toString() {
        return cmpntPrvncString;
    }

    public CEq_enums.TRSTN_PRVNC status() {
        return status;
    }

    public int maxSpplrs() {
        return maxSpplrs;
    }

    public boolean inflOnlySpplrs() {
        return inflOnlySpplrs;
    }

}
