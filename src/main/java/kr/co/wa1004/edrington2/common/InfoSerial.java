/*
 * Parcelable holder for one serial string, so it can travel between Android components in an
 * Intent or Bundle. writeToParcel writes the single string and the private Parcel constructor
 * reads it back through CREATOR; the two must stay in the same order if fields are added.
 */
package kr.co.wa1004.edrington2.common;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoSerial  implements Parcelable
{
	private String mStrSerial;
	
	public InfoSerial(String strSerial)
	{
		mStrSerial = strSerial;
	}

	public String GetStrSerial()
	{
		return mStrSerial;
	}
	public void SetStrSerial(String strSerial)
	{
		mStrSerial = strSerial;
	}

	/**
	 * Used only by CREATOR; it reads fields in the order writeToParcel writes them.
	 */
	private InfoSerial(Parcel in)
	{
		mStrSerial = in.readString();
	}
    
    public static final Creator<InfoSerial> CREATOR = new Creator<InfoSerial>() 
    {
        @Override
        public InfoSerial createFromParcel(Parcel in) 
        {
            return new InfoSerial(in);
        }
        
        @Override
        public InfoSerial[] newArray(int size) 
        {
            return new InfoSerial[size];
        }
    };

	@Override
	public int describeContents()
	{
	// int 반환 , 주로 파일 디스크립터(Descriptor)

		return 0;
	}

	/**
	 * Returns the bare serial, which can be null if null was given.
	 */
	@Override
	public String toString()
	{
		return mStrSerial;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{	// 변수들을 out 변수에 전달
		out.writeString(mStrSerial);
	}
}
