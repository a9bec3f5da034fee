/*
 * Stacks a hidden header row above a view that the subclass builds, in one vertical layout, and
 * turns a downward drag at that view's top into a pull. onInterceptTouchEvent takes over the
 * gesture once the finger moves down past the touch slop while isReadyForPull holds. onTouchEvent
 * then sizes the header to half the drag and, on release past threshold, calls startRefreshing and
 * then the listener. While refreshing or in DISABLED mode, both touch methods return false and
 * every touch goes to the child until onRefreshComplete clears the state.
 */
package com.tencent.platform.vipgift.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A header above a refreshable view: pulling the view down from its top shows the header, and
 * letting go past the threshold starts a refresh (onRefresh) until onRefreshComplete hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	/**
	 * The header grows by half the finger's travel: a 150 px drag gives a 75 px header.
	 */
	private static final float FRICTION = 2.0f;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener onRefreshListener;
	private final T refreshableView;
	private final LinearLayout headerView;
	private final ProgressBar headerProgress;
	private final TextView headerText;
	/**
	 * 60 dp in pixels, used both as the header's full height and as the pull needed to refresh; at
	 * density 2.0 it is 120 px, so the finger must travel 240 px.
	 */
	private final int threshold;
	private final int touchSlop;
	/**
	 * While true, both touch methods refuse every event, so only onRefreshComplete ends a refresh.
	 */
	private boolean refreshing;
	private boolean beingDragged;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerView.addView(headerProgress);
		headerText = new TextView(context);
		// Padding of threshold / 6 puts 10 dp between the spinner and the text.
		headerText.setPadding(threshold / 6, 0, 0, 0);
		headerView.addView(headerText);
		headerView.setVisibility(GONE);
		// super.addView skips the override below that forwards children into the refreshable view,
		// and index -1 appends, so the header ends up first, above the content.
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));

		// Called from the constructor, before a subclass's own fields are set, so an override must
		// not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a downward drag pulls the header. */
	protected boolean isReadyForPull() {
		// canScrollVertically(-1) is false once the view shows its top, and only then may a
		// downward drag become a pull.
		return !refreshableView.canScrollVertically(-1);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** XML children go into the refreshable view, so the content scrolls in it. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The constructor adds its own two views through super, so this sees only later children,
		// such as XML ones; a refreshable view that is not a ViewGroup leaves them in this layout
		// below it.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setPullEnabled(boolean enabled) {
		setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** Shows the refreshing header; the caller loads the data itself, so no listener is called. */
	public void startRefreshing() {
		// Set before the header shows, so the touch methods stop handling events at once.
		refreshing = true;
		showHeader(threshold, "正在刷新...", true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		beingDragged = false;
		// The header keeps its last height while hidden; the next showHeader sets a new one.
		headerView.setVisibility(GONE);
	}

	private void showHeader(int height, String text, boolean progress) {
		// Writes into the LayoutParams given in the constructor, and requestLayout applies them.
		headerView.getLayoutParams().height = height;
		headerText.setText(text);
		headerProgress.setVisibility(progress ? VISIBLE : GONE);
		headerView.setVisibility(VISIBLE);
		headerView.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Refusing here leaves the whole gesture with the child.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// initialY from the down event is also read by onTouchEvent, so the pull is measured
			// from the first touch.
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than touchSlop, with the view at its top, starts a drag:
			// with a 16 px slop, a 10 px move stays with the child and a 20 px move starts the
			// pull.
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
				beingDragged = true;
			}
			break;
		default:
			// Up, cancel and any other action end an intercepted drag.
			beingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the child and sends it to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Reached when no child took the down event; answering true only at the top keeps the
			// later moves coming here.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// With initialY 100 and the finger at 400, pull is 150, so at a 120 px threshold the
			// header is 150 px high and reads 松开刷新.
			int pull = (int) ((event.getY() - initialY) / FRICTION);
			// A move back above the start point gives no positive pull, so the header stays at its
			// last size until release.
			if (pull > 0 && (beingDragged || isReadyForPull())) {
				beingDragged = true;
				showHeader(pull, pull >= threshold ? "松开刷新" : "下拉刷新", false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with no drag is not consumed.
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			// Only ACTION_UP can refresh, and ACTION_CANCEL always hides the header; the halved
			// distance matches the header's, so the header reaching threshold and the refresh
			// agree.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (event.getY() - initialY) / FRICTION >= threshold) {
				// The refreshing state is set before the listener runs, so a listener that calls
				// onRefreshComplete at once leaves it cleared.
				startRefreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				headerView.setVisibility(GONE);
			}
			return true;
		default:
			return false;
		}
	}
}
