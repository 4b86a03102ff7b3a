/*
 * Writes each message to logcat and appends it, prefixed with the time, to a daily text file in a
 * "Dump" folder on external storage. The file is named from the date and the shared tag, as in
 * yyyyMMdd_TIPS.txt, so a new file starts each day. Each entry is URL-encoded with EUC-KR before
 * writing, so spaces are stored as '+' and the line break as %0D%0A. Results come back as booleans
 * and never as exceptions.
 */
package kr.co.wa1004.edrington2.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;

public class CommonLog extends CommonBase
{
    private static String mStrFileName = CommonDefine.TAG;
	/**
	 * Adds the exception's localized message after a space; a null exception or message leaves
	 * only a trailing space.
	 */
	public static boolean SetFileLog(String strLog, Exception e)
	{
        String strTemp = "";
        if(e != null)
        {
            if(e.getLocalizedMessage() != null)
            {
                strTemp = e.getLocalizedMessage();
            }
        }
        return SetFileLog(strLog + " " + strTemp);
	}

    public static boolean SetFileLog(String strLog)
    {
        try
        {
            // Logcat output happens before any file step, so it still appears when the file write
            // fails.
            Log.d(CommonDefine.TAG, strLog);
            String strTime 	= CommonData.GetStrDateTimeCurrent("HH:mm:ss");
            String strFileName 	= CommonData.GetStrDateTimeCurrent("yyyyMMdd") + "_" + mStrFileName + ".txt";

            // True when the folder already exists or mkdirs creates it; otherwise the method
            // returns false without writing.
            boolean bCreate = false;
            String strPath = Environment.getExternalStorageDirectory() + File.separator + "Dump";
            File fileDirectory = new File(strPath);
            if(!fileDirectory.exists())
            {
                bCreate = fileDirectory.mkdirs();
            }
            else
            {
                bCreate = true;
            }
            String strFullLog = strTime + " " + strLog;
            // The encoded text is pure ASCII, so getBytes and writeBytes below store it byte for
            // byte.
            String strFullLogEucKR = URLEncoder.encode(strFullLog  + "\r\n", "EUC-KR");
            if(bCreate == true)
            {
                //Write Log At Local FIle
                File fileDump = new File(strPath, strFileName);
                // A new file is created and written from the start; an existing one is opened and
                // written at its end, so entries accumulate.
                if(!fileDump.exists())
                {
                    fileDump.createNewFile();
                    FileOutputStream str = new FileOutputStream(fileDump);
                    str.write(strFullLogEucKR.getBytes());
                    str.flush();
                    str.close();
                }
                else
                {
                    RandomAccessFile rafileDump = new RandomAccessFile(fileDump, "rw");
                    rafileDump.seek(rafileDump.length());
                    rafileDump.writeBytes(strFullLogEucKR);
                    rafileDump.close();
                }

            }
            else
            {

                return false;
            }
        }
        catch(Exception e)
        {
            if(e != null && e.getLocalizedMessage() != null)
            {
                Log.d(CommonDefine.TAG, e.getLocalizedMessage());
            }
            return false;
        }

        return true;
    }
}
