package com.dalnetra.treephotocollage.moreapps;

/**
 * One of the maker's other apps, from an entry of the server's "data" array:
 * {"name": shown under the icon, "icon": icon address, "package": store package}.
 */
public class AppInfo {
    private final String name;
    private final String iconUrl;
    private final String packageName;

    public AppInfo(String name, String iconUrl, String packageName) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
