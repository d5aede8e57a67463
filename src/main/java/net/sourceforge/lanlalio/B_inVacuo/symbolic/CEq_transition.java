package net.sourceforge.lanlalio.B_inVacuo.symbolic;

import java.util.HashMap;
import java.util.HashSet;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * A transition built from one elementary influence. After consolidate it holds the following, per
 * endpoint, each in operational and latent sets: vacuole components, possible in-situ components
 * and inhibitors. It also holds a structural status.
 */
public class CEq_transition implements Comparable<CEq_transition>
{
    /* Representation: Sets of key 'entities' (compoments, states, etc) are
     * to be represented in an array subdivided first by endpoint
     * (source vs. sink), then by provenance or regulator order, and finally
     * by the operational status of these entities within the transition.
     */
    private CEq_elemtrInfl         infl;
    // The influence that is consolidated by this transition
    transitionBasis                basis;
    // interface to parent that provides low-level methods for consolidation    
    private int                    id;
    // the transition uses this to keep transitions distinct.
    private boolean                seeded = false;
    // boolean indicating whether this transition is a seeded instance.
    private boolean[]              isPoI = new boolean[CEq_enums.ENDPTS.values().length];
    // per-endpoint flag, set by cnfrmPoI
    private HashSet<CEq_cmpnt>[][][]   vacuoCmpnts 
        // Components located in the vacuole (before decomposition) and 
        // co-located with the transition (i.e. potentially in complex with)
        // its associated modulators (ignoring their activity)
        = new HashSet[CEq_enums.ENDPTS.values().length][CEq_enums.
                        TRSTN_PRVNC.values().length][CEq_enums.OPRTN_STATUS.values().length];

    private HashSet<CEq_cmpnt>[][]  possblSituCmpnts // components which could co-localise with the transition during its 'enablance'
        // that are not already present in the vacuole
        = new HashSet[CEq_enums.ENDPTS.values().length][CEq_enums.OPRTN_STATUS.values().length];
    private HashSet<CEq_state>[][][]
                                   inhbtrs  // inhibitor states per endpoint, regulator order and operational status
         = new HashSet[CEq_enums.ENDPTS.values().length][CEq_enums.RGLTR_ORDR.values().length][CEq_enums.OPRTN_STATUS.values().length];
      
    /*
     * A final designation of invalidity is described in strctrl_status.
     */
    private CEq_enums.STRCTRL_STATUS           
                                   strctrl_status;

    private static final String seed = "seed";
    private static final String pure = "pure";

