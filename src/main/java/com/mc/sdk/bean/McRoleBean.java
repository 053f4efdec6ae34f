/*
 * Holds a game role's ids, names, level and VIP as public string fields.
 */
package com.mc.sdk.bean;

public class McRoleBean {

    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serverId;
    public String serverName;
    public String roleVip;
    public String uId;
}
