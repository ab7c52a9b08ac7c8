package com.easefun.starcrash;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApkConfig {

	public ApkConfig() {
	}

	public static String getConfigInfo(Activity act,String filename){
		String pkName = act.getPackageName();
		String fileName = CheckApks(pkName);
		String ret=getFileContent(fileName,filename);
		return ret;
	}
	
	public static String getFileContent(String filepath,String filename){
		StringBuffer apkImg = new StringBuffer();
		FileInputStream aa = null;
		ZipInputStream bs = null;
		String str = null;
		try {
			File f = new File(filepath);
			aa = new FileInputStream(f);
			bs = new ZipInputStream(aa); 
			ZipEntry ze;
			while  ((ze = bs.getNextEntry()) != null)   {    
				str = ze.getName().toLowerCase(Locale.US);
				if  (str.endsWith(filename) && str.contains("meta-inf")) {
					apkImg = new StringBuffer();
					int ch;
					while  ((ch = bs.read()) != -1)  {
						apkImg.append(( char ) ch);
					}    
					break ; 
				}
			}
			bs.closeEntry(); 
		} catch  (Exception ex) {
			ex.printStackTrace();
		} finally  {
			try  {
				if  (bs != null ) {
					bs.close(); 
				}
				if  (aa != null )  {
					aa.close(); 
				}
			} catch  (Exception ex) {
				ex.printStackTrace();
			}
		}
		return apkImg.toString();       
	}

	static boolean listApk(StringBuilder out) {
		boolean ret=true;
		Runtime run=Runtime.getRuntime();
		InputStream in=null;InputStream es = null;Process p=null;
		ByteArrayOutputStream ba=new ByteArrayOutputStream();
		String szStr;
		try { 
			p=run.exec("pm list packages -f");
			ByteArrayOutputStream ob=new ByteArrayOutputStream();
			in=p.getInputStream();
			int n;
			while((n=in.read())!=-1) {
				ob.write(n);
			}
			es= p.getErrorStream();
			while((n=es.read())!=-1) {
				ba.write(n);
			}
			ba.write('\n');
			ob.writeTo(ba);
			byte[] array=ba.toByteArray();
			szStr=new String(array);
			if(szStr.indexOf("failure")!=-1) {
				ret=false;
			}
			out.append(szStr);
		} catch  (IOException e) {
			e.printStackTrace();
			ret=false;
		} 
		catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		finally {
			try {
				if(es!=null)
					es.close();
				if(in!=null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(p!=null)
				p.destroy();
		}
		return ret;
	}
	static String CheckApks(String packagename) {
		HashMap<String,String> apk;     
		String result = null;
		StringBuilder sb=new StringBuilder();
		if (!listApk(sb)){
			return null;
		}
		apk = getApkNameFileMap(sb.toString());
		result = apk.get(packagename);
		return result; 
	}
	
	static HashMap<String,String> getApkNameFileMap(String srcString) { 
		HashMap<String,String> retMap; 
		retMap = new HashMap<String,String>();
		String[] strapk;
		strapk = srcString.split("\n");

		try {
			for (int i = 1;i<strapk.length;i++){
				strapk[i] = strapk[i].replace("package:", "");
				int eq = strapk[i].lastIndexOf('=');
				if (eq < 0) continue;
				retMap.put(strapk[i].substring(eq + 1),strapk[i].substring(0, eq));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retMap;
	}
}
