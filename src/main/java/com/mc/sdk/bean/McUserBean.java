/*
 * Pairs an account name with its password; the getUserName and setUserName accessors act on the
 * name field, and McListAdapter shows getUserName as a row's text.
 */
package com.mc.sdk.bean;

/**
 * One saved account as McSqlite reads it back.
 */
public class McUserBean {

    public String name;
    public String pwd;

    public String getUserName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
