/*
 * Fades out a splash layout while flying its four image buttons onto the matching tab bar buttons,
 * then reveals the tab bar's own buttons. onFinishInflate binds the layout and buttons, and
 * _getButton maps indices 0 to 3 to them. hide() records each button's position in the activity's
 * frame layout, moves each button into that frame layout, and animates it to a point centred on
 * its tab bar button while scaling it up and back. Two chained timers then empty the splash, show
 * the tab bar buttons and, 600 ms later, remove the flown buttons.
 */
package com.telnetro.intosuriname.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnetro.events.UITimerEvent;
import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.layout.tabbar.TabBarButton;
import com.telnetro.utils.DisplayUtils;
import com.telnetro.utils.UITimer;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class SplashView extends RelativeLayout
{
	/**
	 * Found by id in onFinishInflate, so this and the buttons are only set when the view is
	 * inflated from XML.
	 */
	private RelativeLayout _mainLayout;
	
	private ImageView _btn1;
	private ImageView _btn2;
	private ImageView _btn3;
	private ImageView _btn4;
	
	public SplashView(Context context) {
		super(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() 
	{
		_mainLayout 	= (RelativeLayout) findViewById(R.id.splash_main);
		
		_btn1		 	= (ImageView) 		findViewById(R.id.splash_btn1);
		_btn2		 	= (ImageView) 		findViewById(R.id.splash_btn2);
		_btn3		 	= (ImageView) 		findViewById(R.id.splash_btn3);
		_btn4		 	= (ImageView) 		findViewById(R.id.splash_btn4);
	}
	
	/**
	 * Any index outside 0 to 3 gives null, so both loops in hide() must stay within 0 to 3.
	 */
	private ImageView _getButton(int i)
	{
		return i==0?_btn1:
			   i==1?_btn2:
			   i==2?_btn3:
			   i==3?_btn4:
			   null;
	}

	@SuppressLint("NewApi")
	public void hide()
	{
		ObjectAnimator alphaAni = ObjectAnimator.ofFloat(_mainLayout, "alpha", 1, 0);
		alphaAni.setDuration(1000);
		alphaAni.start();
		
		ArrayList<Point> points = new ArrayList<Point>();
		
		// All four start positions are read before the second loop moves any button out of the
		// splash layout.
		for(int i=0; i<4; i++)
		{
			points.add(DisplayUtils.getLocationInView(MainActivity.self.getFrameLayout(),  _getButton(i)));
		}
		
		for(int i=0; i<4; i++)
		{
			ImageView btn = _getButton(i);
			
			TabBarButton tabbarbtn = MainActivity.self.getTabbar().getButtons().get(i);
			Point tabbarPos = DisplayUtils.getLocationInView(MainActivity.self.getFrameLayout(),  tabbarbtn);
			
			((ViewGroup) btn.getParent()).removeView(btn);
			// Added without layout params, the button sits at the frame layout's top-left, so
			// translationX and translationY act as positions in frame coordinates; it also
			// survives the later removeAllViews() of the splash.
			MainActivity.self.getFrameLayout().addView(btn);
			
			int w = btn.getWidth();
			int h = btn.getHeight();
			// Centres the image on the tab button: a 100 px tab button at x 300 with a 40 px image
			// gives 300 + (100 - 40) / 2 = 330.
			int x = tabbarPos.x + ((tabbarbtn.getWidth() - w) / 2);
			int y = tabbarPos.y + ((tabbarbtn.getHeight()- h) / 2);

			y -= DisplayUtils.dpToPx(9, getContext());
			
			// The move starts at the recorded position, so the button shows no jump after being
			// reparented.
			AnimatorSet moveSet = new AnimatorSet();
			moveSet.play(ObjectAnimator.ofFloat(btn, "translationX", points.get(i).x, x)).with(ObjectAnimator.ofFloat(btn, "translationY", points.get(i).y, y));
			moveSet.setDuration(1200);
			moveSet.start();
			
			AnimatorSet scaleSet1 = new AnimatorSet();
			scaleSet1.play(ObjectAnimator.ofFloat(btn, "scaleX", 1f, 1.5f)).with(ObjectAnimator.ofFloat(btn, "scaleY", 1f, 1.5f));
			scaleSet1.setDuration(600);
			scaleSet1.start();
			
			// The start delay chains this after the first 600 ms, so the 1 to 1.5 to 1 pulse ends
			// with the 1200 ms move.
			AnimatorSet scaleSet2 = new AnimatorSet();
			scaleSet2.play(ObjectAnimator.ofFloat(btn, "scaleX", 1.5f, 1f)).with(ObjectAnimator.ofFloat(btn, "scaleY", 1.5f, 1f));
			scaleSet2.setDuration(600);
			scaleSet2.setStartDelay(600);
			scaleSet2.start();
		}
		
		// Fires at 1400 ms, after the 1200 ms move and the 1000 ms fade have finished.
		new UITimer(new UITimerEvent(){
			@Override
			public void onFinished(UITimer caller) 
			{
				removeAllViews();
				// The flown buttons stay 600 ms over the now visible tab bar buttons before being
				// removed from the frame layout.
				new UITimer(new UITimerEvent(){
					@Override
					public void onFinished(UITimer caller)
					{
						for(int i=0; i<4; i++)
						{
							((ViewGroup)_getButton(i).getParent()).removeView(_getButton(i));
						}
					}
				}, 600);
				MainActivity.self.getTabbar().setButtonsVisible(true);
			}
		}, 1400);			
	}
}
