/*
 * Value object for one tracked action. Its identity is the name, category, label and value, which
 * both equals and hashCode use. Date, duration and times are left out of both, so they can be
 * updated on an instance that is already a hash key.
 */
package com.dralador.tracker.entity;

import java.util.Date;

/**
 * One user action or event: its name, category, label and value identify it, while the date,
 * duration (ms) and the number of times it happened accumulate.
 */
public class ActionInfo {
	private String actionName;
	private String category;
	private String label;
	private int value;
	/** 0: an action counted only; 1: an action that lasted a measured time. */
	private int type;
	private long duration;
	/**
	 * Starts at 1 because a new record stands for the one occurrence that created it.
	 */
	private int times = 1;
	/**
	 * Null until setDate is called; neither constructor sets it.
	 */
	private Date date;

	public ActionInfo(String actionName, String category, String label, int value) {
		this.actionName = actionName;
		this.category = category;
		this.label = label;
		this.value = value;
	}

	public ActionInfo(String actionName, String category, String label, int value, long duration) {
		this(actionName, category, label, value);
		this.duration = duration;
		this.type = 1;
	}

	public String getActionName() {
		return actionName;
	}

	public String getCategory() {
		return category;
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The same action: equal name, category, label and value.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ActionInfo)) {
			return false;
		}
		ActionInfo a = (ActionInfo) o;
		return value == a.value && same(actionName, a.actionName) && same(category, a.category)
				&& same(label, a.label);
	}

	private static boolean same(String a, String b) {
		// Two nulls count as equal, so actions that both lack a label still match.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// String.valueOf turns a null field into the text "null", so no field can throw here, and
		// equal objects still get equal hashes.
		return ((String.valueOf(actionName).hashCode() * 31 + String.valueOf(category).hashCode()) * 31
				+ String.valueOf(label).hashCode()) * 31 + value;
	}
}
