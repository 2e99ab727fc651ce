package com.brarevo.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu layer behind a content layer. showMenu moves the content right until only the behind
 * offset of it is left on screen; showContent moves it back. A horizontal swipe that starts on the
 * content does the same while sliding is enabled.
 */
public class SlidingMenu extends FrameLayout
{
	private FrameLayout mBehind;
	private FrameLayout mAbove;
	private boolean mMenuShowing;
	private boolean mSlidingEnabled = true;
	private int mMode;
	private int mTouchModeAbove;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private float mDownX;
	private float mDownY;
	private boolean mDownOnContent;
	private int mTouchSlop;

	public SlidingMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		// Opaque and clickable, so the menu under the content neither shows nor takes its touches.
		mAbove.setBackgroundColor(Color.WHITE);
		mAbove.setClickable(true);
		addView(mBehind);
		addView(mAbove);
	}

	public void setMenu(int layoutRes)
	{
		LayoutInflater.from(getContext()).inflate(layoutRes, mBehind);
	}

	public void setContent(int layoutRes)
	{
		LayoutInflater.from(getContext()).inflate(layoutRes, mAbove);
	}

	public void showMenu()
	{
		mMenuShowing = true;
		slide();
	}

	public void showContent()
	{
		mMenuShowing = false;
		slide();
	}

	/** No secondary menu is ever set, so there is nothing to show. */
	public void showSecondaryMenu()
	{
	}

	public void setSlidingEnabled(boolean b)
	{
		mSlidingEnabled = b;
	}

	public void setMode(int mode)
	{
		mMode = mode;
	}

	public void setTouchModeAbove(int mode)
	{
		mTouchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId)
	{
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId)
	{
		mShadowDrawable = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId)
	{
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		slide();
	}

	public void setFadeDegree(float f)
	{
		mFadeDegree = f;
	}

	private void slide()
	{
		int left = mMenuShowing ? getWidth() - mBehindOffset : 0;
		mAbove.offsetLeftAndRight(left - mAbove.getLeft());
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		slide();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		int left = mAbove.getLeft();
		if (left <= 0)
		{
			return;
		}
		// The shown part of the menu is faded the less the menu is open.
		float open = (float) left / (getWidth() - mBehindOffset);
		canvas.save();
		canvas.clipRect(0, 0, left, getHeight());
		canvas.drawColor(Color.argb((int) (255 * mFadeDegree * (1 - open)), 0, 0, 0));
		canvas.restore();
		if (mShadowDrawable != null)
		{
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOnContent = mDownX >= mAbove.getLeft();
			return false;
		}
		return isSwipe(ev);
	}

	/** The content follows a swipe, then settles open or closed by the swipe's direction. */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!mSlidingEnabled)
		{
			return false;
		}
		boolean move = ev.getAction() == MotionEvent.ACTION_MOVE;
		if (move && isSwipe(ev))
		{
			int max = getWidth() - mBehindOffset;
			int left = (mMenuShowing ? max : 0) + (int) (ev.getX() - mDownX);
			mAbove.offsetLeftAndRight(Math.max(0, Math.min(left, max)) - mAbove.getLeft());
			invalidate();
		}
		else if (isSwipe(ev))
		{
			mMenuShowing = ev.getX() > mDownX;
		}
		if (!move)
		{
			slide();
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev)
	{
		float dx = Math.abs(ev.getX() - mDownX);
		return mSlidingEnabled && mDownOnContent && dx > mTouchSlop
				&& dx > Math.abs(ev.getY() - mDownY);
	}
}
