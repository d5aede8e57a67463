/*
 * Names one occurrence of a state, such as the second A, and finds its position in a state
 * sequence; equality needs both the state and the occurrence number, while the hash uses the state
 * alone.
 */
package net.sourceforge.lanlalio.A_inForm.modalities;

import java.util.List;

import net.sourceforge.lanlalio.A_inForm.CEq_state;

public class CEq_stepInfo
{
	private CEq_state stt = null;
	private int occ = -1;
	private String stepString = null;

	public CEq_stepInfo(CEq_state s, int o)
	{
		stt = s; occ = o;
		stepString = stt.toString()+"#"+occ;
	}
	
	public CEq_state stt() { return stt; }
	public int occ() { return occ; }
	
	/**
	 * Counts matches from start: for [A,B,A], A#2 and start 0, the count reaches zero at index 2.
	 * Returns null when too few matches remain, and an occurrence of zero or less returns start if
	 * start is in range.
	 */
	public static Integer locateStep(List<CEq_state> sqnc, CEq_stepInfo step, int start)
	{
		int countdown = step.occ();
		for (int k = start; k < sqnc.size(); k++)
		{
			if (sqnc.get(k).equals(step.stt()))
				countdown--;
			if (countdown <= 0)
				return k;
		}
		return null;
	}
	
	public int hashCode() { return stt.hashCode(); }
	public boolean equals(Object other)
	{
		boolean result = false;
		if (other instanceof CEq_stepInfo)
		{
			CEq_stepInfo that = (CEq_stepInfo) other;
			result = (this.stt.equals(that.stt) && this.occ == that.occ);
		}
		return result;
	}
	
	public String toString() { return stepString; }
}
