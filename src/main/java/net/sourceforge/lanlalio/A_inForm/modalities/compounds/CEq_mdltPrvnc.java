/*
 * Holds one step's provenance setting and expands it into one status per subject of an influence.
 * A setting has a kind, an optional list of static threshold markers, a supplier cap and an
 * influence-only flag. Its display string and hash are computed once at construction; no field but
 * the reverse cache is written afterwards. The factories return null for a null kind. opposite
 * builds and caches the reversed reading. linearizePrvnc uses makeFixed for the stepwise and
 * dynamic kinds and splits the static kind into alternating segments at the marker positions.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.compounds;

import java.util.ArrayList;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_stepInfo;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpntPrvnc;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/**
 * Provenance data to establish the readiness or inhibition of a step.
 *
 */
public class CEq_mdltPrvnc
{

   /**
    * Public defaults. These are not the field initializers 1 and true, which the two-argument
    * constructor leaves in place.
    */
   public static final int dfltMaxSpplrs  = 0;
   public static final boolean dfltInflOnlySpplrs = false;

   
   private CEq_enums.MDLT_PRVNC prvnc   = null;
   private ArrayList<CEq_mdltPrvncStat> stat = null;
   /**
    * Reversed counterpart, filled lazily by opposite and then returned on every later call.
    */
   private CEq_mdltPrvnc revRsd = null;
   private int maxSpplrs = 1;
   private boolean inflOnlySpplrs = true;

