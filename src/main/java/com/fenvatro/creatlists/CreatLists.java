/*
 * Turns web pages into lists of string rows for list views. Each static builder passes a URL and a
 * template to Capture.getList and collects the rows it returns; the builders differ in how many
 * URLs they read, how many fields they keep per row and how many rows they keep. Every builder
 * returns null instead of an empty list, so callers such as Zixun test for null. None of the
 * static methods reads the instance fields set by the constructors.
 */
package com.fenvatro.creatlists;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import es.capture.Capture;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据url和模板抓取列表数据
 */
public class CreatLists {

	private ArrayList<String[]> titleStrings = new ArrayList<String[]>();

	private ListView mylistview;
	private View myView;
	private RadioGroup radioGroup; /* 单选组件radiogroup */
	public Context context; /* 用于存放上下文环境 */
	private ArrayList<String[]> arylist = new ArrayList<String[]>();
	private RadioButton radioButton;

	public CreatLists(Context context, ListView mylistview,
			ArrayList<String[]> titleStrings, RadioGroup group) {
		this.context = context;
		this.mylistview = mylistview;
		this.titleStrings = titleStrings;
		this.radioGroup = group;

	}

	public CreatLists() {
	}

	/**
	 * 单个url，结果为空时返回null
	 */
	public static ArrayList<String[]> creatdate_one(String url, String moban) {
		System.out.println("==url==2=====" + url);
		System.out.println("==moban=2====" + moban);
		ArrayList<String[]> listStrings = null;

		Capture c = new Capture();
		// The cast throws ClassCastException if getList returns another List type; unlike the
		// other builders, rows keep all their fields and are not copied.
		listStrings = (ArrayList<String[]>) c.getList(url, moban, 8000);

		for (int i = 0; i < listStrings.size(); i++) {
			for (int j = 0; j < listStrings.get(i).length; j++) {
				System.out.println("====+j=====" + listStrings.get(i)[j]);
			}
		}
		// Returning null here means a builder never hands back an empty list.
		if ((listStrings.size() == 0)) {
			System.out.println("=========liststring为空,数据长度为："
					+ listStrings.size());
			listStrings = null;
		}

		return listStrings;
	}

	/**
	 * 两个url的时候，每项取链接和标题
	 */
	public static ArrayList<String[]> creatlist_two(String url, String url2,
			String moban) {
		// Page-one rows come first, then page-two rows, each cut to fields 0 and 1; Zixun reads
		// [0] as the link and [1] as the title. For example, 20 rows on page one and 15 on page
		// two give 35 rows, with indexes 0 to 19 from page one.
		ArrayList<String[]> listStrings =new ArrayList<String[]>();
		System.out.println("==url==2=====" + url);
		System.out.println("==url2==2=====" + url2);
		System.out.println("==moban=2====" + moban);
		Capture c = new Capture();
		List<String[]> list1=c.getList(url, moban, 6000);
		List<String[]> list2=c.getList(url2, moban ,7000);
		for (int i = 0; i < list1.size(); i++) {
			System.out.println("========第一页===>"+i);
			// A returned row with fewer than two fields throws ArrayIndexOutOfBoundsException
			// here, and the whole call fails.
			String[] strings={list1.get(i)[0],list1.get(i)[1]};
			listStrings.add(strings);
		}
		for (int i = 0; i < list2.size(); i++) {
			System.out.println("========第二页===>"+i);
			String[] strings={list2.get(i)[0],list2.get(i)[1]};
			listStrings.add(strings);
		}

		if ((listStrings.size() == 0)) {
			System.out.println("+++++++++liststring 为空");
			listStrings = null;
		}

		return listStrings;
	}

