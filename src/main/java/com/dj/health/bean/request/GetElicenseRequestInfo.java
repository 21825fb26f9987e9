/*
 * Plain holder for identity, contact, address and face data strings.
 */
package com.dj.health.bean.request;

public class GetElicenseRequestInfo {

    public String name;
    public String idno;
    public String phone;
    public String sex;
    public String address;


    public String faceData;

}
