/*
 * Keeps two kinds of numbering per string key: counters that only rise, which CadObject uses for
 * ids, and sets of used numbers stored as sorted, disjoint ranges, used for name numbers.
 * nextValue, isAvailable and updateValue choose between them by the type string. For ranges,
 * isAvailable frees a number and updateValue marks one used; for counters, isAvailable only checks
 * the key and updateValue raises the counter. An unknown type yields -1 or false.
 */
package com.zenbetro.cad;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SequenceStore는 serialID(시퀀스 넘버)를 관리한다.
 * 기본적으로 시스템에서 생성한 IncrementSequence는 1부터 시작하며 증가하는 값.
 * 유일한 키로 사용
 */
public class SequenceStore {

	/**
	 * Per key, a LinkedList of Range entries holding the used numbers, ordered by start.
	 */
	private Map rangeMap;

	/**
	 * Per key, the last counter value handed out or raised to, boxed as Long.
	 */
	private Map counterMap;

	public SequenceStore() {
		rangeMap = new HashMap();
		counterMap = new HashMap();
	}

	public final static String NUMBER_RANGE_TYPE = "Number_Range_Sequence";

	public final static String INCREMENT_TYPE = "Increment_Sequence";

	public long nextValue(String key, String type) {
		long val = -1;
		if (type.equals(NUMBER_RANGE_TYPE)) {
			val = nextRangeNumber(key);
		} else if (type.equals(INCREMENT_TYPE)) {
			val = nextCounter(key);
		}
		return val;
	}

	public boolean isAvailable(String key, String type, long val) {
		if (type.equals(NUMBER_RANGE_TYPE)) {
			return takeValue(key, val);
		} else if (type.equals(INCREMENT_TYPE)) {
			return hasCounter(key, val);
		} else
			return false;
	}

	public boolean updateValue(String key, String type, long val) {
		if (type.equals(NUMBER_RANGE_TYPE)) {
			return releaseValue(key, val);
		} else if (type.equals(INCREMENT_TYPE)) {
			return raiseCounter(key, val);
		} else
			return false;
	}

	// number range 

	private class Range {

		Range(long start, long end) {
			this.start = start;
			this.end = end;
		}

		boolean containsValue(long val) {
			if (val >= start && val <= end) {
				return true;
			}
			return false;
		}

		boolean isBoundary(long val) {
			if (val == start || val == end) {
				return true;
			}
			return false;
		}

		long start;

		long end;
	}

	/**
	 * Marks and returns the lowest unused number: 1 when the first range starts above 1, otherwise
	 * the number right after the first range. With [1,3],[5,6] it returns 4 and merges into [1,6];
	 * with [3,4] it returns 1 and adds [1,1]; with [2,4] it widens that range to [1,4].
	 */
	public long nextRangeNumber(String key) {
		long val = 1;

		if (rangeMap.containsKey(key)) {
			LinkedList list = (LinkedList)rangeMap.get(key);
			Range range = (Range)list.get(0);
			if (range.start > 1) {
				val = 1;
				if (range.start > 2)
					list.addFirst(new Range(val, val));
				else
					range.start = val;
			} else {
				val = range.end + 1;
				if (list.size() > 1) {
					Range range2 = (Range)list.get(1);
					if (range2.start > val + 1)
						range.end = val;
					else {
						range.end = range2.end; // merge
						list.remove(1);
					}
				} else {
					range.end = val;
				}
			}
		} else {
			Range range = new Range(val, val);
			List list = new LinkedList();
			list.add(range);
			rangeMap.put(key, list);
		}
		return val;
	}

