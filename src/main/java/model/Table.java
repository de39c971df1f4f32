/*
 * Holds one table from JSON; only minChips is read there, as 0 when absent, while entryValue is
 * set later.
 */
package model;

import org.json.JSONObject;

/**
 * One table of assets/tutorial.json.
 */
public class Table {
	private int entryValue;
	private long minChips;

	public Table(JSONObject json) {
		minChips = json.optLong("minChips");
	}

	public void setEntryValue(int entryValue) {
		this.entryValue = entryValue;
	}

	public long getMinChips() {
		return minChips;
	}
}
