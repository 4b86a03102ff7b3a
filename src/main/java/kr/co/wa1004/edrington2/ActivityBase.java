/*
 * Base activity that shows or hides a full-screen loading overlay with a frame animation, and
 * passes itself to CommonData.SetActivityCurrent on create and on every resume. The overlay views
 * are looked up again in each onResume, so they bind to whatever layout the subclass set with
 * setContentView.
 */
package kr.co.wa1004.edrington2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.co.wa1004.edrington2.common.CommonData;

/******************************************************************************
 * Class ActivityBase
 ******************************************************************************/
public class ActivityBase extends Activity
{
    // Widget

    protected View.OnClickListener mOnClickListener;
    protected Button mBtnBack;

    /**
     * Loading overlay and its spinner image; both stay null when the current layout has no views
     * with these ids.
     */
    protected FrameLayout mFfLoading;
    protected ImageView mIvLoading;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        CommonData.SetActivityCurrent(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume()
    {
        CommonData.SetActivityCurrent(this);
        InitLoading();
        super.onResume();
    }

    /**
     * Init Loading Layout
     */
    protected void InitLoading()
    {
        mFfLoading = (FrameLayout) findViewById(R.id.activity_ff_loading);
        if (mFfLoading != null)
        {
            // The empty click listener makes the overlay consume taps, so while it is visible the
            // views underneath cannot be pressed.
            mFfLoading.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // non-clickable.
                }
            });
        }
        mIvLoading = (ImageView) findViewById(R.id.activity_iv_loading);
    }

    /**
     * Start Loading
     */
    protected void StartLoading()
    {
        // Covers a call made before onResume has run, such as from onCreate after setContentView.
        if (mFfLoading == null)
        {
            InitLoading();
        }

        mFfLoading.setVisibility(View.VISIBLE);
        // The spinner image's background must be an AnimationDrawable; starting it runs the frames
        // while the overlay is shown.
        AnimationDrawable adAnimatedDrawable = (AnimationDrawable) mIvLoading.getBackground();
        adAnimatedDrawable.start();
    }

    /**
     * Stop Loading
     */
    protected void StopLoading()
    {
        mFfLoading.setVisibility(View.GONE);
        AnimationDrawable adAnimatedDrawable = (AnimationDrawable) mIvLoading.getBackground();
        adAnimatedDrawable.stop();
    }
}
