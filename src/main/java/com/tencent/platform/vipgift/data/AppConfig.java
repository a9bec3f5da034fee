package com.tencent.platform.vipgift.data;

import java.io.File;

/**
 * app配置文件，存放需要read和write的地方
 * 
 */
public class AppConfig {
    
    /**
     * Process-wide mutable settings; each field is shared by every caller and reset when the
     * process restarts.
     */
    public static long lastUpdateTime = 1600000147;
    
    public static long versionCode = 1;
    
    public static String qqAppId = "YOUR_QQ_APP_ID";
    
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    
    public static String accountId;
    
    public static String accountToken;
    
    /**
     * Relative path built with the platform separator, for example "fulibao/cache/1" on Android.
     */
    public static final String cacheDirPath = "fulibao" + File.separator + "cache" + File.separator + "1";
    
    public static boolean cacheEnabled = true;

     public static int loginState = 0;
    
     public static int pageIndex = 0;
    
     /**
      * -1 means no tab has been selected yet.
      */
     public static int currentTabIndex = -1;
    
     public static long lastRequestTime = 0L;
    
     public static boolean needRefresh = false;

}
