/*
 * Fetches a page's text in two ways. getcontentString reads the source through GetSource, turns
 * each <BR> into a newline and cuts the content out with StringResolution. getcontentString_new
 * returns Capture's content for the URL.
 */
package com.fenvatro.creatlists;

import es.capture.Capture;

import lst.resolution.GetSource;
import lst.resolution.StringResolution;

/**
 * 获取网页正文字符串
 */
public class CreatContent{
	/**
	 * Static, so each call of either method overwrites it with that call's result.
	 */
	private static String sourse2 ;
	//获取源码并且加入解析模板
	public static String getcontentString(String url ,String start,String end
			,String moban ,String encoding_set){
 	StringResolution sr=new StringResolution();
 	String sourse=new GetSource().getSource(url, encoding_set,20);
 	// The match is case-sensitive, so a lowercase <br> is left as it is.
 	sourse= sourse.replaceAll("<BR>","\n");
        sourse2=sr.sourceToContent(sourse, start, end, moban);
    System.out.println("=========="
                +"suorse2"+sourse2);
	return sourse2;
}
	/*
	 * 用于获取html格式的内容
	 */
	public static String getcontentString_new(String url ){
		Capture c=new Capture();
		sourse2=c.getContent(url);
		System.out.println("==============>"+sourse2);
		return sourse2;
	}

}
