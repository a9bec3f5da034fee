/*
 * Process-wide mutable static settings: login app identifiers, QQ keys, cached device and game
 * data, a relative cache directory path, and login state flags. The values live only in memory, so
 * any write is lost when the process ends unless it is also stored elsewhere.
 */
package com.tencent.platform.vipgift.data;

import java.io.File;

/**
 * app配置文件，存放需要read和write的地方
 * 
 */
public class AppConfig {
    
    public static long wtloginAppId = 1600000147;
    
    public static long versionCode = 1;
    
    public static String qqAppId = "YOUR_QQ_APP_ID";
    
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    
    public static String attentionGameIds;
    
    public static String deviceToken;
    
    public static final String cacheDirPath = "fulibao" + File.separator + "cache" + File.separator + "1";
    
    public static boolean isWxShare = true;

     public static int qqLoginState = 0;
    
     public static int wxLoginState = 0;
    
     /**
      * -1 until a WeChat request is sent, 0 while its response is awaited, 1 once it has arrived.
      */
     public static int wxRespState = -1;
    
     public static long lastRequestTime = 0L;
    
     public static boolean webviewDebug = false;

}
