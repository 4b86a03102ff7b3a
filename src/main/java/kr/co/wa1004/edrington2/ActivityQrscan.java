/*
 * Camera scan screen that reads CODE_93 and QR codes, collects up to seven distinct serials and
 * returns them to the caller. Each decode goes from handleResult to returnData, which beeps and
 * adds new 12- or 16-character texts to mListSerialNumber. It then goes to SetProcessDisplay,
 * which redraws the numbered list with the current serial highlighted and shows the captured
 * frame. The list survives recreation through onSaveInstanceState and onCreate, and the camera
 * runs between onResume and onPause. The OK button packs the serials and the launch kind into the
 * result intent.
 */
package kr.co.wa1004.edrington2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;

import kr.co.wa1004.edrington2.common.CommonData;
import kr.co.wa1004.edrington2.common.InfoSerial;
import kr.co.wa1004.edrington2.corescan.ZXingScannerView;

/**
 * Info : QR 스캔
 */
public class ActivityQrscan extends ActivityBase implements ZXingScannerView.ResultHandler
{
    // Constant
    private static final int PERMISSIONS_REQUEST = 100;

    // Variable
    ArrayList<BarcodeFormat> mListBarcodeFormat;

    /**
     * Serials collected so far, in scan order; an entry's index plus one is the number shown for
     * it in the list.
     */
    ArrayList<InfoSerial> mListSerialNumber;

    // Widget
    private ZXingScannerView mScannerView;
    ImageView mIvCapture;
    Bitmap mBitmapCapture;
    TextView mTextMsg;
    Button mBtnOk;
    Button mBtnCancel;
    /**
     * Created on the first beep and released in onDestroy.
     */
    ToneGenerator mToneGen;

    /**
     * Holds the EXECUTE_KIND extra of the launching intent and is sent back unchanged in the
     * result; it becomes null when the intent carries no such extra.
     */
    String mStrExcuteKind = "";// 나중에 kind값 할당할 변수

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Intent로 부터 실행된 kind값을 받아온다.
        Intent intentThis = getIntent();
        if (intentThis != null) {
            mStrExcuteKind = intentThis.getStringExtra("EXECUTE_KIND");
            Log.d("------------------AMS", "mStrExcuteKind = " + mStrExcuteKind);
        }else{
            Log.d("-------------------AMS", "mStrExcuteKind = NULL");
        }


