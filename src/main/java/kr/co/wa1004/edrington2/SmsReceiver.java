package kr.co.wa1004.edrington2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands each incoming SMS to ActivityMain as the broadcast SmsMessage.intent.MAIN, with extra
 * get_msg = sender:body.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			Intent intentMain = new Intent("SmsMessage.intent.MAIN");
			intentMain.putExtra("get_msg", message.getOriginatingAddress() + ":" + message.getMessageBody());
			context.sendBroadcast(intentMain);
		}
	}
}
