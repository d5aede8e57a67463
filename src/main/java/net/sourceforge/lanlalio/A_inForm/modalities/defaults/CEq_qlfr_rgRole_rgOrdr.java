/*
 * Stores one modality value per pair of regulator role and order, indexed by the two enums'
 * ordinals. Every cell starts empty. Callers fill one cell, the cells picked by two selectors, or
 * all cells, and later writes overwrite earlier ones. isDefined reports completeness. The backing
 * array is really an Object array cast to M[][], which is why it stays private and is only read
 * cell by cell.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.defaults;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * Container for AP qualifier elements for role &amp; order designators.
 * 
 * @param <M> placeholder for the relevant modality, eg numeral
 */
public class CEq_qlfr_rgRole_rgOrdr<M>
{
   private M[][] rgSem = null;

   
   public CEq_qlfr_rgRole_rgOrdr()
   {
      // Dimensions follow the enum sizes, so adding an enum constant resizes the table
      // automatically.
      rgSem = (M[][])new Object[CEq_enums.RGLTR_ROLE.values().length][CEq_enums.RGLTR_ORDR.values().length];
      
      for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() ){
         for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() ){
            rgSem[r_r.ordinal()][r_o.ordinal()] = null;
         }
      }
    }

   
   public M mdlt(CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o)
     { return rgSem[r_r.ordinal()][r_o.ordinal()]; }

   
   /**
    * True only once every role-order cell holds a non-null value; an empty cell or a stored null
    * makes it false.
    */
   public boolean isDefined()
   {
      for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() ){
         for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() ){
            if( rgSem[r_r.ordinal()][r_o.ordinal()]==null )return false;  
         }
      }
      return true;
   }

   
   public void mdlt
      (CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, M m)
   { rgSem[r_r.ordinal()][r_o.ordinal()] = m; }

   
   /**
    * Writes m into each cell whose role and order are both selected, leaving all other cells
    * unchanged.
    */
   public void mdlt
      ( CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole
      , CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr
      , M m )
   {
      for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() ){
         if( slctrRole.isSlctd(r_r) ){
            for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() ){
               if( slctrOrdr.isSlctd(r_o) ){
                  mdlt(r_r, r_o, m);
               }
            }
         }
      }
   }

   
   /**
    * Sets every cell, for example as a default before selective overrides.
    */
   public void mdlt(M m)
   {
      for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() ){
         for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() ){
            this.mdlt(r_r, r_o, m);
         }
      }
   }
      
} // for CEq_qlfr_rgRole_rgOrdr
