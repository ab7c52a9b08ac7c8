/*
 * Queries a remote settings endpoint with an MD5-signed query string and returns its integer
 * "sdkset" field.
 */
package com.easefun.starcrash;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSDKSet {
	public GetSDKSet() {
		
	}
	public int GetType(String appid,int operator,String provinceid) {
		String URL="http://sdkset.example:8888/sdkset.php?";
		URL+="appid="+appid;
		URL+="&op="+Integer.toString(operator);
		URL+="&provinces="+provinceid;
		StringBuilder strb=new StringBuilder();
		// The signature covers the salt followed by appid, operator and provinceid with no
		// separators. For example, appid "a", operator 2 and province "11" sign the salt plus
		// "a211".
		strb.append( "YOUR_SIGN_SALT");
		strb.append(appid);
		strb.append(Integer.toString(operator));
		strb.append(provinceid);
		String sign="";
		try {
			
			sign=MD5Util.getMD5String(strb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		URL+="&sign="+sign;
		String ret=new HttpUtil(URL).getSimpleString();
		// Stays 0 when the response is null or is not JSON with an integer sdkset.
		int retint=0;
		if(ret!=null){
			try {
				JSONObject jsonret = new JSONObject(ret);

				retint=jsonret.getInt("sdkset");
			} catch (JSONException e) {

			}
		}
		return retint;
		
	}

}
