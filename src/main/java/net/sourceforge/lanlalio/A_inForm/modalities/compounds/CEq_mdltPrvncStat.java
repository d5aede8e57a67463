/*
 * Marks a left or right threshold at a step: the state and occurrence come from CEq_stepInfo, and
 * the action tells which side the threshold lies on and how it compares. The constructor builds
 * the display text once, putting < or > before the base text for left actions and after it for
 * right ones. opposite mirrors a marker for a reversed reading, and equals and hashCode combine
 * the base step with the action.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.compounds;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_stepInfo;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * Indication of a left-to-right threshold for static provenance.
 */
public class CEq_mdltPrvncStat extends CEq_stepInfo
{
   /**
    * Package-private and set only by the constructor.
    */
   CEq_enums.MDLT_PRVSTAT actn = null;

   private String prvncStatString = null;

   
   public CEq_mdltPrvncStat(CEq_state stt, int occ, CEq_enums.MDLT_PRVSTAT actn)
   { 
      super(stt, occ); 
      this.actn=actn;
      
      // For a base text T, leftGrt gives > followed by T, and rightLss gives T followed by <.
      switch( this.actn ){
         case leftLss:
            prvncStatString = "<" + super.toString();
            break;
         case leftGrt:
            prvncStatString = ">" + super.toString();
            break;
         case rightLss:
            prvncStatString = super.toString() + "<";
            break;
         case rightGrt:
            prvncStatString = super.toString() + ">";
            break;
      }
   }   
   
   
   public CEq_enums.MDLT_PRVSTAT actn()
     { return actn; }
     
   
   /**
    * Swaps both side and comparison: leftLss and rightGrt map to each other, as do leftGrt and
    * rightLss, so applying it twice restores the action.
    */
   public static CEq_mdltPrvncStat opposite(CEq_mdltPrvncStat statInfo)
   {
     CEq_enums.MDLT_PRVSTAT revActn = null;
     switch( statInfo.actn ){
        case leftLss:
           revActn = CEq_enums.MDLT_PRVSTAT.rightGrt;
           break;
        case leftGrt:
           revActn = CEq_enums.MDLT_PRVSTAT.rightLss;
           break;
        case rightLss:
           revActn = CEq_enums.MDLT_PRVSTAT.leftGrt;
           break;
        case rightGrt:
           revActn = CEq_enums.MDLT_PRVSTAT.leftLss;
           break;
     }
     return new CEq_mdltPrvncStat(statInfo.stt(), statInfo.occ(), revActn);
   }
   

   @Override
   public int hashCode()
   { return super.hashCode() + actn.hashCode(); }

   
    @Override
   public boolean equals(Object other)
   {
      boolean result = false;
      if( other instanceof CEq_mdltPrvncStat ) {
         CEq_mdltPrvncStat that = (CEq_mdltPrvncStat)other;
         // Uses instanceof, so a subclass instance can compare equal when the base step and action
         // match.
         result = super.equals(that) && this.actn.equals( that.actn );
      }
      return result;
   }
      
    @Override
   public String toString()
   { return prvncStatString; }   
}
