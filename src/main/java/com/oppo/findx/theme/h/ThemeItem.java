/*
 * Theme entry tagged with a section name. It is built either with an image URL or with an
 * infoName, a drawable int and a color string. Fields the chosen constructor skips stay null, or 0
 * for image.
 */
package com.oppo.findx.theme.h;

public class ThemeItem {
    public String imageUrl,infoName;
    public String pkg;
    public String name;
    public int image;
    public String color;
    public String sectionName;

    public ThemeItem(String name,String pkg,String imageUrl,String sectionName) {
        this.name=name;
        this.pkg=pkg;
        this.imageUrl=imageUrl;
        this.sectionName=sectionName;
    }
    public ThemeItem(String name,String pkg,String infoName,int image,String color,String sectionName) {
        this.name=name;
        this.pkg=pkg;
        this.infoName=infoName;
        this.image=image;
        this.color=color;
        this.sectionName=sectionName;
    }
}