	/*
	 * 两个url，每项取四个字段
	 */
	public static ArrayList<String[]> creatlist_four(String url, String url2,
			String moban) {
		// Same flow as creatlist_two, but each row keeps four fields, so any shorter row throws
		// ArrayIndexOutOfBoundsException.
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		System.out.println("==url====22=" + url);
		System.out.println("==url2===22==" + url2);
		Capture c = new Capture();
		List<String[]> list1 = c.getList(url, moban, 6000);
		List<String[]> list2 = c.getList(url2, moban, 6000);
		for (int i = 0; i < list1.size(); i++) {
			System.out.println("===========准备读取1..." + i);
			String[] strings = { list1.get(i)[0], list1.get(i)[1],
					list1.get(i)[2], list1.get(i)[3] };
			listStrings.add(strings);
		}
		// The second-page rows are taken from this fetch of url2, with 8000 as the third argument.
		List<String[]> list3 = c.getList(url2, moban, 8000);
		for (int i = 0; i < list3.size(); i++) {
			System.out.println("===========准备读取2..." + i);
			String[] strings = { list3.get(i)[0], list3.get(i)[1],
					list3.get(i)[2], list3.get(i)[3] };
			listStrings.add(strings);
		}

		if ((listStrings.size() == 0)) {
			System.out.println("+++++++++liststring 为空");
			listStrings = null;
		}

		return listStrings;
	}

	/*
	 * 两个url，每项取三个字段
	 */

	public static ArrayList<String[]> creatlist_three(String url, String url2,
			String moban) {
		// Same flow as creatlist_four, but each row keeps three fields.
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		System.out.println("==url====22=" + url);
		System.out.println("==url2===22==" + url2);
		Capture c = new Capture();
		List<String[]> list1 = c.getList(url, moban, 6000);
		List<String[]> list2 = c.getList(url2, moban, 6000);
		for (int i = 0; i < list1.size(); i++) {
			System.out.println("===========准备读取1..." + i);
			String[] strings = { list1.get(i)[0], list1.get(i)[1],
					list1.get(i)[2] };
			listStrings.add(strings);
		}
		// The second-page rows come from this fetch of url2.
		List<String[]> list3 = c.getList(url2, moban, 8000);
		for (int i = 0; i < list3.size(); i++) {
			System.out.println("===========准备读取2..." + i);
			String[] strings = { list3.get(i)[0], list3.get(i)[1],
					list3.get(i)[2] };
			listStrings.add(strings);
		}

		if ((listStrings.size() == 0)) {
			System.out.println("+++++++++liststring 为空");
			listStrings = null;
		}

		return listStrings;
	}

	/*
	 * 最多取前25项
	 */

	public static ArrayList<String[]> creatlist2(String url, String moban) {
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
	    List<String[]> l=new ArrayList<String[]>();
		Capture c = new Capture();
		l = c.getList(url, moban, 8000);
		// Stops at 25 rows or at the end of l, whichever comes first: 40 rows give 25, 10 rows
		// give 10.
		for (int i = 0; i < 25 && i < l.size(); i++) {
			System.out.println("===========准备读取1..." + i);
			String[] str = { l.get(i)[0], l.get(i)[1] };
			listStrings.add(str);
		}

		if (listStrings.size() == 0) {
			System.out.println("+++++++++liststring 为空");
			listStrings = null;
		}
		return listStrings;

	}

	public static ArrayList<String[]> creatlist3(String url1, String Moban1) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		List<String[]> l=new ArrayList<String[]>();
		Capture c = new Capture();
		l = c.getList(url1, Moban1, 8000);
		// The bound size()-2 drops the last two rows. For 10 rows, indexes 0 to 7 are kept; with
		// two or fewer rows the loop never runs, and the method returns null.
		for (int i = 0; i < l.size()-2; i++) {
			System.out.println("===========准备读取1..." + i);
			// Each kept row has only fields 0 and 1, and two fixed replaceAll substitutions are
			// applied in turn to each field.
			String[] str = {
					l.get(i)[0].replaceAll("http://www.qqmtc.com/company/list-htm-catid-89.html", "http://www.qqmtc.com/company/list-htm-catid-93.html") 
					.replaceAll("http://www.qqmtc.com/company/list-htm-catid-92.html", "http://www.qqmtc.com/company/list-htm-catid-95.html"), 
					l.get(i)[1].replaceAll("通用零部件", "批发市场").replaceAll("配件经销商", "摩托维修商")};
			list.add(str);
		}

		if (list.size() == 0) {
			System.out.println("+++++++++liststring 为空");
			list = null;
		}
		return list;

	}

}
