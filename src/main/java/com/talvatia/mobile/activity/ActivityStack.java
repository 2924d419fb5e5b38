/*
 * Keeps a static, process-wide list of every FyBaseActivity created, so that payment screens can
 * be closed together. Activities are appended as they are created, and the list is emptied only by
 * finishAll or finishAllAndClear.
 */
package com.talvatia.mobile.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

final class ActivityStack {

	private static List<FyBaseActivity> activities = new ArrayList<FyBaseActivity>();

	static void addActivity(FyBaseActivity activity) {
		activities.add(activity);
	}

	/**
	 * Compares fully qualified class names, so every open instance of that class is finished. The
	 * entries stay in the list.
	 */
	static void finishByClass(Class<?> cls) { 
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).getClass().getName().equals(cls.getName())) {
				Activity activity = activities.get(i);
				if (activity != null && !activity.isFinishing())
					activities.get(i).finish();
			}
		}
	}

	static void finishAll() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (activities.get(i) != null) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

	static List<FyBaseActivity> getActivities() {
		return activities;
	}

	static void finishAllAndClear() {
		for (Activity activity : activities) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

}
