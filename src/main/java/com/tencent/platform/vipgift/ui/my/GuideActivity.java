/*
 * Invites the user to pick games from the locally cached gift list. It loads every cached gift
 * from SQLite and closes at once if there are none. Six GuideView slots are filled with randomly
 * chosen gifts, and a shake listener is attached to a ShakeDetector that runs between onResume and
 * onStop. Tapping a slot toggles that gift in selectedGifts and updates the "selected" counter.
 * Other listeners read the list through getSelectInfos. Back or close with a non-empty selection
 * asks for confirmation before leaving.
 */
package com.tencent.platform.vipgift.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.base.BaseActivity;
import com.tencent.platform.vipgift.util.ShakeDetector;
import com.tencent.platform.vipgift.widget.AnimationHideView;
import com.tencent.platform.vipgift.widget.ColorTextView;
import com.tencent.platform.vipgift.widget.CommDialog;
import com.tencent.platform.vipgift.widget.GuideView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private List cachedGifts;
	private GuideView[] guideViews;
	private TextView confirmButton;
	private ColorTextView selectText;
	private ShakeDetector shakeDetector;
	private ImageView closeButton;
	boolean initialized;
	List selectedGifts;
	CommDialog dialog;
	AnimationHideView hideView;

	public List getSelectInfos() {
		return selectedGifts;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the empty-cache check, so it is true even when the screen closes at once.
		initialized = true;
		GameGiftDao giftdao = new GameGiftDao(GApplication.getInstance()
				.getSqliteInstance(getApplicationContext()));
		cachedGifts = giftdao.queryAll();
		setContentView(R.layout.activity_guide);
		// With no cached gifts the screen finishes before any view, listener or the shake detector
		// is created.
		if (cachedGifts == null || cachedGifts.size() == 0) {
			finish();
			return;
		}
		closeButton = (ImageView) findViewById(R.id.guide_close);
		confirmButton = (TextView) findViewById(R.id.guide_confirm);
		selectText = (ColorTextView) findViewById(R.id.guide_select);
		hideView = (AnimationHideView) findViewById(R.id.guide_hide);
		hideView.setCallback(new GuideStateListener(this));
		int[] guideViewIds = { R.id.guide_1, R.id.guide_2, R.id.guide_3,
				R.id.guide_4, R.id.guide_5, R.id.guide_6 };
		guideViews = new GuideView[guideViewIds.length];
		for (int i = 0; i < guideViewIds.length; i++) {
			guideViews[i] = (GuideView) findViewById(guideViewIds[i]);
			guideViews[i].setOnClickListener(this);
		}
		selectedGifts = new ArrayList();
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new GuideShakeListener(this));
		closeButton.setOnClickListener(new GuideClickListener(this));
		confirmButton.setOnClickListener(new GuideConfirmListener(this));
		fillRandomGifts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeDetector.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		shakeDetector.stop();
	}

	@Override
	public void onClick(View view) {
		// Same id order as in onCreate, so index i maps to guideViews[i].
		int[] guideViewIds = { R.id.guide_1, R.id.guide_2, R.id.guide_3,
				R.id.guide_4, R.id.guide_5, R.id.guide_6 };
		for (int i = 0; i < guideViewIds.length; i++) {
			if (view.getId() == guideViewIds[i]) {
				GameGiftInfo gameInfo = guideViews[i].getGameInfo();
				// Toggles the gift's selection. The contains checks keep selectedGifts free of
				// duplicates. Example: tapping an unselected slot marks it, adds it and shows a
				// count of 1, and tapping it again removes it and shows 0.
				if (gameInfo.isSelected()) {
					if (selectedGifts.contains(gameInfo))
						selectedGifts.remove(gameInfo);
					gameInfo.setSelected(false);
					guideViews[i].setGameInfo(gameInfo);
				} else {
					gameInfo.setSelected(true);
					if (!selectedGifts.contains(gameInfo))
						selectedGifts.add(gameInfo);
					guideViews[i].setGameInfo(gameInfo);
				}
				selectText.setTexts("您已选",
						String.valueOf(selectedGifts.size()),
						"款游戏");
				break;
			}
		}
	}

	/**
	 * The cache is split into six equal buckets and one random index is taken from each. Example:
	 * 20 gifts gives stepSize 3.33, so slot 2 picks from 6 to 9.
	 */
	final void fillRandomGifts() {
		// With fewer than 6 gifts the buckets are narrower than one gift, so neighbouring slots
		// may share a gift, but any gift can appear.
		double stepSize = cachedGifts.size() / 6.0;
		for (int i = 0; i < 6; i++) {
			GameGiftInfo tempGift;
			// Math.random() is below 1, so the largest index is below (i+1)*stepSize, which is at
			// most the list size. For 3 gifts, slot 5 gives at most (0.99+5)*0.5, truncated to 2.
			// The clamps below still bound it to 0..size-1.
			int tempIndex = (int) ((Math.random() + i) * stepSize);
			if (tempIndex > cachedGifts.size() - 1) {
				tempIndex = cachedGifts.size() - 1;
			}
			if (tempIndex < 0) {
				tempIndex = 0;
			}
			tempGift = (GameGiftInfo) cachedGifts.get(tempIndex);
			guideViews[i].setGameInfo(tempGift);
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, whether by back, close or confirm, plays the scale-out transition.
		overridePendingTransition(R.anim.start_scale_in, R.anim.finish_scale_out);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	final void handleBack() {
		// With nothing selected the screen closes directly. Otherwise one CommDialog, created on
		// first use, asks whether to give up the selection.
		if (selectedGifts.size() == 0) {
			finish();
		} else {
			if (dialog == null) {
				dialog = new CommDialog(this);
			}
			dialog.showDialog(new GuideCloseListener(this),
					"提示", "您有已选择的游戏，确定要放弃关注吗？",
					"确定", null, 2);
		}
	}

}
