/*
 * Holds a sport's name, resource id and sport id, all set by the constructor but public and
 * changeable.
 */
package com.zenrelio.dl.bean;

public class SportsBean {

    public String sportsName;
    public int sportsResId;
    public int sportsId;

    public SportsBean(String sportsName,int sportsResId,int sportsId){
        this.sportsName=sportsName;
        this.sportsResId=sportsResId;
        this.sportsId=sportsId;
    }
}
