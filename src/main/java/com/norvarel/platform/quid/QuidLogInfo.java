/*
 * Gathers identifier strings and accumulated read and write error bits for one lookup, and exports
 * them as a flat string map.
 */
package com.norvarel.platform.quid;

import android.text.TextUtils;

import java.util.HashMap;

public class QuidLogInfo {

	public String mImei;
	public String mAndroidId;
	public String mUuid;
	public String mSerialNo;
	/**
	 * <p>
	 * 读的状态码，按位或累积各个错误状态（详见{@link QuidReadState}）
	 */
	public int mReadStateCode = 0;
	/**
	 * <p>
	 * 写的状态码，按位或累积各个错误状态（详见{@link QuidWriteState}）
	 */
	public int mWriteStateCode = 0;

	/**
	 * <p>
	 * 添加读的异常状态码
	 * @param readStateCode
	 */
	public void appendReadStateCode(int readStateCode) {
		// OR-ing keeps earlier bits, so appending a code twice changes nothing; appending 1 then 2
		// gives 3.
		mReadStateCode |= readStateCode;
	}

	/**
	 * <p>
	 * 添加写的异常状态码
	 * @param writeStateCode
	 */
	public void appendWriteStateCode(int writeStateCode) {
		mWriteStateCode |= writeStateCode;
	}

	public boolean isNewQuidLogInfo() {
		// True when any of the four identifier strings is non-empty; the state codes are ignored.
		return !TextUtils.isEmpty(mImei) || !TextUtils.isEmpty(mAndroidId) || !TextUtils.isEmpty(mUuid) || !TextUtils.isEmpty(mSerialNo);
	}

	public HashMap getValues() {
		HashMap hashMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mImei)){
			hashMap.put("imei", mImei);
		}
		if (!TextUtils.isEmpty(mAndroidId)){
			hashMap.put("androidId", mAndroidId);
		}
		if (!TextUtils.isEmpty(mUuid)){
			hashMap.put("uuid", mUuid);
		}
		if (!TextUtils.isEmpty(mSerialNo)){
			hashMap.put("serialNo", mSerialNo);
		}
		// Both state codes are always present as decimal strings, while identifiers appear only
		// when non-empty.
		hashMap.put("readStateCode", String.valueOf(mReadStateCode));
		hashMap.put("writeStateCode", String.valueOf(mWriteStateCode));
		return hashMap;
	}
}
