package kr.co.wa1004.edrington2.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** 화면 해상도 관련 클래스
 * 
 */
public class Resolution {
	/**화면 밀도를 가져오기 위한 함수
	 * @param con       Context
	 * @return      밀도
	 */
	public static float getDensity(Context con) {
		return con.getResources().getDisplayMetrics().density;
	}

	/**픽셀 값을 DP 값으로 변환
	 * @param con       Context
	 * @param px        변환 할 픽셀값
	 * @return          변환 된 DP 값
	 */
	public static int getPxToDp(Context con, int px ) { 
		float density;
		density = con.getResources().getDisplayMetrics().density;
		// The cast truncates: 100 px at density 1.5 gives 66 dp.
		return (int)(px / density);
	}

	/**DP 값을 픽셀 값으로 변환
	 * @param con           Context
	 * @param dp            변환할 DP 값
	 * @return	            변환 된 픽셀 값
	 */
	public static int getDpToPix(Context con, double dp) {
		float density;
		density = con.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 11 dp at density 1.5 is
		// 16.5, which gives 17 px.
		return (int)(dp*density+0.5);
	}
	/**스크린 가로폭 
	 * @param activity      Activity
	 * @return              가로폭(픽셀단위)
	 */
	public static int getScreenWidth(Activity activity){
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}   

	/**스크린 세로폭
	 * @param activity      Activity
	 * @return              세로폭(픽셀단위)
	 */
	public static int getScreenHeight(Activity activity){
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**스크린 가로폭
	 * @param context       Context
	 * @return              가로폭(픽셀단위)
	 */
	public static int getScreenWidth(Context context){
		// Uses the window service, so it works from any Context and not only from an Activity.
		int width = 0;
		Display dis = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = dis.getWidth();
		return width;
	}

	/**스크린 세로폭 
	 * @param context       Context
	 * @return              세로폭(픽셀단위)
	 */
	public static int getScreenHeight(Context context){
		int height = 0;
		Display dis = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		height = dis.getHeight();
		return height;
	}

}