        // One listener serves back, cancel and OK; back and cancel finish without setting a
        // result.
        mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mBtnBack)
                {
                    finish();
                }
                else if(v == mBtnCancel){
                    finish();
                }
                else if (v == mBtnOk)
                {
                    // With an empty list no result is set, so the caller receives the default
                    // canceled result.
                    if(mListSerialNumber.size() > 0){
                        String[] arrayStrList = new String[mListSerialNumber.size()];

                        for(int i = 0; i < mListSerialNumber.size(); i++){
                            arrayStrList[i] = (mListSerialNumber.get(i).GetStrSerial());
                        }

                        // Set return data
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        // The serial array goes under a key read from string resources, and the
                        // launch kind is returned alongside it.
                        b.putStringArray(CommonData.GetStrRes(R.string.str_trans_listserial), arrayStrList);
                        b.putString("EXECUTE_KIND", mStrExcuteKind);

                        Log.d("Tips2" ,"ActivityQrscan Finish mStrExcuteKind = " + mStrExcuteKind);

                        intent.putExtras(b);

                        setResult(Activity.RESULT_OK, intent);
                    }

                    finish();
                }
            }
        };

        // On a first start, or when no saved list exists, scanning begins with an empty list;
        // otherwise the list saved by onSaveInstanceState is restored.
        if (savedInstanceState == null
                || savedInstanceState.containsKey("ListSerial") == false)
        {
            mListSerialNumber = new ArrayList<InfoSerial>();
        }
        else
        {
            // Saved State
            mListSerialNumber = savedInstanceState
                    .getParcelableArrayList("ListSerial");
        }

        // The view is still built while permission is missing; onRequestPermissionsResult then
        // either recreates or closes the activity.
        if (!isPermissionGranted())
        {
            requestPermission();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.qrscan_fl_camera);

        mScannerView = new ZXingScannerView(this); // Programmatically initialize the ZXingScannerView

        // Apply 2 types of scan format
        mListBarcodeFormat = new ArrayList<BarcodeFormat>();
        mListBarcodeFormat.add(BarcodeFormat.CODE_93);
        mListBarcodeFormat.add(BarcodeFormat.QR_CODE);

        mScannerView.setFormats(mListBarcodeFormat); // Set scan formats

        contentFrame.addView(mScannerView); // Set the scanner view as the content view

        mIvCapture = (ImageView) findViewById(R.id.overview_iv_capture);
        mTextMsg = (TextView) findViewById(R.id.overview_tv_msg);
        // Shows the count title and any restored serials right away.
        mTextMsg.setText(GetStrList());

        mBtnOk = (Button) findViewById(R.id.qrscan_btn_ok);
        mBtnOk.setOnClickListener(mOnClickListener);

        mBtnCancel = (Button) findViewById(R.id.qrscan_btn_cancel);
        mBtnCancel.setOnClickListener(mOnClickListener);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putParcelableArrayList("ListSerial", mListSerialNumber);
        super.onSaveInstanceState(outState);
    }

    /**
     * Super is not called, so the framework's default view-state restore is skipped as well.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // restoring state is done at onCreate().
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Camera start here is paired with stopCamera in onPause.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases scanner resources, then frees the last captured frame copy and the tone
        // generator.
        mScannerView.Release();
        mScannerView = null;

        if (mBitmapCapture != null)
        {
            mBitmapCapture.recycle();
            mBitmapCapture = null;
        }

        if (mToneGen != null)
        {
            mToneGen.release();
            mToneGen = null;
        }
    }

    private boolean isPermissionGranted()
    {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission()
    {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == PERMISSIONS_REQUEST)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // On API 11 and later recreate() rebuilds the activity, running onCreate again now
                // that the camera may be opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    recreate();
                }
            }
            else
            {
                Toast.makeText(this, "This application needs Camera permission to read QR codes", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * beep tone generator
     * Plays the CDMA call guard alert tone on the alarm stream for 200 ms.
     * <p>
     * Volume :  The volume must be in the range 0..100
     */
    private void playBeep()
    {
        if (mToneGen == null)
        {
            mToneGen = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        }
        mToneGen.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
    }

    /**
     * Receive Data
     * @param _strResult
     */
    private void returnData(String _strResult, Bitmap _bitmapFrame)
    {
        if (_strResult != null)
        {
            boolean bExist = false;
            for (int i = 0; i < mListSerialNumber.size(); i++)
            {
                InfoSerial infoSerial = mListSerialNumber.get(i);

                    // A case-insensitive match marks the text as already collected, so it is
                    // neither beeped for nor added again.
                    if (infoSerial.GetStrSerial().compareToIgnoreCase(_strResult) == 0)
                    {
                        bExist = true;
                        break;
                    }

                    // 태그는 최대 7개까지만 등록
                    if (mListSerialNumber.size() >= 7)
                    {
                        Log.d("태그가 7개 이상", "안돼안돼");
                        // Once seven serials are held, the first entry that does not match stops
                        // the loop, so every further scan is treated like a duplicate: no beep, no
                        // add, no captured frame.
                        bExist = true;
                        break;
                    }
            }

            if (bExist == false)
            {
                // The beep sounds for any new text, but only texts of exactly 12 or 16 characters
                // join the list; for example an 8-character code beeps and shows its frame, yet is
                // not counted.
                playBeep();

                if(_strResult.length() == 12){
                    InfoSerial infoSerialNew = new InfoSerial(_strResult);
                    mListSerialNumber.add(infoSerialNew);
                }

                if(_strResult.length() == 16){
                    InfoSerial infoSerialNew = new InfoSerial(_strResult);
                    mListSerialNumber.add(infoSerialNew);
                }
            }

            // Duplicates pass no bitmap, so the last captured frame stays on screen.
            if (bExist == true)
            {
                SetProcessDisplay(_strResult, null);
            }
            else
            {
                SetProcessDisplay(_strResult, _bitmapFrame);
            }
        }
    }


    /**
     * Builds the title line followed by one line per serial, newest first, each numbered by its
     * list position as two digits, a dot and a space; with two serials the lines read 02. and then
     * 01.
     */
    public String GetStrList()
    {
        String strTemp = GetStrListTitle();

        if (mListSerialNumber.size() > 0)
        {
            for (int i = mListSerialNumber.size() - 1; i >= 0; i--)
            {
                try
                {
                    strTemp += (String.format("%02d", i + 1) + ". " + mListSerialNumber.get(i).GetStrSerial()+"\n");
                }
                catch (Exception e)
                {
                    strTemp = mListSerialNumber.get(i).GetStrSerial();
                }
            }
        }

        return strTemp;
    }

    public String GetStrListTitle()
    {
        // Count title from the str_read_count resource, then the list size and a newline;
        // SetProcessDisplay finds this exact text inside the full list to color it.
        String strTemp = getResources().getString(R.string.str_read_count) + mListSerialNumber.size()
                + "\n";

        return strTemp;
    }

    @Override
    public void handleResult(Result rawResult, Bitmap bitmap)
    {
        // Handle the scanned result
        returnData(rawResult.getText(), bitmap);

        // Preview resumes with this activity as handler, so scanning continues after each result.
        mScannerView.resumeCameraPreview(this);
    }

    public void SetProcessDisplay(String strSerial, Bitmap bitmap)
    {
        String strTotal = GetStrList();
        String strTitle = GetStrListTitle();
        String strTag = null;
        try
        {
            // The tag of a serial of 12 or more characters is its first six and next six
            // characters joined by " - "; shorter input makes substring throw, and the raw text is
            // used instead. Only whether a tag exists matters below: the list shows serials as
            // they are, so the current one is looked up in it unformatted.
            strTag = strSerial.substring(0, 6) + " - " + strSerial.substring(6, 12);
        }
        catch (Exception e)
        {
            strTag = strSerial;
        }

        Spannable spannable = new SpannableString(strTotal);

        if (strTag != null && strTag.length() > 0)
        {
            // The title opens the text, so indexOf finds it at 0 and it is colored white.
            int nIndexTitle = strTotal.indexOf(strTitle);
            if (nIndexTitle >= 0)
            {
                spannable.setSpan(
                        new ForegroundColorSpan(Color.WHITE),
                        nIndexTitle,
                        nIndexTitle + strTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int nIndexTag = strTotal.indexOf(strSerial);
            // The test is greater than zero because the title always comes before the list lines.
            // The span starts four characters early to cover the number, dot and space; in "01.
            // ABC" the serial starts 4 characters into its line, so 01. is colored too. A text not
            // in the list, such as one of rejected length, finds no index unless it appears inside
            // another serial.
            if (nIndexTag > 0)
            {
                spannable.setSpan(
                        new ForegroundColorSpan(Color.WHITE),
                        nIndexTag-4,
                        nIndexTag + strSerial.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        mTextMsg.setText(spannable, TextView.BufferType.SPANNABLE);
        mTextMsg.invalidate();

        if (bitmap != null)
        {
            if (mBitmapCapture != null)
            {
                mBitmapCapture.recycle();
                mBitmapCapture = null;
            }

            // A mutable copy is kept and the previous copy is recycled first, so one captured
            // frame is held at a time and the scanner's bitmap itself is not retained.
            mBitmapCapture = bitmap.copy(bitmap.getConfig(), true);
            mIvCapture.setImageBitmap(mBitmapCapture);
        }
    }
}
