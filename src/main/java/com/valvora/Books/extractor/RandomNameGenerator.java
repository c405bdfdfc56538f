/*
 * Builds directory paths inside app storage by joining the storage path, a prefix from Common, and
 * either the current epoch milliseconds or a random six-digit number.
 */
package com.valvora.Books.extractor;

import android.content.Context;

import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.Date;
import java.util.Random;

public class RandomNameGenerator {
	Context mContext;
	String bookname;
    
	public RandomNameGenerator(Context context,String bookname) {
		this.mContext=context;
		this.bookname=bookname;
	}
	/**
	 * Uses the current time in milliseconds, so two calls within the same millisecond give the
	 * same path. If building the path throws, it falls back to a random number.
	 */
	public String randomfilebytime()
	{
		String standardPath="";
		try {
			long currentDate = (new Date()).getTime();
	        StringBuilder  nameBuffer = new StringBuilder();
	        nameBuffer.append(AELUtil.getStoragePathWithinApp(mContext)+Common.standardPath+currentDate);
	        return nameBuffer.toString();
		} catch (Exception e) {
			standardPath=randomfilebyrand();
		}
		return standardPath;
	}
	public String randomfilebyrand()
	{
		String standartPath="";
		Random generator = new Random();
		// nextInt(900000) returns 0 to 899999, so the result is always between 100000 and 999999,
		// which is six digits.
		int randomNumber6digit = 100000+generator.nextInt(900000);
	    standartPath=AELUtil.getStoragePathWithinApp(mContext)+Common.standardPath+randomNumber6digit;
	    return standartPath;
	}
	/**
	 * Uses the no-DRM prefix and has no fallback, so any exception reaches the caller.
	 */
	public String randomfilenameNoDrm()
	{
		String nodrmPath="";
		long currentDate = (new Date()).getTime();
        nodrmPath=AELUtil.getStoragePathWithinApp(mContext)+Common.standardNodrmPath+currentDate;
        return nodrmPath;
	}  
	/**
	 * Returns the epoch milliseconds as a decimal string.
	 */
	public String timestamp()
	{
		long currentDate = ( new Date()).getTime(); 
		String timeStamp = currentDate+"";
		return timeStamp;
	}
	
	
}
