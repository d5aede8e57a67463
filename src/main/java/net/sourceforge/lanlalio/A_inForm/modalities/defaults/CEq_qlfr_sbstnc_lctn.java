/*
 * Stores one modality value per pair of transition substance and endpoint, indexed by ordinal,
 * with every cell initially empty. Values are written through two selectors or to all cells at
 * once. The single-cell setter is private, so a lone cell is set from outside by passing selectors
 * that pick just that substance and endpoint. isDefined tells whether any cell is still missing.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.defaults;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * Container for modality CP qualifier elements
 * per transition substance &amp; step location.
 * 
 * @param <M>  placeholder for the relevant modality, eg numeral
 */
public class CEq_qlfr_sbstnc_lctn<M>
{
private M[][] chrnc = null;

   
   public CEq_qlfr_sbstnc_lctn()
   {
      // The generic array is made as an Object array and cast, so it is never handed out as M[][].
      chrnc = (M[][])new Object[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
      
      for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() ){
         for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() ){
            chrnc[t_s.ordinal()][t_l.ordinal()] = null;
         }
      }
    }

    
   public M mdlt(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l)
   { return chrnc[t_s.ordinal()][t_l.ordinal()]; }

   
   /**
    * Returns false at the first null cell; true needs all substance-endpoint pairs filled.
    */
   public boolean isDefined()
   {
      for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() ){
         for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() ){
            if( chrnc[t_s.ordinal()][t_l.ordinal()]==null )return false;  
         }
      }
      return true;
   }

   
   private void mdlt
      (CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l, M m)
   { chrnc[t_s.ordinal()][t_l.ordinal()] = m; }
   
   
   /**
    * Only cells selected on both axes are overwritten; a later call replaces values from an
    * earlier one.
    */
   public void mdlt
      ( CEq_selector<CEq_enums.TRSTN_SBST> slctrSltn
      , CEq_selector<CEq_enums.ENDPTS> slctrLctn
      , M m )
   {
      for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() ){
         if( slctrSltn.isSlctd(t_s) ){
            for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() ){
               if( slctrLctn.isSlctd(t_l) ){
                  mdlt(t_s, t_l, m);
               }
            }
          }
      }
  }
   
   
   /**
    * Fills every cell with the same value, leaving nothing undefined unless m is null.
    */
   public void mdlt(M m)
   {
      for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() ){
         for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() ){
            this.mdlt(t_s, t_l, m);
         }
      }
   }
   
} // for CEq_qlfr_sbstnc_lctn
