package com.valmerel.droid.argo.sdk;

public final class R {
	
	private R(){}
	
	public static final class xml {
		public static final int argo_tzdata = 2131689472;
		
		private xml(){}
	}
	
}
