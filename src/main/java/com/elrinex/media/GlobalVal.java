package com.elrinex.media;

import android.app.Application;

public class GlobalVal extends Application
{
	//These value is equal to the live server url
	public static String Url="http://backend.example/admin/";
	
}
