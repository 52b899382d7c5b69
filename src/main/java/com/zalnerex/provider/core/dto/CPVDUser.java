/*
 * Plain holder of the signed-in user's details: user id, name, type, phone and school, the session
 * token, the host and three ip strings, the account name and password, the environment and the
 * class ids. Setters fill it and getters read it back with no checks or conversion. Fields that
 * are never set keep their defaults: 0 for numbers, and null for strings and for the class id
 * array.
 */
package com.zalnerex.provider.core.dto;

/**
 * The user signed in on the platform, as the platform shares it (user table; environment and
 * class ids from the cache table).
 */
public class CPVDUser {

    private long id;
    private long userId;
    private String username;
    private int userType;
    private String phone;
    private int schoolId;
    private String schoolName;
    private int groupId;
    private String accessToken;
    private String host;
    private String ip1;
    private String ip2;
    private String ip3;
    private String accountName;
    private String password;
    /**
     * Stays 0 until set, which is none of the values listed on getEnvironment.
     */
    private int environment;
    /**
     * Stays null when no class ids were set, so callers of getClassIds must handle null.
     */
    private int[] classIds;

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The session token (column "session").
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp1() {
        return ip1;
    }

    public void setIp1(String ip1) {
        this.ip1 = ip1;
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
    }

    public String getIp3() {
        return ip3;
    }

    public void setIp3(String ip3) {
        this.ip3 = ip3;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 1 release, 2 and 3 test servers.
     */
    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int[] getClassIds() {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // user's ids too.
        return classIds;
    }

    public void setClassIds(int[] classIds) {
        // Keeps the caller's array rather than a copy, so later writes to that array show up here.
        this.classIds = classIds;
    }
}