   /**
    * Set by dtrmnPrtclrs together with hashCode; both stay valid because the fields they read are
    * never reassigned afterwards.
    */
   private String prvncInfoString = null;
   private int hashCode=0;
   
   
   /**
    * Returns null instead of an object when the kind is null, so callers must check; the result
    * keeps a supplier cap of 1 and the influence-only flag on.
    */
   public static CEq_mdltPrvnc new_CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC prvnc, ArrayList<CEq_mdltPrvncStat> stat)
   { 
      if( prvnc==null )return null;
      return new CEq_mdltPrvnc(prvnc, stat); 
   }
   
   
   public static CEq_mdltPrvnc new_CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC prvnc, ArrayList<CEq_mdltPrvncStat> stat, int maxSuppliers, boolean inflOnly)
   {
      if( prvnc==null )return null;
      return new CEq_mdltPrvnc(prvnc, stat, maxSuppliers, inflOnly); 
   }
   

   private CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC prvnc, ArrayList<CEq_mdltPrvncStat> stat)
   { 
      this.prvnc = prvnc;
      this.stat = stat;
      dtrmnPrtclrs();
   }
   
   
   private CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC prvnc, ArrayList<CEq_mdltPrvncStat> stat, int maxSuppliers, boolean inflOnly)
   {
      this.prvnc = prvnc;
      this.stat = stat;
      maxSpplrs = maxSuppliers;
      inflOnlySpplrs = inflOnly;
      dtrmnPrtclrs();
   }
   
   
   /**
    * For kind dyn with the flag on, cap 2 and no markers, the string is dyn then a backslash, then
    * ".2[]"; a stepwise kind omits the backslash part.
    */
   private void dtrmnPrtclrs()
   { 
      if( prvnc==null )return;
      StringBuilder prvBldr = new StringBuilder(prvnc.toString());
         if( prvnc!=CEq_enums.MDLT_PRVNC.stpws ){
            // maxSpplrs & inflOnlySpplrs are not shown for stepwise provenance
            prvBldr.append("\\").append(inflOnlySpplrs?".":"").append(maxSpplrs);
         }
      prvBldr.append("[");
      if( stat!=null ){
         for( CEq_mdltPrvncStat stt : stat ){
            prvBldr.append(stt.toString()); 
         }
      }
      prvBldr.append("]");
      prvncInfoString = prvBldr.toString();
      
      // Markers are summed, so their order does not change the hash. That stays consistent with
      // equals, which compares lists in order, since equal objects still hash alike.
      hashCode = prvnc.hashCode();
      if( stat!=null ){
         for( CEq_mdltPrvncStat stt : stat ){
             hashCode += stt.hashCode(); 
         }
      }
      hashCode += maxSpplrs + (inflOnlySpplrs?1:0);
   }
   
   
   /**
    * Reverses the marker order and mirrors each marker; kind, cap and flag are copied. For [X
    * leftLss, Y rightGrt] the result is [Y leftLss, X rightGrt]. The new object's own cache stays
    * empty, so reversing it again builds a fresh object equal to the input rather than returning
    * the input.
    */
   public static CEq_mdltPrvnc opposite(CEq_mdltPrvnc rsdInfo)
   {
      if( rsdInfo.revRsd!=null )return rsdInfo.revRsd;   

      ArrayList<CEq_mdltPrvncStat> revStat = null; 
      if( rsdInfo.stat!=null ){
         if( revStat==null ){
            revStat =new ArrayList<>(rsdInfo.stat.size());
            for( int i=rsdInfo.stat.size()-1; i>=0; i-- )  
               { revStat.add(CEq_mdltPrvncStat.opposite(rsdInfo.stat.get(i))); }
         }
      }
      // The private constructor is used so the reversed object gets its own string and hash.
      rsdInfo.revRsd = new CEq_mdltPrvnc(rsdInfo.prvnc, revStat, rsdInfo.maxSpplrs, rsdInfo.inflOnlySpplrs);
      return rsdInfo.revRsd;
   }
   
   
   public CEq_enums.MDLT_PRVNC prvnc()
     { return prvnc; }
     
   
   public ArrayList<CEq_mdltPrvncStat> stat()
     { return stat; }
  
   
   public int maxSpplrs()
      { return maxSpplrs; }
  
   
   public boolean inflOnlySpplrs()
     { return inflOnlySpplrs; }
      
     
    @Override
   public int hashCode()
   { return hashCode; }


    /**
     * Equal only when kind, cap, flag and the marker list, in order and element by element, all
     * match; the reverse cache and the string are ignored.
     */
    @Override
   public boolean equals(Object obj)
   {
      if (obj == null) return false;
      if (getClass() != obj.getClass()) return false;
      final CEq_mdltPrvnc other = (CEq_mdltPrvnc) obj;
      if( this.prvnc != other.prvnc
            && (this.prvnc == null || !this.prvnc.equals(other.prvnc)) )
         return false;
      if( this.stat != other.stat
            && (this.stat == null || !this.stat.equals(other.stat)) )
         return false;
      if( this.maxSpplrs!=other.maxSpplrs )return false;
      if( this.inflOnlySpplrs!=other.inflOnlySpplrs )return false;
      return true;
   }

   
    @Override
   public String toString()
    { return prvncInfoString; }
   
   
    
    /**
     * Appends one entry per subject, all with the same status; the output list is not cleared
     * first.
     */
    public static void makeFixed(CEq_elemtrInfl infl, int maxSpplrs, boolean inflOnlySpplrs, 
                               /*output*/ ArrayList<CEq_cmpntPrvnc> status, 
                               CEq_enums.TRSTN_PRVNC prvncStatus)
    {
        for( int i=0; i<infl.subj_sqnc().size(); i++ )
           status.add(new CEq_cmpntPrvnc(prvncStatus, maxSpplrs, inflOnlySpplrs));
    }

    
   /**
    * Returns a list as long as the influence's subject sequence.
    */
   public static ArrayList<CEq_cmpntPrvnc> linearizePrvnc
      (CEq_elemtrInfl infl, CEq_mdltPrvnc prvncInfo)
   {
      ArrayList<CEq_cmpntPrvnc> status = new ArrayList<CEq_cmpntPrvnc>(infl.subj_sqnc().size());
      CEq_enums.TRSTN_PRVNC prscrbdStatus = null; 

      switch( prvncInfo.prvnc() ){
         case stpws:
            makeFixed(infl, prvncInfo.maxSpplrs, prvncInfo.inflOnlySpplrs, status, CEq_enums.TRSTN_PRVNC.expct);
            break;
         case dyn:
            makeFixed(infl, prvncInfo.maxSpplrs, prvncInfo.inflOnlySpplrs, status, CEq_enums.TRSTN_PRVNC.dynmc);
            break;
         case stat:
         {
            // The pair bounds a window: each marker is searched from where the previous segment
            // ended, so markers must occur in left-to-right order.
            Integer fromIndx = null, toIndx = 0;
            for( int chngPnt=0; chngPnt<prvncInfo.stat().size(); chngPnt++ ){
               fromIndx=toIndx; 

               toIndx = CEq_stepInfo.locateStep(infl.subj_sqnc(), prvncInfo.stat().get(chngPnt), fromIndx);
               if( toIndx == null ){
                   String msg = "The listed static provenance"
                          + "\n     " + prvncInfo.stat().toString()
                          + "\ndoes not apply to the considered subjects"
                          + "\n     " + infl.subj_sqnc().toString();

                   // Unless range errors are enforced, the partial result is discarded and every
                   // subject falls back to dynamic, with cap 0 and the flag off, after a warning;
                   // otherwise the run exits with a range-mismatch error.
                   if( !infl.perS.sqncRngErr() ){
                       status.clear();
                       makeFixed(infl, 0, false, status, CEq_enums.TRSTN_PRVNC.dynmc);
                       CEq_feedback.warning( msg
                          + "\nDefaulting to dynamic provenance instead"
                          + "\n     " + status.toString() );
                      return status;
                   }else{
                       CEq_feedback.exit(CEq_feedback.ERR.Modality_range_mismatch, msg);                    
                   }
               }else{
                  
               // Left markers end the segment just before the located subject; right markers
               // include it. "Lss" gives impct and "Grt" gives expct. With five subjects and one
               // rightLss marker found at index 2, entries 0 to 2 become impct.
               switch( prvncInfo.stat().get(chngPnt).actn() ){
                  case leftLss:
                     prscrbdStatus = CEq_enums.TRSTN_PRVNC.impct;
                     break;
                  case leftGrt:
                     prscrbdStatus = CEq_enums.TRSTN_PRVNC.expct;
                     break;
                  case rightLss:
                     toIndx+=1;
                     prscrbdStatus = CEq_enums.TRSTN_PRVNC.impct;
                     break;
                  case rightGrt:
                     toIndx+=1;
                     prscrbdStatus = CEq_enums.TRSTN_PRVNC.expct;
                     break;
               }   
               for( int j=fromIndx; j<toIndx; j++ )
                  status.add(new CEq_cmpntPrvnc(prscrbdStatus, prvncInfo.maxSpplrs, prvncInfo.inflOnlySpplrs));
               }
            }
            // Subjects after the last marker take the opposite status. In the example above,
            // entries 3 and 4 become expct.
            switch( prscrbdStatus ){
               case impct:
                  prscrbdStatus = CEq_enums.TRSTN_PRVNC.expct;
                  break;
               case expct:
                  prscrbdStatus = CEq_enums.TRSTN_PRVNC.impct;
                  break;
            }
            for( int k=toIndx; k<infl.subj_sqnc().size(); k++ )
               status.add(new CEq_cmpntPrvnc(prscrbdStatus, prvncInfo.maxSpplrs, prvncInfo.inflOnlySpplrs));
            break;
         }
      }

   return status;
   }

}
