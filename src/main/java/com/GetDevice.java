/*
 * Produces a lasting device identifier. It reads a cached ID from preferences, then falls back to
 * a file in external or internal storage. Failing both, it builds a seed from the IMEI and MAC
 * address (or a random UUID), hashes it with MD5 into 32 lowercase hex characters and stores the
 * result in both places. readDeviceID copies whatever the file holds back into preferences. On API
 * 23 and up, a missing permission triggers an asynchronous request and that step yields nothing on
 * this call.
 */
package com;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GetDevice{

	/**
	 * The file name inside CACHE_IMAGE_DIR, giving <storage root>/aray/cache/devices/.DEVICES.
	 */
	private static final String DEVICES_FILE_NAME = ".DEVICES";

	/**缓存文件夹名*/
	private static final String CACHE_IMAGE_DIR = "aray/cache/devices";
		

	/**
	 * 唯一标识 ID
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){		
		// A stored ID is returned unchanged, without hashing.
		String deviceId = readDeviceID(context);
		StringBuffer s = new StringBuffer();
		if(deviceId!=null && !"".equals(deviceId)){
			return deviceId;
		}else{
			try{
				deviceId = getIMIEStatus(context);
				if(deviceId!=null && !"".equals(deviceId)){
					// The IMEI goes into the seed first and the MAC second. An IMEI "A" and MAC
					// "B" give MD5("AB").
					s.append(deviceId);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				deviceId = getLocalMac(context);
				// Strips colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". A null MAC throws
				// here, and the catch below skips it.
				deviceId = deviceId.replace(":", "");
				// An empty MAC and one fixed value are left out of the seed.
				if(!"".equals(deviceId) && !"020000000000".equals(deviceId)){
					s.append(deviceId);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(s==null || s.length()<=0){
				// With neither source available, a dashless random UUID (32 hex characters) is the
				// seed, so the ID lasts only as long as a stored copy survives.
				UUID uuid = UUID.randomUUID();
				deviceId = uuid.toString();
				deviceId = deviceId.replace("-", "");
				s.append(deviceId);
			}
			deviceId = getMD5(s.toString(),false);
			if(s.length()>0){
				// Stored in both preferences and the file, so later reads find it without
				// rebuilding.
				ConfigUtils.getConfig().setProperty("deviceId_rqwmhs", deviceId);
				saveDeviceID(deviceId,context);
			}
		}
		return deviceId;
	}
	
	/**
	 * 读唯一标识
	 * @return
	 */
	public static String readDeviceID(Context context){
		
		//获取文件配置
		String result = ConfigUtils.getConfig().getPropertyAsString("deviceId_rqwmhs", "");
		Log.d("GetDeviceId", "result = " + result);
		//文件中没有
		if("".equals(result)){
			File file = getDevicesDir(context);
			StringBuffer buffer = new StringBuffer();
			
			try {
				if (file.exists()){
					String[] PERMISSIONS_REQ = new String[]{
							Manifest.permission.READ_PHONE_STATE,//设备信息
							
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
					};
					// Of the three permissions listed, only phone state and external read are
					// checked, but all three are requested when either is missing. In that case
					// the buffer stays empty and the result is "".
					if (Build.VERSION.SDK_INT >= 23) {
						int storageph = ContextCompat.checkSelfPermission(AppActivity.getContext(),PERMISSIONS_REQ[0]);
						int stor1 = ContextCompat.checkSelfPermission(AppActivity.getContext(),PERMISSIONS_REQ[1]);
						if (storageph == PackageManager.PERMISSION_GRANTED && stor1 == 0){
							FileInputStream fi = new FileInputStream(file);
							InputStreamReader inputStreamReader = new InputStreamReader(fi,"UTF-8");
							BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
							int ch;
					        // Reads the whole file one character at a time until end of stream,
					        // with no trimming.
					        while ((ch = bufferedReader.read()) > -1) { 
					        	buffer.append((char)ch);
				        	} 
					        bufferedReader.close();  
						}else {
							ActivityCompat.requestPermissions((Cocos2dxActivity) AppActivity.getContext(), PERMISSIONS_REQ, 321);
						}
					}else{
						FileInputStream fi = new FileInputStream(file);
						InputStreamReader inputStreamReader = new InputStreamReader(fi,"UTF-8");
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
						int ch;
				        while ((ch = bufferedReader.read()) > -1) { 
				        	buffer.append((char) ch);
			        	} 
				        bufferedReader.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			result = buffer.toString();	
			//将存储卡的结果写入到配置
			ConfigUtils.getConfig().setProperty("deviceId_rqwmhs", buffer.toString());
		}
		return result;
	}
		
	
	private static String getIMIEStatus(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId="";
		
		String[] PERMISSIONS_REQ = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE
		};
		// On API 23 and up, the IMEI is read only with both write-storage and phone-state
		// permission. Otherwise they are requested and "" is returned. getDeviceId may itself
		// return null, which the caller checks for.
		if (Build.VERSION.SDK_INT >= 23) {
			int storEXTERNAL = ContextCompat.checkSelfPermission(AppActivity.getContext(),PERMISSIONS_REQ[0]);
			int storPHONE  = ContextCompat.checkSelfPermission(AppActivity.getContext(),PERMISSIONS_REQ[1]);
			if (storEXTERNAL == PackageManager.PERMISSION_GRANTED&& storPHONE == PackageManager.PERMISSION_GRANTED){
				deviceId = tm.getDeviceId();
			}else {
				ActivityCompat.requestPermissions((Cocos2dxActivity) AppActivity.getContext(), PERMISSIONS_REQ, 321);
			}
		}else{
			deviceId = tm.getDeviceId();
		}
		
		return deviceId;
	}

	
    private static String  getLocalMac(Context context) {
       String macAddress = null;
        StringBuffer buf = new StringBuffer();
       NetworkInterface networkInterface = null;
        try {
            // Tries eth1 and then wlan0. If neither exists, "" is returned.
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            // getHardwareAddress can return null. The loop then throws NullPointerException, which
            // is not caught here and reaches the caller's catch.
            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits and a colon, and the trailing colon
                // is dropped. A byte of -1 formats as "FF".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString();

        } catch (SocketException e) {

            e.printStackTrace();
        }
        return macAddress;
	}
    
    
    /**
     * 保存当前唯一标识
     */
    public static void saveDeviceID(String s,Context context){
    	File file = getDevicesDir(context);
    	try {
    		// Overwrites the file with the ID alone, in UTF-8 with no newline. Failures are only
    		// printed.
    		FileOutputStream fo = new FileOutputStream(file);
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fo,"UTF-8");
			outputStreamWriter.write(s);
			outputStreamWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
    
    
    
    /**
	 * 进行MD5加密 *
	 * 
	 * @param message 加密明文 *
	 * @param upperCase 大小写 true为大写，false为小写 *
	 * @return 密文 *
	 */
	public static String getMD5(String message, boolean upperCase) {
		String md5str = "";
		try {
			// 1访问要使用MD5对象
			MessageDigest digest = MessageDigest.getInstance("MD5");

			// 2计算得到MD5摘要值
			byte[] buff = digest.digest(message.getBytes());
			md5str = bytesToHex(buff, upperCase);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns "" if the digest fails.
		return md5str;
	}

	/**
	 * 把byte[]数组转换成十六进制字串
	 * 
	 * @param bytes 要转换的字节数组
	 * @param upperCase 大小写 true为大写，false为小写
	 * @return 十六进制字串
	 */
	public static String bytesToHex(byte[] bytes, boolean upperCase) {
		StringBuffer md5str = new StringBuffer();
		
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed. Adding 256 maps -128..-1 onto 128..255, so -1 becomes 255 and
			// then "ff". Values below 16 get a leading zero, so 10 becomes "0a". A 16-byte MD5
			// digest yields 32 characters.
			digital = bytes[i];
			
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return upperCase ? md5str.toString().toUpperCase()
				: md5str.toString().toLowerCase();
	}
    
    /**
	 * 获取设备唯一标识文件，如果sd卡存在则存储在sd卡，否则存储在手机存储中
	 * 
	 * @param context
	 * @return
	 */
	private static File getDevicesDir(Context context) {
		
		// 首先判断SD卡是否存在
		File mCropFile = null;
		
		// Uses external storage when it is mounted and the app's internal files directory
		// otherwise. Missing directories are created, and the result of mkdirs is not checked.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cropdir = new File(Environment.getExternalStorageDirectory(),
					CACHE_IMAGE_DIR);
			if (!cropdir.exists()) {
				cropdir.mkdirs();
			}
			mCropFile = new File(cropdir,DEVICES_FILE_NAME);
			
		} else {
			File cropdir = new File(context.getFilesDir(),CACHE_IMAGE_DIR);
			if (!cropdir.exists()) {
				cropdir.mkdirs();
			}
			mCropFile = new File(cropdir,DEVICES_FILE_NAME);
		}
		return mCropFile;
	}
	
}
