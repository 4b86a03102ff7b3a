/*
 * A date chooser opened for a result. It presets a DatePicker built in code from extra VALUE. On
 * the button press it returns RESULT_OK with the picked day as extra DATE, then finishes. Leaving
 * by back sends no DATE.
 */
package kr.co.wa1004.edrington2.kotto.angelica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Calendar screen: shows the date of extra VALUE (yyyy-MM-dd) and, on confirm, returns the
 * chosen date as extra DATE in the same format.
 */
public class type1 extends Activity {

	/**
	 * Parsing and formatting share one pattern, so an unchanged day comes back in the same text it
	 * arrived in.
	 */
	private static final String FORMAT = "yyyy-MM-dd";

	private DatePicker mDatePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Calendar calendar = Calendar.getInstance();
		String szValue = getIntent().getStringExtra("VALUE");
		if (szValue != null) {
			try {
				// Only the date part is used later, because the picker takes just year, month and
				// day.
				calendar.setTime(new SimpleDateFormat(FORMAT).parse(szValue));
			} catch (ParseException e) {
				// An unreadable date leaves today.
			}
		}

		mDatePicker = new DatePicker(this);
		// Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed.
		mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		Button btnOk = new Button(this);
		btnOk.setText("확인");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar chosen = Calendar.getInstance();
				// Starts from now and overwrites only year, month and day; the format drops the
				// time of day.
				chosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());

				Intent intent = new Intent();
				intent.putExtra("DATE", new SimpleDateFormat(FORMAT).format(chosen.getTime()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// The picker is child 0 and the button child 1; SaleTest's pickDate finds them by these
		// positions.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mDatePicker);
		layout.addView(btnOk);
		setContentView(layout);
	}
}
