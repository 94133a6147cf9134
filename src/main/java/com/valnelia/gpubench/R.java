package com.valnelia.gpubench;

/* This is an auto-generated file */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int textColor=0x7f010002;
        public static final int secondaryTextColor=0x7f010003;
        public static final int keywords=0x7f010004;
        public static final int refreshInterval=0x7f010005;
    }
    public static final class id {
        public static final int EMGLView=0x7f060000;
        public static final int adMob=0x7f060001;
        public static final int adMobclix=0x7f060002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class dimen {
        public static final int one_dp=0x7f040000;
        public static final int fortyeight_dp=0x7f040001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    
    public static final class styleable {
	    public static final int[] com_admob_android_ads_AdView = {
		    0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		    0x7f010004, 0x7f010005
		    };
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#backgroundColor}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:backgroundColor
	    */
	    public static final int com_admob_android_ads_AdView_backgroundColor = 0;
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#keywords}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:keywords
	    */
	    public static final int com_admob_android_ads_AdView_keywords = 4;
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#refreshInterval}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:refreshInterval
	    */
	    public static final int com_admob_android_ads_AdView_refreshInterval = 5;
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#secondaryTextColor}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:secondaryTextColor
	    */
	    public static final int com_admob_android_ads_AdView_secondaryTextColor = 3;
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#textColor}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:textColor
	    */
	    public static final int com_admob_android_ads_AdView_textColor = 2;
	    /**
	    	  <p>This symbol is the offset where the {@link com.admob.android.ads.R.attr#primaryTextColor}
	         attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

	    @attr name com.admob.android.ads.R:primaryTextColor
	    */
	    public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
	    };
}
