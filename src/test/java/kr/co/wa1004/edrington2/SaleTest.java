/*
 * Tests sale registration on the sale screen of a phone holding a fetched approval key. A test
 * scans three serials and presses register. It then reads the success and fail counts, the grouped
 * result list and the serial detail of one row. Finally it queries results by dates picked in the
 * type1 calendar. rows flattens the lv_saleresult adapter of any activity into "value|value|"
 * strings, so contents and order compare as lists.
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import kr.co.wa1004.edrington2.kotto.angelica.type1;
import kr.co.wa1004.edrington2.util.saleresult;

/** Sale registration, its detail, the sales query through the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

	@Rule
	public Backend backend = new Backend();

	private ActivityMain main;

	@Before
	public void registeredSaleScreen() {
		// Runs before each test, so every test starts on the sale screen of a registered phone.
		main = Scanning.saleScreen(Backend.approvalKey("01098765432"));
	}

	private void registerSale() throws Exception {
		// Two serials the backend knows and one it does not, which is why the counts below expect
		// 2 and 1.
		Scanning.scan(main, "ABC123DEF456", "XYZ789UVW012", "NOPE00000000");
		main.findViewById(R.id.btn_registsale).performClick();
		// tv_Success may not exist until the result layout is shown, hence the null check before
		// its text is read.
		Backend.await(() -> main.findViewById(R.id.tv_Success) != null && text(main, R.id.tv_Success).length() > 0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads through the adapter rather than the views, so rows off screen count too. Each item
	 * must be a Map, and a missing key appends "null".
	 */
	private static List<String> rows(Activity activity, String... keys) {
		Adapter adapter = ((ListView) activity.findViewById(R.id.lv_saleresult)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (String key : keys) {
				row.append(((Map<?, ?>) adapter.getItem(i)).get(key)).append('|');
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * Dates relative to today in the calendar's format; for example, offset -1 gives yesterday,
	 * and the same strings are checked on the date buttons.
	 */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void saleRegistrationListsTheResultsGrouped() throws Exception {
		// Pressing register with nothing scanned only raises a toast.
		main.findViewById(R.id.btn_registsale).performClick();
		assertEquals("일련번호를 입력해 주십시요.", ShadowToast.getTextOfLatestToast());

		registerSale();
		assertEquals("2", text(main, R.id.tv_Success));
		assertEquals("1", text(main, R.id.tv_Fail));
		// The screen shows the date with slashes, so the dashes are swapped before comparing.
		assertEquals(day(0).replace('-', '/'), text(main, R.id.tv_Date));
		// Here the failed group comes first, while the query below lists the success group first.
		assertEquals(List.of("||1|실패|", "싱글몰트 12년|700|2|성공|"), rows(main, "name", "volume", "count", "status"));
	}

	@Test
	public void aResultRowOpensItsSerials() throws Exception {
		registerSale();
		ListView list = (ListView) main.findViewById(R.id.lv_saleresult);
		// Position 1 is the success row of two serials, and its detail lists both with dashes
		// between groups of three characters.
		shadowOf(list).performItemClick(1);

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(saleresult.class.getName(), intent.getComponent().getClassName());
		// The captured intent builds the detail activity, since Robolectric records the start but
		// does not perform it.
		saleresult detail = Robolectric.buildActivity(saleresult.class, intent).setup().get();
		assertEquals(List.of("ABC-123-DEF-456|정상 판매|", "XYZ-789-UVW-012|정상 판매|"), rows(detail, "SERIALNO", "RESULT"));
	}

	/** Opens the calendar from the date button, picks the day and hands it back. */
	private void pickDate(int buttonId, int offset) {
		main.findViewById(buttonId).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(type1.class.getName(), started.intent.getComponent().getClassName());
		type1 calendar = Robolectric.buildActivity(type1.class, started.intent).setup().get();
		// The first child of content is the LinearLayout that type1 sets, with the picker at index
		// 0 and the button at index 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
		DatePicker picker = (DatePicker) layout.getChildAt(0);
		String[] date = day(offset).split("-");
		// Minus one because DatePicker months are zero-based.
		picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
		View ok = layout.getChildAt(1);
		ok.performClick();
		// Passes type1's result code and intent back to main with the original request, as the
		// system would on return.
		shadowOf(main).receiveResult(started.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	@Test
	public void salesQueryByDatesChosenInTheCalendar() throws Exception {
		registerSale();
		main.findViewById(R.id.btn_bottom_queryresult).performClick();
		// Both date buttons start on today.
		assertEquals(day(0), text(main, R.id.btn_StartDate));
		assertEquals(day(0), text(main, R.id.btn_EndDate));

		pickDate(R.id.btn_StartDate, -1);
		assertEquals(day(-1), text(main, R.id.btn_StartDate));
		main.findViewById(R.id.btn_qeuryresult).performClick();
		Backend.await(() -> text(main, R.id.tv_SuccessCnt).length() > 0);
		assertEquals("3", text(main, R.id.tv_SuccessCnt));
		assertEquals(List.of("싱글몰트 12년|700|2|성공|", "||1|실패|"), rows(main, "name", "volume", "count", "status"));

		// A start date after the end date, which is still today, gets a toast instead of a query.
		pickDate(R.id.btn_StartDate, 1);
		main.findViewById(R.id.btn_qeuryresult).performClick();
		Backend.await(() -> "조회 기간이 올바르지 않습니다".equals(ShadowToast.getTextOfLatestToast()));
	}
}