    // methods
    // construction and encapsulation
    public CEq_transition(CEq_elemtrInfl inf, int i)
    {
        infl = inf;
        id = i;
        for (CEq_enums.ENDPTS lctn :CEq_enums.ENDPTS.values()) {
            for (CEq_enums.OPRTN_STATUS stat : CEq_enums.OPRTN_STATUS.values()) {
                for (CEq_enums.TRSTN_PRVNC prv : CEq_enums.TRSTN_PRVNC.values()) {
                     // Every slot of every array gets its own empty set, so the accessors below
                     // never return null and callers may add to the sets directly.
                     vacuoCmpnts[lctn.ordinal()][prv.ordinal()][stat.ordinal()]
                      = new HashSet<>();
                }
                possblSituCmpnts[lctn.ordinal()][stat.ordinal()]
                 = new HashSet<>();
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                    inhbtrs[lctn.ordinal()][ordr.ordinal()][stat.ordinal()]
                     = new HashSet<>();
                }
            } 
            isPoI[lctn.ordinal()] = false;
        }
    }

    // accessors and encapsulation
    public CEq_transition instance() {
        // The copy shares the influence and id but starts with empty sets, no basis and no status,
        // so it has to be consolidated on its own.
        CEq_transition trn = new CEq_transition(infl, id);
        trn.seeded = true;
        return trn;
    }

    @Override
    public int compareTo(CEq_transition otherTrn) {
        // Orders by id alone, so a seeded instance and the transition it was made from compare as
        // equal. The result is the raw difference of the ids.
        return id - otherTrn.id;
    }

    public String instncDscrptn() {
        return seeded ? seed : pure;
    }

    public int id() {
        return id;
    }
    
    /**
     * Also true before consolidate runs, since the status is still null and so differs from incld.
     */
    public boolean invalid() {
        return strctrl_status != CEq_enums.STRCTRL_STATUS.incld;
    }

    public CEq_enums.STRCTRL_STATUS strctrl_status() {
        return strctrl_status;
    }

    public CEq_elemtrInfl infl() {
        return infl;
    }
    
    public transitionBasis basis() {
        return basis;
    }
    
    public boolean isPoI(CEq_enums.ENDPTS t_l) {
        return isPoI[t_l.ordinal()];
    }
    
    /**
     * Returns the live set, so changes made through it alter this transition.
     */
    public HashSet<CEq_cmpnt> vacuoCmpnts(CEq_enums.ENDPTS lctn,
       CEq_enums.TRSTN_PRVNC prv, CEq_enums.OPRTN_STATUS stat) {
        return vacuoCmpnts[lctn.ordinal()][prv.ordinal()][stat.ordinal()];
    }
    
    public HashSet<CEq_state> inhbtrs(CEq_enums.ENDPTS lctn,
       CEq_enums.RGLTR_ORDR ordr, CEq_enums.OPRTN_STATUS stat) {
        return inhbtrs[lctn.ordinal()][ordr.ordinal()][stat.ordinal()];
    }
    
    public HashSet<CEq_cmpnt> possblSituCmpnts(CEq_enums.ENDPTS lctn,
       CEq_enums.OPRTN_STATUS stat) {
        return possblSituCmpnts[lctn.ordinal()][stat.ordinal()];
    }

    // operations
    public void cnfrmPoI(CEq_enums.ENDPTS lctn) {
       isPoI[lctn.ordinal()] = true;
    }

    public void consolidate(transitionBasis bss) {
       // Consolidation is meant to run at most once per transition; the assertion only fires when
       // assertions are enabled.
       assert (basis == null);

       // traverse the transition substrates to represent those components
       // that are instantly oprtnl by neglecting their protective barriers
       basis = bss;
       
       HashSet<CEq_state> sttSet = null;
       HashSet<CEq_cmpnt> cmpntSet = null;
       
       // Fetched up front because the sink pass compares modulators against the source reactee and
       // inhibitors against the sink reactee.
       CEq_state consumee = basis.rctee(CEq_enums.ENDPTS.srce);
       CEq_state producee = basis.rctee(CEq_enums.ENDPTS.sink);
        for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
                // Each endpoint's reactee always starts as an operational expected component with
                // no provenance record.
                vacuoCmpnts(lctn, CEq_enums.TRSTN_PRVNC.expct, 
                 CEq_enums.OPRTN_STATUS.oprtnl).add(new CEq_cmpnt(basis.rctee(lctn), null));

                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                    for (HashSet<CEq_state> subInst :
                       basis.rgltrs(CEq_enums.RGLTR_ROLE.mdtr, ordr, CEq_enums.FASCIA.intrnl).values()) {
                        for (CEq_state mdtr : subInst) {
                            // reactions do not produce their own consumees
                            if (lctn == CEq_enums.ENDPTS.sink && mdtr.
                                    equals(consumee)) {
                                continue;
                            }
                            CEq_cmpntPrvnc cmpntStat = basis.prvnc(ordr,
                               mdtr, lctn);
                            // Expected components carry a null provenance, the same form as the
                            // reactee entries added above.
                            CEq_cmpnt cmpnt = (cmpntStat.status() == CEq_enums.TRSTN_PRVNC.expct) ?
                             new CEq_cmpnt(mdtr, null)
                             : new CEq_cmpnt(mdtr, cmpntStat);
                            // intrinsic modulators join the vacuole components,
                            // incidental ones the possible in-situ components
                            switch (basis.rgSem(CEq_enums.TRSTN_SBST.rction,
                                    lctn, CEq_enums.RGLTR_ROLE.mdtr, ordr, mdtr)) {
                                case intrnsc:
                                    // The provenance status picks the slot, so a modulator lands
                                    // in the expct, dynmc or impct set according to the basis.
                                    vacuoCmpnts(lctn, 
                                     cmpntStat.status(), CEq_enums.OPRTN_STATUS.oprtnl).add(cmpnt);
                                    break;
                                // Falls through to default, which only breaks; semantics other
                                // than intrnsc and incdntl add nothing.
                                case incdntl:
                                    possblSituCmpnts(lctn,
                                       CEq_enums.OPRTN_STATUS.oprtnl).add(cmpnt);
                                default:
                                    break;
                            }
                        }
                    }
                }
                // traverse the transition inhibitors, and deposit those that
                // guarantee a lack of participation of the reaction on the
                // particular end.
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                   for (HashSet<CEq_state> subInst 
                        : basis.rgltrs(CEq_enums.RGLTR_ROLE.inhb, ordr, CEq_enums.FASCIA.intrnl).values()) {
                       for (CEq_state inhb : subInst) {
                           // A sink inhibitor equal to the producee goes straight to the latent
                           // set and is never tested as intrinsic.
                           if (lctn == CEq_enums.ENDPTS.sink && inhb.
                                   equals(producee)) {
                               // a self-inhibiting reaction must be represented
                               // as a latent effector.
                               inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.latent).add(inhb);
                               continue;
                           }
                           // Only intrinsic inhibitors become operational; all others are dropped
                           // here.
                           if (basis.rgSem(CEq_enums.TRSTN_SBST.rction, lctn,
                                   CEq_enums.RGLTR_ROLE.inhb, ordr, inhb)
                                   == CEq_enums.MDLT_RGSEM.intrnsc) {
                               inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl).add(inhb);
                           }
                       }
                   }
                }
        }
        
        // Each later check runs only while the status is still incld, so the first failure wins
        // and an inhibition verdict hides any chiral conflict. When the influence is already
        // excluded, none of the latent sorting below happens either.
        this.strctrl_status = infl.strctrl_status();
        if (!this.invalid()) {
            // With preemptive inhibition only the reactees themselves are tested. Otherwise every
            // operational vacuole component, of any provenance, is tested against its own
            // endpoint's inhibitors.
            if (infl.perS.preemptInhib()) {
                checkreactee:
                for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
                    for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                       if (inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl).contains(basis.rctee(lctn))) {
                          strctrl_status = CEq_enums.STRCTRL_STATUS.inhbt;
                          break checkreactee;
                       }
                    }
                }
            }
            else {
               checkparticipants:
               for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
                  for (CEq_enums.TRSTN_PRVNC prv : CEq_enums.TRSTN_PRVNC.values()) {
                     for (CEq_cmpnt cmpnt : vacuoCmpnts(lctn, prv, CEq_enums.OPRTN_STATUS.oprtnl)) {
                        for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                           // a participating component that is also an
                           // inhibitor disqualifies the transition
                           if (inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl).contains(cmpnt.state())) {
                              strctrl_status = CEq_enums.STRCTRL_STATUS.inhbt;
                              break checkparticipants;
                           }
                        }
                     }
                  }
               } // all latent states are inhibitor-compatible, so they are not checked.
            }

        }

        // check for chirality conflicts: more than one state of a chiral
        // instance required at the same endpoint.
        if (!this.invalid()) {
            checkchirality:
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
               // A fresh map per endpoint, so two states of one instance at different endpoints
               // are no conflict.
               HashMap<CEq_instance, HashSet<CEq_state>>
                               homgenAccmltr = new HashMap();
               for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values()) {
                  for (CEq_cmpnt cmpnt : vacuoCmpnts(t_l, t_p, CEq_enums.OPRTN_STATUS.oprtnl)) {
                     // Only instances the basis marks chrnt are counted; other instances may
                     // appear in several states.
                     if (basis.chrnc(CEq_enums.TRSTN_SBST.rction, t_l, cmpnt.state().instnc()) != CEq_enums.MDLT_CHRNC.chrnt) {
                        continue;
                     }
                     HashSet<CEq_state> instHomgen = homgenAccmltr.get(cmpnt.
                             state().instnc());
                     if (instHomgen == null) {
                        instHomgen = new HashSet<>();
                        homgenAccmltr.put(cmpnt.state().instnc(), instHomgen);
                     }
                     // maintain a set of the chiral states required to participate
                     // at the endpoint, where if there is more than one then
                     // invalidate the transition for chiral conflict.
                     instHomgen.add(cmpnt.state());
                     // A second distinct state of the same chiral instance at one endpoint marks
                     // the transition inchr.
                     if (instHomgen.size() > 1) {
                        strctrl_status = CEq_enums.STRCTRL_STATUS.inchr;
                        break checkchirality;
                     }
                  }
               }
            }
        }
        if (!this.invalid()) {
          for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
              // move dynamic components that are also expected components
              // to the latent set.
              cmpntSet = vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.dynmc, CEq_enums.OPRTN_STATUS.latent);
              // Moved entries are collected first and removed after the loop, since removing from
              // a HashSet while iterating it throws ConcurrentModificationException.
              for (CEq_cmpnt dnmc : vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.dynmc, CEq_enums.OPRTN_STATUS.oprtnl)) {
                  if (vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.expct, CEq_enums.OPRTN_STATUS.oprtnl).contains(dnmc)) {
                      cmpntSet.add(dnmc);
                  }
              }
              vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.dynmc, CEq_enums.OPRTN_STATUS.oprtnl).removeAll(cmpntSet);
          }
          // repeat the procedure for the impct cmpnts, checking against
          // both expected and dynamic components
          for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
              cmpntSet = vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.impct, CEq_enums.OPRTN_STATUS.latent);
              for (CEq_cmpnt cmpnt : vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.impct, CEq_enums.OPRTN_STATUS.oprtnl)) {
                  if (vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.expct, CEq_enums.OPRTN_STATUS.oprtnl).contains(cmpnt)
                         || vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.dynmc, CEq_enums.OPRTN_STATUS.oprtnl).contains(cmpnt)) {
                     cmpntSet.add(cmpnt);
                  }
              }
              vacuoCmpnts(t_l, CEq_enums.TRSTN_PRVNC.impct, CEq_enums.OPRTN_STATUS.oprtnl).removeAll(cmpntSet);
          }
          // evict unselectable inhibitors from the set of all possible
          // inhibitors
          for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
              for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                  // Same collect-then-remove pattern. The latent slot may already hold a
                  // self-inhibiting producee from above, which the removal leaves untouched in the
                  // operational set because it was never there.
                  sttSet = inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.latent);
                  for (CEq_state inh : inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl)) {
                      if (basis.chrnc(CEq_enums.TRSTN_SBST.rction, lctn, inh.instnc())
                              == CEq_enums.MDLT_CHRNC.chrnt) {
                           // inhibition requires chirality-exlusive inhibitor state
                           for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values()) {
                                for (CEq_cmpnt cmpnt : vacuoCmpnts(lctn, t_p, CEq_enums.OPRTN_STATUS.oprtnl)) { 
                                    // The vacuole sets checked here are those left after the
                                    // duplicate moves above, so components moved to latent no
                                    // longer count.
                                    if (inh.instnc().equals(cmpnt.state().instnc())
                                        && !inh.equals(cmpnt.state())) {
                                         // another state of the same instance
                                         // participates at this endpoint,
                                         // so the inhibitor becomes latent.
                                         sttSet.add(inh);
                                       }
                                }
                           }
                      }
                      
                  }
                  inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl).removeAll(sttSet);
              }
          }
          // move to the latent set those possible components that are
          // inhibitors, or that share their instance with a vacuole
          // component (mixed: the same component; chiral: any state)
          for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
              cmpntSet = possblSituCmpnts(lctn, CEq_enums.OPRTN_STATUS.latent);
              nextcmpnt:
              for (CEq_cmpnt possbl : possblSituCmpnts(lctn, CEq_enums.OPRTN_STATUS.oprtnl)) {
                 for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
                    // This reads the operational inhibitors after the chiral eviction above, so an
                    // inhibitor already made latent does not make a possible component latent; the
                    // order of these passes matters.
                    if (inhbtrs(lctn, ordr, CEq_enums.OPRTN_STATUS.oprtnl).contains(possbl.state())) {
                       // possible components that are inhibitors become latent.
                       cmpntSet.add(possbl);
                       continue nextcmpnt;
                    }
                 }
                 // Instances of any other chirality keep their possible components operational.
                 switch (basis.chrnc(CEq_enums.TRSTN_SBST.rction, lctn, possbl.state().instnc())) {
                        case mixed:
                            for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values()) {
                                // A mixed instance is set aside only when this exact component is
                                // already in the vacuole. A chiral one is set aside when any state
                                // of its instance is.
                                if (vacuoCmpnts(lctn, t_p, CEq_enums.OPRTN_STATUS.oprtnl).contains(possbl)) {
                                    cmpntSet.add(possbl);
                                    break;
                                }
                            }
                            break;
                        case chrnt:
                            for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values()) {
                                for (CEq_cmpnt cmpnt : vacuoCmpnts(lctn, t_p, CEq_enums.OPRTN_STATUS.oprtnl)) {
                                    if (possbl.state().instnc().equals(cmpnt.state().instnc())) {
                                        cmpntSet.add(possbl);
                                        continue nextcmpnt;
                                    }
                                }
                            }
                 }
              }
              // remove the latent components from the operational set.
              possblSituCmpnts(lctn, CEq_enums.OPRTN_STATUS.oprtnl).removeAll(cmpntSet);
          }
        }
    }

    /**
     * Supplies what consolidate reads: the reactees, the regulators grouped by instance, the
     * provenance, the regulatory semantics and the chirality.
     */
    public interface transitionBasis {
        public CEq_state rctee(CEq_enums.ENDPTS lctn);
    
        public HashMap<CEq_instance, HashSet<CEq_state>>
               rgltrs(CEq_enums.RGLTR_ROLE role, CEq_enums.RGLTR_ORDR ordr, CEq_enums.FASCIA fascia);
    
        public CEq_cmpntPrvnc prvnc(CEq_enums.RGLTR_ORDR ordr,
                CEq_state mdtr, CEq_enums.ENDPTS lctn);
    
        public CEq_enums.MDLT_RGSEM rgSem(CEq_enums.TRSTN_SBST sbst,
                CEq_enums.ENDPTS lctn, CEq_enums.RGLTR_ROLE role,
                CEq_enums.RGLTR_ORDR ordr, CEq_state state);
        
        public CEq_enums.MDLT_CHRNC chrnc(CEq_enums.TRSTN_SBST sbst,
                CEq_enums.ENDPTS lctn, CEq_instance instnc);
        
        public CEq_enums.MDLT_SLVNT slvnt(CEq_instance instnc);
  }    
}
