/*
 * Static factories around AlertDialog.Builder: one builds a titled multi-choice list with two
 * buttons, the other a titled message with one button. Each returns the created dialog without
 * showing it, so the caller calls show().
 */
package kr.co.wa1004.edrington2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;

/**
 * Builds the consent dialogs. An icon of -1 means none.
 */
public class DialogTool {

	public static Dialog createMultiChoiceDialog(Context context, String title, String[] items,
			String positive, String negative, OnClickListener positiveListener,
			OnClickListener negativeListener, OnMultiChoiceClickListener choiceListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// Because the checked array is null, every item starts unticked; choiceListener hears each
		// toggle.
		builder.setMultiChoiceItems(items, null, choiceListener);
		builder.setPositiveButton(positive, positiveListener);
		builder.setNegativeButton(negative, negativeListener);
		// Any value other than -1 is passed to setIcon as a drawable resource id.
		if (icon != -1) {
			builder.setIcon(icon);
		}
		return builder.create();
	}

	public static Dialog createMessageDialog(Context context, String title, String message,
			String positive, OnClickListener positiveListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive, positiveListener);
		if (icon != -1) {
			builder.setIcon(icon);
		}
		return builder.create();
	}
}
