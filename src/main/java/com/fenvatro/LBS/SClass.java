package com.fenvatro.LBS;

/**
 * Switches shared by the LBS screens.
 */
public class SClass {
	//为true时输出调试日志
	public static boolean Debug_State = false;
}
