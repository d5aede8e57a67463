/*
 * Pairs a modality value with optional left and right step bounds, and turns the bounds into start
 * and stop indices over an influence's subject sequence.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_stepInfo;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_qlfr_range<M> {
	private M mdlt;
	private CEq_stepInfo left;
	private CEq_stepInfo rght;

	private String mdltRngString = null;

	public CEq_qlfr_range(M m, CEq_stepInfo l, CEq_stepInfo r) {
		mdlt = m;
		left = l;
		rght = r;
	}

	public M mdlt() {
		return mdlt;
	}

	@Override
	public String toString() {
		return mdltRngString;
	}

	/**
	 * Must run before toString, which returns null until then. Example: value a with only a left
	 * bound x gives a[x--].
	 */
	public void dtrmnMdltRngString() {
		mdltRngString = mdlt.toString();
		if (left != null || rght != null) {
			mdltRngString += ("[" + (left != null ? left.toString() : "") + "--" + (rght != null ? rght.toString() : "")
					+ "]");
		}
	}

	// the start bound depends on the specified polarity
	public static Integer locateStart(CEq_qlfr_range cmpnd, CEq_elemtrInfl infl) {
		CEq_stepInfo strt = (infl.plrtSpcfd() == CEq_enums.PLRT.pstv ? cmpnd.left : cmpnd.rght);
		// With no start bound the range opens at index 0.
		if (strt == null) {
			return 0;
		}
		return CEq_stepInfo.locateStep((infl.subj_sqnc()), strt, 0);
	}

	public static Integer locateStop(CEq_qlfr_range cmpnd, CEq_elemtrInfl infl, int offset) {
		CEq_stepInfo stop = (infl.plrtSpcfd() == CEq_enums.PLRT.pstv ? cmpnd.rght : cmpnd.left);
		// With no stop bound the range ends at the last index, e.g. 4 for a five-step sequence.
		// Only the stop search uses the given offset; the start search always begins at 0.
		if (stop == null) {
			return infl.subj_sqnc().size() - 1;
		}
		return CEq_stepInfo.locateStep((infl.subj_sqnc()), stop, offset);
	}

}
