package com.brareren.core.api;

public final class R {
	
	public static final class string {
		public static final int app_name = 0x7f0b0016;
	}
	
	public static final class drawable {
		public final static int ic_launcher = 0x7f0200b6;
	}

}