	/**
	 * Removes val from the used ranges, splitting a range when val lies inside it: [1,6] minus 3
	 * becomes [1,2],[4,6]. A one-value range is dropped, and the key goes with its last range;
	 * false means val was not in use.
	 */
	public boolean takeValue(String key, long val) {
		if (!rangeMap.containsKey(key))
			return false;
		LinkedList list = (LinkedList)rangeMap.get(key);
		Range range;
		Range range2;
		for (int i = 0; i < list.size(); i++) {
			range = (Range)list.get(i);
			if (range.containsValue(val)) {
				if (range.isBoundary(val)) {
					if (range.start == range.end) {
						list.remove(i); // empty range : discard
						if (list.size() == 0)
							rangeMap.remove(key);
					}
					if (range.start == val) {
						range.start = range.start + 1;
					} else {
						range.end = range.end - 1;
					}
				} else {
					range2 = new Range(val + 1, range.end);
					range.end = val - 1;
					list.add((i + 1), range2);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks val as used, growing or merging neighbouring ranges that touch it: with [1,2],[5,6],
	 * releasing 4 gives [1,2],[4,6], and releasing 3 then merges all into [1,6]. Returns false
	 * only when val is already used.
	 */
	public boolean releaseValue(String key, long val) {
		{
			if (rangeMap.containsKey(key)) {
				LinkedList list = (LinkedList)rangeMap.get(key);
				Range range;
				int after = -1;
				int before = -1;
				// find range where val exists, val range or nearby range
				for (int i = 0; i < list.size(); i++) {
					range = (Range)list.get(i);
					if (range.containsValue(val)) {
						return false; // illegal - val already exist
					} else if (range.end < val)
						before = i;
					else if (range.start > val && after == -1) {
						after = i;
					}
				}

				Range first = null;
				Range second = null;
				if (before != -1)
					first = (Range)list.get(before);
				if (after != -1)
					second = (Range)list.get(after);
				if (second != null && second.start - 1 == val) {
					second.start = second.start - 1;
					if (first != null
						&& second.start == first.end + 1) {
						// same range
						first.end = second.end;
						list.remove(after);
					}
					return true;
				} else if (second != null) {
					if (first == null) { // second inclusive
						range = new Range(val, val);
						list.add(after, range);
						return true;
					} else {
						if (first.end + 1 == val) {
							first.end = val;
							if (first.end + 1 == second.start) {
								first.end = second.end;
								list.remove(after);
							}
							return true;
						} else {
							range = new Range(val, val);
							list.add(after, range);
							return true;
						}
					}
				} else if (first != null) {
					if (first.end + 1 == val) {
						first.end = val;
						return true;
					} else {
						range = new Range(val, val);
						list.add(before + 1, range);
					}
					return true;
				}
			} else {
				Range range = new Range(val, val);
				List list = new LinkedList();
				list.add(range);
				rangeMap.put(key, list);
				return true;
			}
		}
		return true;
	}

	// incremental counter

	public long nextCounter(String key) {
		long val = 1;
		if (counterMap.containsKey(key)) {
			Long lonVal = (Long)counterMap.get(key);
			val = lonVal.longValue() + 1;
			lonVal = new Long(val);
			counterMap.put(key, lonVal);
		} else {
			Long lonVal = new Long(val);
			counterMap.put(key, lonVal);
		}
		return val;
	}

	/**
	 * Only checks that the key has a counter; val is not compared.
	 */
	public boolean hasCounter(String key, long val) {
		if (!counterMap.containsKey(key))
			return false;
		else
			return true;
	}

	public boolean raiseCounter(String key, long val) {
		// an existing counter is only changed when the new value is greater
		if (counterMap.containsKey(key)) {
			if (val > ((Long)counterMap.get(key)).longValue()) {
				Long lonVal = new Long(val);
				counterMap.put(key, lonVal);
			}
		} else {
			Long lonVal = new Long(val);
			counterMap.put(key, lonVal);
		}
		return true;
	}

	public Object[] getCounterNames() {
		return counterMap.keySet().toArray();
	}

	/**
	 * Returns -1 for a key that has no counter.
	 */
	public long getCounter(String counter) {
		if (counterMap.containsKey(counter)) {
			return ((Long)counterMap.get(counter)).longValue();
		} else {
			return -1;
		}
	}

	public void clear () {
		rangeMap.clear();
		counterMap.clear();
	}

}
