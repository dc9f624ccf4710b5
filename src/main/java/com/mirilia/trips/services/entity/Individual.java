/*
 * Plain data object holding route points and driver names in English and Arabic, date strings, a
 * voucher, login fields and a city list. It is Serializable so the callbacks can put it into an
 * Intent for MainActivity. The mapper fills it from response JSON through the setters and reads it
 * through the getters to build request parameters.
 */
package com.mirilia.trips.services.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Getters and setters are plain field access with no validation, so any field may be null.
 */
public class Individual implements Serializable {
    protected String password;
    protected String contactNumber;
    /**
     * A primitive, so it reads 0 until setId is called.
     */
    protected int id;
    protected String companyPrefix;

    protected String carCode;
    protected String token;

    protected String pointFromEn;
    protected String pointFromAr;
    protected String pointToEn;
    protected String pointToAr;
    /**
     * Dates are kept as the strings received, and nothing here parses or checks their format.
     */
    protected String fromDate;
    protected String toDate;
    protected String firstDriverNameEn;
    protected String firstDriverNameAr;
    protected String secondDriverNameEn;
    protected String secondDriverNameAr;
    protected String voucher;

    /**
     * Null until setAvailableCities is called; after any call it holds a list, possibly empty.
     */
    protected ArrayList<String> availableCities;

    /**
     * Copies each element with optString, so non-string entries become text: ["A", 5] yields ["A",
     * "5"]. A null array yields an empty list. The new list replaces the old one instead of adding
     * to it. Copying into an ArrayList keeps the stored value Serializable along with the rest of
     * the object.
     */
    public void setAvailableCities(JSONArray availableCities) {
        ArrayList<String> cities = new ArrayList<>();
        if (availableCities != null) {

            //Adding each element of JSON array into ArrayList
            for (int i = 0; i < availableCities.length(); i++) {
                cities.add(availableCities.optString(i));
            }
        }
        this.availableCities = cities;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this object.
     */
    public ArrayList<String> getAvailableCities() {
        return availableCities;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCompanyPrefix() {
        return companyPrefix;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getFirstDriverNameAr() {
        return firstDriverNameAr;
    }

    public String getFirstDriverNameEn() {
        return firstDriverNameEn;
    }

    public String getFromDate() {
        return fromDate;
    }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPointFromAr() {
        return pointFromAr;
    }

    public String getPointFromEn() {
        return pointFromEn;
    }

    public String getPointToAr() {
        return pointToAr;
    }

    public String getPointToEn() {
        return pointToEn;
    }

    public String getSecondDriverNameAr() {
        return secondDriverNameAr;
    }

    public String getSecondDriverNameEn() {
        return secondDriverNameEn;
    }

    public String getToDate() {
        return toDate;
    }

    public String getToken() {
        return token;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setCompanyPrefix(String companyPrefix) {
        this.companyPrefix = companyPrefix;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setFirstDriverNameAr(String firstDriverNameAr) {
        this.firstDriverNameAr = firstDriverNameAr;
    }

    public void setFirstDriverNameEn(String firstDriverNameEn) {
        this.firstDriverNameEn = firstDriverNameEn;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPointFromAr(String pointFromAr) {
        this.pointFromAr = pointFromAr;
    }

    public void setPointFromEn(String pointFromEn) {
        this.pointFromEn = pointFromEn;
    }

    public void setPointToAr(String pointToAr) {
        this.pointToAr = pointToAr;
    }

    public void setPointToEn(String pointToEn) {
        this.pointToEn = pointToEn;
    }

    public void setSecondDriverNameAr(String secondDriverNameAr) {
        this.secondDriverNameAr = secondDriverNameAr;
    }

    public void setSecondDriverNameEn(String secondDriverNameEn) {
        this.secondDriverNameEn = secondDriverNameEn;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
