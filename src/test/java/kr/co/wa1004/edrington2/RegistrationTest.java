/*
 * Exercises ActivityMain's registration against the Backend rule's server. A test types a number
 * and presses register, ticks the consent dialogs, and receives the SMS code as a real
 * SMS_RECEIVED broadcast. It then reads the AMS preferences written on success. Constant's fields
 * are static and outlive each activity, so they are cleared before every test. Requests answer
 * through the main looper, so each check that follows a request first waits in Backend.await.
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.Manifest;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.wa1004.edrington2.common.CommonData;
import kr.co.wa1004.edrington2.thread.IF_DK_205;
import kr.co.wa1004.edrington2.thread.IF_DK_209;

/** Registration, the SMS code and the notice, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Rule
	public Backend backend = new Backend();

	private ActivityMain activity;

	@Before
	public void resetStatics() {
		// Otherwise, values left by an earlier test in the same JVM would carry into this one.
		Constant.szPerson_Info = "";
		Constant.szApprovalKey = "";
		Constant.szSMS = "";
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void pressRegister(String tel1, String tel2, String tel3) {
		// A fresh activity for every call, so each press starts from a newly built launcher
		// screen.
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_Tel1)).setText(tel1);
		((EditText) activity.findViewById(R.id.edt_Tel2)).setText(tel2);
		((EditText) activity.findViewById(R.id.edt_Tel3)).setText(tel3);
		activity.findViewById(R.id.btn_registterm).performClick();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void registrationGoesThroughConsentAndShowsTheShop() throws Exception {
		// The consent reply comes late, after the registration's own: it must not wipe it.
		backend.slowDown("209");
		pressRegister("010", "1234", "5678");

		AlertDialog incentive = latestDialog();
		assertEquals("인센티브 프로그램 참여 동의서", shadowOf(incentive).getTitle());
		// Item 0 is ticked in the first dialog and items 0, 2 and 3 in the second; confirm presses
		// the positive button and runs the looper so the next dialog exists.
		shadowOf(incentive).clickOnItem(0);
		confirm(incentive);
		AlertDialog personalInfo = latestDialog();
		for (int item : new int[] {0, 2, 3}) {
			shadowOf(personalInfo).clickOnItem(item);
		}
		confirm(personalInfo);
		// A third dialog, confirmed without ticking anything.
		confirm(latestDialog());

		// Waits until no IF_DK_205 or IF_DK_209 thread is alive, so the late consent reply has
		// landed before the screen is read.
		Backend.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof IF_DK_205 || t instanceof IF_DK_209));
		ShadowLooper.idleMainLooper();
		// The code the server sent by SMS must appear in brackets and equal Constant.szSMS.
		assertTrue(backend.lastSms("01012345678").contains("[" + Constant.szSMS + "]"));
		assertEquals("인증번호수신 대기중....", text(R.id.txt_Result));
		assertEquals("가나다주점", text(R.id.txt_RSName));
		assertEquals("홍길동", text(R.id.txt_Keyman));
		assertEquals("서울시 중구 명동길 12", text(R.id.txt_Address));
	}

	@Test
	public void unknownPhoneFailsToRegister() {
		// A number that the backend data does not hold.
		pressRegister("010", "5555", "0000");

		// Waits for the failure prefix first, then checks the full message.
		Backend.await(() -> text(R.id.txt_Result).startsWith("등록 실패"));
		assertEquals("등록 실패 : 등록되지 않은 전화번호입니다", text(R.id.txt_Result));
	}

	@Test
	public void smsCodeConfirmsTheRegistration() {
		// Read after each SMS to see whether a key was stored.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AMS", Context.MODE_PRIVATE);
		pressRegister("010", "9876", "5432");
		// The info check (210) answers 101 as well, without the keyman: wait for the registration's.
		Backend.await(() -> text(R.id.txt_Keyman).length() > 0);

		// A well-formed SMS with the wrong code: the result reads as an error and no key is
		// stored.
		receiveSms("[인증번호] 사용등록 인증번호는 [000000] 입니다");
		assertEquals("인증번호 오류", text(R.id.txt_Result));
		assertFalse(prefs.contains("APPROVALKEY"));

		// The text the server actually sent is fed back, so the code matches this time.
		receiveSms(backend.lastSms("01098765432"));
		assertEquals("등록완료", text(R.id.txt_Result));
		assertEquals(Constant.szApprovalKey, prefs.getString("APPROVALKEY", ""));
		// The stored key is 16 characters long and equals the static copy in Constant.
		assertEquals(16, prefs.getString("APPROVALKEY", "").length());
		assertEquals("01098765432", prefs.getString("PHONENUMBER", ""));
		assertEquals("9876", prefs.getString("TEL2", ""));
		assertEquals("라마바바", prefs.getString("RSNAME", ""));
		assertEquals("이순신", prefs.getString("KEYMAN", ""));
		assertEquals("부산시 해운대구 해변로 3", prefs.getString("ADDRESS", ""));
	}

	@Test
	public void aSimWithoutALineNumberGivesAnEmptyPhoneNumber() {
		// Both permissions are granted so ActivityQrscan can be set up; the null line number must
		// then come back as an empty string.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
		ActivityQrscan current = Robolectric.buildActivity(ActivityQrscan.class).setup().get();
		// Set after the activity exists, on the TelephonyManager that this activity obtains.
		shadowOf(current.getSystemService(TelephonyManager.class)).setLine1Number(null);
		assertEquals("", CommonData.GetStrPhoneNumber());
	}

	@Test
	public void mainScreenShowsTheNoticeForAKnownKeyOnly() {
		// A key fetched from the backend yields its notice text, while an unknown key yields the
		// failure text.
		assertEquals("12월 재고 조사는 12월 28일에 진행됩니다. 판매 등록을 미리 마쳐 주십시오.", noticeFor(Backend.approvalKey("01098765432")));
		assertEquals("공지사항 수신 실패.", noticeFor("0000000000000000"));
	}

	/**
	 * Stores the key with Person_Info Y so the launcher opens the main layout, then waits until
	 * the notice text is filled.
	 */
	private String noticeFor(String approvalKey) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AMS", Context.MODE_PRIVATE).edit()
				.putString("APPROVALKEY", approvalKey).putString("Person_Info", "Y").commit();
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		Backend.await(() -> text(R.id.textView1).length() > 0);
		return text(R.id.textView1);
	}

	/** Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with an SMS-DELIVER PDU. */
	private void receiveSms(String body) {
		// A minimal SMS-DELIVER PDU built by hand, for getMessagesFromIntent in SmsReceiver to
		// parse.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String sender = "15881234";
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 8 here, packed into 4 bytes.
		pdu.write(sender.length());
		pdu.write(0x81);
		// Each byte holds two digits, low nibble first, and an odd count pads the last high nibble
		// with 0x0F; for example "15" becomes 0x51.
		for (int i = 0; i < sender.length(); i += 2) {
			int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0x0F;
			pdu.write(high << 4 | (sender.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x41, 0x00, 0x00, 0x00});
		// In UCS-2 the user data length counts octets, two per character of the body.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.writeBytes(text);

		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		// The 3gpp format tells getMessagesFromIntent to parse the pdus as GSM PDUs.
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// With a condition that is already true, await runs the main looper once, delivering the
		// broadcast and the activity's handling before the caller checks.
		Backend.await(() -> true);
	}
}
