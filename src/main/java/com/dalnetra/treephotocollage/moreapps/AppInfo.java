package com.dalnetra.treephotocollage.moreapps;

public class AppInfo {
}
