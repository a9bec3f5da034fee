/*
 * Switches fragments in a container when a tab in a UniqueRadioGroup is checked. The constructor
 * adds only the first fragment and registers itself as the group's listener. On each change the
 * tab id is mapped to a fragment index, the previous fragment is paused, and the next one is
 * resumed or added. Every fragment is then shown or hidden, and currentIndex starts at 0 to match
 * the fragment added first.
 */
package com.tencent.platform.vipgift.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.tencent.platform.vipgift.callback.IndexCallback;
import com.tencent.platform.vipgift.widget.RadioCheckedChangeListener;
import com.tencent.platform.vipgift.widget.UniqueRadioGroup;

import java.util.List;

/**
 * tab切换器
 *
 */
public class TabFragmentController implements RadioCheckedChangeListener {
	
	public UniqueRadioGroup radioGroup;
	
	private FragmentActivity activity;
	private List fragments;
	private int containerId;
	private List tabIds;

	private IndexCallback listener;

	private int currentIndex;
	
	private boolean skipNextSelect;
	
	public TabFragmentController(FragmentActivity activity, List fragments, List tabIds, int containerId, UniqueRadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		
		this.activity = activity;
		this.containerId = containerId;
		this.tabIds = tabIds;
		
		final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

		// fragments must be non-empty; only the first is added here, and the others are added on
		// their first selection.
		final Fragment firstFragment = (Fragment) fragments.get(0);
		transaction.add(containerId, firstFragment);
		// commitAllowingStateLoss lets the commit run even after the activity has saved its state,
		// though such a change may be lost on restore.
		transaction.commitAllowingStateLoss();
		
		radioGroup.setCheckedChangeListener(this);
	}
	
	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCheckedChanged(UniqueRadioGroup group, int checkedId) {
		// tabIds must hold the checked id at the same index as its fragment; an id that is not
		// found gives -1, and fragments.get then throws.
		int currentPosition = tabIds.indexOf(checkedId);

		final Fragment nextFragment = (Fragment) fragments.get(currentPosition);

		// 切换fragment
		final FragmentTransaction fragmentTransaction = newTransaction(currentPosition);

		// Read before showFragment updates currentIndex, so this is still the previously visible
		// fragment.
		final Fragment currentFragment = getCurrentFragment();
		currentFragment.onPause();

		if (nextFragment.isAdded()) {
			// 如果fragment已存在，更新它
			nextFragment.onResume();
		} else {
			// 如果fragment还未添加
			fragmentTransaction.add(containerId, nextFragment);
		}

		showFragment(currentPosition);
		fragmentTransaction.commitAllowingStateLoss();

		if (listener != null) {
			listener.onIndexSelected(currentPosition);
		}
		
		if (skipNextSelect) {
			skipNextSelect = false;
		} else {
			currentIndex = currentPosition;
		}
	}


	/**
	 * Commits one separate transaction per fragment, showing the one at index and hiding all the
	 * others, then records index as current.
	 */
	private void showFragment(int index) {

		int i = 0;
		final int count = fragments.size();
		for (; i < count; i++) {
			final Fragment frag = (Fragment) fragments.get(i);
			final FragmentTransaction transaction = newTransaction(index);
			if (index == i) {
				transaction.show(frag);
			} else {
				transaction.hide(frag);
			}
			transaction.commitAllowingStateLoss();
		}
		currentIndex = index;
	}
	
	
	private FragmentTransaction newTransaction(int index) {
		return activity.getSupportFragmentManager().beginTransaction();
	}
	
	/**
	 * 获得当前查看的Fragment
	 */
	public Fragment getCurrentFragment() {
		return (Fragment) fragments.get(currentIndex);
	}
	
}
